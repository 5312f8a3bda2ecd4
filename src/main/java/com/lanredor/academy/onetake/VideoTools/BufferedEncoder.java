/*
 * Records captured video frames and audio into an MP4, doing the encoder work on one background
 * thread that the constructor starts. Public methods post Runnables to an EventQueue, and the
 * worker loop runs them one at a time between encoding steps, so the recording flags and frame
 * counter change only on that thread. While recording, each pass drains the video encoder and
 * offers at most one captured frame. stopRecording() offers the rest, encodes the audio trimmed to
 * the video length, writes the file and prepares the recorder and encoders again for the next
 * take.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class BufferedEncoder {
    private static final String TAG = "BufferedEncoder";

    /**
     * Hand-off between caller threads and the worker; the worker runs an event before calling
     * shift() on the queue.
     */
    protected EventQueue mEventQueue = new EventQueue();

    OutputSurfaceArray mVideoFrames;
    SLAudioRecorder mAudioRecorder;
    FrameRenderer mFrameRenderer;
    VideoEncoderHW mVideoEncoder;
    AudioEncoderAAC mAudioEncoder;
    long mFrameDurationUs;

    /**
     * Both flags are set only by events running on the worker thread and read only by its loop.
     */
    boolean mShouldRecord;
    boolean mShouldShutdown;

    /**
     * Index of the next frame in mVideoFrames to hand to the encoder; startRecording() resets it.
     */
    int mNumFramesOffered = 0;
    /**
     * Set on the caller's thread; the stop event logs elapsed milliseconds against it.
     */
    long tFinished;

    public BufferedEncoder(long frameDurationUs, FrameRenderer frameRenderer,
                           SLAudioRecorder audioRecorder, VideoEncoderHW videoEncoder, AudioEncoderAAC audioEncoder) {
        mFrameDurationUs = frameDurationUs;
        mFrameRenderer = frameRenderer;
        mVideoFrames = frameRenderer.getVideoFrames();
        mAudioRecorder = audioRecorder;
        mVideoEncoder = videoEncoder;
        mAudioEncoder = audioEncoder;

        // An interrupt is printed and ends the thread; other exceptions escape it after
        // encoderThread() has closed its resources.
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    encoderThread();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thr.setName("BufferedEncoder");
        thr.start();
    }

    public void shutdown() {
        // The loop checks the flag at the top of its next pass, and its finally block then shuts
        // down the recorder and closes both encoders.
        mEventQueue.add(new Runnable() {
            @Override
            public void run() {
                mShouldShutdown = true;
            }
        });

        mEventQueue.drain();
    }

    public void configurationChanged() {
        mEventQueue.add(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker inside an EGL context, matching the renderer's filter and
                // output sizes to the encoder's.
                EGL10Helper.withContext("configurationChance", (helper) -> {
                    mFrameRenderer.setFilterDimensions(mVideoEncoder.getWidth(), mVideoEncoder.getHeight());
                    mFrameRenderer.setOutputDimensions(mVideoEncoder.getWidth(), mVideoEncoder.getHeight());
                });
            }
        });

        mEventQueue.drain();
    }

    public void onDataCaptured() {
        // An empty event; its only effect is giving the worker loop an event to take, run and
        // shift.
        mEventQueue.add(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void startRecording() {
        mEventQueue.add(new Runnable() {
            @Override
            public void run() {
                // Restarts numbering so the take begins at the first captured frame.
                mNumFramesOffered = 0;
                Log.d(TAG, String.format("startRecording numFrames:%d", mVideoFrames.size()));
                mAudioRecorder.startRecording();
                mShouldRecord = true;
            }
        });
    }

    public void stopRecording(String videoPath) {
        tFinished = System.nanoTime();

        mEventQueue.add(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("finishing, currently at frame %d / %d", mNumFramesOffered, mVideoFrames.size()));

                mAudioRecorder.stopRecording();

                // offer the remaining frames
                while (mNumFramesOffered < mVideoFrames.size()) {
                    // Frames captured but not yet offered are all encoded here, draining after
                    // each one so encoder output keeps moving.
                    offerFrame();
                    mVideoEncoder.drainEncoder(false);
                }
                mVideoEncoder.finish(null);

                // get audio
                ByteBuffer audioBuffer = ByteBuffer.allocateDirect(mAudioRecorder.getBufferSizeInBytes());
                mAudioRecorder.getBuffer(audioBuffer);
                long sampleRate = mAudioRecorder.getSampleRate();
                long videoDurationUs = mFrameDurationUs * mVideoFrames.size();
                // E.g. 90 frames of 33333 µs last 2999970 µs, which at 44100 Hz is 132298 samples,
                // copied as 264596 bytes at two bytes per sample.
                long videoDurationSamples = videoDurationUs * sampleRate / 1000000L;
                int start = audioBuffer.arrayOffset();
                byte [] bb = audioBuffer.array();
                // Math.min stops a recording shorter than the video from reading past the array.
                byte [] audioData = Arrays.copyOfRange(bb, start, Math.min((int)(videoDurationSamples*2) + start, bb.length));
                mAudioEncoder.offerEncoder(audioData, true);
                mAudioEncoder.close();
                Log.d(TAG, String.format("finished audio encoding after %d ms", (System.nanoTime() - tFinished)/1000000));

                // Frame duration is narrowed to int for the writer.
                MP4Writer.writeMP4(videoPath, mVideoEncoder.encodedData.toByteArray(),
                        mAudioEncoder.getEncodedBytes(), (int)mFrameDurationUs);
                Log.d(TAG, String.format("finished writing mp4 after %d ms", (System.nanoTime() - tFinished)/1000000));

                mShouldRecord = false;

                // Re-initialising the recorder and re-preparing both encoders gives the next
                // startRecording() fresh state.
                mAudioRecorder.shutdown();
                mAudioRecorder.initialize(0);
                mVideoEncoder.prepareEncoder(null, false);
                mAudioEncoder.prepareEncoder(null);
            }
        });
    }

    public void waitUntilDone() {
        mEventQueue.drain();
    }

    void encoderThread() throws InterruptedException {
        try {
            mVideoEncoder.prepareEncoder(null, false);
            mAudioEncoder.prepareEncoder(null);

            while (!mShouldShutdown) {
                boolean idle = true;

                if (mShouldRecord) {
                    // call drain, we aren't waiting between frames
                    idle = mVideoEncoder.drainEncoder(false) == VideoEncoderHW.DrainStatus.OUT_OF_WORK;

                    // should always encode during recording
                    if (mNumFramesOffered < mVideoFrames.size()) {
                        offerFrame();
                    }
                }

                Log.d(TAG, "awake");

                // take the next event with top() only when the encoder has no work left
                Runnable run = idle ?
                        mEventQueue.top() :
                        mEventQueue.peek();

                if (run != null) {
                    run.run();
                    // Removes the event only after it has run.
                    mEventQueue.shift();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Runs on both a normal shutdown and an exception.
            mAudioRecorder.shutdown();
            mVideoEncoder.close();
            mAudioEncoder.close();
        }
    }

    private void offerFrame() {
        if (mNumFramesOffered < mVideoFrames.size()) {
            long timestampUs = mVideoFrames.get(mNumFramesOffered).mTimestampUs;
            Log.d(TAG, String.format(
                    "offered frame %d / %d with timestamp %d",
                    mNumFramesOffered, mVideoFrames.size(), timestampUs));
            // The frame's own capture timestamp goes with it, not one derived from
            // mFrameDurationUs.
            mVideoEncoder.putFrame2(mFrameRenderer, timestampUs, mNumFramesOffered);
            mNumFramesOffered++;
        }
    }
}
