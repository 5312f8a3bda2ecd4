/*
 * Maps media types to three data type codes and computes frame sizes for preview, thumbnail strips
 * and GPU rendering. Each size helper returns a two-element array of width then height and scales
 * while keeping the aspect ratio. Given zero or negative sizes, each falls back to a fixed or
 * unchanged size.
 */
package com.lanredor.academy.onetake.support.utils;

import com.lanredor.academy.onetake.VideoTools.EGL10Helper;
import com.lanredor.academy.onetake.VideoTools.FilterView;
import com.lanredor.academy.onetake.VideoTools.Playlist;

/**
 * Capture data types and the sizes used when rendering captured or edited video.
 * Data types follow the media types: 0 GIF, 1 picture, 2 video.
 */
public class FilterViewUtils {

    public static final int DATA_TYPE_GIF = 0;
    public static final int DATA_TYPE_PICTURE = 1;
    public static final int DATA_TYPE_VIDEO = 2;

    /** Side of the square frames of the long thumbnail strip. */
    public static final int LONG_BITMAP_FRAME_SIZE = 400;

    public static boolean isVideoModel(int dataType) {
        return dataType == DATA_TYPE_VIDEO;
    }

    public static boolean isPictureModel(int dataType) {
        return dataType == DATA_TYPE_PICTURE;
    }

    /** A copy of the timeline the view plays, or null without a view. */
    public static Playlist getCurrentPlaylist(FilterView filterView) {
        return filterView == null ? null : filterView.getLongVideoPlaylist();
    }

    /**
     * The largest size of the video's aspect ratio that fits the container, e.g. a 1920x1080 video
     * in a 1080x1500 container gives 1080x607.
     */
    public static int[] getPreviewWidthHeight(int containerWidth, int containerHeight, int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0 || containerWidth <= 0 || containerHeight <= 0) {
            // A non-positive side leaves no ratio to keep, so the container size itself comes
            // back, with negatives clamped to 0.
            return new int[]{Math.max(0, containerWidth), Math.max(0, containerHeight)};
        }
        // The smaller ratio is the side where the video meets the container's edge: for 1920x1080
        // in 1080x1500, 1080/1920 = 0.5625 wins, giving 1080 and 607.5, which Math.round makes
        // 608.
        float scale = Math.min(containerWidth / (float) videoWidth, containerHeight / (float) videoHeight);
        return new int[]{Math.round(videoWidth * scale), Math.round(videoHeight * scale)};
    }

    /**
     * Frame size for the long thumbnail strip: the video scaled so its shorter side is 400 px.
     */
    public static int[] getUploadVideoLongBitmapsWidthHeight(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            // An unknown video size gives a square 400x400 frame.
            return new int[]{LONG_BITMAP_FRAME_SIZE, LONG_BITMAP_FRAME_SIZE};
        }
        // Scaling by the shorter side makes it exactly 400: a 1920x1080 video gets scale 400/1080
        // and a 711x400 frame.
        float scale = LONG_BITMAP_FRAME_SIZE / (float) Math.min(videoWidth, videoHeight);
        return new int[]{Math.round(videoWidth * scale), Math.round(videoHeight * scale)};
    }

    /**
     * The size scaled down (keeping the ratio, sides even) so that neither side exceeds the largest
     * texture the GPU takes.
     */
    public static int[] getSupportWidthHeight(int width, int height, EGL10Helper eglHelper) {
        // The limit comes from CheckUtil; sizes already within it come back untouched, even when
        // odd.
        int max = CheckUtil.getSupportMaxPictureSize();
        if (width <= max && height <= max) return new int[]{width, height};
        // The common scale keeps the ratio, truncation keeps both sides within the limit, and odd
        // sides lose one pixel: with a limit of 4096, 8192x3003 gives scale 0.5, then 4096x1501,
        // then 4096x1500.
        float scale = Math.min(max / (float) width, max / (float) height);
        int w = (int) (width * scale);
        int h = (int) (height * scale);
        return new int[]{w - w % 2, h - h % 2};
    }

    /**
     * A clip length (ms) within what may be used: not negative and, when a limit is known, at most
     * the long-video limit.
     */
    public static long getUseDuration(long durationMs) {
        // A negative length counts as 0.
        long duration = Math.max(0, durationMs);
        // The limit is multiplied by 1000 before comparing with milliseconds, so it is taken as
        // seconds; 0 or less means no cap.
        if (LongVideoUtils.unlimited_duration > 0) {
            duration = Math.min(duration, LongVideoUtils.unlimited_duration * 1000L);
        }
        return duration;
    }
}
