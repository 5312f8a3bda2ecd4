/*
 * Stand-in for libphonenumber-android's PhoneNumberUtil: parses and validates numbers by handing on
 * to Google's libphonenumber (com.googlecode.libphonenumber), whose metadata is in its jar.
 */
package io.michaelrocks.libphonenumber.android;

import android.content.Context;

public class PhoneNumberUtil {

    private final com.google.i18n.phonenumbers.PhoneNumberUtil util =
            com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();

    private PhoneNumberUtil() {
    }

    public static PhoneNumberUtil createInstance(Context context) {
        // The context is ignored here, whereas libphonenumber-android reads its metadata through
        // it.
        return new PhoneNumberUtil();
    }

    public Phonenumber.PhoneNumber parse(String numberToParse, String defaultRegion) throws NumberParseException {
        try {
            Phonenumber.PhoneNumber number = new Phonenumber.PhoneNumber();
            util.parse(numberToParse, defaultRegion, number);
            return number;
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            throw new NumberParseException(e);
        }
    }

    public boolean isValidNumber(Phonenumber.PhoneNumber number) {
        return util.isValidNumber(number);
    }
}
