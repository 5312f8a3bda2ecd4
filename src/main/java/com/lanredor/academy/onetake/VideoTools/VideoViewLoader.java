/*
 * Decodes video files into frame arrays on a small pool of low-priority background threads and
 * shares the results through a reference-counted cache. get returns the cached Work for a path
 * that is still referenced, or creates one, and doWork enqueues it once while recording the
 * callbacks to notify. A decoder thread takes the work from the deque, decodes it, calls
 * onFrameReady as frames arrive and onCompletion at the end, then marks it loaded and wakes any
 * waiters. stop drops a reference and, at zero, sets the cancel flag so decoding aborts;
 * cleanCache then frees loaded works with no references.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.media.MediaFormat;
import android.util.Log;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

public class VideoViewLoader {

    private final static String TAG = "VideoViewLoader";

    private static VideoViewLoader mInstance;

    // thread pool: Don't use quite all of the cores. And don't saturate the few cores that we have
    private final int NUM_DECODERS = Math.max(
            1, Math.min(6, Runtime.getRuntime().availableProcessors() - 2));

    public static interface Callbacks {
        void onFrameReady(Work work);

        void onCompletion(Work work);
    }

    private long baseTime = System.nanoTime(); // for debug prints

    /**
     * One decode job per path, shared by every view that asked for that path. Its flags and frames
     * are guarded by the object's own monitor, and the t* fields are nanoTime stamps used only for
     * logging.
     */
    public static final class Work {
        boolean cancel;
        boolean loaded;
        boolean loading;
        String tag;
        String path;
        ArrayList<Callbacks> callbacks = new ArrayList<>();
        int width;
        int height;
        OutputSurfaceArray frames;
        long tCancel, tCancelled, tQueued, tDecode, tFirstFrame, tLastFrame, tDisplay;

        /**
         * Starts at 1 for the creator. get adds a reference for each later user of the same path,
         * and stop removes one.
         */
        private int refcount = 1;

        private synchronized int ref() {
            return ++refcount;
        }

        /**
         * Reaching zero sets cancel, so the decoder's shouldAbort stops work nobody needs.
         * Releasing more often than referencing throws.
         */
        private synchronized int unref() {
            refcount--;
            if (refcount == 0) {
                tCancel = System.nanoTime();
                cancel = true;
            }
            if (refcount < 0)
                throw new RuntimeException("released too often");
            return refcount;
        }

        synchronized boolean isCancelled() {
            return cancel;
        }

        synchronized boolean isLoaded() {
            return loaded;
        }

        synchronized void releaseResources() {
            if (frames != null) {
                frames.releaseFrames();
                frames.releasePool();
                frames = null;
            }
        }
    }

    private final ArrayList<Work> mCache = new ArrayList<>();

    private LinkedBlockingDeque<Work> mQueue = new LinkedBlockingDeque<>();

    private VideoViewLoader() {
        // for each decoder, create a thread
        for (int i = 0; i < NUM_DECODERS; i++) {
            // Each thread runs threadEntry until it is interrupted.
            Thread thread = new Thread() {
                public void run() {
                    try {
                        threadEntry();
                    } catch (InterruptedException e) { // we quit
                        e.printStackTrace();
                    }
                }
            };
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.setName("VideoViewLoader" + i);
            thread.start();
        }
    }

    public static synchronized VideoViewLoader getInstance() {
        if (mInstance == null) {
            mInstance = new VideoViewLoader();
        }
        return mInstance;
    }

    // decoder thread loop, each thread owns its own EGL context
    private void threadEntry() throws InterruptedException {
        EGL10Helper egl = EGL10Helper.create("videoviewloader");
        String threadName = Thread.currentThread().getName();
        try {
            while (true) {
                Log.d(TAG, String.format("%s: start take first", threadName));
                Work work = mQueue.takeFirst();
                cleanCache();
                // Works with no path are the empty wake-up entries queued by stop. They exist only
                // so that cleanCache above runs on a decoder thread.
                if (work == null || work.path == null) {
                    continue;
                }
                Log.d(TAG, String.format("%s: end take first, got %s", threadName, work.path));
                synchronized (work) {
                    if (work.cancel) {
                        // A work cancelled before decoding starts is still marked loaded, because
                        // cleanCache frees only loaded works.
                        work.loaded = true;
                        dumpCache();
                        continue;
                    }
                }
                OutputSurfaceArray frames = decodeVideo(work);
                synchronized (work) {
                    // Frames are published and waiters are woken under the work's lock, which
                    // pairs with the wait loop in wait().
                    work.loaded = true;
                    work.frames = frames;
                    work.notifyAll();
                }
                long tQueued = work.tQueued;
                long tEnd = System.nanoTime();
                // Uncancelled works get their cancel timestamps set to tQueued, so those intervals
                // print as 0 in the stats line.
                if (work.tCancel == 0) work.tCancel = tQueued;
                if (work.tCancelled == 0) work.tCancelled = tQueued;
                dumpCache();
                // Logs each phase in milliseconds relative to when the work was queued, then the
                // same stamps relative to the loader's creation time.
                Log.d(TAG, String.format("stats/%s path:%s tQueued:%d tDecoder:%d tFirstFrame:%d tDisplay:%d tlastFrame:%d, tCancel:%b,%d->%d, total:%d",
                        threadName, work.path, (work.tQueued - tQueued) / 1000000L, (work.tDecode - tQueued) / 1000000L,
                        (work.tFirstFrame - tQueued) / 1000000L, (work.tDisplay - tQueued) / 1000000L,
                        (work.tLastFrame - tQueued) / 1000000L, work.cancel, (work.tCancel - tQueued) / 1000000L,
                        (work.tCancelled - tQueued) / 1000000L,
                        (tEnd - work.tQueued) / 1000000L));
                long base = baseTime;
                Log.d(TAG, String.format("timing/%s path:%s tQueued:%d tDecoder:%d tFirstFrame:%d tDisplay:%d tlastFrame:%d, tCancel:%b,%d->%d, end:%d total:%d",
                        threadName, work.path, (work.tQueued - base) / 1000000L, (work.tDecode - base) / 1000000L,
                        (work.tFirstFrame - base) / 1000000L,
                        (work.tDisplay - base) / 1000000L,
                        (work.tLastFrame - base) / 1000000L, work.cancel, (work.tCancel - base) / 1000000L,
                        (work.tCancelled - base) / 1000000L,
                        (tEnd - base) / 1000000L,
                        (tEnd - work.tQueued) / 1000000L));
            }

        } finally {
            egl.release();
        }
    }

    public void cleanCache() {
        // purge the unreferenced cache
        synchronized (mCache) {
            for (final Iterator<VideoViewLoader.Work> it = mCache.iterator(); it.hasNext(); ) {
                Work work = it.next();
                synchronized (work) {
                    // Frees only works that are both unreferenced and finished. A cancelled work
                    // still decoding is left for a later pass once its thread marks it loaded.
                    if (work.refcount <= 0 && work.loaded) {
                        work.releaseResources();
                        it.remove();
                    }
                }
            }
        }
    }

    // find an existing work that is still referenced
    private Work getCachedWorkLocked(String path) {
        for (Work work : mCache) {
            if (work.path.equals(path) && work.refcount > 0) {
                return work;
            }
        }
        return null;
    }

    /**
     * Requested width and height are stored only when a new work is created. A reused work keeps
     * the size of the first request.
     */
    public Work get(String path, int width, int height) {
        Log.d(TAG, String.format("get:%s", path));
        // find in cache
        synchronized (mCache) {
            Work work = getCachedWorkLocked(path);
            if (work != null) {
                Log.d(TAG, String.format("ref work(refs=%d) %s", work.ref(), work.tag));
            } else {
                work = new Work();
                work.tag = new File(path).getName();
                work.path = path;
                work.width = width;
                work.height = height;
                work.tQueued = System.nanoTime();
                mCache.add(work);
                Log.d(TAG, String.format("create work(refs=%d) %s", work.refcount, work.tag));
            }
            dumpCache();
            return work;
        }
    }

    public void stop(Work work) {
        synchronized (work) {
            Log.d(TAG, String.format("stop work(refs=%d) %s", work.unref(), work.tag));
        }
        dumpCache();
        // Queues an empty work to wake a decoder thread, which then runs cleanCache and can free
        // this work once it is loaded.
        this.mQueue.add(new Work());
    }

    public void doWork(Work work, Callbacks callbacks) {
        doWorkQueue(work, callbacks);
    }

    /**
     * An already loaded work triggers onFrameReady immediately. Otherwise the callback is
     * recorded, and only the first caller sets loading and enqueues the work, so a shared path is
     * decoded once.
     */
    public void doWorkQueue(Work work, Callbacks callbacks) {
        synchronized (work) {
            if (work.loaded) {
                callbacks.onFrameReady(work);
                return;
            } else {
                work.callbacks.add(callbacks);
                if (work.loading) {
                    return;
                }
                work.loading = true;
            }
        }
        // put into the queue
        mQueue.add(work);
    }

    // blocking wait
    public void wait(Work work) {
        // Blocks until a decoder thread marks the work loaded. Interrupts are logged and the wait
        // continues.
        synchronized (work) {
            while (!work.loaded) {
                try {
                    work.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void dumpCache() {
    }

    private static OutputSurfaceArray decodeVideo(Work work) {
        try {
            final String path = work.path;
            final int width = work.width;
            final int height = work.height;

            long base = System.nanoTime();
            work.tDecode = base;

            //
            // decode
            //
            VideoDecoder decoder = VideoDecoderFactory.createVideoDecoder();

            MediaFormat format = null;
            try {
                format = MediaUtils.getFormat(path);
            } catch (IOException e) {
                BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
                e.printStackTrace();
            }
            // Returning null still lets threadEntry mark the work loaded with no frames.
            if (format == null) {
                return null;
            }

            int originalWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            int originalHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
            int FPS = 10;
            // When the format has no frame rate, FPS stays at 10.
            try {
                FPS = format.getInteger(MediaFormat.KEY_FRAME_RATE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // KEY_DURATION is in microseconds, so dividing by 1,000,000 gives seconds.
            float fDurationInSeconds = format.getLong(MediaFormat.KEY_DURATION) * 1.f / 1000000.f;

            // Odd sizes are rounded up to even. For example, 1081 becomes 1082.
            int finalHeight = originalHeight + originalHeight % 2;
            int finalWidth = originalWidth + originalWidth % 2;

            // preserve aspect ratio
            if (finalWidth > width) {
                double ratio = 1.0 * finalWidth / width;
                finalHeight = (int) (finalHeight / ratio);
                finalHeight = finalHeight - finalHeight % 2;
                finalWidth = width - width % 2;
            }

            decoder.setCallbacks(new VideoDecoder.Callbacks() {
                @Override
                public boolean shouldAbort() {
                    // Polled by the decoder, so a cancel set by unref stops decoding. The first
                    // poll after cancellation records tCancelled.
                    if (work.cancel && work.tCancelled == 0) {
                        work.tCancelled = System.nanoTime();
                    }
                    return work.cancel;
                }

                @Override
                public void onFrameReady(OutputSurfaceArray frames) {
                    // Partial frames are exposed as they decode, which lets VideoView start
                    // playing while loading is still false.
                    work.frames = frames;
                    // mark first and last frame in debug
                    long t = System.nanoTime();
                    work.tLastFrame = t;
                    if (work.tFirstFrame == 0)
                        work.tFirstFrame = t;

                    for (Callbacks cb : work.callbacks) {
                        cb.onFrameReady(work);
                    }
                }
            });

            long decodeStart = System.nanoTime();
            OutputSurfaceArray frames = decoder.getFrames(path, finalWidth, finalHeight, FPS, 0, fDurationInSeconds);
            long decodeEnd = System.nanoTime();

            long readyTime = (decodeStart - base) / 1000000L;
            long decodeTime = (decodeEnd - base) / 1000000L;

            if (frames == null) return null;

            Log.d(TAG, String.format("loaded: file:%s: FPS:%d duration:%f finalWidth:%d finalHeight:%d readyTime:%d decodeTime:%d frameBuffer:%d",
                    path, FPS, fDurationInSeconds, finalWidth, finalHeight, readyTime, decodeTime, frames.size()));

            // Runs before threadEntry sets loaded, so a callback sees the work with its frames
            // already set by onFrameReady.
            for (Callbacks cb : work.callbacks) {
                cb.onCompletion(work);
            }
            return frames;
        } catch (Exception e) {
            LogUtil.d(TAG, "Exception");
            e.printStackTrace();
            // Exceptions from cancelled works are only printed. Other exceptions are also sent to
            // the crash log.
            if (!work.cancel) {
                BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            }
            return null;
        }
    }

}
