/*
 * Formats a message timestamp relative to the current day, with different patterns for today,
 * yesterday, earlier this year and older years. The public method turns microseconds into
 * milliseconds and passes the current time to format, which also takes a fixed time for now.
 */
package com.lanredor.academy.onetake.support.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels for chat messages, whose timestamps are in microseconds.
 */
public class IMTimeUtils {

    /**
     * "HH:mm" for today, "Yesterday HH:mm" for yesterday, "MM-dd HH:mm" this year, else
     * "yyyy-MM-dd HH:mm".
     */
    public static String getFormatDateString(long tsMicros) {
        // Dividing by 1000 turns microseconds into milliseconds; a value already in milliseconds
        // would land in January 1970 and show a full year.
        return format(tsMicros / 1000, System.currentTimeMillis());
    }

    static String format(long millis, long nowMillis) {
        // Both calendars use the default time zone, so today follows the device's local day.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(nowMillis);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Date date = new Date(millis);
        // Locale.US keeps the digits ASCII whatever the device language.
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(date);
        if (sameDay(now, then)) return time;
        Calendar yesterday = (Calendar) now.clone();
        // Calendar.add rolls over the year, so on 1 January yesterday is 31 December of the year
        // before.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) return "Yesterday " + time;
        // Same year but neither today nor yesterday; future times in the same year also land here.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
