/*
 * Draws one GL texture into a viewport through a GPUImageFilter. drawFrame does the general work:
 * it binds the target framebuffer, sets the viewport and scissor, scales the quad for the render
 * mode after turning it by the optional matrix, limits the texture coordinates to the cropped
 * image, and sizes and runs the filter. drawFrameAtIndex picks a frame from the attached
 * OutputSurfaceArray, shifted by the wrap frame, and draws it with the stored filter and the
 * array's crop and render matrix. getBitmaps applies the same index wrapping and leaves the
 * rendering to OutputSurfaceArray.getBitmapsFBO. All GL calls need an EGL context current on the
 * calling thread.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Draws a texture (a camera image or a frame of an OutputSurfaceArray) through a filter into a
 * viewport of the bound surface or framebuffer, rotated by a 4x4 render matrix and fitted by the
 * render mode. Use it on a thread with a current EGL10Helper context.
 */
public class FrameRenderer {

    public enum RenderMode {
        /** fills the viewport, ignoring the aspect ratio */
        RENDER_STRETCH,
        /** fills the viewport keeping the aspect ratio, cutting off what overflows */
        RENDER_CROP,
        /** shows the whole image keeping the aspect ratio, leaving bars */
        RENDER_FIT
    }

    /**
     * Read by every drawFrame call; xOffset and yOffset are added to the output position only in
     * drawFrameAtIndex.
     */
    public RenderMode mode = RenderMode.RENDER_CROP;
    public int xOffset;
    public int yOffset;

    private OutputSurfaceArray mVideoFrames;
    private GPUImageFilter mFilter;
    private int mFilterWidth;
    private int mFilterHeight;
    private int mOutputWidth;
    private int mOutputHeight;
    /**
     * Frame index shown for index 0; indices wrap around the frame count from here.
     */
    private int mWrapFrame;
    private boolean mEnableStabilizer;

    /**
     * Quad corners and texture coordinates, each four 2D points, rewritten on every draw to avoid
     * allocating; mVertex and mResult are scratch space for the matrix multiply.
     */
    private final FloatBuffer mCube = OutputSurfaceArray.floats(new float[8]);
    private final FloatBuffer mTexCoords = OutputSurfaceArray.floats(new float[8]);
    private final float[] mVertex = new float[4];
    private final float[] mResult = new float[4];

    public void setVideoFrames(OutputSurfaceArray frames) {
        mVideoFrames = frames;
    }

