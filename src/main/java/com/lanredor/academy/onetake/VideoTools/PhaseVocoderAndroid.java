/*
 * Changes the playback speed of one audio channel without changing its pitch. It overlap-adds
 * windowed FFT frames whose phases advance by the synthesis hop instead of the analysis hop. The
 * caller alternates between the two steps: while needNewAnalysis is true, fill tops up the window;
 * synthesis then emits one hop and slides the input. The input, phase and overlap buffers carry
 * state across calls, so one instance serves one channel of one stream.
 */
package com.lanredor.academy.onetake.VideoTools;

import java.nio.ByteBuffer;

/**
 * Phase vocoder for one channel of interleaved stereo 16-bit audio. Input is gathered with fill()
 * until a window is complete; each synthesis() then writes getSynthesisSize() frames of that
 * channel and moves the input on by the analysis hop, which is the synthesis hop times the speed.
 * A speed of 2/1 plays twice as fast at the same pitch.
 */
public class PhaseVocoderAndroid {
    private static final float TWO_PI = (float) (2 * Math.PI);

    private final int mWinSize;
    private final int mSynthesisHop;
    private int mAnalysisHop;

    private final float[] mWindow;
    private final float[] mInput;
    private int mInputCount;
    /** Input frames still to drop when the analysis hop is longer than the window. */
    private int mSkip;

    private final float[] mRe;
    private final float[] mIm;
    private final float[] mLastPhase;
    private final float[] mSumPhase;
    private final float[] mOutput;
    private boolean mFirstFrame = true;
    private final float mGain;

    public PhaseVocoderAndroid(int winSize) {
        // The window size is rounded up to a power of two for the radix-2 FFT; 1000 becomes 1024,
        // with a synthesis hop of 256.
        int n = 1;
        while (n < winSize) n <<= 1;
        mWinSize = n;
        mSynthesisHop = n / 4;
        mAnalysisHop = mSynthesisHop;
        mWindow = new float[n];
        for (int i = 0; i < n; i++) {
            // A periodic Hann window (dividing by n, not n-1), applied both before analysis and
            // after synthesis.
            mWindow[i] = (float) (0.5 * (1.0 - Math.cos(2.0 * Math.PI * i / n)));
        }
        // a squared Hann window overlapped at a quarter of its length sums to 1.5
        mGain = 1f / 1.5f;
        mInput = new float[n];
        mRe = new float[n];
        mIm = new float[n];
        // Only bins 0..n/2 keep phase state; the remaining bins are mirrored from them in
        // synthesis.
        mLastPhase = new float[n / 2 + 1];
        mSumPhase = new float[n / 2 + 1];
        mOutput = new float[n];
    }

    public int getSynthesisSize() {
        return mSynthesisHop;
    }

    public int getWindowSize() {
        return mWinSize;
    }

    public synchronized void setSpeed(int speedNum, int speedDen) {
        if (speedNum <= 0 || speedDen <= 0) return;
        // The hop is rounded and at least 1; with a hop of 256, speed 3/2 gives 384 and 1/100
        // gives 3 (2.56 rounded). Non-positive values are ignored.
        mAnalysisHop = Math.max(1, Math.round((float) mSynthesisHop * speedNum / speedDen));
    }

    /**
     * Takes up to numFrames frames of the given channel (0 left, 1 right) from interleaved 16-bit
     * data, starting at frame offset; stops when a window is complete. Returns the frames taken.
     */
    public synchronized int fill(int channel, ByteBuffer data, int offset, int numFrames) {
        int consumed = 0;
        while (consumed < numFrames) {
            // Frames dropped after a hop longer than the window still count as consumed, so the
            // caller's offset keeps advancing.
            if (mSkip > 0) {
                mSkip--;
                consumed++;
                continue;
            }
            if (mInputCount >= mWinSize) break;
            // A stereo frame is 4 bytes, 2 per channel; frame 10 of the right channel starts at
            // byte (10*2+1)*2 = 42. Absolute reads use data's byte order and leave its position
            // unchanged.
            int byteIndex = ((offset + consumed) * 2 + channel) * 2;
            // Scales samples into [-1, 1).
            mInput[mInputCount++] = data.getShort(byteIndex) / 32768f;
            consumed++;
        }
        return consumed;
    }

    /** True while the window is not complete and synthesis must wait for more input. */
    public synchronized boolean needNewAnalysis() {
        return mInputCount < mWinSize;
    }

