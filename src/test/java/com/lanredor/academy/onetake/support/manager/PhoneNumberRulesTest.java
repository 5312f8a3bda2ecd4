/*
 * Checks two static phone-number helpers. AddressBookManager decodes masked contact numbers, and
 * SMSUtil limits verification texts using a per-date count kept by SharedPrefUtil.
 */
package com.lanredor.academy.onetake.support.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanredor.academy.onetake.support.utils.SMSUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Phone numbers in sign-up and friend finding: masked contact numbers, the daily verification text limit. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberRulesTest {

    @Test
    public void maskedContactNumberIsDecodedForMatching() {
        // The expected value fixes the decoding of one masked sample; a null input gives an empty
        // string, not an exception.
        assertEquals("1386200", AddressBookManager.decodePhoneNumber("13**###?00"));
        assertEquals("", AddressBookManager.decodePhoneNumber(null));
    }

    @Test
    public void verificationTextsStopAtFiveADay() {
        // The count is stored under SMSUtil's own date string, so the check reads the same entry
        // that was just set.
        String today = SMSUtil.getCurrentDate();
        SharedPrefUtil.setSendMessageNumber(today, 4);
        // Four texts today is still allowed, and the fifth reaches the limit.
        assertFalse(SMSUtil.MessageIsTooMuchToday());
        SharedPrefUtil.setSendMessageNumber(today, 5);
        assertTrue(SMSUtil.MessageIsTooMuchToday());
    }
}
