/*
 * Wraps the GLES20 compile and link steps. On failure it logs the GL info log and returns 0 rather
 * than throwing, so callers test for 0. These calls need a GL context current on the calling
 * thread. The two factories configure GPUImage filters with fixed settings and hand each caller a
 * fresh instance.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter0;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

/**
 * Compiles shader programs and builds the skin-smoothing filters of the capture pipeline. Filters
 * are GL objects of the context that initialises them, so each call returns a new instance.
 */
public class ProgramLoader {
    private static final String TAG = "ProgramLoader";

    /** Blur distance of the skin-smoothing bilateral filter. */
    public static final float BILATERAL_DISTANCE_NORMALIZATION = 4.0f;

    /**
     * Compiles and links a program; returns 0 when either shader fails to compile or the link
     * fails.
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        // A failed vertex shader stops before the fragment shader is compiled, so there is nothing
        // left to delete.
        if (vertex == 0) return 0;
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragment == 0) {
            GLES20.glDeleteShader(vertex);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Deleting attached shaders only flags them; GL frees them together with the program, so
        // they need no further tracking whether or not the link succeeded.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // On failure the shader object is deleted and 0 is returned, the same sentinel that
        // loadProgram checks for.
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Edge-preserving blur that smooths skin in the capture pipeline. */
    public static GPUImageBilateralFilter0 getBilateralFilter() {
        // A new filter on each call, configured only with the distance factor above.
        GPUImageBilateralFilter0 filter = new GPUImageBilateralFilter0();
        filter.setDistanceNormalizationFactor(BILATERAL_DISTANCE_NORMALIZATION);
        return filter;
    }

    /**
     * Gentle brightening curve applied after the bilateral blur: lifts the mid tones a little and
     * keeps black and white in place.
     */
    public static GPUImageToneCurveFilter getSmoothFilter() {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        // Every point lies on or above the diagonal, so each channel is raised or kept: 0.5
        // becomes 0.56 and 0.75 becomes 0.80, while 0 and 1 map to themselves.
        filter.setRgbCompositeControlPoints(new PointF[]{
                new PointF(0.0f, 0.0f),
                new PointF(0.25f, 0.28f),
                new PointF(0.5f, 0.56f),
                new PointF(0.75f, 0.80f),
                new PointF(1.0f, 1.0f)
        });
        return filter;
    }
}
