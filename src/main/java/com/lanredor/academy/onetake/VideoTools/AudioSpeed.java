/*
 * Changes the playback speed of interleaved 16-bit stereo audio by overlap-add. Incoming frames
 * collect in a float buffer. Each time the buffer fills, one block of it is weighted by a ramp
 * window and summed into an output accumulator. Output advances by half a block per step while
 * input advances by that half times the speed ratio, so output runs at num/den of the input rate.
 * Finished halves are converted back to shorts and passed to the downstream sink, timed from the
 * first input timestamp since the last clear().
 */
package com.lanredor.academy.onetake.VideoTools;

import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class AudioSpeed implements AudioSink {
    private static final String TAG = "AudioSpeed";

    /**
     * At 1.0 the summed floats already sit in 16-bit units, because copyIn() stores the raw short
     * values.
     */
    private static final float SAMPLE_SCALE = 1.0f;
    /** Frames per second of the audio, to turn output frames into microseconds. */
    private static final long SAMPLE_RATE = 44100;

    private long mSpeedNum;
    private long mSpeedDen;

    /**
     * Crossfade weights, one per frame of a block: a linear rise over the first half and a linear
     * fall over the second.
     */
    private float []mWindow;
    /**
     * Input frames as interleaved left/right floats; mCurrIndex is the next free frame, and frames
     * below it are waiting for the next block.
     */
    private float []mCurrBuffer;
    /**
     * Overlap-add accumulator for one block; its first half is complete once the following block
     * has been added over it.
     */
    private float []mOutput;
    private short []mOutputShorts;
    private int mCurrIndex;

    /**
     * Lengths here count stereo frames; this one is how many input frames are dropped from the
     * front of mCurrBuffer after each block.
     */
    private int mAdvanceLength;
    private int mBlockLength;
    private int mOverlapLength;
    /**
     * At least one advance long, so the shift after each block never gets a negative length.
     */
    private int mBufferLength;

    /**
     * Holds microseconds: the first input timestamp after clear(), or -1 until one arrives.
     */
    private long mPresentationSample = -1;

    /**
     * The first block's leading half has no earlier falling half to complete it, so it is summed
     * but not emitted.
     */
    boolean mIsFirstOutputBlock = true;

    /**
     * Starts at minus the overlap to offset the lead-in frames that clear() reserves at the front
     * of the buffer.
     */
    long mInputSample = 0;
    long mOutputSample = 0;

    private AudioSink mOutputSink;

    AudioSpeed(AudioSink outputSink) {
        mOutputSink = outputSink;
        setSpeed(1, 1);
    }

    int getSpeedNumerator() {
        return (int) mSpeedNum;
    }

    int getSpeedDenominator() {
        return (int) mSpeedDen;
    }

    void setSpeed(int speedNum, int speedDen) {
        mSpeedNum = speedNum;
        mSpeedDen = speedDen;

        mBlockLength = 4000;
        mOverlapLength = mBlockLength/2;              // must be even
        // With block 4000 and overlap 2000, speed 1/1 gives advance 2000 and buffer 4000, and 1/2
        // gives 1000 and 4000. Speed 3/1 gives 6000 and 6000, so only the first 4000 of every 6000
        // input frames are windowed. Integer division truncates, so 2/3 gives 1333.
        mAdvanceLength = mOverlapLength*speedNum/speedDen;
        mBufferLength = Math.max(mBlockLength, mAdvanceLength);

        Log.d(TAG, String.format("setSpeed: num:%d den:%d mOverlapLength:%d mBlockLength:%d mAdvanceLength:%d mBufferLength:%d",
                speedNum, speedDen, mOverlapLength, mBlockLength, mAdvanceLength, mBufferLength));

        mWindow = new float[2*mOverlapLength];
        // The ramps meet in the middle. When one block's falling half lies under the next block's
        // rising half, the weights at each frame add to 1999/2000, keeping the level steady.
        rampupdown(mWindow, mOverlapLength);

        mOutput = new float[2*mBlockLength];
        mOutputShorts = new short[2*mBlockLength];
        mCurrBuffer = new float[2*mBufferLength];
        // Speed changes reallocate the buffers and reset state, so frames buffered before the
        // change are not emitted.
        clear();
    }

    /**
     * Fills a symmetric raised cosine that is 0 at both ends; a length of 1 makes the division 0/0
     * and yields NaN.
     */
    void hanning(float[] window) {
        int len = window.length;
        for (int i = 0; i < len; i++) {
            window[i] = (float) (0.5 * (1.0 - Math.cos(2.*Math.PI*i/(len-1))));
        }
    }

    void triangle(float[] window) {
        int len = window.length;
        int middle = len/2;

        // Each pass writes one entry in each quarter, so each half of the window ramps between 0
        // and 1 from both of its ends.
        for (int i = 0; i < middle/2; i++) {
            float triVal = (float)i/middle;
            window[i] = triVal;
            window[middle-i-1] = 1f - triVal;
            window[i+middle] = 1f - triVal;
            window[len-i-1] = triVal;
        }
    }

    /**
     * Overwrites rampLen entries at each end with i/rampLen, leaving a flat top of 1 only when
     * rampLen is under half the length.
     */
    void rampupdown(float[] window, int rampLen) {
        int len = window.length;

        for (int i = 0; i < len; i++) {
            window[i] = 1.f;
        }

        for (int i = 0; i < rampLen; i++) {
            float r = (float)i/rampLen;
            window[i] = r;
            window[len-i-1] = r;
        }
    }

    /**
     * Indices and length count stereo frames of two floats each; window[i] weights both channels
     * of frame i equally.
     */
    void add(float[] dst, int dstI, float[] src, int srcI, float[] window, int length) {
        for (int i = 0; i < length; i++) {
            dst[(dstI+i)*2+0] += src[(srcI+i)*2+0]*window[i];
            dst[(dstI+i)*2+1] += src[(srcI+i)*2+1]*window[i];
        }
    }

    void copyIn(float[] dst, int dstI, short[] src, int srcI, int length) {
        for (int i = 0; i < length; i++) {
            dst[(dstI+i)*2+0] = src[(srcI+i)*2+0];
            dst[(dstI+i)*2+1] = src[(srcI+i)*2+1];
        }
    }

    /**
     * Copies forward frame by frame, so in-place use is correct only when the destination lies
     * below the source, as in writeAudio().
     */
    void copy(float[] dst, int dstI, float[] src, int srcI, int length) {
        for (int i = 0; i < length; i++) {
            dst[(dstI+i)*2+0] = src[(srcI+i)*2+0];
            dst[(dstI+i)*2+1] = src[(srcI+i)*2+1];
        }
    }

    /**
     * Zeroes each source frame after reading it, so shifting mOutput's second half down also
     * clears that half for the next block's sum.
     */
    void move(float[] dst, int dstI, float[] src, int srcI, int length) {
        for (int i = 0; i < length; i++) {
            dst[(dstI+i)*2+0] = src[(srcI+i)*2+0];
            dst[(dstI+i)*2+1] = src[(srcI+i)*2+1];

            src[(srcI+i)*2+0] = 0.f;
            src[(srcI+i)*2+1] = 0.f;
        }
    }

    FileChannel debugInChannel;
    FileChannel debugOutChannel;

    /**
     * The short view writes through to buf without moving its position, so the whole buffer goes
     * out; write errors are printed and ignored.
     */
    void debugWrite(FileChannel channel, short[] src, int srcI, int length) {
        if (channel == null) {
            return;
        }

        ByteBuffer buf = ByteBuffer.allocate(length*2);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.asShortBuffer().put(src, srcI, length);
        try {
            channel.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller advances mOutputSample only after this call, so the timestamp marks this half's
     * first frame; e.g. after 4000 emitted frames the offset is 4000*1000000/44100 = 90702 µs.
     */
    void emit(int length) {
        // convert to 16bit
        for (int i = 0; i < 2*length; i++) {
            float v = mOutput[i];
            v *= SAMPLE_SCALE;
            // Clamping before rounding makes loud overlapping sums saturate instead of wrapping,
            // e.g. 33000.4 becomes 32767.
            v = Math.max((float)-0x8000, Math.min((float)0x7fff, v));
            mOutputShorts[i] = (short)Math.round(v);
        }

        debugWrite(debugOutChannel, mOutputShorts, 0, 2*length);

        // The first input timestamp plus the duration of the frames emitted before this block.
        mOutputSink.writeAudio(mPresentationSample + mOutputSample*1000000L/SAMPLE_RATE, mOutputShorts, 0, 2*length);
    }

    @Override
    public void flush() {
        clear();
    }

    @Override
    public void clear() {
        mInputSample = -mOverlapLength;
        mOutputSample = 0;
        // The first block therefore holds overlap frames already in the buffer ahead of the input,
        // and they fall in the half that is never emitted.
        mCurrIndex = mOverlapLength;
        mPresentationSample = -1;
        mIsFirstOutputBlock = true;
    }

    @Override
    public void writeAudio(long timestampUs, short[] data, int offset, int length) {
        debugWrite(debugInChannel, data, offset, length);

        int dataI = offset/2;                   // offset is in shorts
        int inputLen = length/2;                // length is in shorts

        // samples in, pres time out
        if (mPresentationSample == -1) {
            mPresentationSample = timestampUs;
        }

        // fill buffer and emit until we've consumed all input
        while (inputLen > 0) {
            // Copies only up to the buffer end; e.g. at 1/1 with mCurrIndex 2000, a 3000-frame
            // write copies 2000, runs a block, then copies the last 1000.
            int copyLen = Math.min(inputLen, mBufferLength - mCurrIndex);

            copyIn(mCurrBuffer, mCurrIndex, data, dataI, copyLen);

            mCurrIndex += copyLen;
            dataI += copyLen;
            inputLen -= copyLen;

            if (mCurrIndex >= mBufferLength) {

                // produce output
                add(mOutput, 0, mCurrBuffer, 0, mWindow, mBlockLength);

                // emit
                if (!mIsFirstOutputBlock) {
                    // This half now holds the previous block's falling half plus this block's
                    // rising half.
                    emit(mOverlapLength);
                    mOutputSample += mOverlapLength;
                }
                mIsFirstOutputBlock = false;

                // save output for next block
                move(mOutput, 0, mOutput, mOverlapLength, mOverlapLength);

                // move input for next block
                copy(mCurrBuffer, 0, mCurrBuffer, mAdvanceLength, mBufferLength - mAdvanceLength);

                // adjusts
                mInputSample += mAdvanceLength;
                // Frames from the old advance point onward now sit at the front, and mCurrIndex
                // counts only those.
                mCurrIndex -= mAdvanceLength;
            }
        }

        if (inputLen != 0) {
            Log.e(TAG, "error, did not consume everything");
        }
    }

    /**
     * Logs any frame whose left or right value is more than 1 away from a counter that grows by
     * one per frame, so a 0,1,2… ramp input must come out unchanged.
     */
    private static final class TestSink implements AudioSink {
        int expected = 0;

        @Override
        public void writeAudio(long timestampUs, short[] data, int offset, int length) {
            for (int i = 0; i < length/2; i++) {
                long v = data[offset+2*i+0];
                if (Math.abs(v - expected) > 1) {
                    Log.d(TAG, String.format("mismatch: value:%d expected:%d", v, expected));
                }
                v = data[offset+2*i+1];
                if (Math.abs(v - expected) > 1) {
                    Log.d(TAG, String.format("mismatch: value:%d expected:%d", v, expected));
                }
                expected++;
            }
        }

        @Override
        public void clear() {}

        @Override
        public void flush() {}

        @Override
        public void finished() {}
    }


    @Override
    public void finished() {
    }
}
