/*
 * Formats counts with K and M suffixes: 1 234 gives 1.2K, 12 345 gives 12K, 3 456 789 gives 3.4M,
 * and negative numbers get a leading minus.
 */
package com.lanredor.academy.onetake.support.utils;

import java.util.Locale;

/**
 * Short display of counts: 999, 1.2K, 12K, 3.4M.
 */
public class NumberUtil {

    public static String formatNumber(int number) {
        return formatNumber((long) number);
    }

    public static String formatNumber(long number) {
        if (number < 0) return "-" + formatNumber(-number);
        if (number < 1000) return String.valueOf(number);
        if (number < 1000000) return shorten(number / 1000.0) + "K";
        return shorten(number / 1000000.0) + "M";
    }

    /** One decimal below ten (rounded down, ".0" dropped), none from ten on. */
    private static String shorten(double value) {
        if (value >= 10) return String.valueOf((long) value);
        // Rounding down instead of to the nearest keeps 1 999 at 1.9K instead of showing 2.0K.
        double oneDecimal = Math.floor(value * 10) / 10;
        // Whole values lose the decimal, so 1 000 gives 1K, not 1.0K.
        if (oneDecimal == Math.floor(oneDecimal)) return String.valueOf((long) oneDecimal);
        // Locale.US keeps a point as the decimal mark on devices whose locale uses a comma.
        return String.format(Locale.US, "%.1f", oneDecimal);
    }
}
