/*
 * Decodes a time range of a video file into a pool of fixed-size frames at a chosen rate.
 * getFrames makes sure an EGL context is current, then decode reads samples with MediaExtractor
 * and feeds them to a MediaCodec that renders into an OES SurfaceTexture. Each wanted image is
 * drawn, scaled, into an offscreen framebuffer and copied into the OutputSurfaceArray once for
 * every output slot it covers. The decoding thread blocks until the SurfaceTexture signals a new
 * image. That signal is delivered on a shared handler thread, and a lock-guarded flag connects the
 * two threads.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes part of a video file into an OutputSurfaceArray of a given size and frame rate, with
 * MediaExtractor and a MediaCodec decoder rendering into an OES texture. Frames are spaced
 * 1/fps apart; a source frame is repeated when the source rate is lower. Runs on the calling
 * thread, in its current EGL context or in one made for the call.
 */
public class VideoDecoder {
    private static final String TAG = "VideoDecoder";
    /**
     * Each dequeue call waits up to 10 ms.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * Upper bound on the wait for the SurfaceTexture to signal a rendered image; after it the
     * latest image is used anyway.
     */
    private static final long FRAME_WAIT_MS = 500;
    /**
     * Passes in a row with neither input nor output before decoding gives up. Each pass waits up
     * to one or two 10 ms timeouts, so the limit is roughly 3 to 6 seconds.
     */
    private static final int MAX_IDLE_LOOPS = 300;

    public interface Callbacks {
        /** Polled while decoding; true stops the decode. */
        boolean shouldAbort();

        /** Called on the decoding thread after each frame is added. */
        void onFrameReady(OutputSurfaceArray frames);
    }

    /**
     * One looper thread, created on first use and shared by every decode, that receives the
     * frame-available callbacks.
     */
    private static HandlerThread sFrameThread;
    private static Handler sFrameHandler;

    private Callbacks mCallbacks;

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * The callback must not arrive on the decoding thread, because that thread is blocked in
     * awaitFrame waiting for it. Synchronized so that concurrent first calls create a single
     * thread.
     */
    private static synchronized Handler frameHandler() {
        if (sFrameThread == null) {
            sFrameThread = new HandlerThread("VideoDecoderFrames");
            sFrameThread.start();
            sFrameHandler = new Handler(sFrameThread.getLooper());
        }
        return sFrameHandler;
    }

    /**
     * Decodes durationSec seconds from startSec (the rest of the file when durationSec is not
     * positive) at fps frames a second into width x height frames.
     */
    public OutputSurfaceArray getFrames(final String path, final int width, final int height, final int fps,
                                        final double startSec, final double durationSec) throws IOException {
        // If a context is already current, the decode draws in it. Otherwise
        // EGL10Helper.withContext supplies one for the duration of the call.
        EGLContext current = EGL14.eglGetCurrentContext();
        if (current != null && !current.equals(EGL14.EGL_NO_CONTEXT)) {
            return decode(path, width, height, fps, startSec, durationSec);
        }
        // The lambda cannot throw a checked IOException, so the exception is stored here and
        // rethrown once the context is gone.
        final IOException[] error = new IOException[1];
        OutputSurfaceArray frames = EGL10Helper.withContext("VideoDecoder", helper -> {
            try {
                return decode(path, width, height, fps, startSec, durationSec);
            } catch (IOException e) {
                error[0] = e;
                return null;
            }
        });
        if (error[0] != null) throw error[0];
        return frames;
    }

    private OutputSurfaceArray decode(String path, int width, int height, int fps,
                                      double startSec, double durationSec) throws IOException {
        if (width <= 0 || height <= 0) throw new IOException("bad size " + width + "x" + height);
        // A non-positive rate falls back to 10 fps rather than dividing by zero below.
        if (fps <= 0) fps = 10;
        MediaExtractor extractor = MediaUtils.createExtractor(path);
        MediaCodec decoder = null;
        OESTexture oes = null;
        int[] fbo = new int[1];
        int[] fboTexture = new int[1];
        try {
            int track = MediaUtils.findTrack(extractor, "video/");
            if (track < 0) throw new IOException("no video track in " + path);
            MediaFormat format = extractor.getTrackFormat(track);
            extractor.selectTrack(track);

            // Example at fps 25 on a 10 s file with startSec 8 and durationSec 5: startUs is
            // 8,000,000, durationUs is clamped to the 2,000,000 left in the file, frameUs is
            // 40,000, endUs is 10,000,000 and count is 50.
            long startUs = (long) (Math.max(0, startSec) * 1000000L);
            long fileDurationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            long durationUs = durationSec > 0 ? (long) (durationSec * 1000000L) : fileDurationUs - startUs;
            if (fileDurationUs > 0) durationUs = Math.min(durationUs, Math.max(0, fileDurationUs - startUs));
            // When the start is at or past the file's end, one frame duration is used, so count is
            // 1.
            if (durationUs <= 0) durationUs = 1000000L / fps;
            long frameUs = 1000000L / fps;
            long endUs = startUs + durationUs;
            int count = Math.max(1, (int) Math.ceil(durationUs / (double) frameUs));

            OutputSurfaceArray frames = new OutputSurfaceArray();
            // The whole pool is allocated before decoding. The loop stops once count frames are
            // filled.
            frames.allocatePool(count, width, height);
            frames.mFramerate = fps;

            // offscreen target the decoded image is scaled into before each copy
            GLES20.glGenTextures(1, fboTexture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboTexture[0]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glGenFramebuffers(1, fbo, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, fboTexture[0], 0);

            // Source size from the track format, or the output size when the format lacks it.
            int srcWidth = format.containsKey(MediaFormat.KEY_WIDTH) ? format.getInteger(MediaFormat.KEY_WIDTH) : width;
            int srcHeight = format.containsKey(MediaFormat.KEY_HEIGHT) ? format.getInteger(MediaFormat.KEY_HEIGHT) : height;
            // frameAvailable is set by the listener, cleared before each render and waited on in
            // awaitFrame. It is always accessed under frameLock.
            final Object frameLock = new Object();
            final boolean[] frameAvailable = new boolean[1];
            oes = new OESTexture(srcWidth, srcHeight, null);
            oes.getSurfaceTexture().setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    synchronized (frameLock) {
                        frameAvailable[0] = true;
                        frameLock.notifyAll();
                    }
                }
            }, frameHandler());