    public OutputSurfaceArray getVideoFrames() {
        return mVideoFrames;
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public GPUImageFilter getFilter() {
        return mFilter;
    }

    /** Size the filter renders at; 0 uses the viewport size. */
    public void setFilterDimensions(int width, int height) {
        mFilterWidth = width;
        mFilterHeight = height;
    }

    /** Size of the target that drawFrameAtIndex fills when asked for a 0 size. */
    public void setOutputDimensions(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public int getOutputWidth() {
        return mOutputWidth;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    /** Index of the frame that drawFrameAtIndex(…, 0) shows; later indices follow it, wrapping. */
    public void setWrapFrame(int wrapFrame) {
        mWrapFrame = wrapFrame;
    }

    /**
     * Stabilisation needs the native motion analysis, which this build does not carry; the flag
     * is kept and frames are drawn as captured.
     */
    public void setEnableStabilizer(boolean enable) {
        mEnableStabilizer = enable;
    }

    public boolean isStabilizerEnabled() {
        return mEnableStabilizer;
    }

    /**
     * Draws texture through filter into the viewport (vx, vy, vw, vh), offset by (outX, outY),
     * of framebuffer (0 for the current surface) whose size is outWidth x outHeight.
     *
     * @param clear      clear the viewport first
     * @param srcWidth   size of the image the texture comes from (unused when crop is given)
     * @param texWidth   allocated size of the texture
     * @param cropWidth  part of the texture holding the image, from its origin
     * @param matrix     4x4 rotation/flip applied to the quad, null for none
     */
    public void drawFrame(boolean clear, int framebuffer, int outX, int outY, int outWidth, int outHeight,
                          int vx, int vy, int vw, int vh, GPUImageFilter filter, int texture,
                          int srcWidth, int srcHeight, int texWidth, int texHeight,
                          int cropWidth, int cropHeight, float[] matrix) {
        // Nothing is drawn, and no GL state changes, when there is no filter or the viewport is
        // empty.
        if (filter == null || vw <= 0 || vh <= 0) return;
        // Sizes fall back in a chain: crop from source, then texture from crop. A 1280x720 source
        // with no crop or texture size gives texture coordinates up to 1 on both axes.
        if (cropWidth <= 0 || cropHeight <= 0) {
            cropWidth = srcWidth;
            cropHeight = srcHeight;
        }
        if (texWidth <= 0 || texHeight <= 0) {
            texWidth = cropWidth;
            texHeight = cropHeight;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // Viewport and scissor share the offset rectangle, so the clear and any quad spilling past
        // the viewport in crop mode stay inside it.
        GLES20.glViewport(vx + outX, vy + outY, vw, vh);
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(vx + outX, vy + outY, vw, vh);
        if (clear) {
            GLES20.glClearColor(0, 0, 0, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        // matrix[0] is near 0 when the matrix swaps the axes (a quarter or three-quarter turn), so
        // the image aspect is inverted to match the turned picture.
        boolean quarterTurn = matrix != null && Math.abs(matrix[0]) < 0.5f;
        float imageAspect = cropHeight > 0 ? (float) cropWidth / cropHeight : 1f;
        if (quarterTurn) imageAspect = 1f / imageAspect;
        float viewAspect = (float) vw / vh;
        float sx = 1f;
        float sy = 1f;
        // Crop enlarges the quad past the viewport and fit shrinks it: a 16:9 image in a square
        // viewport gives sx = 1.778 for crop, or sy = 0.5625 with bars above and below for fit.
        // Stretch keeps both at 1.
        if (mode == RenderMode.RENDER_CROP) {
            if (imageAspect > viewAspect) sx = imageAspect / viewAspect;
            else sy = viewAspect / imageAspect;
        } else if (mode == RenderMode.RENDER_FIT) {
            if (imageAspect > viewAspect) sy = viewAspect / imageAspect;
            else sx = imageAspect / viewAspect;
        }

        float[] corners = {-1, -1, 1, -1, -1, 1, 1, 1};
        mCube.clear();
        for (int i = 0; i < 4; i++) {
            float x = corners[2 * i];
            float y = corners[2 * i + 1];
            // Each corner is turned as the point (x, y, 0, 1) before scaling, so the aspect scale
            // acts on the viewport axes after rotation.
            if (matrix != null) {
                mVertex[0] = x;
                mVertex[1] = y;
                mVertex[2] = 0;
                mVertex[3] = 1;
                android.opengl.Matrix.multiplyMV(mResult, 0, matrix, 0, mVertex, 0);
                x = mResult[0];
                y = mResult[1];
            }
            mCube.put(x * sx).put(y * sy);
        }
        // Rewinds the buffer so the filter reads from the first corner.
        mCube.position(0);

        // image top row (texture t = 0) at the top of the viewport
        float s1 = Math.min(1f, (float) cropWidth / texWidth);
        // For example 720 image rows in a 1024-high texture give t1 = 0.703, so the unused texture
        // rows are not sampled; min keeps the value at most 1.
        float t1 = Math.min(1f, (float) cropHeight / texHeight);
        mTexCoords.clear();
        // Bottom viewport corners get t1 and top corners t = 0, in the same corner order as the
        // quad.
        mTexCoords.put(new float[]{0, t1, s1, t1, 0, 0, s1, 0}).position(0);

        // The filter renders at the set filter size, or the viewport size when none is set, and is
        // resized only when this changes.
        int fw = mFilterWidth > 0 ? mFilterWidth : vw;
        int fh = mFilterHeight > 0 ? mFilterHeight : vh;
        filter.ifNeedInit();
        if (filter.getOutputWidth() != fw || filter.getOutputHeight() != fh) {
            filter.onOutputSizeChanged(fw, fh);
        }
        filter.onDraw(texture, mCube, mTexCoords);
        // a filter group may leave its own framebuffer bound
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // The scissor is turned off so later drawing on this context is not clipped to this
        // viewport.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    /**
     * Draws frame index (after the wrap frame, modulo the frame count) of the video frames with
     * the current filter, rotated by the frames' render matrix. A 0 output size uses the output
     * dimensions. Returns false when there is nothing to draw.
     */
    public boolean drawFrameAtIndex(int framebuffer, int outX, int outY, int outWidth, int outHeight,
                                    int vx, int vy, int vw, int vh, int index) {
        OutputSurfaceArray frames = mVideoFrames;
        if (frames == null || mFilter == null) return false;
        int count = frames.size();
        if (count == 0) return false;
        if (outWidth <= 0 || outHeight <= 0) {
            outWidth = mOutputWidth;
            outHeight = mOutputHeight;
        }
        if (vw <= 0 || vh <= 0) {
            vw = outWidth;
            vh = outHeight;
        }
        // The double modulo keeps negative results in range: index -1 with wrap 0 and 5 frames
        // selects frame 4.
        int i = ((index + mWrapFrame) % count + count) % count;
        OutputSurfaceArray.Frame frame = frames.get(i);
        // The frame's own size serves as both source and texture size, and the array's crop, when
        // set, limits the sampled part.
        drawFrame(true, framebuffer, outX + xOffset, outY + yOffset, outWidth, outHeight, vx, vy, vw, vh,
                mFilter, frame.mTexture, frame.mWidth, frame.mHeight, frame.mWidth, frame.mHeight,
                frames.mCropWidth > 0 ? frames.mCropWidth : frame.mWidth,
                frames.mCropHeight > 0 ? frames.mCropHeight : frame.mHeight,
                frames.mRenderMatrix);
        return true;
    }

    /**
     * Renders frames at the given indices (after the wrap frame) through the filters into
     * width x height bitmaps.
     */
    public List<Bitmap> getBitmaps(EGL10Helper egl, int width, int height, GPUImageFilter[] filters, int[] indices) {
        OutputSurfaceArray frames = mVideoFrames;
        int count = frames != null ? frames.size() : 0;
        int[] wrapped = new int[indices.length];
        for (int i = 0; i < indices.length; i++) {
            // With no frames, the indices are passed on unchanged.
            wrapped[i] = count > 0 ? ((indices[i] + mWrapFrame) % count + count) % count : indices[i];
        }
        // With no frames attached, an empty array is asked to render instead.
        if (frames == null) frames = new OutputSurfaceArray();
        return frames.getBitmapsFBO(egl, width, height, filters, wrapped);
    }

    /**
     * Drops the references only; no GL objects are deleted here.
     */
    public void destroy() {
        mVideoFrames = null;
        mFilter = null;
    }
}
