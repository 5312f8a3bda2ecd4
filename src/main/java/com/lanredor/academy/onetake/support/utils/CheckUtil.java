/*
 * Answers device questions: whether a connected network is active, whether the ROM is Flyme
 * (passed on to FlymeUtil), and the largest texture side the GPU accepts. getSupportMaxPictureSize
 * is the entry point for the texture limit; it asks queryMaxTextureSize, which does the EGL and
 * GLES work, at most once per process and caches the answer in sMaxPictureSize.
 */
package com.lanredor.academy.onetake.support.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

/**
 * Device checks: network, ROM, and the largest picture the GPU can take as a texture.
 */
public class CheckUtil {

    public static final int DEFAULT_MAX_PICTURE_SIZE = 2048;

    /**
     * Zero means not yet queried; after the first call it always holds a positive value, so a
     * failed query is never retried.
     */
    private static int sMaxPictureSize;

    public static boolean hasNetwork(Context context) {
        // False for a null context, a missing ConnectivityManager or no active network; true only
        // when the active network reports connected.
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isFlyme() {
        return FlymeUtil.isFlyme();
    }

    /**
     * GL_MAX_TEXTURE_SIZE, read once from a throwaway EGL context; 2048 when it cannot be read.
     */
    public static synchronized int getSupportMaxPictureSize() {
        // Synchronized, so concurrent first callers run the EGL query only once.
        if (sMaxPictureSize == 0) {
            int size = 0;
            try {
                size = queryMaxTextureSize();
            } catch (Throwable t) {
                // Any failure thrown by the EGL or GL calls falls back to the default instead of
                // reaching the caller.
                size = 0;
            }
            sMaxPictureSize = size > 0 ? size : DEFAULT_MAX_PICTURE_SIZE;
        }
        return sMaxPictureSize;
    }

    /**
     * Reads the limit in the context current on this thread; when there is none, in a throwaway
     * context that is released afterwards (the display is left initialised for other users).
     */
    private static int queryMaxTextureSize() {
        int[] max = new int[1];
        // When a context is already current on this thread, reading from it avoids making another
        // context current, which would displace the caller's own.
        if (EGL14.eglGetCurrentContext() != null && !EGL14.EGL_NO_CONTEXT.equals(EGL14.eglGetCurrentContext())) {
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, max, 0);
            return max[0];
        }
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) return 0;
        int[] version = new int[2];
        // Every failure path returns 0, which the caller turns into DEFAULT_MAX_PICTURE_SIZE.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) return 0;
        // A 1x1 pbuffer gives the context a surface to be made current with, since GL queries need
        // a current context and no window is involved.
        int[] configAttribs = {
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        int result = 0;
        if (EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0) && numConfigs[0] > 0) {
            int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
            int[] surfaceAttribs = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttribs, 0);
            if (context != EGL14.EGL_NO_CONTEXT && surface != EGL14.EGL_NO_SURFACE
                    && EGL14.eglMakeCurrent(display, surface, surface, context)) {
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, max, 0);
                result = max[0];
                // Unbinds first so neither the context nor the surface is current when they are
                // destroyed.
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            }
            if (surface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(display, surface);
            if (context != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(display, context);
        }
        return result;
    }
}
