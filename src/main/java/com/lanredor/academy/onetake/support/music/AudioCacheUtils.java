/*
 * Resolves the folder for cached streamed media: a video-cache subfolder of the external cache
 * directory, or of the internal cache when no external one is available, created on first use.
 */
package com.lanredor.academy.onetake.support.music;

import android.content.Context;

import java.io.File;

/**
 * Where streamed audio and video are cached.
 */
public class AudioCacheUtils {

    public static final String VIDEO_CACHE_DIR = "video-cache";

    /** A folder in the external cache (the internal cache when there is none), created if missing. */
    public static File getVideoCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is used instead.
        if (base == null) base = context.getCacheDir();
        File dir = new File(base, VIDEO_CACHE_DIR);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
