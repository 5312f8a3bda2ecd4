/*
 * Walks a video with MediaMetadataRetriever in 100 ms steps, rescales each frame when a size is
 * given, and writes it as a JPEG numbered by how many frames have been saved so far, returning
 * that count.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the frames of a downloaded clip as the story's numbered JPGs (jpg/0.jpg is the cover).
 */
public class SaveVideoTool {
    private static final String TAG = "SaveVideoTool";
    /** Frames taken per second of video. */
    private static final int FRAMES_PER_SECOND = 10;

    /**
     * Returns the number of files written; an error stops the walk and keeps the files already
     * written. A width or height of 0 or less keeps the frame's own size.
     */
    public static int saveJpgsFromGihpyVideo(String videoPath, String timeStamp, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int saved = 0;
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Missing duration metadata gives 0, so only the frame at 0 ms is tried.
            long durationMs = duration == null ? 0 : Long.parseLong(duration);
            new File(MovieFileUtil.getJPGDir(timeStamp)).mkdirs();
            // Steps of 1000 / 10 = 100 ms, with the end included: a 2,000 ms clip gives times 0,
            // 100, ..., 2000, which is 21 frames numbered 0 to 20.
            for (long timeMs = 0; timeMs <= durationMs; timeMs += 1000 / FRAMES_PER_SECOND) {
                Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                // The first missing frame ends the walk, so the numbering never has holes.
                if (frame == null) {
                    break;
                }
                if (width > 0 && height > 0 && (frame.getWidth() != width || frame.getHeight() != height)) {
                    Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                    frame.recycle();
                    frame = scaled;
                }
                // The file index is the saved count, not the time, so file numbers stay
                // consecutive.
                FileOutputStream out = new FileOutputStream(MovieFileUtil.getJPGFilePathWithIndex(timeStamp, saved));
                // The stream is closed and the frame recycled even when compression throws.
                try {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                    frame.recycle();
                }
                saved++;
            }
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "frames not saved from " + videoPath + ": " + e);
        } finally {
            try {
                // Release runs whatever happened above, and its own errors are ignored.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        return saved;
    }
}
