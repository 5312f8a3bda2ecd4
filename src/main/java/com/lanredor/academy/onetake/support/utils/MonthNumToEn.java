/*
 * Maps a zero-based month index, the form Calendar.MONTH uses, to its English name.
 */
package com.lanredor.academy.onetake.support.utils;

/**
 * English month names by zero-based index (0 is January).
 */
public class MonthNumToEn {

    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    /** Empty text for an index outside 0..11. */
    public static String getEnByNum(int month) {
        // Checking both ends avoids an ArrayIndexOutOfBoundsException, so 12 or -1 gives empty
        // text.
        if (month < 0 || month >= MONTHS.length) return "";
        return MONTHS[month];
    }
}
