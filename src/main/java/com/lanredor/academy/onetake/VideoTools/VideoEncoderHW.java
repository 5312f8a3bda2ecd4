/*
 * Encodes frames drawn with OpenGL into a compressed video stream held in memory. The caller sets
 * parameters with start, then calls prepareEncoder to build the codec, its input Surface and an
 * EGL window surface over it. After that, each putFrame2 draws and submits one frame, drainEncoder
 * copies ready output into encodedData, and finish signals end-of-stream and drains the rest. The
 * EGL context is either borrowed from the caller or created and owned here, and close releases it
 * only in the second case.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 encoder fed through its input Surface: putFrame2 draws a frame with a FrameRenderer and
 * submits it, drainEncoder collects the output. The encoded stream (Annex-B, codec config first)
 * accumulates in encodedData for MP4Writer. Use one thread for prepare, put, drain and finish.
 */
public class VideoEncoderHW {
    private static final String TAG = "VideoEncoderHW";
    public static final String MIME_AVC = "video/avc";
    /**
     * Used only while draining after end-of-stream. Ordinary drains poll without waiting.
     */
    private static final long DRAIN_TIMEOUT_US = 10000;
    /**
     * 200 empty polls of 10 ms, about 2 seconds, after end-of-stream before the stream is treated
     * as ended.
     */
    private static final int MAX_EOS_TRIES = 200;

    public enum DrainStatus {
        /** nothing was ready */
        OUT_OF_WORK,
        /** output was collected and more may follow */
        MORE_WORK,
        /** the end of the stream was reached */
        END_OF_STREAM
    }

    /**
     * Codec config and frame buffers in output order. prepareEncoder resets it unless appendData
     * is set.
     */
    public final ByteArrayOutputStream encodedData = new ByteArrayOutputStream();

    private String mMime = MIME_AVC;
    private int mWidth = 400;
    private int mHeight = 400;
    /**
     * 62,500 µs per frame, which is 16 fps.
     */
    private int mFrameDurationUs = 62500;
    private int mBitRate = 4000000;

    private MediaCodec mEncoder;
    private Surface mInputSurface;
    private EGL10Helper mEgl;
    /**
     * Whether mEgl was created here and must be released by this object.
     */
    private boolean mOwnEgl;
    private EGLSurface mEGLSurface;
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    /**
     * Set once end-of-stream is reached or the codec fails. Blocks further puts and drains until
     * the next prepareEncoder.
     */
    private boolean mEnded;
    /**
     * Counts output buffers that carry data and are not codec config.
     */
    private int mFramesEncoded;

    /**
     * Sets the stream parameters used by the next prepareEncoder.
     *
     * @param mime            codec type, null for H.264
     * @param frameDurationUs time per frame, e.g. 62500 for 16 fps
     */
    public void start(String mime, int width, int height, int frameDurationUs, int bitRate) {
        mMime = mime != null ? mime : MIME_AVC;
        // the encoder works on even sizes
        mWidth = Math.max(2, width - width % 2);
        mHeight = Math.max(2, height - height % 2);
        // Non-positive values keep the previous settings.
        if (frameDurationUs > 0) mFrameDurationUs = frameDurationUs;
        if (bitRate > 0) mBitRate = bitRate;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getFrameDurationUs() {
        return mFrameDurationUs;
    }

    /** Whether a codec is running; false when the device (or test runtime) gave none. */
    public boolean isReady() {
        return mEncoder != null && mEGLSurface != null && !mEnded;
    }

    /**
     * Creates the codec and its input surface, releasing any previous one.
     *
     * @param egl        context to draw with on this thread; null makes one owned by the encoder
     * @param appendData keep what encodedData holds instead of starting a new stream
     * @return whether the codec is ready
     */
    public boolean prepareEncoder(EGL10Helper egl, boolean appendData) {
        releaseCodec();
        if (!appendData) encodedData.reset();
        mEnded = false;
        mFramesEncoded = 0;
        // A caller's context replaces the current one, and an owned context is released first.
        // With null, an existing context of either kind is kept and a new owned one is created
        // only when none exists.
        if (egl != null) {
            if (mOwnEgl && mEgl != null) mEgl.release();
            mEgl = egl;
            mOwnEgl = false;
        } else if (mEgl == null) {
            mEgl = EGL10Helper.create("VideoEncoderHW");
            mOwnEgl = true;
        }
        try {
            MediaFormat format = MediaFormat.createVideoFormat(mMime, mWidth, mHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
            // 1,000,000 / 62,500 gives 16. A frame duration over one second would give 0, so the
            // minimum is 1.
            format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.max(1, 1000000 / mFrameDurationUs));
            // A key frame every second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            mEncoder = MediaCodec.createEncoderByType(mMime);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // Must be created between configure and start.
            mInputSurface = mEncoder.createInputSurface();
            mEncoder.start();
            // Frames reach the codec by drawing into this EGL surface, which wraps the codec's
            // input Surface.
            mEGLSurface = mInputSurface != null ? mEgl.createWindowSurface(mInputSurface) : null;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "encoder unavailable", e);
            releaseCodec();
            return false;
        }
        return isReady();
    }

