/*
 * Plays a decoded video as a looping sequence of frames on a GL texture view. setVideoPath takes a
 * reference-counted Work for the path from the shared VideoViewLoader and starts decoding it. The
 * loader then calls onCompletion, which records the last frame index and runs the caller's
 * callback. Each render pass derives a frame index from the elapsed time and the frame rate and
 * draws that frame through FrameRenderer with the current GPUImage filter. Changes from setFilter,
 * setVideoPath and stop are passed to queueRunnable rather than applied on the caller's thread.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lanredor.academy.onetake.VideoTools.FrameRenderer.RenderMode;
import com.lanredor.academy.onetake.VideoTools.VideoViewLoader.Work;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class VideoView extends GLTextureView implements VideoViewLoader.Callbacks {

    private final String TAG = "VideoView";

    private FrameRenderer mFrameRenderer;

    private GPUImageFilter mFilter;


    private final VideoViewLoader loader;

    private Work mWork;

    private Runnable mCallback;

    /**
     * Index of the last drawn frame. The value -1 means nothing has been drawn yet, so the first
     * computed index always differs from it and gets drawn.
     */
    private int mPrevFrameIndex = -1;

    private boolean mIsFirstFrame = true;

    /**
     * Index of the final frame, used to detect the end of each loop. onCompletion sets it from the
     * frame count, and 1000 applies until then.
     */
    private int mMaxFrameIndex = 1000;

    private PlayCountingCallBack mPlayCountingCallBack;

    private VideoPlayerCallback mVideoPlayerCallback;

    private String filePath;
    private String photoUrl;
    DisplayMetrics dm;

    public VideoView(Context context) {
        super(context);
        loader = VideoViewLoader.getInstance();
        dm = getResources().getDisplayMetrics();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loader = VideoViewLoader.getInstance();
        dm = getResources().getDisplayMetrics();
    }

    public void setPlayCountingCallBack(PlayCountingCallBack playCountingCallBack) {
        mPlayCountingCallBack = playCountingCallBack;
    }

    public void setVideoPlayerCallback(VideoPlayerCallback callBack) {
        mVideoPlayerCallback = callBack;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photo_url) {
        this.photoUrl = photo_url;
    }

    public static interface PlayCountingCallBack {
        void UpdateCount();
    }

    public static interface VideoPlayerCallback {
        void onCompletion();

        void onStartDoFrame();
    }

    public void setFilter(final GPUImageFilter filter) {
        Log.d(TAG, String.format("setFilter:%s", filter));
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                mFilter = filter;
            }
        });
    }

    /**
     * Nothing is reloaded when the path equals the current work's path. A null path drops the
     * current work and purges the loader's unreferenced cache without starting a new load.
     */
    public void setVideoPath(final String path, final int videoWidth, final int videoHeight, final Runnable callback) {
        Log.d(TAG, String.format("setVideoPath:%s", path));
        setFilePath(path);
        final VideoView callbacks = this;
        queueRunnable(new Runnable() {
            @Override
            public void run() {

                boolean needToLoad = mWork == null || path == null || !path.equals(mWork.path);

                if (needToLoad) {
                    // The previous work's reference is released before the new one is taken, and
                    // the frame counters are reset so the new video starts from its first frame.
                    stopInternal();
                    mPrevFrameIndex = -1;
                    mIsFirstFrame = true;
                    mCallback = callback;
                    if (path != null) {
                        // get returns the cached Work for this path with an extra reference, or a
                        // new one holding a single reference. doWork queues it only if no other
                        // caller has already started it.
                        Work work = loader.get(path, videoWidth, videoHeight);
                        mWork = work;
                        loader.doWork(work, callbacks);
                    } else {
                        loader.cleanCache();
                    }
                }

            }
        });
    }

    /**
     * Releases this view's reference to the work. At zero references the loader marks the work
     * cancelled, so the decoder aborts and cleanCache can later free its frames.
     */
    private void stopInternal() {
        if (mWork != null) {
            Log.d(TAG, String.format("cancel %s", mWork != null ? mWork.path : "<nothing>"));
            loader.stop(mWork);
            mWork = null;
        }
    }

    @Override
    public void stop() {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                stopInternal();
            }
        });
    }

    @Override
    public void onFrameReady(Work work) {
    }

    @Override
    public void onCompletion(Work work) {
        // Completions for a work that this view has since replaced or stopped are ignored.
        if (work == mWork) {
            if (mWork.frames != null)
                mMaxFrameIndex = work.frames.size() - 1;
            if (mCallback != null) {
                mCallback.run();
            }
        }
    }

    @Override
    protected void onGLChangedSize(int Width, int Height) {
    }

    @Override
    protected void onGLInit() {
        // A renderer left over from an earlier GL initialisation is destroyed before a new one is
        // made.
        if (mFrameRenderer != null)
            mFrameRenderer.destroy();
        mFrameRenderer = new FrameRenderer();
    }

    @Override
    protected void onGLDestroy() {
        if (mFrameRenderer != null) {
            mFrameRenderer.destroy();
            mFrameRenderer = null;
        }
        stopInternal();
    }

    @Override
    protected boolean isGLReady() {
        // Rendering waits until a filter has been set, a work exists and decoding has published
        // its frames array.
        if (mFrameRenderer == null || mFilter == null || mWork == null)
            return false;
        if (mWork.frames == null)
            return false;
        return true;
    }

    protected boolean shouldDraw() {
        int visibility = getVisibility();
        return visibility == VISIBLE;
    }

    long mPrevFrameTime = 0;

    @Override
    protected void onGLRender(double timeDelta, long currentTime) {
        if (!shouldDraw())
            return;

        OutputSurfaceArray frames = mWork.frames;
        if (frames == null || frames.size() == 0) {
            return;
        }


        boolean isLoading = !mWork.loaded;
        // Frame length in nanoseconds. For example, at 25 fps the duration is 40,000,000 ns, so
        // 1.0 s after mStartTime the frame index is 25.
        long duration = 1000000000L / mWork.frames.mFramerate;
        int frameIndex = (int) ((currentTime - mStartTime) / duration);
        if (isLoading) {
            // ran past the frames decoded so far: shift the start time forward
            int lastFrame = frames.size() - 1;
            if (frameIndex > lastFrame) {
                // Pushes the clock forward past the missing frames, plus two frames of slack. For
                // example, with 10 frames decoded (lastFrame 9) and a computed index of 25,
                // mStartTime moves by (25 - 9 + 2) * 40 ms = 720 ms, and the index is clamped to
                // 9.
                mStartTime += (frameIndex - lastFrame + 2) * duration;
            }

            // never go backwards while still loading
            if (frameIndex < mPrevFrameIndex) {
                return;
            }

            frameIndex = Math.min(frameIndex, lastFrame);
        } else {
            // Once fully loaded, playback loops. For example, index 45 with 30 frames wraps to 15.
            frameIndex = frameIndex % frames.size();
        }
        // A frame is drawn only when the index changes, so time steps that land on the same frame
        // cost no redraw.
        if (frameIndex == -1 || frameIndex == mPrevFrameIndex) { // wait
        } else { // draw
            if (mWork.tDisplay == 0) {
                // Records when the work was first displayed, for the loader's timing logs.
                mWork.tDisplay = System.nanoTime();
            }
            mPrevFrameTime = mStartTime + frameIndex * duration;
            mPrevFrameIndex = frameIndex;


            mFrameRenderer.setFilter(mFilter);
            mFrameRenderer.setVideoFrames(frames);
            mFrameRenderer.mode = RenderMode.RENDER_STRETCH;
            mFrameRenderer.drawFrameAtIndex(0, 0, 0, mWidth,
                    mHeight, 0, 0, mWidth, mHeight,
                    frameIndex
            );
            egl.swap(mEGLSurface);

            if (mIsFirstFrame) {
                if (mVideoPlayerCallback != null) {
                    mVideoPlayerCallback.onStartDoFrame();
                }
                mIsFirstFrame = false;
            }

            // UpdateCount fires each time a newly drawn frame is the final one, which is once per
            // pass through the video when no frames are skipped.
            if (frameIndex == mMaxFrameIndex) {
                if (mPlayCountingCallBack != null) {
                    mPlayCountingCallBack.UpdateCount();
                }
            }

        }
    }
}
