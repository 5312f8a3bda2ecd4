/*
 * Holds a sequence of captured video frames as same-size RGBA textures and turns chosen frames
 * back into bitmaps. A pool of textures is allocated first, either privately or from a
 * process-wide shared pool. Each createNewFrame takes the pool entry at the current frame count,
 * fills it from the bound framebuffer or from a Bitmap and appends it, so frames occupy pool
 * entries in order and capture stops when the pool runs out. releaseFrames rewinds the sequence
 * for reuse, and releasePool gives up the textures. getBitmapsFBO renders chosen frames through
 * GPUImage filters into an offscreen framebuffer and reads the pixels back.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A sequence of video frames kept as GL textures of one size, taken from a pool allocated up
 * front. A frame's texture holds the image with its top row first, like a Bitmap upload.
 * Pool and frames are GL objects of the shared EGL10Helper contexts: allocate, fill and release
 * them on a thread with a current context.
 */
public class OutputSurfaceArray {

    /**
     * One pool slot: the texture and size stay fixed for the slot's life, while the timestamp is
     * rewritten each time the slot is refilled.
     */
    public static final class Frame {
        public final int mTexture;
        public final int mWidth;
        public final int mHeight;
        public long mTimestampUs;

        Frame(int texture, int width, int height) {
            mTexture = texture;
            mWidth = width;
            mHeight = height;
        }

        public int getTexture() {
            return mTexture;
        }
    }

    /**
     * Other code reads and writes these fields; inside this class only the capture and crop sizes
     * are set, by setPoolSize.
     */
    public int mFramerate = 10;
    public float[] mRenderMatrix;
    public int mCameraOrientation;
    public int mScreenOrientation;
    public boolean mCameraFlipped;
    public int mCaptureWidth;
    public int mCaptureHeight;
    public int mCropWidth;
    public int mCropHeight;

    /**
     * Outlives any single instance and is locked on itself; its textures are deleted only when a
     * request of a different size replaces them.
     */
    private static final ArrayList<Frame> sSharedPool = new ArrayList<>();

    private final ArrayList<Frame> mPool = new ArrayList<>();
    private final ArrayList<Frame> mFrames = new ArrayList<>();
    /**
     * Decides whether releasePool deletes mPool's textures; true only between allocateSharedPool
     * and the next release.
     */
    private boolean mUsesSharedPool;

    /**
     * Replaces the pool with count textures of width x height; the frames are dropped. Capture and
     * crop sizes become the pool size.
     */
    public synchronized void allocatePool(int count, int width, int height) {
        // Deletes the previous private textures first, so repeated allocation does not accumulate
        // GL textures.
        releasePool();
        for (int i = 0; i < count; i++) {
            mPool.add(new Frame(newTexture(width, height), width, height));
        }
        // newTexture leaves each new texture bound; unbinding keeps later GL calls from writing
        // into the last one.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        setPoolSize(width, height);
    }

