/*
 * Checks phone numbers with libphonenumber and turns masked number strings back into digits.
 * isValidNumber parses text against a region code and asks the library whether the parsed number
 * is valid, giving false for null input or a parse error. decodePhoneNumber undoes a token scheme
 * kept in the constant pairs below.
 */
package com.lanredor.academy.onetake.support.manager;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber;

public class AddressBookManager
{
    private static final String Number8 = "8";
    private static final String Replace8 = "**";
    private static final String Number6 = "6";
    private static final String Replace6 = "###";
    private static final String Number2 = "2";
    private static final String Replace2 = "?";


    public static boolean isValidNumber( String numberString , String regionCode)
    {
        if( TextUtil.isNull( numberString ) ) return false;

        // A new util is built from the app context on every call.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance( App.getContext() );
        try
        {
            PhoneNumber phoneNumber = phoneUtil.parse( numberString , regionCode );
            boolean isValid = phoneUtil.isValidNumber( phoneNumber );
            return isValid;
        }
        catch( NumberParseException e1 )
        {
        }
        return false;
    }

    public static String decodePhoneNumber(String encodePhoneNumber)
    {
        String decodePhoneNumber = "";
        if( !TextUtil.isValidate( encodePhoneNumber ) ) return decodePhoneNumber;

        decodePhoneNumber = encodePhoneNumber;
        // Example: "1**3###?" becomes "183###?", then "1836?", then "18362"; a lone "*" is left as
        // it is.
        decodePhoneNumber = decodePhoneNumber.replace( Replace8 , Number8 );
        decodePhoneNumber = decodePhoneNumber.replace( Replace6 , Number6 );
        decodePhoneNumber = decodePhoneNumber.replace( Replace2 , Number2 );

        return decodePhoneNumber;
    }

}
