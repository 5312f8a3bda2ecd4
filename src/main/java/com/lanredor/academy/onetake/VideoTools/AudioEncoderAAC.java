/*
 * Wraps an Android MediaCodec AAC encoder in a fixed call order. prepareEncoder starts a codec and
 * an output buffer, offerEncoder is called repeatedly and last with endOfStream set, and
 * getEncodedBytes returns the result. offerEncoder splits the PCM into input buffers and calls
 * drain between them. drain copies each encoded frame into the output behind a header from
 * writeAdtsHeader. After the end of the stream or an error, further offers are ignored until
 * prepareEncoder runs again.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC-LC encoder for 16-bit PCM. Each encoded frame is stored with an ADTS header, so the
 * bytes from getEncodedBytes() can be split again by MP4Writer.
 */
public class AudioEncoderAAC {
    private static final String TAG = "AudioEncoderAAC";
    public static final String MIME_AAC = "audio/mp4a-latm";
    /**
     * Each dequeue waits at most 10 ms.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * Bounds the end-of-stream waits at about 200 × 10 ms, roughly 2 s, so a stalled codec cannot
     * block forever.
     */
    private static final int MAX_EOS_TRIES = 200;
    /**
     * A rate's position in this array is its ADTS sampling-frequency index.
     */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    private final int mSampleRate;
    private final int mBitRate;
    private final int mChannels;

    private MediaCodec mEncoder;
    private ByteArrayOutputStream mEncoded = new ByteArrayOutputStream();
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    /**
     * Counts samples per channel queued so far; it drives the presentation timestamps.
     */
    private long mSamplesQueued;
    private boolean mEnded;