    /**
     * Like allocatePool, but the textures come from one process-wide pool that is kept when this
     * array releases it, so the next capture of the same size reuses them instead of allocating.
     * A different size replaces the shared textures.
     */
    public synchronized void allocateSharedPool(int count, int width, int height) {
        releasePool();
        synchronized (sSharedPool) {
            // Size is judged from the first entry alone because every entry of the shared pool is
            // created at the same size.
            boolean sameSize = !sSharedPool.isEmpty()
                    && sSharedPool.get(0).mWidth == width && sSharedPool.get(0).mHeight == height;
            if (!sameSize) {
                deleteTextures(sSharedPool);
                sSharedPool.clear();
            }
            // For a given size the shared pool only grows: asking for 30 after 50 reuses the first
            // 30 and keeps all 50.
            while (sSharedPool.size() < count) {
                sSharedPool.add(new Frame(newTexture(width, height), width, height));
            }
            // Every array allocated from the shared pool gets the same leading textures, so two
            // such arrays in use at once share storage.
            for (int i = 0; i < count; i++) mPool.add(sSharedPool.get(i));
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        mUsesSharedPool = true;
        setPoolSize(width, height);
    }

    private void setPoolSize(int width, int height) {
        mCaptureWidth = width;
        mCaptureHeight = height;
        mCropWidth = width;
        mCropHeight = height;
    }

    private static int newTexture(int width, int height) {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Storage is allocated with no data, so a fresh texture's contents are undefined until a
        // frame is copied or uploaded into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        return texture[0];
    }

    private static void deleteTextures(List<Frame> frames) {
        if (frames.isEmpty()) return;
        int[] textures = new int[frames.size()];
        for (int i = 0; i < textures.length; i++) textures[i] = frames.get(i).mTexture;
        GLES20.glDeleteTextures(textures.length, textures, 0);
    }

    /** Deletes the pool's textures (a shared pool's are kept for reuse); the frames go too. */
    public synchronized void releasePool() {
        // Frames point into the pool, so they are dropped before the pool's textures go.
        mFrames.clear();
        // A shared pool's textures belong to sSharedPool, so here only the local list is cleared.
        if (!mUsesSharedPool) deleteTextures(mPool);
        mPool.clear();
        mUsesSharedPool = false;
    }

    /** Empties the sequence; the pool is kept for the next capture. */
    public synchronized void releaseFrames() {
        // Only the count resets; the next createNewFrame refills the first pool texture and
        // overwrites its old image.
        mFrames.clear();
    }

    public synchronized int poolSize() {
        return mPool.size();
    }

    public synchronized int size() {
        return mFrames.size();
    }

    public synchronized Frame get(int index) {
        // The index is not checked here, so an out-of-range index throws
        // IndexOutOfBoundsException.
        return mFrames.get(index);
    }

    private Frame nextFree() {
        // Frames fill pool slots in order, so the frame count is the index of the next free slot;
        // with 5 slots, 3 frames returns slot 3 and 5 frames returns null.
        int index = mFrames.size();
        return index < mPool.size() ? mPool.get(index) : null;
    }

    /**
     * Copies the lower-left pool-sized area of the bound framebuffer into the next pool texture and
     * appends it. Returns false when the pool is full.
     */
    public synchronized boolean createNewFrame(long timestampUs) {
        Frame frame = nextFree();
        if (frame == null) return false;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.mTexture);
        // Reads from the framebuffer bound at call time, starting at its origin in the lower left.
        // To keep the top-row-first layout, the image must be drawn with its top row at
        // framebuffer row 0, as OESTexture.draw does with flipY.
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, frame.mWidth, frame.mHeight);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        frame.mTimestampUs = timestampUs;
        mFrames.add(frame);
        return true;
    }

    /**
     * Uploads bitmap, scaled to the pool size when it differs, as the next frame. Returns false
     * when the pool is full or the bitmap is unusable.
     */
    public synchronized boolean createNewFrame(Bitmap bitmap, long timestampUs) {
        Frame frame = nextFree();
        if (frame == null || bitmap == null || bitmap.isRecycled()) return false;
        Bitmap upload = bitmap;
        if (bitmap.getWidth() != frame.mWidth || bitmap.getHeight() != frame.mHeight) {
            // The filtered scale makes a temporary bitmap that is recycled after upload; the
            // caller's bitmap is never recycled here.
            upload = Bitmap.createScaledBitmap(bitmap, frame.mWidth, frame.mHeight, true);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.mTexture);
        // texSubImage2D writes into the existing storage, so the bitmap must match the pool size,
        // hence the scaling; the bitmap's first row becomes texture row 0.
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, upload);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (upload != bitmap) upload.recycle();
        frame.mTimestampUs = timestampUs;
        mFrames.add(frame);
        return true;
    }

    /**
     * Renders the frames at the given indices, each through the filter at the same position, into
     * width x height bitmaps, using the context current on this thread.
     */
    public ArrayList<Bitmap> getBitmaps(int width, int height, GPUImageFilter[] filters, int[] indices) {
        return getBitmapsFBO(null, width, height, filters, indices);
    }

    /**
     * Like getBitmaps; egl is the helper whose context is current (it may be null). An index past
     * the end gives a null entry.
     */
    public ArrayList<Bitmap> getBitmapsFBO(EGL10Helper egl, int width, int height, GPUImageFilter[] filters, int[] indices) {
        // The target texture and framebuffer are created for each call and deleted in the finally
        // block whatever the outcome.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        int[] fbo = new int[1];
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, tex[0], 0);
        FloatBuffer cube = floats(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
        // texture row 0 (the image's top) lands on framebuffer row 0, the first row read back
        FloatBuffer texCoords = floats(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
        // One RGBA buffer of width*height*4 bytes is reused for every read; 640x360, for example,
        // needs 921,600 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        try {
            for (int i = 0; i < indices.length; i++) {
                int index = indices[i];
                Frame frame;
                // Only the lookup holds the lock, so frames may be added meanwhile; each index
                // resolves against the sequence as it stands at that moment.
                synchronized (this) {
                    frame = index >= 0 && index < mFrames.size() ? mFrames.get(index) : null;
                }
                if (frame == null) {
                    bitmaps.add(null);
                    continue;
                }
                // The filter is filters[i] if present, else filters[0], else a plain
                // GPUImageFilter; filters {f} with indices {2,5,7} runs f for all three.
                GPUImageFilter filter = filters != null && i < filters.length && filters[i] != null
                        ? filters[i] : filters != null && filters.length > 0 ? filters[0] : null;
                if (filter == null) filter = new GPUImageFilter();
                // ifNeedInit builds the filter's program only on first use; onOutputSizeChanged
                // sets it to this target's size.
                filter.ifNeedInit();
                filter.onOutputSizeChanged(width, height);
                // Bound again before each draw and again before the read so both target fbo even
                // if a filter changes the binding.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
                GLES20.glViewport(0, 0, width, height);
                // Scissor is turned off so the clear covers the whole target.
                GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
                GLES20.glClearColor(0, 0, 0, 1);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                filter.onDraw(frame.mTexture, cube, texCoords);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
                pixels.clear();
                // Bytes come out as RGBA in row order from row 0; copyPixelsFromBuffer takes them
                // as ARGB_8888, whose in-memory order is also RGBA.
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                pixels.rewind();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(pixels);
                bitmaps.add(bitmap);
            }
        } finally {
            // Unbinding before the deletes returns rendering to the default framebuffer for later
            // code.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDeleteFramebuffers(1, fbo, 0);
            GLES20.glDeleteTextures(1, tex, 0);
        }
        return bitmaps;
    }

    /**
     * GL vertex pointers need a direct buffer in native order; the position is reset to 0 so GL
     * reads from the start.
     */
    static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
