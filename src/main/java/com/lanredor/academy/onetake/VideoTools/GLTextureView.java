package com.lanredor.academy.onetake.VideoTools;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * TextureView whose GL work runs on its own looper thread with an EGL10Helper context, started
 * when the view's SurfaceTexture becomes available and ended when it is destroyed. onGLRender runs
 * about 60 times a second while isGLReady() is true.
 */
public abstract class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "GLTextureView";

    protected EGL10Helper egl;
    protected EGLSurface mEGLSurface;
    protected int mWidth;
    protected int mHeight;
    /** System.nanoTime() when GL was initialised on the current surface. */
    protected long mStartTime;

    private HandlerThread mThread;
    private Handler mHandler;
    private final ArrayList<Runnable> mPending = new ArrayList<>();
    private boolean mGLInitialized;
    private long mLastRenderTime;

    private final Runnable mRenderTick = new Runnable() {
        @Override
        public void run() {
            renderOnce();
            Handler handler = mHandler;
            if (handler != null && mGLInitialized) {
                handler.postDelayed(this, GLRenderView.FRAME_INTERVAL_MS);
            }
        }
    };

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        setOpaque(false);
    }

    /** Runs r on the GL thread in order; before the surface exists it waits for the thread. */
    public synchronized void queueRunnable(Runnable r) {
        if (mHandler == null) {
            mPending.add(r);
        } else {
            mHandler.post(r);
        }
    }

    /** Runs r on the GL thread and waits for it (at most 5 s), or at once when there is none. */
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
            if (!done.await(GLRenderView.SYNC_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Log.w(TAG, "queueRunnableSync timed out: " + tag);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stops what the view shows; subclasses release their content here. */
    public void stop() {
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        synchronized (this) {
            if (mThread == null) {
                mThread = new HandlerThread("GL-" + getClass().getSimpleName());
                mThread.start();
                mHandler = new Handler(mThread.getLooper());
            }
            mHandler.post(() -> {
                if (egl == null) egl = EGL10Helper.create(getClass().getSimpleName());
                mEGLSurface = egl.createWindowSurface(surface);
                if (mEGLSurface == null) return;
                egl.makeCurrent(mEGLSurface);
                mWidth = width;
                mHeight = height;
                mStartTime = System.nanoTime();
                mLastRenderTime = mStartTime;
                onGLInit();
                mGLInitialized = true;
                onGLChangedSize(width, height);
                mHandler.post(mRenderTick);
            });
            for (Runnable r : mPending) mHandler.post(r);
            mPending.clear();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
        queueRunnable(() -> {
            mWidth = width;
            mHeight = height;
            if (mGLInitialized) onGLChangedSize(width, height);
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        HandlerThread thread;
        synchronized (this) {
            thread = mThread;
        }
        queueRunnableSync("destroyed", () -> {
            if (mHandler != null) mHandler.removeCallbacks(mRenderTick);
            if (mGLInitialized) {
                if (mEGLSurface != null) egl.makeCurrent(mEGLSurface);
                onGLDestroy();
                mGLInitialized = false;
            }
            if (egl != null) {
                if (mEGLSurface != null) egl.destroySurface(mEGLSurface);
                mEGLSurface = null;
                egl.release();
                egl = null;
            }
        });
        synchronized (this) {
            mThread = null;
            mHandler = null;
        }
        if (thread != null) thread.quitSafely();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void renderOnce() {
        if (!mGLInitialized || mEGLSurface == null || !isGLReady()) return;
        long now = System.nanoTime();
        double delta = (now - mLastRenderTime) / 1e9;
        mLastRenderTime = now;
        egl.makeCurrent(mEGLSurface);
        onGLRender(delta, now);
    }

    protected abstract boolean isGLReady();

    protected abstract void onGLInit();

    protected abstract void onGLDestroy();

    protected abstract void onGLChangedSize(int width, int height);

    /**
     * @param timeDelta   seconds since the previous render
     * @param currentTime System.nanoTime() of this render
     */
    protected abstract void onGLRender(double timeDelta, long currentTime);
}
