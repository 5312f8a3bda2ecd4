/*
 * Caps verification messages per calendar day. The current date string keys a counter kept by
 * SharedPrefUtil, and the cap counts as reached once that counter is 5 or more.
 */
package com.lanredor.academy.onetake.support.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Daily limit of verification SMS; the count per day is kept by SharedPrefUtil under the date.
 */
public class SMSUtil {

    public static final int MAX_MESSAGES_PER_DAY = 5;

    /** Today as "yyyy-MM-dd", the key of the daily counter. */
    public static String getCurrentDate() {
        // Locale.US keeps the digits and format the same on every device, so one day always maps
        // to one key.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static boolean MessageIsTooMuchToday() {
        return SharedPrefUtil.getSendMessageNumber(getCurrentDate()) >= MAX_MESSAGES_PER_DAY;
    }
}
