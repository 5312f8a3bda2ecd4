package com.lanredor.academy.onetake.VideoTools;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * SurfaceView that runs its GL work on its own looper thread with an EGL10Helper context. Work is
 * posted with queueRunnable; SurfaceTextures created on the GL thread deliver their frames there
 * too. Subclasses draw in onGLRender, which runs about 60 times a second while isGLReady() is true
 * (once per requestRender when bSingleStep is set).
 */
public abstract class GLRenderView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "GLRenderView";
    static final long FRAME_INTERVAL_MS = 16;
    static final long SYNC_TIMEOUT_MS = 5000;

    protected EGL10Helper egl;
    protected EGLSurface mEGLSurface;
    protected int mWidth;
    protected int mHeight;
    /** Render only on requestRender instead of continuously. */
    protected boolean bSingleStep;
    /** System.nanoTime() when GL was initialised on the current surface. */
    protected long mStartTime;

    private HandlerThread mThread;
    private Handler mHandler;
    private final ArrayList<Runnable> mPending = new ArrayList<>();
    private volatile boolean mSurfaceValid;
    private boolean mGLInitialized;
    private volatile boolean mPaused;
    private boolean mRenderScheduled;

    private final Runnable mRenderTick = new Runnable() {
        @Override
        public void run() {
            mRenderScheduled = false;
            renderOnce();
            if (!bSingleStep && mGLInitialized && !mPaused) {
                scheduleRender(FRAME_INTERVAL_MS);
            }
        }
    };

    public GLRenderView(Context context) {
        this(context, null);
    }

    public GLRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Starts the GL thread and its context; GL is initialised as soon as the surface exists.
     * Later calls do nothing while the thread runs.
     */
    public synchronized void startGL(final String tag) {
        if (mThread != null) return;
        mThread = new HandlerThread("GL-" + tag);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mHandler.post(() -> {
            egl = EGL10Helper.create(tag);
            attachSurface();
        });
        for (Runnable r : mPending) mHandler.post(r);
        mPending.clear();
    }

    /** Tears GL down and ends the thread; startGL may be called again. */
    public void stopGL() {
        HandlerThread thread;
        synchronized (this) {
            thread = mThread;
            if (thread == null) return;
        }
        queueRunnableSync("stopGL", () -> {
            detachSurface();
            mRenderScheduled = false;
            if (egl != null) {
                egl.release();
                egl = null;
            }
        });
        synchronized (this) {
            mThread = null;
            mHandler = null;
        }
        thread.quitSafely();
    }

    public boolean isGLStarted() {
        return mThread != null;
    }

    /**
     * Runs r on the GL thread after the work queued before it. Before startGL it waits for the
     * thread to start.
     */
    public synchronized void queueRunnable(Runnable r) {
        if (mHandler == null) {
            mPending.add(r);
        } else {
            mHandler.post(r);
        }
    }

    /**
     * Runs r on the GL thread and waits for it (at most 5 s). Runs r at once when called on the GL
     * thread or when GL was never started.
     */
    public void queueRunnableSync(String tag, final Runnable r) {
        Handler handler;
        synchronized (this) {
            handler = mHandler;
        }
        if (handler == null || Looper.myLooper() == handler.getLooper()) {
            r.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(SYNC_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Log.w(TAG, "queueRunnableSync timed out: " + tag);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Renders one frame on the GL thread. */
    public void requestRender() {
        queueRunnable(() -> renderOnce());
    }

    /** Pauses rendering; onGLPause runs on the GL thread. */
    public void onPause() {
        mPaused = true;
        queueRunnable(this::onGLPause);
    }

    /** Resumes rendering; onGLResume runs on the GL thread once GL is set up. */
    public void onResume() {
        mPaused = false;
        queueRunnable(() -> {
            attachSurface();
            onGLResume();
            if (!bSingleStep) scheduleRender(0);
        });
    }

    /** Releases the textures of frames on the GL thread. */
    public void releasePool(final OutputSurfaceArray frames) {
        if (frames == null) return;
        queueRunnableSync("releasePool", () -> {
            if (egl != null) egl.makeCurrent(mEGLSurface);
            frames.releasePool();
        });
    }

    private void scheduleRender(long delayMs) {
        Handler handler = mHandler;
        if (handler == null || mRenderScheduled) return;
        mRenderScheduled = true;
        handler.postDelayed(mRenderTick, delayMs);
    }

    private void renderOnce() {
        if (mPaused || !mGLInitialized || mEGLSurface == null) return;
        if (!isGLReady()) return;
        egl.makeCurrent(mEGLSurface);
        onGLRender((System.nanoTime() - mStartTime) / 1e9);
    }

    private void attachSurface() {
        if (egl == null || mEGLSurface != null || !mSurfaceValid) return;
        mEGLSurface = egl.createWindowSurface(getHolder().getSurface());
        if (mEGLSurface == null) return;
        egl.makeCurrent(mEGLSurface);
        Rect frame = getHolder().getSurfaceFrame();
        if (frame != null && frame.width() > 0) {
            mWidth = frame.width();
            mHeight = frame.height();
        } else if (mWidth == 0) {
            mWidth = getWidth();
            mHeight = getHeight();
        }
        mStartTime = System.nanoTime();
        onGLInit();
        mGLInitialized = true;
        onGLChangedSize(mWidth, mHeight);
        if (!bSingleStep && !mPaused) scheduleRender(0);
    }

    private void detachSurface() {
        if (mGLInitialized) {
            if (egl != null && mEGLSurface != null) egl.makeCurrent(mEGLSurface);
            onGLDestroy();
            mGLInitialized = false;
        }
        if (mEGLSurface != null) {
            if (egl != null) egl.destroySurface(mEGLSurface);
            mEGLSurface = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceValid = true;
        if (mThread != null) queueRunnable(this::attachSurface);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, final int width, final int height) {
        if (mThread == null) {
            mWidth = width;
            mHeight = height;
            return;
        }
        queueRunnable(() -> {
            mWidth = width;
            mHeight = height;
            attachSurface();
            if (mGLInitialized) {
                onGLChangedSize(width, height);
                renderOnce();
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceValid = false;
        queueRunnableSync("surfaceDestroyed", this::detachSurface);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopGL();
        super.onDetachedFromWindow();
    }

    protected void onGLPause() {
    }

    protected void onGLResume() {
    }

    protected abstract boolean isGLReady();

    protected abstract void onGLInit();

    protected abstract void onGLDestroy();

    protected abstract void onGLChangedSize(int width, int height);

    /** @param nowSec seconds since GL was initialised */
    protected abstract void onGLRender(double nowSec);
}
