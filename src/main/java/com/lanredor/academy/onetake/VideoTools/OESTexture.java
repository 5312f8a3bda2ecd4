/*
 * Wraps an external OES texture in a SurfaceTexture and a Surface so a producer can draw into it,
 * then draws the latched image as a full-viewport quad. The image drawn is whatever the
 * SurfaceTexture last latched with updateTexImage, and transform is the matching matrix. The
 * shader program and vertex buffers are built lazily on the first draw, so draw must run where the
 * GL context that created the texture is current. destroy releases the Surface, the
 * SurfaceTexture, the program and the texture in that order.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * An external (OES) texture with its SurfaceTexture and Surface, for a camera or a decoder to
 * draw into. Create it on a thread with a current GL context; frame arrivals go to the listener.
 */
public class OESTexture {
    /**
     * texMatrix maps the fixed quad coordinates into the producer's buffer layout, applying
     * whatever crop or flip the transform encodes.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 texMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = (texMatrix * inputTextureCoordinate).xy;\n" +
            "}\n";
    /**
     * Reading a GL_TEXTURE_EXTERNAL_OES texture needs samplerExternalOES and this extension
     * directive; a plain sampler2D cannot sample it.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    /**
     * The buffer size requested from the producer; draw itself never uses these fields.
     */
    public final int mWidth;
    public final int mHeight;

    private int mTexture;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    private int mProgram;
    private FloatBuffer mCube;
    private FloatBuffer mTexCoords;

    public OESTexture(int width, int height, SurfaceTexture.OnFrameAvailableListener listener) {
        mWidth = width;
        mHeight = height;
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        mTexture = tex[0];
        // External textures accept only linear or nearest filtering and clamp-to-edge wrapping, so
        // these parameters stay within what GL_TEXTURE_EXTERNAL_OES allows.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        mSurfaceTexture = new SurfaceTexture(mTexture);
        mSurfaceTexture.setDefaultBufferSize(width, height);
        // With a null listener, frame arrivals are not reported to anyone.
        if (listener != null) mSurfaceTexture.setOnFrameAvailableListener(listener);
        mSurface = new Surface(mSurfaceTexture);
    }

    public int getTexture() {
        return mTexture;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public Surface getSurface() {
        return mSurface;
    }

    /**
     * Draws the latest image to the current viewport through the SurfaceTexture's transform.
     * flipY puts the image's top row at the bottom of the target (for copies read back as rows).
     */
    public void draw(float[] transform, boolean flipY) {
        // The first call builds the program and two 32-byte buffers (4 vertices x 2 floats x 4
        // bytes); mProgram doubles as the marker, so after destroy sets it to 0 the next draw
        // rebuilds everything.
        if (mProgram == 0) {
            mProgram = ProgramLoader.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            mCube = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mCube.put(new float[]{-1, -1, 1, -1, -1, 1, 1, 1}).position(0);
            mTexCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        // clear followed by put rewrites all eight coordinates on every call, so flipY may differ
        // between draws.
        mTexCoords.clear();
        if (flipY) {
            // t=0 and t=1 are swapped, so the quad's bottom vertices (-1,-1) and (1,-1) sample the
            // top of texture space.
            mTexCoords.put(new float[]{0, 1, 1, 1, 0, 0, 1, 0}).position(0);
        } else {
            mTexCoords.put(new float[]{0, 0, 1, 0, 0, 1, 1, 1}).position(0);
        }
        GLES20.glUseProgram(mProgram);
        int position = GLES20.glGetAttribLocation(mProgram, "position");
        int coord = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mCube);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, mTexCoords);
        GLES20.glEnableVertexAttribArray(coord);
        // transform must hold 16 floats in column-major order, the layout
        // SurfaceTexture.getTransformMatrix fills.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "texMatrix"), 1, false, transform, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
        // The sampler reads unit 0, which matches the glActiveTexture call above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attribute arrays and the texture binding are reset so later GL code that uses other
        // programs does not inherit this state.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    public void destroy() {
        // The Surface is released before the SurfaceTexture it wraps, and the listener is detached
        // before release. Every field ends null or 0, so a second destroy does nothing; the GL
        // deletes need the creating context to be current.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
        if (mTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
            mTexture = 0;
        }
    }
}
