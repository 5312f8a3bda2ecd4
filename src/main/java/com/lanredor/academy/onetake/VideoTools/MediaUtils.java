/*
 * Maps file extensions to MIME types and opens media with MediaExtractor, then picks the first
 * video or audio track by its MIME prefix. createExtractor hands back an open extractor that the
 * caller must release, while getFormat opens, queries and releases on its own. getRotation reads
 * the rotation key from a track format that getVideoTrack or getFormat returns.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Track lookup helpers over MediaExtractor.
 */
public class MediaUtils {

    /** Extensions answered when the platform's table does not know them. */
    private static final Map<String, String> EXTRA_MIME_TYPES = new HashMap<>();

    static {
        // Consulted only after MimeTypeMap returns null, so the platform's answer wins for an
        // extension both know; keys are lower case because extractMime lowercases before the
        // lookup.
        EXTRA_MIME_TYPES.put("mp4", "video/mp4");
        EXTRA_MIME_TYPES.put("m4v", "video/mp4");
        EXTRA_MIME_TYPES.put("3gp", "video/3gpp");
        EXTRA_MIME_TYPES.put("3g2", "video/3gpp2");
        EXTRA_MIME_TYPES.put("mov", "video/quicktime");
        EXTRA_MIME_TYPES.put("mkv", "video/x-matroska");
        EXTRA_MIME_TYPES.put("webm", "video/webm");
        EXTRA_MIME_TYPES.put("ts", "video/mp2ts");
        EXTRA_MIME_TYPES.put("avi", "video/avi");
        EXTRA_MIME_TYPES.put("mp3", "audio/mpeg");
        EXTRA_MIME_TYPES.put("m4a", "audio/mp4");
        EXTRA_MIME_TYPES.put("aac", "audio/aac");
        EXTRA_MIME_TYPES.put("wav", "audio/x-wav");
        EXTRA_MIME_TYPES.put("ogg", "audio/ogg");
        EXTRA_MIME_TYPES.put("flac", "audio/flac");
        EXTRA_MIME_TYPES.put("jpg", "image/jpeg");
        EXTRA_MIME_TYPES.put("jpeg", "image/jpeg");
        EXTRA_MIME_TYPES.put("png", "image/png");
        EXTRA_MIME_TYPES.put("gif", "image/gif");
        EXTRA_MIME_TYPES.put("webp", "image/webp");
    }

    /**
     * MIME type from the file extension of path, e.g. "video/mp4" for "a/b.MP4"; null when the
     * extension is missing or unknown.
     */
    public static String extractMime(String path) {
        if (path == null) return null;
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // Rejects a path with no dot, a dot inside a directory name such as "a.b/c" (dot before
        // the last slash) and a trailing dot as in "clip."; "dir/.mp4" passes with the extension
        // "mp4".
        if (dot < 0 || dot < slash || dot == path.length() - 1) return null;
        // Locale.US keeps the lowercasing independent of the device locale, so "MP4" always
        // becomes "mp4".
        String extension = path.substring(dot + 1).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mime != null ? mime : EXTRA_MIME_TYPES.get(extension);
    }

    /**
     * Accepts null, so extractMime's null result can be passed straight in; "video/mp4" gives true
     * and "audio/mp4" gives false.
     */
    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /**
     * Opens path (a file path or URL) in a new extractor; the caller releases it.
     */
    public static MediaExtractor createExtractor(String path) throws IOException {
        if (path == null) throw new IOException("no path");
        // A string containing "://" is taken as a URL and goes to the extractor unchecked;
        // anything else must exist on disk, so a missing file fails early with a readable message.
        if (!path.contains("://") && !new File(path).exists()) {
            throw new IOException("file not found: " + path);
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            // The caller never receives this extractor, so it is released here; runtime failures
            // are wrapped so callers handle a single exception type.
            extractor.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        return extractor;
    }

    /** Index of the first track whose mime starts with prefix, or -1. */
    public static int findTrack(MediaExtractor extractor, String mimePrefix) {
        int count = extractor.getTrackCount();
        for (int i = 0; i < count; i++) {
            // A track without KEY_MIME is skipped instead of ending the search.
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /** Format of the first video track, or null when there is none. */
    public static MediaFormat getVideoTrack(MediaExtractor extractor) {
        int index = findTrack(extractor, "video/");
        // The format is read a second time by index; the -1 from findTrack maps to null.
        return index < 0 ? null : extractor.getTrackFormat(index);
    }

    /** Format of the first audio track, or null when there is none. */
    public static MediaFormat getAudioTrack(MediaExtractor extractor) {
        int index = findTrack(extractor, "audio/");
        return index < 0 ? null : extractor.getTrackFormat(index);
    }

    /**
     * Format of the video track of the file at path, or null when it has none.
     */
    public static MediaFormat getFormat(String path) throws IOException {
        MediaExtractor extractor = createExtractor(path);
        try {
            // The finally block releases the extractor whether getVideoTrack returns or throws, so
            // no extractor outlives this call.
            return getVideoTrack(extractor);
        } finally {
            extractor.release();
        }
    }

    /** Rotation in degrees stored with the video format, 0 when absent. */
    public static int getRotation(MediaFormat format) {
        // The key is checked first because getInteger fails on a missing key; a null format also
        // yields 0.
        if (format != null && format.containsKey("rotation-degrees")) {
            return format.getInteger("rotation-degrees");
        }
        return 0;
    }
}