    /**
     * Draws frame index of the renderer's frames onto the input surface and submits it, timed at
     * index frame durations.
     */
    public boolean putFrame2(FrameRenderer renderer, long timestampUs, int index) {
        if (!isReady() || renderer == null) return false;
        mEgl.makeCurrent(mEGLSurface);
        renderer.setOutputDimensions(mWidth, mHeight);
        // If the renderer reports failure, nothing is submitted for this index.
        if (!renderer.drawFrameAtIndex(0, 0, 0, mWidth, mHeight, 0, 0, mWidth, mHeight, index)) {
            return false;
        }
        // The time comes from the index, not timestampUs, converted from µs to ns. Index 3 at
        // 62,500 µs is 187,500 µs, which is 187,500,000 ns.
        mEgl.setPresentationTime(mEGLSurface, (long) index * mFrameDurationUs * 1000L);
        // The swap hands the drawn frame to the encoder.
        mEgl.swap(mEGLSurface);
        return true;
    }

    /**
     * Collects the output that is ready into encodedData. With endOfStream the input is closed and
     * output is collected until the end of the stream.
     */
    public DrainStatus drainEncoder(boolean endOfStream) {
        if (mEncoder == null || mEnded) return DrainStatus.OUT_OF_WORK;
        if (endOfStream) {
            try {
                // If the signal fails, the stream is treated as ended so that finish does not
                // block.
                mEncoder.signalEndOfInputStream();
            } catch (RuntimeException e) {
                Log.w(TAG, "signalEndOfInputStream failed", e);
                mEnded = true;
                return DrainStatus.END_OF_STREAM;
            }
        }
        boolean collected = false;
        int tries = 0;
        while (true) {
            int index;
            try {
                // Non-blocking while streaming. After end-of-stream, each poll waits up to 10 ms.
                index = mEncoder.dequeueOutputBuffer(mInfo, endOfStream ? DRAIN_TIMEOUT_US : 0);
            } catch (RuntimeException e) {
                Log.w(TAG, "dequeueOutputBuffer failed", e);
                mEnded = true;
                return DrainStatus.END_OF_STREAM;
            }
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Without end-of-stream, draining stops at the first empty poll.
                if (!endOfStream) return collected ? DrainStatus.MORE_WORK : DrainStatus.OUT_OF_WORK;
                // Only empty polls count, so a steady output flow never hits the limit.
                if (++tries > MAX_EOS_TRIES) {
                    mEnded = true;
                    return DrainStatus.END_OF_STREAM;
                }
            } else if (index >= 0) {
                ByteBuffer data = mEncoder.getOutputBuffer(index);
                if (data != null && mInfo.size > 0) {
                    byte[] bytes = new byte[mInfo.size];
                    // Copies only the valid region [offset, offset + size) of the codec's buffer.
                    data.position(mInfo.offset);
                    data.get(bytes, 0, mInfo.size);
                    encodedData.write(bytes, 0, bytes.length);
                    if ((mInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) mFramesEncoded++;
                }
                mEncoder.releaseOutputBuffer(index, false);
                collected = true;
                if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mEnded = true;
                    return DrainStatus.END_OF_STREAM;
                }
            }
            // format changes and buffer changes need no handling here
        }
    }

    public int getFramesEncoded() {
        return mFramesEncoded;
    }

    /**
     * Ends the stream, collects the remaining output and runs onFinished (may be null).
     */
    public void finish(Runnable onFinished) {
        if (mEncoder != null && !mEnded) {
            drainEncoder(true);
        }
        if (onFinished != null) onFinished.run();
    }

    /**
     * The EGL surface is destroyed before the codec and its input Surface are released, because it
     * wraps that Surface. stop failures are ignored so that release still runs.
     */
    private void releaseCodec() {
        if (mEgl != null && mEGLSurface != null) {
            mEgl.destroySurface(mEGLSurface);
        }
        mEGLSurface = null;
        if (mEncoder != null) {
            try {
                mEncoder.stop();
            } catch (RuntimeException ignored) {
            }
            mEncoder.release();
            mEncoder = null;
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
    }

    /** Releases the codec and, when the encoder made it, the EGL context. */
    public void close() {
        releaseCodec();
        // A context borrowed from a caller is only dropped, never released.
        if (mOwnEgl && mEgl != null) {
            mEgl.release();
        }
        mEgl = null;
        mOwnEgl = false;
    }
}
