/*
 * Cleans user text for one-line display and formats numbers for display.
 */
package com.lanredor.academy.onetake.support.utils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * String clean-up and number display.
 */
public class StringUtil {

    /** Amount with thousands separators, e.g. 1234567 gives "1,234,567". */
    public static String dealMoneyDisplay(int amount) {
        // Locale.US fixes comma grouping on every device; -1234 gives "-1,234".
        return NumberFormat.getIntegerInstance(Locale.US).format(amount);
    }

    public static String formatNumber(int number) {
        return NumberUtil.formatNumber(number);
    }

    /**
     * Line breaks become spaces and runs of spaces become one; leading spaces are dropped.
     */
    public static String clearContentSpaceAndEnter(String content) {
        if (content == null) return "";
        // Line breaks are replaced first so their spaces join the collapse: "a \n b" becomes "a
        // b", then "a b". Tabs are not touched.
        String result = content.replaceAll("[\\r\\n]+", " ").replaceAll(" {2,}", " ");
        int start = 0;
        while (start < result.length() && result.charAt(start) == ' ') start++;
        return result.substring(start);
    }

    /**
     * Keeps only letters and digits, dropping spaces, lines and other symbols ("New York-City" gives
     * "NewYorkCity").
     */
    public static String clearContentSpcaeLineSpecialSymbols(String content) {
        if (content == null) return "";
        StringBuilder builder = new StringBuilder(content.length());
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            // The test is per char, so letters outside the Basic Multilingual Plane, which are
            // stored as surrogate pairs, are dropped. Accented and non-Latin letters stay.
            if (Character.isLetterOrDigit(c)) builder.append(c);
        }
        return builder.toString();
    }
}