    /**
     * Analyses the complete window and writes getSynthesisSize() frames of the channel into out
     * (interleaved stereo shorts from index 0, in out's byte order).
     */
    public synchronized void synthesis(int channel, ByteBuffer out) {
        int n = mWinSize;
        int bins = n / 2 + 1;
        for (int i = 0; i < n; i++) {
            mRe[i] = mInput[i] * mWindow[i];
            mIm[i] = 0f;
        }
        fft(mRe, mIm, false);
        for (int k = 0; k < bins; k++) {
            float mag = (float) Math.hypot(mRe[k], mIm[k]);
            float phase = (float) Math.atan2(mIm[k], mRe[k]);
            if (mFirstFrame) {
                // The first window has no previous phase, so its measured phase starts the running
                // sum.
                mSumPhase[k] = phase;
            } else {
                // This is the phase a bin's centre frequency would gain over one analysis hop; the
                // wrapped remainder gives the bin's true frequency, which is then advanced over
                // the synthesis hop.
                float expected = TWO_PI * k * mAnalysisHop / n;
                float delta = wrap(phase - mLastPhase[k] - expected);
                float trueFreq = TWO_PI * k / n + delta / mAnalysisHop;
                mSumPhase[k] = wrap(mSumPhase[k] + trueFreq * mSynthesisHop);
            }
            mLastPhase[k] = phase;
            mRe[k] = (float) (mag * Math.cos(mSumPhase[k]));
            mIm[k] = (float) (mag * Math.sin(mSumPhase[k]));
        }
        mFirstFrame = false;
        // conjugate-symmetric spectrum of a real signal
        for (int k = bins; k < n; k++) {
            mRe[k] = mRe[n - k];
            mIm[k] = -mIm[n - k];
        }
        fft(mRe, mIm, true);
        for (int i = 0; i < n; i++) {
            // Overlap-add into the accumulator; with a hop of n/4, each output sample receives
            // four windowed contributions.
            mOutput[i] += mRe[i] * mWindow[i] * mGain;
        }
        for (int i = 0; i < mSynthesisHop; i++) {
            float v = mOutput[i] * 32768f;
            // Clamps to the 16-bit range before rounding, so loud peaks saturate instead of
            // wrapping around.
            v = Math.max(-32768f, Math.min(32767f, v));
            // Writes only this channel's slots at absolute indices from 0, so the instances for
            // the two channels can fill one shared out buffer; out's position is unchanged.
            out.putShort((i * 2 + channel) * 2, (short) Math.round(v));
        }
        // The first hop is complete and emitted; the accumulator shifts left and zero-fills its
        // tail for the next window.
        System.arraycopy(mOutput, mSynthesisHop, mOutput, 0, n - mSynthesisHop);
        for (int i = n - mSynthesisHop; i < n; i++) mOutput[i] = 0f;

        // The overlap is kept when the hop fits in the window: with n 1024 and hop 384, 640
        // samples remain. Otherwise the window empties and the excess becomes mSkip; hop 1500
        // leaves 476 frames to drop.
        if (mAnalysisHop < mInputCount) {
            System.arraycopy(mInput, mAnalysisHop, mInput, 0, mInputCount - mAnalysisHop);
            mInputCount -= mAnalysisHop;
        } else {
            mSkip = mAnalysisHop - mInputCount;
            mInputCount = 0;
        }
    }

    private static float wrap(float phase) {
        // Brings a phase into [-π, π) by removing whole turns.
        return (float) (phase - TWO_PI * Math.floor((phase + Math.PI) / TWO_PI));
    }

    /** In-place radix-2 FFT; the inverse is scaled by 1/n. */
    private static void fft(float[] re, float[] im, boolean inverse) {
        int n = re.length;
        // Bit-reversal permutation; it needs n to be a power of two, which the constructor
        // guarantees for these arrays.
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) j ^= bit;
            j ^= bit;
            if (i < j) {
                float t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            // The sign of the angle selects the direction: negative for the forward transform,
            // positive for the inverse.
            double ang = 2 * Math.PI / len * (inverse ? 1 : -1);
            float wr = (float) Math.cos(ang);
            float wi = (float) Math.sin(ang);
            for (int i = 0; i < n; i += len) {
                float cr = 1f;
                float ci = 0f;
                for (int j = 0; j < len / 2; j++) {
                    int a = i + j;
                    int b = i + j + len / 2;
                    float ur = re[a];
                    float ui = im[a];
                    float vr = re[b] * cr - im[b] * ci;
                    float vi = re[b] * ci + im[b] * cr;
                    re[a] = ur + vr;
                    im[a] = ui + vi;
                    re[b] = ur - vr;
                    im[b] = ui - vi;
                    // The twiddle factor is advanced by complex multiplication instead of
                    // recomputing cos and sin for each j.
                    float ncr = cr * wr - ci * wi;
                    ci = cr * wi + ci * wr;
                    cr = ncr;
                }
            }
        }
        if (inverse) {
            for (int i = 0; i < n; i++) {
                re[i] /= n;
                im[i] /= n;
            }
        }
    }
}
