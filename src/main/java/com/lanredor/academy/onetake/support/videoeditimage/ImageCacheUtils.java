/*
 * Frame thumbnails are keyed by path, time and rotation. The memory LruCache is static, so every
 * instance shares hits, while disk copies are JPEGs in the app cache folder, named by the MD5 of
 * the key. A miss queues a task on the instance's single background thread. The task waits while
 * paused, then load checks memory, then disk, and finally takes the frame with a
 * MediaMetadataRetriever kept open per path. A weak set tracks live instances so
 * releaseAllImageCacheUtils can reach them without keeping them alive.
 */
package com.lanredor.academy.onetake.support.videoeditimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.util.LruCache;
import android.widget.ImageView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.ui.activity.video.LongVideoSelectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Video frame thumbnails by file and time (ms): from a memory cache shared by all instances, else
 * from the disk cache, else taken from the video and stored in both. Each instance loads on its own
 * background thread, which pause() holds and resume() lets go.
 */
public class ImageCacheUtils {

    /** Longer side of a stored thumbnail in px. */
    public static final int THUMB_SIZE = 240;
    /**
     * The number of evenly spaced frames preloadByPath requests.
     */
    public static final int PRELOAD_FRAME_COUNT = 10;
    public static final String CACHE_DIR = "video_frames";

