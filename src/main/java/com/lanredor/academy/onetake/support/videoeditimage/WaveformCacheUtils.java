/*
 * Turns the sound of a media file into a row of peak levels and hands out the part between two
 * times. The first audio track is decoded into levels with values from 0 to 1, at 50 per second.
 * Up to eight files' level arrays are kept in a least-recently-used map. Every request and preload
 * runs on one worker thread, in the order it was submitted. Each task first blocks while paused,
 * then takes the levels from the cache or decodes them. Futures are tracked so that
 * clearAllCurRunnables can interrupt them, and an interrupted decode returns null without being
 * cached.
 */
package com.lanredor.academy.onetake.support.videoeditimage;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.View;

import com.lanredor.academy.onetake.ui.activity.video.LongVideoSelectActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Audio waveforms of media files: the sound track is decoded once per file into peak levels
 * (0..1, {@link #SAMPLES_PER_SECOND} per second) that are kept in memory; callers get the part
 * between a start and an end time (µs).
 */
public class WaveformCacheUtils {

    /**
     * Resolution of the levels: slice maps microseconds to an index as us * 50 / 1,000,000, so 2.5
     * s is index 125, and decode groups sampleRate / 50 audio frames into one level.
     */
    public static final int SAMPLES_PER_SECOND = 50;
    /**
     * Once a put makes the map hold nine files, removeEldestEntry drops the least recently used
     * one.
     */
    public static final int MAX_CACHED_FILES = 8;
    /**
     * Each dequeue waits at most 10 ms, so one loop pass in decode takes about 20 ms at most
     * before the interrupt check runs again.
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * Both methods are called on the worker thread, except that a null path fails at once on the
     * caller's thread.
     */
    public interface WaveDataCallback {
        void onLoadFinished(String filePath, long startTimeUs, long endTimeUs, float[] dataList);

        void onLoadFailed(String filePath, long startTimeUs, long endTimeUs);
    }

    private static WaveformCacheUtils sInstance;

    /**
     * Access order (the true argument) makes get move an entry to the newest end, so eviction
     * removes the file least recently read. Because get changes that order, every read and write
     * locks the map.
     */
    private final Map<String, float[]> mCache = new LinkedHashMap<String, float[]>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, float[]> eldest) {
            return size() > MAX_CACHED_FILES;
        }
    };
    /**
     * One core thread, at most one thread and an unbounded queue, so tasks run one at a time in
     * FIFO order. Together with allowCoreThreadTimeOut, the 30 s keep-alive lets an idle worker
     * end. The thread is a daemon, so it does not keep the process alive.
     */
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
        Thread t = new Thread(r, "waveform");
        t.setDaemon(true);
        return t;
    });
    /**
     * Futures of submitted tasks, locked on the list itself. submit and clearAllCurRunnables are
     * the only places that touch it.
     */
    private final ArrayList<Future<?>> mRunning = new ArrayList<>();
    private final Object mPauseLock = new Object();
    /**
     * Read and written only while holding mPauseLock.
     */
    private boolean mPaused;

    /**
     * Created lazily. The method is synchronized, so concurrent first calls still share one
     * instance.
     */
    public static synchronized WaveformCacheUtils getWaveformCacheUtils() {
        if (sInstance == null) sInstance = new WaveformCacheUtils();
        return sInstance;
    }

    private WaveformCacheUtils() {
        // Without this, the single core thread would stay alive forever once it has been started.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Delivers the levels from startUs for durationUs of the file to the callback, from the loading
     * thread. cacheStartUs and fileSumTimeUs describe the cell and are only used for checks.
     */
    public void getAudioWaveData(View view, final String filePath, long cacheStartUs, final long startUs, final long durationUs,
                                 final long fileSumTimeUs, final WaveDataCallback callback) {
        // A negative duration is clamped to zero, giving an empty slice. For example, a start of 2
        // s with a duration of -1 gives an end of 2 s.
        final long endUs = startUs + Math.max(0, durationUs);
        if (filePath == null) {
            if (callback != null) callback.onLoadFailed(null, startUs, endUs);
            return;
        }
        // The callback below runs on the worker thread, after any earlier queued tasks, so callers
        // touching views must switch threads themselves.
        submit(() -> {
            waitWhilePaused();
            // On a cache miss this decodes the whole file and occupies the only worker until it
            // finishes.
            float[] levels = levels(filePath);
            // With no callback the work still fills the cache, so the call acts as a preload.
            if (callback == null) return;
            if (levels == null) {
                callback.onLoadFailed(filePath, startUs, endUs);
            } else {
                // slice returns a new array, so a callback that changes it does not alter the
                // cached levels.
                callback.onLoadFinished(filePath, startUs, endUs, slice(levels, startUs, endUs));
            }
        });
    }

    /** Decodes the files of the cells ahead of time. */
    public void preLoadLocalWaveDatas(ArrayList<LongVideoSelectActivity.BitmapViewInfo> infos) {
        if (infos == null) return;
        for (LongVideoSelectActivity.BitmapViewInfo info : infos) {
            if (info == null || info.filePath == null) continue;
            final String path = info.filePath;
            submit(() -> {
                waitWhilePaused();
                // The result is dropped; the task only fills the cache, and it ends quickly for a
                // file that is already cached.
                levels(path);
            });
        }
    }

    /**
     * Finished futures are pruned before each add, so the list only holds tasks that may still be
     * queued or running.
     */
    private void submit(Runnable task) {
        synchronized (mRunning) {
            for (int i = mRunning.size() - 1; i >= 0; i--) {
                if (mRunning.get(i).isDone()) mRunning.remove(i);
            }
            mRunning.add(mExecutor.submit(task));
        }
    }

    /** Cancels every load not yet finished. */
    public void clearAllCurRunnables() {
        synchronized (mRunning) {
            // cancel(true) interrupts a running task. decode then leaves its loop and returns
            // null, and a task blocked in waitWhilePaused returns early.
            for (Future<?> future : mRunning) future.cancel(true);
            mRunning.clear();
        }
        // Also drops queued tasks straight from the executor's queue.
        mExecutor.getQueue().clear();
    }

    /**
     * Only tasks that have not yet reached waitWhilePaused are held back; a decode already in
     * progress runs to its end.
     */
    public void pause() {
        synchronized (mPauseLock) {
            mPaused = true;
        }
    }

    public void resume() {
        synchronized (mPauseLock) {
            mPaused = false;
            // Wakes the task waiting in waitWhilePaused.
            mPauseLock.notifyAll();
        }
    }

    private void waitWhilePaused() {
        synchronized (mPauseLock) {
            // Loops because wait can return without resume having cleared the flag.
            while (mPaused) {
                try {
                    mPauseLock.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns, so the decode that follows fails
                    // its loop check at once and returns null, and the callback gets onLoadFailed.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    static float[] slice(float[] levels, long startUs, long endUs) {
        // Both bounds are clamped to the array, and to is never below from, so the copy length is
        // never negative. With 500 levels (10 s), 2 s to 3 s gives indexes 100 to 150, which is 50
        // values. A start past the end gives from = to = 500 and an empty array.
        int from = (int) Math.max(0, Math.min(levels.length, startUs * SAMPLES_PER_SECOND / 1000000L));
        int to = (int) Math.max(from, Math.min(levels.length, endUs * SAMPLES_PER_SECOND / 1000000L));
        float[] part = new float[to - from];
        System.arraycopy(levels, from, part, 0, part.length);
        return part;
    }

    /**
     * The lock is not held during decode. Failed decodes are not stored, so a later request tries
     * the file again.
     */
    private float[] levels(String path) {
        synchronized (mCache) {
            float[] cached = mCache.get(path);
            if (cached != null) return cached;
        }
        float[] levels = decode(path);
        if (levels != null) {
            synchronized (mCache) {
                mCache.put(path, levels);
            }
        }
        return levels;
    }

    /**
     * Peak level per bucket of the first audio track; null when there is none, it cannot be decoded
     * or the load is cancelled before the end.
     */
    static float[] decode(String path) {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            int track = -1;
            MediaFormat format = null;
            // Takes the first track whose MIME type starts with "audio/" and ignores any later
            // audio tracks.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    format = f;
                    break;
                }
            }
            if (track < 0) return null;
            extractor.selectTrack(track);
            // The duration only sizes the list below. When it is missing it counts as 0, giving a
            // capacity of 1, and the list grows as needed.
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            // getInteger throws when a key is missing; the catch turns that into a null result.
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // Audio frames per level. 44,100 Hz gives 882, and rates below 50 Hz are raised to 1
            // by the max.
            int bucketFrames = Math.max(1, sampleRate / SAMPLES_PER_SECOND);
            // Capacity for the expected number of levels plus one. A 10 s track gives 501.
            ArrayList<Float> peaks = new ArrayList<>((int) (durationUs * SAMPLES_PER_SECOND / 1000000L) + 1);

            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            int framesInBucket = 0;
            int peak = 0;
            // Stops when the decoder signals end of stream or when the thread is interrupted by
            // clearAllCurRunnables.
            while (!outputDone && !Thread.currentThread().isInterrupted()) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffer(inIndex);
                        // readSampleData returns a negative size at the end of the track; that, or
                        // a missing buffer, queues the end-of-stream flag instead of data.
                        int size = input == null ? -1 : extractor.readSampleData(input, 0);
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Negative results, such as try-again or format-changed, are ignored, and the loop
                // polls again.
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(outIndex);
                    if (output != null && info.size > 0) {
                        output.position(info.offset);
                        output.limit(info.offset + info.size);
                        // The output is read as 16-bit samples in native byte order, interleaved
                        // by channel, using the channel count from the track format.
                        ShortBuffer samples = output.order(ByteOrder.nativeOrder()).asShortBuffer();
                        // Samples left at the end of a buffer that do not fill a whole frame are
                        // skipped.
                        while (samples.remaining() >= channels) {
                            for (int c = 0; c < channels; c++) {
                                // One peak covers every channel. Taking the absolute value as an
                                // int makes -32768 come out as 32768, which maps to 1.0.
                                peak = Math.max(peak, Math.abs((int) samples.get()));
                            }
                            if (++framesInBucket >= bucketFrames) {
                                // For example, a peak of 16384 gives 0.5; the min keeps 32768 at
                                // 1.
                                peaks.add(Math.min(1f, peak / 32768f));
                                framesInBucket = 0;
                                peak = 0;
                            }
                        }
                    }
                    // Every dequeued output buffer is released, empty or not, so the decoder can
                    // reuse it.
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) outputDone = true;
                }
            }
            // Interrupted before end of stream: partial levels are discarded and nothing is
            // cached.
            if (!outputDone) return null;
            // The last, partly filled bucket still gives a level. For example, 1,000 frames at 882
            // per level give 2 levels.
            if (framesInBucket > 0) peaks.add(Math.min(1f, peak / 32768f));
            float[] result = new float[peaks.size()];
            for (int i = 0; i < result.length; i++) result[i] = peaks.get(i);
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            if (codec != null) {
                // stop can throw when the codec never started, for example when configure failed;
                // it is ignored so release still runs.
                try {
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
            // Runs on every path, including the early return when there is no audio track.
            extractor.release();
        }
    }
}
