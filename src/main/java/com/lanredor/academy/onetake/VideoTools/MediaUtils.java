package com.lanredor.academy.onetake.VideoTools;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.IOException;

/**
 * Track lookup helpers over MediaExtractor.
 */
public class MediaUtils {

    /**
     * Opens path (a file path or URL) in a new extractor; the caller releases it.
     */
    public static MediaExtractor createExtractor(String path) throws IOException {
        if (path == null) throw new IOException("no path");
        if (!path.contains("://") && !new File(path).exists()) {
            throw new IOException("file not found: " + path);
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            extractor.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        return extractor;
    }

    /** Index of the first track whose mime starts with prefix, or -1. */
    public static int findTrack(MediaExtractor extractor, String mimePrefix) {
        int count = extractor.getTrackCount();
        for (int i = 0; i < count; i++) {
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
            return getVideoTrack(extractor);
        } finally {
            extractor.release();
        }
    }

    /** Rotation in degrees stored with the video format, 0 when absent. */
    public static int getRotation(MediaFormat format) {
        if (format != null && format.containsKey("rotation-degrees")) {
            return format.getInteger("rotation-degrees");
        }
        return 0;
    }
}
