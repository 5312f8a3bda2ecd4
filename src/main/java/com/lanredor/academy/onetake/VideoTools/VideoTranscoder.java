/*
 * Copies a time range of a media file into a new MP4 without re-encoding. A Server takes the input
 * and output paths and the range from an Intent. cut then selects the video and audio tracks,
 * seeks to the sync sample before the start and writes samples through a MediaMuxer, shifting
 * their times so the output starts near 0. Other threads can pause, resume or abort the running
 * request and read its progress. A failed or aborted request deletes its output file.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Cuts a time range of a video file into a new MP4, copying the video and audio samples with
 * MediaExtractor and MediaMuxer (no re-encoding). VideoService runs the requests.
 */
public class VideoTranscoder {
    private static final String TAG = "VideoTranscoder";

    /**
     * Intent extra keys holding the input and output file paths as strings.
     */
    public static final String EXTRA_INPUT = "input";
    public static final String EXTRA_OUTPUT = "output";
    /** Start of the range in microseconds (default 0). */
    public static final String EXTRA_START_US = "start_us";
    /** Length of the range in microseconds; missing or not positive means to the end. */
    public static final String EXTRA_DURATION_US = "duration_us";

    /**
     * Runs one request at a time on the calling thread; pause, resume and abort may come from
     * other threads while it runs.
     */
    public static class Server {
        /**
         * Guarded by the Server's monitor. mAborted and mProgress are volatile because other
         * threads read them.
         */
        private boolean mPaused;
        private volatile boolean mAborted;
        private volatile double mProgress;

        public synchronized void pause() {
            mPaused = true;
        }

        public synchronized void resume() {
            // notifyAll wakes a request blocked in waitWhilePaused.
            mPaused = false;
            notifyAll();
        }

        /** Stops the running request, which then deletes its partial output. */
        public synchronized void abort() {
            mAborted = true;
            // The pause is cleared so that a paused request wakes up and sees the abort.
            mPaused = false;
            notifyAll();
        }

        /** Fraction of the range written by the running or last request. */
        public double getProgress() {
            return mProgress;
        }

        /**
         * Cuts the range the intent's extras describe; returns whether the output was written.
         */
        public boolean handleRequest(Intent intent, Context context) {
            synchronized (this) {
                // Every request starts unpaused and not aborted, even if an earlier request was
                // aborted.
                mAborted = false;
                mPaused = false;
            }
            mProgress = 0;
            String input = intent.getStringExtra(EXTRA_INPUT);
            String output = intent.getStringExtra(EXTRA_OUTPUT);
            // A negative start is treated as 0.
            long startUs = Math.max(0, intent.getLongExtra(EXTRA_START_US, 0));
            long durationUs = intent.getLongExtra(EXTRA_DURATION_US, 0);
            if (input == null || output == null) {
                Log.e(TAG, "request without input or output");
                return false;
            }
            boolean done = false;
            try {
                done = cut(input, output, startUs, durationUs);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "cutting " + input + " failed", e);
            }
            if (!done) {
                // On failure, exception or abort, any partial output file is removed.
                new File(output).delete();
            }
            return done;
        }

        private boolean cut(String input, String output, long startUs, long durationUs) throws IOException {
            MediaExtractor extractor = MediaUtils.createExtractor(input);
            MediaMuxer muxer = null;
            boolean started = false;
            try {
                int trackCount = extractor.getTrackCount();
                int[] outTracks = new int[trackCount];
                // The sample buffer starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE of
                // the copied tracks.
                int maxInput = 1024 * 1024;
                long fileDurationUs = 0;
                muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                for (int i = 0; i < trackCount; i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    // -1 marks tracks that are not copied. They are left unselected, so their
                    // samples are not read.
                    outTracks[i] = -1;
                    if (mime == null || !(mime.startsWith("video/") || mime.startsWith("audio/"))) continue;
                    if (mime.startsWith("video/")) {
                        // Rotation metadata must be given before muxer.start.
                        muxer.setOrientationHint(MediaUtils.getRotation(format));
                    }
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        maxInput = Math.max(maxInput, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        fileDurationUs = Math.max(fileDurationUs, format.getLong(MediaFormat.KEY_DURATION));
                    }
                    extractor.selectTrack(i);
                    outTracks[i] = muxer.addTrack(format);
                }
                // With no positive duration, endUs is the longest track's duration, but not before
                // the start. It is then used only for progress, because the stop test below
                // applies only when durationUs > 0.
                long endUs = durationUs > 0 ? startUs + durationUs : Math.max(fileDurationUs, startUs);
                muxer.start();
                started = true;
                // Starts from the preceding sync sample, so the first copied video frame can be
                // decoded.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                ByteBuffer buffer = ByteBuffer.allocate(maxInput);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // samples before the start (from the preceding sync frame) are kept so the cut
                // decodes; their times are clamped to 0
                long firstSampleUs = -1;
                while (true) {
                    // Checked before every sample. An abort returns false, the finally block
                    // releases the muxer, and handleRequest deletes the file.
                    if (!waitWhilePaused()) return false;
                    int track = extractor.getSampleTrackIndex();
                    if (track < 0) break;
                    long sampleUs = extractor.getSampleTime();
                    // A sample exactly at endUs is still copied.
                    if (durationUs > 0 && sampleUs > endUs) break;
                    int size = extractor.readSampleData(buffer, 0);
                    if (size < 0) break;
                    // Times are shifted by the earlier of the first sample and startUs. With
                    // startUs 5,000,000 and a sync sample at 4,200,000, that sample is written at
                    // 0 and the one at 5,000,000 at 800,000. Later samples that would fall earlier
                    // are clamped to 0.
                    if (firstSampleUs < 0) firstSampleUs = Math.min(sampleUs, startUs);
                    if (outTracks[track] >= 0) {
                        // Sync samples become key frames in the muxer.
                        int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        info.set(0, size, Math.max(0, sampleUs - firstSampleUs), flags);
                        muxer.writeSampleData(outTracks[track], buffer, info);
                    }
                    if (endUs > startUs) {
                        // Example: a range of 2,000,000 to 6,000,000 and a sample at 3,000,000
                        // give 0.25. Samples before the start give 0.
                        mProgress = Math.min(1.0, Math.max(0, sampleUs - startUs) / (double) (endUs - startUs));
                    }
                    if (!extractor.advance()) break;
                }
                // Cleared before stop so that if stop throws, the finally block does not stop the
                // muxer a second time.
                started = false;
                muxer.stop();
                mProgress = 1.0;
                return true;
            } finally {
                if (muxer != null) {
                    try {
                        if (started) muxer.stop();
                    } catch (RuntimeException e) {
                        Log.w(TAG, "muxer stop failed", e);
                    }
                    muxer.release();
                }
                extractor.release();
            }
        }

        /** Blocks while paused; false when aborted. */
        private synchronized boolean waitWhilePaused() {
            // Returns false on interrupt as well as on abort, restoring the interrupt status.
            while (mPaused && !mAborted) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return !mAborted;
        }
    }
}