    /**
     * @param sampleRate samples per second of the PCM input (44100 when not positive)
     * @param bitRate    encoded bits per second
     * @param channels   1 for mono, 2 for interleaved stereo
     */
    public AudioEncoderAAC(int sampleRate, int bitRate, int channels) {
        mSampleRate = sampleRate > 0 ? sampleRate : 44100;
        mBitRate = bitRate > 0 ? bitRate : 64000;
        // Any channel count other than 2 is treated as mono.
        mChannels = channels == 2 ? 2 : 1;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getChannels() {
        return mChannels;
    }

    /**
     * Starts a new stream, releasing any previous codec.
     *
     * @param out where the ADTS frames go; null for a new internal buffer
     * @return whether a codec is running
     */
    public boolean prepareEncoder(ByteArrayOutputStream out) {
        // Closing first releases the codec from an earlier stream before a new one is created.
        close();
        mEncoded = out != null ? out : new ByteArrayOutputStream();
        mSamplesQueued = 0;
        mEnded = false;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MIME_AAC, mSampleRate, mChannels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
            // Caps the input buffer size, which is why offerEncoder splits large arrays into
            // several chunks.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
            mEncoder = MediaCodec.createEncoderByType(MIME_AAC);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mEncoder.start();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "AAC encoder unavailable", e);
            // After a failure mEncoder is null, so offerEncoder does nothing until a successful
            // prepare.
            close();
            return false;
        }
    }

    /**
     * Encodes 16-bit little-endian PCM; with endOfStream the stream is ended and all output
     * collected.
     */
    public void offerEncoder(byte[] pcm, boolean endOfStream) {
        if (mEncoder == null || mEnded) return;
        int offset = 0;
        int length = pcm != null ? pcm.length : 0;
        // One sample for every channel: 2 bytes for mono, 4 for stereo.
        int frameBytes = 2 * mChannels;
        try {
            while (offset < length) {
                int index = mEncoder.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer input = mEncoder.getInputBuffer(index);
                    // A null buffer stops feeding, and the rest of this array is dropped.
                    if (input == null) break;
                    input.clear();
                    int chunk = Math.min(input.remaining(), length - offset);
                    // Rounds down to whole frames; for example, stereo with 10002 bytes left and
                    // room to spare queues 10000 bytes.
                    chunk -= chunk % frameBytes;
                    // A tail shorter than a frame, such as the 2 leftover bytes, is queued as is
                    // and adds 0 samples to the count.
                    if (chunk <= 0) chunk = Math.min(input.remaining(), length - offset);
                    input.put(pcm, offset, chunk);
                    // Example: at 44100 Hz, after 44100 queued samples the timestamp is 1,000,000
                    // µs.
                    long ptsUs = mSamplesQueued * 1000000L / mSampleRate;
                    mEncoder.queueInputBuffer(index, 0, chunk, ptsUs, 0);
                    mSamplesQueued += chunk / frameBytes;
                    offset += chunk;
                }
                // Draining between inputs frees output buffers, so the codec can keep accepting
                // input.
                drain(false);
            }
            if (endOfStream) {
                int tries = 0;
                int index;
                // Retries up to MAX_EOS_TRIES to get a buffer for the end-of-stream flag, draining
                // meanwhile to make room.
                while ((index = mEncoder.dequeueInputBuffer(TIMEOUT_US)) < 0 && ++tries < MAX_EOS_TRIES) {
                    drain(false);
                }
                if (index >= 0) {
                    long ptsUs = mSamplesQueued * 1000000L / mSampleRate;
                    mEncoder.queueInputBuffer(index, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    drain(true);
                }
                // Set even when no buffer was obtained and the end-of-stream flag was never
                // queued.
                mEnded = true;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "encoding failed", e);
            // An exception ends the stream; the frames already collected stay in the output.
            mEnded = true;
        }
    }

    private void drain(boolean untilEnd) {
        int tries = 0;
        while (true) {
            // Without untilEnd it polls with no wait and returns on the first empty poll.
            int index = mEncoder.dequeueOutputBuffer(mInfo, untilEnd ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // With untilEnd it tolerates up to MAX_EOS_TRIES empty 10 ms polls before giving
                // up; format-change and other negative results just loop.
                if (!untilEnd || ++tries > MAX_EOS_TRIES) return;
            } else if (index >= 0) {
                ByteBuffer data = mEncoder.getOutputBuffer(index);
                // The codec-config buffer is skipped because each ADTS header already carries the
                // profile, rate and channels.
                boolean config = (mInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (data != null && mInfo.size > 0 && !config) {
                    byte[] frame = new byte[mInfo.size + 7];
                    writeAdtsHeader(frame, frame.length);
                    data.position(mInfo.offset);
                    data.get(frame, 7, mInfo.size);
                    mEncoded.write(frame, 0, frame.length);
                }
                mEncoder.releaseOutputBuffer(index, false);
                // Stops at the end-of-stream output buffer, which ends a drain(true) call.
                if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            }
        }
    }

    /** 7-byte ADTS header (AAC-LC, no CRC) for a frame of frameLength bytes including it. */
    private void writeAdtsHeader(byte[] frame, int frameLength) {
        int profile = 2; // AAC LC
        // Unlisted rates fall back to index 4, the position of 44100 in SAMPLE_RATES.
        int freqIndex = 4;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == mSampleRate) {
                freqIndex = i;
                break;
            }
        }
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        // Example: LC at 48000 Hz (index 3) in stereo gives 64 + 12 + 0 = 76.
        frame[2] = (byte) (((profile - 1) << 6) + (freqIndex << 2) + (mChannels >> 2));
        // The frame length takes 13 bits, with the top 2 here, the middle 8 in byte 4 and the low
        // 3 in byte 5; lengths of 8192 or more would spill into the channel bits.
        frame[3] = (byte) (((mChannels & 3) << 6) + (frameLength >> 11));
        // Example: a 300-byte frame gives 0 from the line above, (300 & 0x7FF) >> 3 = 37 here, and
        // (300 & 7) << 5 = 128, plus 0x1F, = 159 in byte 5; 37 × 8 + 4 = 300.
        frame[4] = (byte) ((frameLength & 0x7FF) >> 3);
        frame[5] = (byte) (((frameLength & 7) << 5) + 0x1F);
        frame[6] = (byte) 0xFC;
    }

    /** The ADTS frames encoded so far. */
    public byte[] getEncodedBytes() {
        // toByteArray returns a copy, so later encoding does not change an array already returned.
        return mEncoded.toByteArray();
    }

    public void close() {
        if (mEncoder != null) {
            try {
                mEncoder.stop();
            } catch (RuntimeException ignored) {
            }
            // Release runs even when stop threw; the encoded bytes in mEncoded are kept.
            mEncoder.release();
            mEncoder = null;
        }
    }
}
