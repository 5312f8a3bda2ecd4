/*
 * Formats video lengths for the album lists.
 */
package com.lanredor.academy.onetake.ui.adapter;

import java.util.Locale;

/**
 * Formatting shared by the video album lists.
 */
public class VideoAlbumAdapter {

    /** "m:ss" for a length in seconds, e.g. 75 gives "1:15". */
    public static String durationFormat(int seconds) {
        // Negative input prints as 0:00.
        int s = Math.max(0, seconds);
        // Minutes are not capped, so 3725 gives 62:05. Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
