package com.lanredor.academy.onetake.VideoTools;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Stereo time-stretch using one phase vocoder per channel over interleaved 16-bit input; each
 * synthesis yields mSynthesisSize frames.
 */
public class AudioSpeed2 implements AudioSink {
    private static final String TAG = "AudioSpeed2";
    private static final float SAMPLE_SCALE = 3.051851e-05f;
    private static final int WIN_SIZE = 1024;

    private int mSpeedNum;
    private int mSpeedDen;

    private int mSynthesisSize;
    private long mPresentationSample = -1;

    private AudioSink mOutputSink;

    PhaseVocoderAndroid pvl, pvr;
    private ByteBuffer mInputBuffer;
    private ByteBuffer mOutputBuffer;
    private short [] mOutputData;

    AudioSpeed2(AudioSink outputSink) {
        mOutputSink = outputSink;

        pvl = new PhaseVocoderAndroid(WIN_SIZE);
        pvr = new PhaseVocoderAndroid(WIN_SIZE);
        mSynthesisSize = pvl.getSynthesisSize();
        mInputBuffer = null;
        // Room for one synthesis frame of two channels at two bytes per sample.
        mOutputBuffer = ByteBuffer.allocateDirect(mSynthesisSize*2*2).order(ByteOrder.nativeOrder());
        mOutputData = new short[mSynthesisSize*2];

        setSpeed(1, 1);
    }

    int getSpeedNumerator() {
        return mSpeedNum;
    }

    int getSpeedDenominator() {
        return mSpeedDen;
    }

    synchronized void setSpeed(int speedNum, int speedDen) {
        mSpeedNum = speedNum;
        mSpeedDen = speedDen;
        // Both channels must share the same speed so the vocoders consume input in lockstep.
        pvl.setSpeed(speedNum, speedDen);
        pvr.setSpeed(speedNum, speedDen);
    }

    @Override
    synchronized public void flush() { }

    @Override
    synchronized public void clear() {
        mPresentationSample = -1;
    }

    @Override
    synchronized public void writeAudio(long timestampUs, short[] data, int offset, int length) {
        if (mPresentationSample == -1) {
            mPresentationSample = timestampUs;
        }

        // Grows the direct buffer only when needed; length is in shorts, so it needs two bytes
        // each.
        if (mInputBuffer == null || mInputBuffer.capacity() < length*2) {
            mInputBuffer = ByteBuffer.allocateDirect(2 * length).order(ByteOrder.nativeOrder());
        }

        ((Buffer) mInputBuffer).rewind();
        mInputBuffer.asShortBuffer().put(data, offset, length);
        // Counts stereo frames, since length counts shorts across both channels.
        int remainingSamples = length/2;

        // this is a roundabout way.  ideally we just write input samples and then
        // get output samples back synchronously but we use this fill/needNewAnalysis/synthesis
        // model so we can reuse some native code
        // 1. fill exactly a single frame
        // 2. if not enough data, return if we have consumed all input.  otherwise error
        // 3. if enough data, synthesize a frame (if needed, indicated with needNewAnalysis)
        // 4. repeat to 1.

        int offsetBytes = 0;
        while (true) {
            if (remainingSamples > 0) {
                // consumes data, returns amount used
                int consumedSamplesL = pvl.fill(0, mInputBuffer, offsetBytes, remainingSamples);
                int consumedSamplesR = pvr.fill(1, mInputBuffer, offsetBytes, remainingSamples);

                // Channel 0 and 1 are read from the same interleaved buffer, so unequal
                // consumption would desynchronize them.
                if (consumedSamplesL != consumedSamplesR) {
                    throw new RuntimeException("pvl and pvr did not consume the same amount of data");
                }
                if (consumedSamplesL != 0) {
                    remainingSamples -= consumedSamplesL;
                    // The offset passed to fill() is advanced by the consumed count as is, so
                    // fill() must interpret it in the same unit it returns.
                    offsetBytes += consumedSamplesL;
                    continue;
                }
            }

            // Input is exhausted here; if the vocoder still wants data, any leftover frames mean
            // fill() refused input it should have taken.
            if (pvl.needNewAnalysis()) {
                if (remainingSamples != 0) {
                    // need new analysis but we have leftover, should not happen
                    throw new RuntimeException("pv needs more data but we had some outstanding");
                }
                // not enough data to analyze, return
                return;
            }

            // have all the samples and we can analyze, do it
            pvl.synthesis(0, mOutputBuffer);
            pvr.synthesis(1, mOutputBuffer);

            // copy out
            ShortBuffer shortBuffer = mOutputBuffer.asShortBuffer();
            ((Buffer) shortBuffer).rewind();
            ((Buffer) shortBuffer).limit(mOutputData.length);
            shortBuffer.get(mOutputData, 0, mOutputData.length);

            // output
            mOutputSink.writeAudio(mPresentationSample, mOutputData, 0, mOutputData.length);
            // Advances by synthesized frames, not microseconds, from the first input timestamp.
            mPresentationSample += mSynthesisSize;
        }
    }

    @Override
    public void finished() {
        mOutputSink.finished();
    }
}
