/*
 * Builds image-resize query suffixes for each place an image is shown, and withSuffix appends them
 * to web URLs. Square places use mode 1 with equal width and height. Other places use mode 2 with
 * only a width, or only a height for strips.
 */
package com.lanredor.academy.onetake.support.utils;

import java.util.Locale;

/**
 * Image URLs with the storage service's resize suffix ("?imageView2/..."), sized for where the
 * image is shown. Only http(s) URLs get a suffix; other text is returned as it is, null as "".
 */
public class ImageUtil {

    /** Shown when a notification has no photo. */
    public static final String DefaultNotificationPhoto = "";

    public static final int AVATAR_SIZE = 100;
    public static final int LARGE_AVATAR_SIZE = 640;
    public static final int USER_THUMB_SIZE = 200;
    public static final int STICKER_SIZE = 150;
    public static final int COLLECTION_BIG_SIZE = 400;
    public static final int TAG_IMAGE_SIZE = 60;
    public static final int FILTER_STORE_SIZE = 480;
    public static final int MUSIC_STORE_SIZE = 300;
    public static final int LONG_BITMAP_HEIGHT = 200;

    /** Square centre-cropped thumbnail of the given side. */
    public static String getThumbSize(int size) {
        // %1$d is used twice so one size fills width and height: 100 gives
        // "?imageView2/1/w/100/h/100".
        return String.format(Locale.US, "?imageView2/1/w/%1$d/h/%1$d", size);
    }

    /** Scaled to the given width, keeping the aspect ratio. */
    public static String getWidthSize(int width) {
        // Only the width is set: 480 gives "?imageView2/2/w/480".
        return String.format(Locale.US, "?imageView2/2/w/%d", width);
    }

    public static String getAvatarThumbnailsSize() {
        return getThumbSize(AVATAR_SIZE);
    }

    public static String getUserThumbnailsSize() {
        return getThumbSize(USER_THUMB_SIZE);
    }

    public static String getStickersThumbnailsSize() {
        return getThumbSize(STICKER_SIZE);
    }

    public static String getCollectionBigThumbnailsSize() {
        return getThumbSize(COLLECTION_BIG_SIZE);
    }

    /** Long (strip) thumbnails are scaled to a fixed height. */
    public static String getLongBitmapSize() {
        return String.format(Locale.US, "?imageView2/2/h/%d", LONG_BITMAP_HEIGHT);
    }

    public static String getAvatarThumbnailsUrl(String url) {
        return withSuffix(url, getAvatarThumbnailsSize());
    }

    public static String getAvatorUrl(String url) {
        return getAvatarThumbnailsUrl(url);
    }

    public static String getLargeAvatarThumbnailsUrl(String url) {
        return withSuffix(url, getThumbSize(LARGE_AVATAR_SIZE));
    }

    public static String getUserBadgeThumbnailsUrl(String url) {
        return withSuffix(url, getStickersThumbnailsSize());
    }

    public static String getLongThumbnailUrl(String url) {
        return withSuffix(url, getLongBitmapSize());
    }

    /** Video preview frame, as wide as the screen. */
    public static String getPreviewUrl(String url) {
        // The width comes from DensityUtil at call time, so the suffix follows the device's screen
        // width.
        return withSuffix(url, getWidthSize(DensityUtil.getMetricsWidth((android.content.Context) null)));
    }

    /** Photo, as wide as the screen at high quality. */
    public static String getImageTypeUrl(String url) {
        // "/q/90" follows the width part, so a 1080 px wide screen gives
        // "?imageView2/2/w/1080/q/90".
        return withSuffix(url, getWidthSize(DensityUtil.getMetricsWidth((android.content.Context) null)) + "/q/90");
    }

    public static String getTagImageUrl(String url) {
        return withSuffix(url, getThumbSize(TAG_IMAGE_SIZE));
    }

    public static String getFilterStoreUrl(String url) {
        return withSuffix(url, getWidthSize(FILTER_STORE_SIZE));
    }

    public static String getMusicStoreImageUrl(String url) {
        return withSuffix(url, getThumbSize(MUSIC_STORE_SIZE));
    }

    public static String withSuffix(String url, String suffix) {
        // Null gives an empty string, never null.
        if (url == null) return "";
        // Whitespace is trimmed even when no suffix is added.
        String trimmed = url.trim();
        // Anything that is not an http or https URL, such as a local path, comes back trimmed but
        // otherwise unchanged.
        if (!(trimmed.startsWith("http://") || trimmed.startsWith("https://"))) return trimmed;
        // A URL that already has a query keeps it and gets no suffix, so existing parameters win
        // and a suffix is never added twice.
        if (trimmed.contains("?")) return trimmed;
        return trimmed + suffix;
    }
}
