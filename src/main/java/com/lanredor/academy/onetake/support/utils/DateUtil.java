/*
 * Turns server date-time strings into epoch milliseconds with Joda-Time, and formats ages,
 * calendar dates and durations for display. parseDates chains getTimestampByDatetime into
 * formatAge, which takes the current time as a parameter instead of reading the clock itself.
 */
package com.lanredor.academy.onetake.support.utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the server's date strings and formats times and durations for display.
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long WEEK = 7 * DAY;

    /**
     * Milliseconds of an ISO date-time such as "2017-07-14T12:00:00", "2017-07-14 12:00:00" or
     * "2017-07-14T12:00:00.000+08:00". A value without an offset is read as UTC. 0 when unreadable.
     */
    public static long getTimestampByDatetime(String datetime) {
        // Text that TextUtil.isValidate rejects gives 0, the same as text that fails to parse.
        if (!TextUtil.isValidate(datetime)) return 0;
        // Each space becomes 'T', so a space-separated date and time parses like the ISO form.
        String value = datetime.trim().replace(' ', 'T');
        try {
            return ISODateTimeFormat.dateTimeParser().withZoneUTC().parseDateTime(value).getMillis();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Age of a date-time relative to now: "now", "5m", "3h", "2d", "4w" (up to a year), then the date.
     */
    public static String parseDates(String datetime) {
        long time = getTimestampByDatetime(datetime);
        // An epoch value of exactly 0 cannot be told apart from a failed parse, so it also yields
        // an empty string.
        if (time == 0) return "";
        return formatAge(time, System.currentTimeMillis());
    }

    static String formatAge(long time, long now) {
        long diff = now - time;
        // A time in the future gives a negative diff and so also reads "now".
        if (diff < MINUTE) return "now";
        if (diff < HOUR) return diff / MINUTE + "m";
        // Integer division truncates: 90 minutes gives "1h", and 47 hours gives "1d".
        if (diff < DAY) return diff / HOUR + "h";
        if (diff < WEEK) return diff / DAY + "d";
        // 52 weeks is 364 days; from then on the full date is shown, formatted in the device time
        // zone.
        if (diff < 52 * WEEK) return diff / WEEK + "w";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /**
     * Formats a time given in seconds since the epoch as "yyyy-MM-dd" in the device time zone.
     */
    public static String parseDateWithLong(long seconds) {
        return new DateTime(seconds * 1000L, DateTimeZone.getDefault()).toString("yyyy-MM-dd");
    }

    /**
     * Formats a duration in seconds (given as text) as "m:ss", or "h:mm:ss" from an hour on.
     * Unreadable text gives "0:00".
     */
    public static String dealTime(String secondsText) {
        long seconds;
        try {
            // Fractional seconds are rounded and negatives clamped to 0; null or non-numeric text
            // ends in the catch.
            seconds = Math.max(0, Math.round(Double.parseDouble(secondsText.trim())));
        } catch (Exception e) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        // For example "3725" gives 1 h, 2 m and 5 s, printed "1:02:05"; "59.6" rounds to 60 and
        // prints "1:00".
        if (h > 0) return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        return String.format(Locale.US, "%d:%02d", m, s);
    }
}
