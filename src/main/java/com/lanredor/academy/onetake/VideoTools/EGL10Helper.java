/*
 * Creates an OpenGL ES 2 EGL context for the calling thread and manages the EGL surfaces drawn
 * through it. create() initialises the default display, picks an RGBA8888 config that can back
 * windows, pbuffers and recordable surfaces, and makes a 1x1 pbuffer current. Every context is
 * created with a lazily made process-wide root context as its share context, so texture names are
 * valid in all helpers. withContext() wraps create/release around a callback and puts back
 * whatever context was current before. A helper must be used, and released, on the thread where it
 * is current, because eglMakeCurrent and the GL calls act on the calling thread.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

/**
 * One EGL context (OpenGL ES 2) per thread of GL work, with a 1x1 pbuffer made current on
 * creation. Every context shares textures with one process-wide root context, so frames made on
 * one thread (camera, decoders) can be drawn on another (views, encoder).
 */
public class EGL10Helper {
    private static final String TAG = "EGL10Helper";

    /**
     * Attribute key from the Android recordable extension, which EGL14 does not define; init asks
     * for it with value 1 so window surfaces on an encoder input Surface can use this config.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * Guards the lazy creation of sRootContext, because helpers can be created on several threads
     * at once.
     */
    private static final Object sRootLock = new Object();
    /**
     * Created once with the display and config of the first helper; the shown code never destroys
     * it, so it outlives every helper that shares with it.
     */
    private static EGLContext sRootContext;

    public interface ContextRunnable {
        void run(EGL10Helper helper);
    }

    public interface ContextFunction<T> {
        T apply(EGL10Helper helper);
    }

    private final String mTag;
    private EGLDisplay mDisplay;
    private EGLConfig mConfig;
    private EGLContext mContext;
    private EGLSurface mDefaultSurface;

    private EGL10Helper(String tag) {
        mTag = tag;
    }

    /**
     * Creates a context on the calling thread and makes its 1x1 pbuffer current.
     */
    public static EGL10Helper create(String tag) {
        EGL10Helper helper = new EGL10Helper(tag);
        helper.init();
        return helper;
    }

    /**
     * Runs r with a fresh context current on this thread, then releases it and restores the
     * context that was current before.
     */
    public static void withContext(String tag, ContextRunnable r) {
        withContext(tag, (ContextFunction<Void>) helper -> {
            r.run(helper);
            return null;
        });
    }

    /**
     * The current display, context and both surfaces are read before create(), because create()
     * makes its own pbuffer current and release() then leaves the thread with no context.
     */
    public static <T> T withContext(String tag, ContextFunction<T> f) {
        EGLDisplay prevDisplay = EGL14.eglGetCurrentDisplay();
        EGLContext prevContext = EGL14.eglGetCurrentContext();
        EGLSurface prevDraw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface prevRead = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        EGL10Helper helper = create(tag);
        try {
            return f.apply(helper);
        } finally {
            helper.release();
            // Restores the previous binding only when a real context was current; otherwise the
            // thread stays with no context after release().
            if (prevDisplay != null && prevContext != null && !prevContext.equals(EGL14.EGL_NO_CONTEXT)) {
                EGL14.eglMakeCurrent(prevDisplay, prevDraw, prevRead, prevContext);
            }
        }
    }

    /**
     * Every step runs on the calling thread, and the final makeCurrent binds this context there,
     * so GL calls made right after create() act on it.
     */
    private void init() {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // A failure is only logged; the steps that follow still run, and context creation below is
        // what throws.
        if (!EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            Log.e(TAG, mTag + ": eglInitialize failed");
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, numConfigs, 0);
        mConfig = configs[0];
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // Passing the root context as share context is what lets a texture made in one helper be
        // sampled in another.
        mContext = EGL14.eglCreateContext(mDisplay, mConfig, getRootContext(mDisplay, mConfig), contextAttribs, 0);
        if (mContext == null || mContext.equals(EGL14.EGL_NO_CONTEXT)) {
            // Only context creation throws; surface failures elsewhere are logged and reported as
            // null or false.
            throw new RuntimeException(mTag + ": eglCreateContext failed " + EGL14.eglGetError());
        }
        // A context needs some surface to be current without a window; this pbuffer is also the
        // fallback for makeCurrent(null) and for destroySurface.
        mDefaultSurface = createPBuffer(1, 1);
        makeCurrent(mDefaultSurface);
    }

