/*
 * Wraps one GL framebuffer and its colour texture as a drawing target. bind and texid both go
 * through create, which builds the pair once. destroy returns them to ResourceTracker and zeroes
 * the ids, so the next bind or texid builds a fresh pair. All GL work needs the GL context current
 * on the calling thread; isCreated and toString touch no GL.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

/**
 * An offscreen RGBA render target: a framebuffer with one texture of width x height attached. The
 * GL objects are made on first use (bind or texid), so an instance can be created off the GL thread.
 */
public class Framebuffer {

    public final String name;
    public final int width;
    public final int height;

    /**
     * 0 means not created; isCreated and create test only the framebuffer id.
     */
    private int mFramebufferId;
    private int mTextureId;

    public Framebuffer(int width, int height) {
        this("framebuffer", width, height);
    }

    public Framebuffer(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /** Makes this the render target, with a viewport over the whole texture. */
    public void bind() {
        create();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebufferId);
        GLES20.glViewport(0, 0, width, height);
    }

    /** The texture holding what was drawn into this framebuffer. */
    public int texid() {
        create();
        return mTextureId;
    }

    public boolean isCreated() {
        return mFramebufferId != 0;
    }

    /** Frees the GL objects; a later bind makes new ones. */
    public void destroy() {
        if (mFramebufferId != 0) {
            ResourceTracker.freeFramebuffer(mFramebufferId);
            mFramebufferId = 0;
        }
        if (mTextureId != 0) {
            ResourceTracker.freeTexture(mTextureId);
            mTextureId = 0;
        }
    }

    private void create() {
        if (mFramebufferId != 0) {
            return;
        }
        // Saves the current framebuffer binding and restores it at the end, so calling texid while
        // another target is bound does not switch the target.
        int[] previous = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        mTextureId = ResourceTracker.newTexture();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        // A null data pointer allocates width x height RGBA storage with undefined contents.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Linear filtering without mipmaps and clamping to the edge are what OpenGL ES 2.0 accepts
        // for textures whose sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        mFramebufferId = ResourceTracker.newFramebuffer();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mTextureId, 0);
        // Unbinds the texture so later texture calls do not change this one.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
    }

    @Override
    public String toString() {
        return name + "[" + width + "x" + height + "]";
    }
}
