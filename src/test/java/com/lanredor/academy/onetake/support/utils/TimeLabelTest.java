/*
 * Pins the strings that the adapters get for chat times from IMTimeUtils and for feed ages and
 * video lengths from DateUtil. Instants are built with at() so that all but the first check are
 * independent of the clock.
 */
package com.lanredor.academy.onetake.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/** Time labels of chats (IMTimeUtils), feed ages and video lengths (DateUtil) as the adapters ask for them. */
public class TimeLabelTest {

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months start at 0, hence month - 1. The clear() call beforehand zeroes seconds
        // and milliseconds, so equal fields always give the same instant.
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void chatTimeShowsOnlyWhatDiffersFromNow() {
        assertTrue(IMTimeUtils.getFormatDateString(System.currentTimeMillis() * 1000).matches("\\d\\d:\\d\\d"));

        long now = at(2017, 1, 1, 9, 0);
        // With now at 1 January 2017 09:00, 31 December 23:30 is the previous day and shows as
        // Yesterday even across the year. 30 December lies in another year and shows the full
        // date. In the last case both times are in 2017, so only month and day show.
        assertEquals("Yesterday 23:30", IMTimeUtils.format(at(2016, 12, 31, 23, 30), now));
        assertEquals("2016-12-30 08:05", IMTimeUtils.format(at(2016, 12, 30, 8, 5), now));
        assertEquals("03-02 08:05", IMTimeUtils.format(at(2017, 3, 2, 8, 5), at(2017, 7, 14, 9, 0)));
    }

    @Test
    public void feedAgeCountsUpInUnitsThenShowsTheDate() {
        long t = DateUtil.getTimestampByDatetime("2017-07-14 12:00:00");
        // A plain datetime is read as UTC, since 12:00 there is the same instant as 20:00 at
        // +08:00. Text that is no date gives 0, and parseDates gives an empty string.
        assertEquals(DateUtil.getTimestampByDatetime("2017-07-14T20:00:00.000+08:00"), t);
        assertEquals(0, DateUtil.getTimestampByDatetime("yesterday"));
        assertEquals("", DateUtil.parseDates("yesterday"));

        // The age goes from now (59 s) through minutes, hours and days to weeks, where 28 days is
        // 4w. At 400 days the start date shows instead.
        assertEquals("now", DateUtil.formatAge(t, t + 59_000));
        assertEquals("5m", DateUtil.formatAge(t, t + 5 * 60_000));
        assertEquals("3h", DateUtil.formatAge(t, t + 3 * 3600_000L));
        assertEquals("2d", DateUtil.formatAge(t, t + 2 * 86400_000L));
        assertEquals("4w", DateUtil.formatAge(t, t + 28 * 86400_000L));
        assertEquals("2017-07-14", DateUtil.formatAge(t, t + 400 * 86400_000L));
    }

    @Test
    public void videoLengthIsMinutesSecondsOrHours() {
        // 6.6 seconds rounds to 0:07. 3661 is one hour, one minute and one second, so hours are
        // added. Text that is no number gives 0:00.
        assertEquals("0:07", DateUtil.dealTime("6.6"));
        assertEquals("1:05", DateUtil.dealTime("65"));
        assertEquals("1:01:01", DateUtil.dealTime("3661"));
        assertEquals("0:00", DateUtil.dealTime("n/a"));
    }
}