            String mime = format.getString(MediaFormat.KEY_MIME);
            try {
                decoder = MediaCodec.createDecoderByType(mime);
                // Decoded images go straight to the OES surface, never to ByteBuffers.
                decoder.configure(format, oes.getSurface(), null, 0);
                decoder.start();
            } catch (RuntimeException e) {
                throw new IOException("no decoder for " + mime, e);
            }

            // Decoding must begin at a key frame. Images before startUs are decoded but then
            // rejected by the wanted test.
            if (startUs > 0) extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            float[] transform = new float[16];
            boolean inputDone = false;
            boolean outputDone = false;
            long nextUs = startUs;
            int idle = 0;
            // Ends on decoder end-of-stream, a full pool, abort or a stall.
            while (!outputDone && frames.size() < count) {
                if (mCallbacks != null && mCallbacks.shouldAbort()) {
                    Log.d(TAG, "aborted: " + path);
                    break;
                }
                boolean progressed = false;
                if (!inputDone) {
                    int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer input = decoder.getInputBuffer(inIndex);
                        int size = input == null ? -1 : extractor.readSampleData(input, 0);
                        long sampleTime = extractor.getSampleTime();
                        // Input ends at the end of the file or once samples pass endUs by more
                        // than one frame. That slack lets the last slot still find an image. The
                        // queued end-of-stream flag makes the decoder flush its remaining output.
                        if (size < 0 || sampleTime > endUs + frameUs) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, sampleTime, 0);
                            extractor.advance();
                        }
                        progressed = true;
                    }
                }
                int outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    progressed = true;
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) outputDone = true;
                    long pts = info.presentationTimeUs;
                    // An image is accepted from half a frame before the next slot. With frameUs
                    // 40,000 and nextUs 2,000,000, pts 1,980,000 or later is kept, while a 30 fps
                    // image at 1,966,667 is dropped.
                    boolean wanted = info.size > 0 && pts >= nextUs - frameUs / 2 && nextUs < endUs;
                    synchronized (frameLock) {
                        // Cleared before rendering so that a notification for an earlier image is
                        // not mistaken for this one.
                        frameAvailable[0] = false;
                    }
                    // true renders the buffer to the surface; false discards it.
                    decoder.releaseOutputBuffer(outIndex, wanted);
                    if (wanted) {
                        awaitFrame(frameLock, frameAvailable);
                        SurfaceTexture st = oes.getSurfaceTexture();
                        // Latches the image into the OES texture. Its transform matrix corrects
                        // orientation and cropping.
                        st.updateTexImage();
                        st.getTransformMatrix(transform);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
                        GLES20.glViewport(0, 0, width, height);
                        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
                        oes.draw(transform, true);
                        // repeat the image for every output slot it covers
                        while (pts >= nextUs - frameUs / 2 && nextUs < endUs && frames.size() < count) {
                            // Bound again before every copy so each createNewFrame sees the scaled
                            // image's framebuffer, even if the previous copy or callback changed
                            // the binding.
                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
                            frames.createNewFrame(nextUs);
                            nextUs += frameUs;
                            if (mCallbacks != null) mCallbacks.onFrameReady(frames);
                        }
                    }
                }
                // Only consecutive passes without progress count toward the stall limit.
                idle = progressed ? 0 : idle + 1;
                if (idle > MAX_IDLE_LOOPS) {
                    Log.w(TAG, "decoder stalled: " + path);
                    break;
                }
            }
            // Waits for all copies to complete before the frames are returned and the framebuffer
            // and texture are deleted.
            GLES20.glFinish();
            return frames;
        } finally {
            // Runs on every path, including exceptions. Ids still at 0 were never generated and
            // are skipped.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            if (fbo[0] != 0) GLES20.glDeleteFramebuffers(1, fbo, 0);
            if (fboTexture[0] != 0) GLES20.glDeleteTextures(1, fboTexture, 0);
            if (decoder != null) {
                try {
                    // stop can throw if the codec never started. It is ignored so that release
                    // still runs.
                    decoder.stop();
                } catch (RuntimeException ignored) {
                }
                decoder.release();
            }
            if (oes != null) oes.destroy();
            extractor.release();
        }
    }

    /**
     * Waits up to FRAME_WAIT_MS in total, measured from a fixed deadline, so spurious wakeups do
     * not extend it. On timeout or interrupt it returns without the flag, and the interrupt status
     * is restored.
     */
    private static void awaitFrame(Object lock, boolean[] available) {
        long deadline = System.currentTimeMillis() + FRAME_WAIT_MS;
        synchronized (lock) {
            while (!available[0]) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    Log.w(TAG, "frame wait timed out");
                    return;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
