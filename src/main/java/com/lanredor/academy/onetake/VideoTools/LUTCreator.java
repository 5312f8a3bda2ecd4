package com.lanredor.academy.onetake.VideoTools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.Framebuffer;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Bakes a filter into a 1024x32 lookup table: the identity table (32 tiles of 32x32, red across a
 * tile, green down, blue from tile to tile) is drawn through the filter into a framebuffer.
 */
public class LUTCreator {
    public static final int LUT_WIDTH = 1024;
    public static final int LUT_HEIGHT = 32;
    public static final int LUT_SIZE = 32;

    public static final FloatBuffer mGLCubeBuffer = OutputSurfaceArray.floats(new float[]{
            -1, -1, 1, -1, -1, 1, 1, 1});
    /** Table row y lands on framebuffer row y. */
    public static final FloatBuffer mGLTextureBuffer = OutputSurfaceArray.floats(new float[]{
            0, 0, 1, 0, 0, 1, 1, 1});

    private static int sIdentityTexture = 0;

    /**
     * Uploads the identity table once; needs a current GL context (shared by all contexts).
     */
    public static synchronized void initialize() {
        if (sIdentityTexture != 0) return;
        Bitmap bitmap = createIdentityBitmap();
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        bitmap.recycle();
        sIdentityTexture = tex[0];
    }

    /** The identity table texture, 0 before initialize(). */
    public static synchronized int texid() {
        return sIdentityTexture;
    }

    /** The identity table as a bitmap: pixel (x, y) holds (x % 32, y, x / 32) scaled to 0..255. */
    public static Bitmap createIdentityBitmap() {
        int[] pixels = new int[LUT_WIDTH * LUT_HEIGHT];
        for (int y = 0; y < LUT_HEIGHT; y++) {
            for (int x = 0; x < LUT_WIDTH; x++) {
                int r = (x % LUT_SIZE) * 255 / (LUT_SIZE - 1);
                int g = y * 255 / (LUT_SIZE - 1);
                int b = (x / LUT_SIZE) * 255 / (LUT_SIZE - 1);
                pixels[y * LUT_WIDTH + x] = Color.argb(255, r, g, b);
            }
        }
        return Bitmap.createBitmap(pixels, LUT_WIDTH, LUT_HEIGHT, Bitmap.Config.ARGB_8888);
    }

    /**
     * Renders the identity table through filter into lut, which then holds the filter's colour
     * mapping.
     */
    public void update(GPUImageFilter filter, Framebuffer lut) {
        initialize();
        filter.ifNeedInit();
        lut.bind();
        GLES20.glViewport(0, 0, LUT_WIDTH, LUT_HEIGHT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        filter.onOutputSizeChanged(LUT_WIDTH, LUT_HEIGHT);
        filter.onDraw(texid(), mGLCubeBuffer, mGLTextureBuffer);
        lut.bind();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
