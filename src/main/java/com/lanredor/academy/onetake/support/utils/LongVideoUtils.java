/*
 * Keeps static, mutable state for the long-video selection screen: the full-length limit, the
 * free-mode ruler step, the dragged handle and an enable flag. It also has helpers that map a mode
 * to its ruler spacing and to a no-scroll limit. Because these are plain statics, every reader
 * sees the last value written, and each value lasts until some code writes it again. A separate
 * helper reads the recording location from clip metadata.
 */
package com.lanredor.academy.onetake.support.utils;

import android.media.MediaMetadataRetriever;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;

import java.util.List;

/**
 * State and measures of the long-video selection screen. Modes: 0 a 3 s clip, 1 a 6 s clip,
 * 2 a free-length area.
 */
public class LongVideoUtils {

    public static final int MODE_THREE_SECONDS = 0;
    public static final int MODE_SIX_SECONDS = 1;
    public static final int MODE_FREE = 2;

    /** Height in dp of the panel under the preview. */
    public static final int BOTTOM_VIEW_HEIGHT = 200;
    /** Text sizes in dp. */
    public static final int DURATION_TEXT_SIZE = 12;
    public static final int RULER_TEXT_SIZE = 10;

    /** Longest video, in seconds, that may be used in full. */
    public static int unlimited_duration = GlobalHelper.DEFAULT_LONG_VIDEO_DURATION;
    /** Seconds between ruler labels in free mode. */
    public static int mode_free_duration = 5;
    /** Which handle of the area view is dragged: 0 none, 1 the area, 2 the left edge, 3 the right edge. */
    public static int area_drag_state = 0;
    public static boolean isLongVideoSelectActivityEnable = false;

    /** Seconds between ruler labels for a mode. */
    public static int getRulerTimeSplit(int mode) {
        switch (mode) {
            case MODE_THREE_SECONDS:
                return 1;
            case MODE_SIX_SECONDS:
                return 2;
            default:
                // Free mode and any unknown mode land here; Math.max keeps the step at 1 second or
                // more even if mode_free_duration was set to 0 or below.
                return Math.max(1, mode_free_duration);
        }
    }

    /**
     * Whether the whole video fits on the strip without scrolling: up to 10 s in the 3 s mode,
     * 20 s in the 6 s mode, two ruler steps in free mode.
     */
    public static boolean isMinVideoDisplay(long videoDurationMs, int mode) {
        long limitSeconds;
        switch (mode) {
            case MODE_THREE_SECONDS:
                limitSeconds = 10;
                break;
            case MODE_SIX_SECONDS:
                limitSeconds = 20;
                break;
            default:
                // Free mode allows two ruler steps, so with the default step of 5 s a clip of up
                // to 10 000 ms fits.
                limitSeconds = 2L * getRulerTimeSplit(mode);
                break;
        }
        // Compared in milliseconds, and a clip exactly at the limit still fits, e.g. 10 000 ms in
        // the 3 s mode.
        return videoDurationMs <= limitSeconds * 1000L;
    }

    /**
     * The recording location (ISO 6709, e.g. "+37.5090-122.2553/") of the first clip that has one;
     * empty text when none has.
     */
    public static String getVideoLocationByVideoModel(List<LongVideosModel> models) {
        if (models == null) return "";
        for (LongVideosModel model : models) {
            // A null model or one without a usable original path is skipped, and the search goes
            // on.
            if (model == null || !TextUtil.isValidate(model.getOriginalMediaPath())) continue;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(model.getOriginalMediaPath());
                String location = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
                // Returns on the first non-empty location; the finally block still releases the
                // retriever before the method returns.
                if (TextUtil.isValidate(location)) return location;
            } catch (RuntimeException e) {
                // unreadable file: try the next clip
            } finally {
                // release is wrapped on its own so that a failure while releasing one retriever
                // cannot end the loop over the remaining clips.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }
}
