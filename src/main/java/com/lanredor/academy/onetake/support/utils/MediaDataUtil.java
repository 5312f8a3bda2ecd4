/*
 * Reads one numeric metadata field of a video file through MediaMetadataRetriever: its duration,
 * width or height. Each getter opens its own retriever, reads one key, releases the retriever and
 * then parses the text as an int. The fallback is 1000 ms for duration and 0 for width or height.
 * It is returned when the path is null, the file can't be read, the key is missing or the value is
 * not an integer.
 */
package com.lanredor.academy.onetake.support.utils;

import android.media.MediaMetadataRetriever;

public class MediaDataUtil {

    /**
     * Fallback duration in ms, one second, returned when no duration can be read.
     */
    private static final int INT_MIN_DURATION = 1 * 1000;

    /**
     * Returns the video length in milliseconds, as reported under METADATA_KEY_DURATION.
     */
    public static int getDuration(String videoPath) {
        MediaMetadataRetriever MetadataRetriever = new MediaMetadataRetriever();
        String result = "";
        // A null path skips reading and leaves result empty, so parsing fails below and the
        // fallback is returned.
        if (videoPath != null) {
            try {
                MetadataRetriever.setDataSource(videoPath);
                result = MetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Release runs even after a failed read; any IOException from it is ignored.
        try { MetadataRetriever.release(); } catch (java.io.IOException ignored) { }
        try {
            // An empty string or a null from extractMetadata both make parseInt throw
            // NumberFormatException, which the catch turns into the fallback.
            return Integer.parseInt(result);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return INT_MIN_DURATION;
        }
    }

    /**
     * Returns the video width in pixels, or 0 when it can't be read.
     */
    public static int getWidth(String videoPath) {
        MediaMetadataRetriever MetadataRetriever = new MediaMetadataRetriever();
        String result = "";
        if (videoPath != null) {
            try {
                MetadataRetriever.setDataSource(videoPath);
                result = MetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try { MetadataRetriever.release(); } catch (java.io.IOException ignored) { }
        try {
            return Integer.parseInt(result);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the video height in pixels, or 0 when it can't be read.
     */
    public static int getHeight(String videoPath) {

        MediaMetadataRetriever MetadataRetriever = new MediaMetadataRetriever();
        String result = "";
        if (videoPath != null) {
            try {
                MetadataRetriever.setDataSource(videoPath);
                result = MetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try { MetadataRetriever.release(); } catch (java.io.IOException ignored) { }
        try {
            return Integer.parseInt(result);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return 0;
        }
    }
}