    private static final LruCache<String, Bitmap> sMemoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 16)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /**
     * Weak keys let instances that are no longer used be collected; the set is guarded by
     * synchronizing on itself.
     */
    private static final Set<ImageCacheUtils> sInstances = Collections.newSetFromMap(new WeakHashMap<ImageCacheUtils, Boolean>());

    private final Object mPauseLock = new Object();
    /**
     * Guarded by mPauseLock.
     */
    private boolean mPaused;
    /**
     * Volatile because release sets it on the caller's thread while the loader thread reads it.
     */
    private volatile boolean mReleased;
    private ExecutorService mExecutor;
    /**
     * One retriever per path is reused for all its frames; the map is guarded by synchronizing on
     * itself.
     */
    private final Map<String, MediaMetadataRetriever> mRetrievers = new HashMap<>();

    public ImageCacheUtils() {
        synchronized (sInstances) {
            sInstances.add(this);
        }
    }

    /**
     * Synchronized with release, which shuts the executor down and nulls it; the next call makes a
     * new thread.
     */
    private synchronized ExecutorService executor() {
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "image-cache");
                t.setDaemon(true);
                return t;
            });
        }
        return mExecutor;
    }

    static String key(String path, long timeMs, int rotation) {
        // For example "/v.mp4#1500#90"; a different rotation is a different entry.
        return path + "#" + timeMs + "#" + rotation;
    }

    /**
     * Delivers the frame of the file at timeMs (rotated by rotation degrees) to the callback: at
     * once when it is in memory, else from the loading thread. The view is not touched.
     */
    public void getBitmap(ImageView imageView, final String path, final int rotation, final long timeMs,
                          final VideoAudioPlaybackManager.GetBitmapCallback callback) {
        if (path == null) {
            if (callback != null) callback.onGetBitmapFinished(null, timeMs, null);
            return;
        }
        // A memory hit calls back at once on the caller's thread; a recycled bitmap counts as a
        // miss.
        Bitmap cached = sMemoryCache.get(key(path, timeMs, rotation));
        if (cached != null && !cached.isRecycled()) {
            if (callback != null) callback.onGetBitmapFinished(path, timeMs, cached);
            return;
        }
        // Clearing the flag lets an instance load again after release.
        mReleased = false;
        executor().execute(() -> {
            waitWhilePaused();
            // A task that was queued before release does nothing.
            if (mReleased) return;
            Bitmap bitmap = load(path, rotation, timeMs);
            // The callback runs on the loader thread, so a caller that updates views must post the
            // work to the main thread.
            if (callback != null && !mReleased) callback.onGetBitmapFinished(path, timeMs, bitmap);
        });
    }

    /** Loads the frames of the cells ahead of time. */
    public void preloadLocalBitmaps(ArrayList<LongVideoSelectActivity.BitmapViewInfo> infos) {
        if (infos == null) return;
        for (LongVideoSelectActivity.BitmapViewInfo info : infos) {
            // Rotation 0 and no callback: these calls only fill the caches.
            if (info != null) getBitmap(null, info.filePath, 0, info.imageTime, null);
        }
    }

    /** Loads {@link #PRELOAD_FRAME_COUNT} frames spread evenly over the video. */
    public void preloadByPath(String path, long durationMs) {
        if (path == null || durationMs <= 0) return;
        for (int i = 0; i < PRELOAD_FRAME_COUNT; i++) {
            // Multiplying before dividing keeps precision: 10000 ms gives 0, 1000, ... 9000, so
            // the final frame is not included.
            getBitmap(null, path, 0, durationMs * i / PRELOAD_FRAME_COUNT, null);
        }
    }

    private Bitmap load(String path, int rotation, long timeMs) {
        String key = key(path, timeMs, rotation);
        // This is checked again because an earlier queued task for the same key may have loaded it
        // already.
        Bitmap bitmap = sMemoryCache.get(key);
        if (bitmap != null && !bitmap.isRecycled()) return bitmap;
        File diskFile = new File(cacheDir(), md5(key) + ".jpg");
        if (diskFile.isFile()) {
            // A failed decode leaves bitmap null, and the frame is then taken from the video.
            bitmap = BitmapFactory.decodeFile(diskFile.getAbsolutePath());
        }
        if (bitmap == null) {
            bitmap = extract(path, rotation, timeMs);
            // Only newly taken frames are written; disk hits are not saved again.
            if (bitmap != null) save(bitmap, diskFile);
        }
        if (bitmap != null) sMemoryCache.put(key, bitmap);
        return bitmap;
    }

    private Bitmap extract(String path, int rotation, long timeMs) {
        try {
            MediaMetadataRetriever retriever;
            Bitmap frame;
            synchronized (mRetrievers) {
                retriever = mRetrievers.get(path);
                if (retriever == null) {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(path);
                    mRetrievers.put(path, retriever);
                }
                // The time is given in microseconds, and CLOSEST_SYNC returns the nearest sync
                // frame, so nearby times can give the same image. The call stays inside the map
                // lock so release cannot close the retriever during it.
                frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            }
            if (frame == null) return null;
            // The scale is never above 1: a 1920x1080 frame gives 240/1920 = 0.125, or 240x135,
            // and smaller frames keep their size.
            float scale = Math.min(1f, THUMB_SIZE / (float) Math.max(frame.getWidth(), frame.getHeight()));
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Rotation is applied after scaling; 90 or 270 swaps the thumbnail's width and height.
            if (rotation % 360 != 0) matrix.postRotate(rotation);
            Bitmap thumb = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
            // createBitmap can return the source itself, which must not be recycled then.
            if (thumb != frame) frame.recycle();
            return thumb;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void save(Bitmap bitmap, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException ignored) {
            // A failed write is removed so a partial JPEG is not decoded later.
            file.delete();
        }
    }

    private void waitWhilePaused() {
        synchronized (mPauseLock) {
            // Release also ends the wait, because release calls resume, which wakes the waiter.
            while (mPaused && !mReleased) {
                try {
                    mPauseLock.wait();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored, since shutdownNow interrupts a waiting
                    // loader.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public void pause() {
        synchronized (mPauseLock) {
            mPaused = true;
        }
    }

    public void resume() {
        synchronized (mPauseLock) {
            mPaused = false;
            mPauseLock.notifyAll();
        }
    }

    /** Drops pending loads and closes the open videos; the instance can be used again later. */
    public void release() {
        mReleased = true;
        // A paused loader is woken so it can see mReleased and stop.
        resume();
        synchronized (this) {
            // shutdownNow drops the queued tasks and interrupts the running one.
            if (mExecutor != null) mExecutor.shutdownNow();
            mExecutor = null;
        }
        synchronized (mRetrievers) {
            for (MediaMetadataRetriever retriever : mRetrievers.values()) {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            mRetrievers.clear();
        }
    }

    /** Releases every instance and empties the memory cache. */
    public static void releaseAllImageCacheUtils() {
        List<ImageCacheUtils> instances;
        synchronized (sInstances) {
            // The set is copied under its lock, and the releases run outside it.
            instances = new ArrayList<>(sInstances);
        }
        for (ImageCacheUtils instance : instances) instance.release();
        // The shared memory cache is cleared, but the disk thumbnails are kept.
        sMemoryCache.evictAll();
    }

    /** Deletes the stored thumbnails. */
    public static void clearLocalCache() {
        File[] files = cacheDir().listFiles();
        if (files == null) return;
        // Only the contents are deleted; the folder itself stays.
        for (File file : files) FileUtil.deleteRecursively(file);
    }

    static File cacheDir() {
        return new File(App.getContext().getCacheDir(), CACHE_DIR);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) builder.append(String.format("%02x", b));
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
