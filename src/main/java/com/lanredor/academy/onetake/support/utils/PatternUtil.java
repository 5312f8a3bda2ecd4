/*
 * Checks and cleans user input with regular expressions compiled on each call: usernames, emails,
 * passwords, screen names and digit strings. Each check uses matches(), so the whole string must
 * fit the pattern.
 */
package com.lanredor.academy.onetake.support.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtil {

    /**
     * True for 2 to 14 chars, each an ASCII letter, digit or underscore.
     */
    public static boolean isValidUsername(String text) {
        String emailPattern = "[\\w]{2,14}";
        Pattern p = Pattern.compile(emailPattern);
        return p.matcher(text).matches();
    }

    /**
     * Uses the same character set with no length limit, so "" returns true.
     */
    public static boolean hasNoInvalidChar(String text) {
        String emailPattern = "[\\w]*";
        Pattern p = Pattern.compile(emailPattern);
        return p.matcher(text).matches();
    }

    /**
     * Keeps only ASCII letters, digits, underscores and CJK ideographs from U+4E00 to U+9FA5,
     * joined in order, then cuts the result to 10 chars; for example, "a b-c!" gives "abc".
     */
    public static String dealValidUsername(String text) {
        String emailPattern = "[a-zA-Z0-9_\\u4e00-\\u9fa5]+";
        Pattern p = Pattern.compile(emailPattern);
        Matcher matcher = p.matcher(text);
        StringBuffer stringBuffer = new StringBuffer();
        while (matcher.find()) {
            stringBuffer.append(matcher.group());
        }
        return stringBuffer.length() > 10 ? stringBuffer.substring(0, 10) : stringBuffer.toString();
    }

    public static boolean isValidEmail(String input) {
        String emailPattern = "\\w+([.+-]\\w+)*@\\w+([.-]\\w+)*\\.\\w{2,}";
        Pattern p = Pattern.compile(emailPattern);
        return p.matcher(input).matches();
    }

    /**
     * Needs 6 or more ASCII letters and digits with at least one of each: "abc123" passes,
     * "abcdef" fails the digit check pn and "123456" fails the letter check pl.
     */
    public static boolean isValidPassword(String text) {
        String emailPattern = "[a-zA-Z0-9]{6,}";
        Pattern p = Pattern.compile(emailPattern);
        Pattern pl = Pattern.compile("[^a-zA-Z]+");
        Pattern pn = Pattern.compile("[^0-9]+");
        return p.matcher(text).matches() && !pl.matcher(text).matches() && !pn.matcher(text).matches();
    }

    /**
     * True only for "" or "@".
     */
    public static boolean isValidAtScreenName(String screenName) {
        String emailPattern = "@?";
        Pattern p = Pattern.compile(emailPattern);
        return p.matcher(screenName).matches();
    }

    /**
     * Once TextUtil.isValidate accepts str, true only if every char is an ASCII digit.
     */
    public static boolean isNumeric(String str) {
        if (TextUtil.isValidate(str)){
            Pattern pattern = Pattern.compile("[0-9]*");
            return pattern.matcher(str).matches();
        }
        return false;
    }

}
