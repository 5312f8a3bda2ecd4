/*
 * Formats a UTC offset in seconds as text such as "GMT+08:00" or "+0800".
 */
package com.lanredor.academy.onetake.support.utils;

/**
 * Builds time zone ids such as "GMT+08:00" from an offset.
 */
public class TimeZoneUtil {

    /**
     * @param includeGmt             prefix "GMT"
     * @param includeMinuteSeparator put ':' between hours and minutes
     * @param offsetSeconds          offset from UTC in seconds, e.g. 28800 for +08:00
     */
    public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetSeconds) {
        // Integer division drops leftover seconds toward zero: -16200 gives -270 minutes and then
        // "-04:30", while -30 gives 0 and a "+" sign.
        int offsetMinutes = offsetSeconds / 60;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // Nine characters fit the longest usual result, "GMT+08:00".
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) builder.append("GMT");
        builder.append(sign);
        appendTwoDigits(builder, offsetMinutes / 60);
        if (includeMinuteSeparator) builder.append(':');
        appendTwoDigits(builder, offsetMinutes % 60);
        return builder.toString();
    }

    private static void appendTwoDigits(StringBuilder builder, int value) {
        // Pads a single digit only; an hour count of 100 or more is written in full.
        if (value < 10) builder.append('0');
        builder.append(value);
    }
}