    /**
     * Returns the shared root context, creating it on first use under sRootLock.
     */
    private static EGLContext getRootContext(EGLDisplay display, EGLConfig config) {
        synchronized (sRootLock) {
            if (sRootContext == null || sRootContext.equals(EGL14.EGL_NO_CONTEXT)) {
                int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
                sRootContext = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
                // A failed creation is stored as EGL_NO_CONTEXT, so the next call tries again, and
                // helpers created in the meantime share with nothing.
                if (sRootContext == null) sRootContext = EGL14.EGL_NO_CONTEXT;
            }
            return sRootContext;
        }
    }

    public EGLContext getContext() {
        return mContext;
    }

    /**
     * Offscreen surface of the given size in this helper's config; logs and returns null on
     * failure.
     */
    public EGLSurface createPBuffer(int width, int height) {
        int[] attribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        EGLSurface surface = EGL14.eglCreatePbufferSurface(mDisplay, mConfig, attribs, 0);
        if (surface == null || surface.equals(EGL14.EGL_NO_SURFACE)) {
            Log.e(TAG, mTag + ": eglCreatePbufferSurface failed " + EGL14.eglGetError());
            return null;
        }
        return surface;
    }

    /**
     * Window surface on a Surface, SurfaceTexture or SurfaceHolder; null on failure.
     */
    public EGLSurface createWindowSurface(Object nativeWindow) {
        int[] attribs = {EGL14.EGL_NONE};
        EGLSurface surface = EGL14.eglCreateWindowSurface(mDisplay, mConfig, nativeWindow, attribs, 0);
        if (surface == null || surface.equals(EGL14.EGL_NO_SURFACE)) {
            Log.e(TAG, mTag + ": eglCreateWindowSurface failed " + EGL14.eglGetError());
            return null;
        }
        return surface;
    }

    /**
     * Makes surface current with this context; a null surface makes the default pbuffer current.
     */
    public boolean makeCurrent(EGLSurface surface) {
        EGLSurface s = surface != null ? surface : mDefaultSurface;
        if (!EGL14.eglMakeCurrent(mDisplay, s, s, mContext)) {
            Log.e(TAG, mTag + ": eglMakeCurrent failed " + EGL14.eglGetError());
            return false;
        }
        return true;
    }

    /**
     * Returns false for a null surface, otherwise the result of eglSwapBuffers.
     */
    public boolean swap(EGLSurface surface) {
        if (surface == null) return false;
        return EGL14.eglSwapBuffers(mDisplay, surface);
    }

    /** Presentation time, in nanoseconds, of the next swap on a recordable surface. */
    public void setPresentationTime(EGLSurface surface, long nsecs) {
        if (surface == null) return;
        try {
            EGLExt.eglPresentationTimeANDROID(mDisplay, surface, nsecs);
        } catch (RuntimeException e) {
            Log.w(TAG, "eglPresentationTimeANDROID failed", e);
        }
    }

    public void destroySurface(EGLSurface surface) {
        if (surface == null) return;
        // If the surface is the current draw surface, the context is first moved to the default
        // pbuffer, so it stays bound to a surface that still exists.
        if (surface.equals(EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW))) {
            makeCurrent(mDefaultSurface);
        }
        EGL14.eglDestroySurface(mDisplay, surface);
    }

    /** Largest texture side the context supports, 2048 when the driver reports nothing. */
    public int getMaxTextureSize() {
        // Queries the context current on this thread, so the helper must be current here.
        int[] size = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
        return size[0] > 0 ? size[0] : 2048;
    }

    /**
     * Destroys the context and its pbuffer; the thread is left with no current context.
     */
    public void release() {
        // mDisplay is set to null at the end, so a second release() does nothing.
        if (mDisplay == null) return;
        // Unbinding first matters because EGL defers destroying a surface or context that is still
        // current; after this, the destroy calls take effect immediately.
        EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (mDefaultSurface != null) {
            EGL14.eglDestroySurface(mDisplay, mDefaultSurface);
            mDefaultSurface = null;
        }
        if (mContext != null) {
            EGL14.eglDestroyContext(mDisplay, mContext);
            mContext = null;
        }
        // Frees the per-thread EGL state of the calling thread.
        EGL14.eglReleaseThread();
        mDisplay = null;
    }

    /**
     * Logs and clears pending GL errors, naming the step that preceded them.
     */
    public static void clearGLError(String where) {
        // glGetError hands back one queued flag per call, so the loop reads until GL_NO_ERROR,
        // capped at 16 reads.
        for (int i = 0; i < 16; i++) {
            int error = GLES20.glGetError();
            if (error == GLES20.GL_NO_ERROR) return;
            Log.e(TAG, String.format("GL error 0x%x %s", error, where));
        }
    }
}
