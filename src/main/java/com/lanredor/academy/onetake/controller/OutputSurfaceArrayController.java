/*
 * Decodes a video file into an OutputSurfaceArray of frames sized for the timeline width, and
 * caches it in TimeLineOutputSurfaceArrayHolder under the file path.
 * decodeVideoToOutputSurfaceArrayForTimeline reads the file's format and checks the fields it
 * needs. It computes an even target size, decodes on a pooled background thread, stores the result
 * and then tells the Callback. releaseOutputSurfaceArray removes that cache entry again. The
 * controller is a lazily created singleton with no state of its own.
 */
package com.lanredor.academy.onetake.controller;

import android.media.MediaFormat;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.VideoTools.MediaUtils;
import com.lanredor.academy.onetake.VideoTools.OutputSurfaceArray;
import com.lanredor.academy.onetake.VideoTools.TimeLineOutputSurfaceArrayHolder;
import com.lanredor.academy.onetake.VideoTools.VideoDecoder;
import com.lanredor.academy.onetake.VideoTools.VideoDecoderFactory;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;

import java.io.IOException;
import java.util.Locale;

public class OutputSurfaceArrayController {

    private static final String TAG = OutputSurfaceArrayController.class.getSimpleName();

    private static OutputSurfaceArrayController sOutputSurfaceArrayController;

    /**
     * Computed once, when the class is first initialised: the screen width minus 10 dp on each
     * side. It is not recomputed if App.screenWidth changes later.
     */
    public static int videoWidth = App.screenWidth - DensityUtil.dip2px(10 * 2);

    /**
     * The second null check inside the lock keeps two threads that pass the first check together
     * from creating two instances.
     */
    public static OutputSurfaceArrayController getInstance() {
        if (sOutputSurfaceArrayController == null) {
            synchronized (OutputSurfaceArrayController.class) {
                if (sOutputSurfaceArrayController == null) {
                    sOutputSurfaceArrayController = new OutputSurfaceArrayController();
                }
            }
        }
        return sOutputSurfaceArrayController;
    }

    private OutputSurfaceArrayController() {
        init();
    }

    public void init() {
    }

    /**
     * An entry is removed only when the holder actually has one for this path.
     */
    public void releaseOutputSurfaceArray(String filePath) {
        if (TimeLineOutputSurfaceArrayHolder.getInstance().getCacheOutputSurfaceArray(filePath) != null) {
            TimeLineOutputSurfaceArrayHolder.getInstance().removeCacheFromMap(filePath);
        }
    }

    /**
     * The decode runs as a PriorityRunnable of priority 8 on the pool, so both callback methods
     * are called on that worker thread, not on the caller's.
     */
    public void decodeVideoToOutputSurfaceArrayForTimeline(String filePath, Callback callback) {

        PriorityRunnable priorityRunnable = new PriorityRunnable(8) {
            @Override
            public void run() {
                long start = System.nanoTime();

                VideoDecoder videoDecoder = VideoDecoderFactory.createVideoDecoder();
                MediaFormat format = null;

                try {
                    format = MediaUtils.getFormat(filePath);
                } catch (IOException e) {
                    BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
                    e.printStackTrace();
                }

                // format is null when getFormat threw an IOException; that is logged and reported
                // as a decode error.
                if (format == null) {
                    if (callback != null) {
                        callback.onDecodeError(filePath);
                    }
                    return;
                }

                // getInteger throws if the container omits width, height or frame rate, so a
                // format missing any of them is reported as a decode error.
                if (!format.containsKey(MediaFormat.KEY_WIDTH) || !format.containsKey(MediaFormat.KEY_HEIGHT)
                        || !format.containsKey(MediaFormat.KEY_FRAME_RATE) || !format.containsKey(MediaFormat.KEY_DURATION)) {
                    if (callback != null) {
                        callback.onDecodeError(filePath);
                    }
                    return;
                }
                int originalVideoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                int originalVideoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);

                LogUtil.d(TAG, " filePath : " + filePath + " width : " + originalVideoWidth + " height : " + originalVideoHeight);

                // get the video fps
                int tempFPS = format.getInteger(MediaFormat.KEY_FRAME_RATE);

                // get the video duration in seconds
                float duration = format.getLong(MediaFormat.KEY_DURATION) * 1f / 1000000f;

                // Odd sides are rounded up to even, so 1081 becomes 1082, and even values are
                // unchanged.
                int finalHeight = originalVideoHeight + (originalVideoHeight % 2);
                int finalWidth = originalVideoWidth + (originalVideoWidth % 2);

                // scale down to fit videoWidth, keeping both sides even
                if (finalWidth > videoWidth) {

                    // Example: 1920x1080 with a videoWidth of 1060 gives a ratio of about 1.811
                    // and a height of 596.25. That is truncated to 596 and stays even, with the
                    // width set to 1060.
                    double ratio = finalWidth * 1d / (videoWidth);
                    double scaleHeight = finalHeight / ratio;

                    finalHeight = (int) (scaleHeight);
                    finalHeight -= finalHeight % 2;

                    finalWidth = videoWidth;
                    finalWidth -= finalWidth % 2;
                }

                LogUtil.d(TAG, String.format(Locale.getDefault(), "getFrame argument : FPS : %d ," +
                                "duration : %f, finalWidth : %d ," +
                                "finalHeight : %d ",
                        tempFPS,
                        duration,
                        finalWidth,
                        finalHeight));

                try {
                    LogUtil.d(TAG, "before decoder");

                    // The decoder gets the target size, the source frame rate, 0, and the duration
                    // in seconds, computed from microseconds (5,500,000 µs gives 5.5).
                    OutputSurfaceArray outputSurfaceArray = videoDecoder.getFrames(filePath, finalWidth, finalHeight, tempFPS, 0, duration);

                    LogUtil.d(TAG, "after decoder");

                    long now = System.nanoTime();
                    // Nanoseconds divided by 1,000,000 give whole milliseconds for the timing log.
                    long lastMillisecond = (now - start) / 1000000L;
                    LogUtil.d(TAG, String.format(Locale.getDefault(), "getFrame filePath : %s ,time : %s", filePath, lastMillisecond + ""));

                    // The array is cached before onDecodeFinished is called, so the listener can
                    // look it up by filePath in the holder at once.
                    TimeLineOutputSurfaceArrayHolder.getInstance().putOutputSurfaceArrayToCache(filePath, outputSurfaceArray);
                    if (callback != null) {
                        callback.onDecodeFinished(filePath);
                    }
                } catch (IOException e) {
                    LogUtil.d(TAG, "IOException");
                    if (callback != null) {
                        callback.onDecodeError(filePath);
                    }
                    BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
                    e.printStackTrace();
                }
            }
        };

        PriorityThreadPoolManager.executeInSingleThreadPool(priorityRunnable);
    }

    /**
     * Both methods receive the file path, so one listener can tell apart several decodes that are
     * running or queued.
     */
    public interface Callback {

        void onDecodeFinished(String filePath);

        void onDecodeError(String filePath);
    }
}
