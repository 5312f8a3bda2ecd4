/*
 * Loads the VidStab_Wrapper native library once in a static block and records the outcome in
 * sLoaded; the TexDecrypt methods are native and depend on it. The SLAudioRecorder functions are
 * plain Java: new_SLAudioRecorder hands out a numeric handle mapped to a PcmRecorder, and the
 * other functions look the handle up in sRecorders and forward to it. A recorder is used in the
 * order initialize, startRecording, stopRecording, then buffer reads, and delete frees it. The
 * SLAudioRecorder arguments are never read; only the handle matters.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Native bridge of the TexDecrypt and SLAudioRecorder wrappers. The native library is not part of
 * this build: loading is attempted and a missing library is only logged, so the class loads and a
 * call to a TexDecrypt method throws UnsatisfiedLinkError. The recorder's functions are a plain
 * stand-in for that library's audio recorder, on AudioRecord (below).
 */
public class VidStab_WrapperJNI {
    private static final String TAG = "VidStab_WrapperJNI";
    public static final String LIBRARY_NAME = "VidStab_Wrapper";

    private static final boolean sLoaded;

    static {
        boolean loaded = false;
        try {
            System.loadLibrary(LIBRARY_NAME);
            loaded = true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            Log.w(TAG, "native library " + LIBRARY_NAME + " not available");
        }
        sLoaded = loaded;
    }

    /** Whether the native library was found; without it every native call fails. */
    public static boolean isLoaded() {
        return sLoaded;
    }

    public static final native long new_TexDecrypt();

    public static final native void delete_TexDecrypt(long jarg1);

    public static final native int TexDecrypt_createTexture(ByteBuffer jarg1);

    // SLAudioRecorder: the native OpenSL ES recorder is not here either, so these functions do its
    // work on AudioRecord: 16-bit mono PCM at RECORDER_SAMPLE_RATE, kept from startRecording on in
    // a buffer of the seconds given to initialize (0 keeps the length given before).

    public static final int RECORDER_SAMPLE_RATE = 44100;
    /**
     * Used until initialize is given a positive length.
     */
    private static final int DEFAULT_BUFFER_SECONDS = 15;
    /**
     * A concurrent map, so creating, deleting and looking up handles needs no extra lock.
     */
    private static final Map<Long, PcmRecorder> sRecorders = new ConcurrentHashMap<>();
    /**
     * Handles start at 1 and only grow, so a deleted handle is never handed out again and 0 is
     * never valid.
     */
    private static final AtomicLong sNextRecorder = new AtomicLong(1);

    public static long new_SLAudioRecorder() {
        long handle = sNextRecorder.getAndIncrement();
        sRecorders.put(handle, new PcmRecorder());
        return handle;
    }

    public static void delete_SLAudioRecorder(long jarg1) {
        // Deleting stops and releases the recorder; an unknown handle is ignored.
        PcmRecorder recorder = sRecorders.remove(jarg1);
        if (recorder != null) {
            recorder.shutdown();
        }
    }

    public static boolean SLAudioRecorder_initialize(long jarg1, SLAudioRecorder jarg1_, int jarg2) {
        // This and the other forwarding functions expect a handle from new_SLAudioRecorder that
        // has not been deleted.
        return sRecorders.get(jarg1).initialize(jarg2);
    }

    public static void SLAudioRecorder_shutdown(long jarg1, SLAudioRecorder jarg1_) {
        sRecorders.get(jarg1).shutdown();
    }

    public static void SLAudioRecorder_startRecording(long jarg1, SLAudioRecorder jarg1_) {
        sRecorders.get(jarg1).start();
    }

    public static void SLAudioRecorder_stopRecording(long jarg1, SLAudioRecorder jarg1_) {
        sRecorders.get(jarg1).stop();
    }

    /** Microseconds of audio in the buffer. */
    public static long SLAudioRecorder_getBufferTime(long jarg1, SLAudioRecorder jarg1_) {
        // Bytes divided by 2 give the sample count for 16-bit mono, which is then scaled to
        // microseconds: 88,200 bytes is 44,100 samples, or 1,000,000 us.
        return sRecorders.get(jarg1).length / 2 * 1000000L / RECORDER_SAMPLE_RATE;
    }

    public static int SLAudioRecorder_getSampleRate(long jarg1, SLAudioRecorder jarg1_) {
        return RECORDER_SAMPLE_RATE;
    }

    public static int SLAudioRecorder_getBufferSizeInBytes(long jarg1, SLAudioRecorder jarg1_) {
        return sRecorders.get(jarg1).length;
    }

    /** Copies the recorded audio, from its start, into jarg2; returns the bytes copied. */
    public static int SLAudioRecorder_getBuffer(long jarg1, SLAudioRecorder jarg1_, ByteBuffer jarg2) {
        PcmRecorder recorder = sRecorders.get(jarg1);
        // Copies no more than the target's remaining space, and the target's position advances by
        // count.
        int count = Math.min(recorder.length, jarg2.remaining());
        jarg2.put(recorder.buffer, 0, count);
        return count;
    }

    /**
     * Owns one AudioRecord and a fixed byte buffer that a reader thread fills from index 0 on each
     * start; length counts the bytes filled and is volatile so other threads read the current
     * amount.
     */
    private static class PcmRecorder {
        private int seconds = DEFAULT_BUFFER_SECONDS;
        private AudioRecord record;
        private byte[] buffer = new byte[0];
        private volatile int length;
        private volatile boolean recording;
        private Thread reader;

        synchronized boolean initialize(int bufferSeconds) {
            // A non-positive length keeps the previous one.
            if (bufferSeconds > 0) {
                seconds = bufferSeconds;
            }
            // Any earlier recording is stopped and its AudioRecord released before a new one is
            // made.
            shutdown();
            int minSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (minSize <= 0) {
                return false;
            }
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize * 2);
            } catch (IllegalArgumentException | SecurityException e) {
                Log.w(TAG, "no audio recorder: " + e);
                return false;
            }
            // The constructor can return an object that failed to initialise; it is released and
            // reported as false.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                record = null;
                return false;
            }
            // Two bytes per sample: 15 s gives 44,100 * 2 * 15 = 1,323,000 bytes. Allocated once
            // here and reused by every start.
            buffer = new byte[RECORDER_SAMPLE_RATE * 2 * seconds];
            length = 0;
            return true;
        }

        synchronized void start() {
            // Ignored before a successful initialize, or while already recording.
            if (record == null || recording) {
                return;
            }
            // Each start overwrites the buffer from the beginning.
            length = 0;
            recording = true;
            record.startRecording();
            reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stops when stop() clears recording, when the buffer is full, or when read
                    // returns 0 or an error code; each read takes at most 4096 bytes.
                    while (recording && length < buffer.length) {
                        int read = record.read(buffer, length, Math.min(4096, buffer.length - length));
                        if (read <= 0) {
                            break;
                        }
                        length += read;
                    }
                }
            }, "sl-audio-recorder");
            reader.start();
        }

        synchronized void stop() {
            if (!recording) {
                return;
            }
            recording = false;
            // join below waits for the reader thread to finish, so length is final once stop
            // returns.
            record.stop();
            try {
                reader.join();
            } catch (InterruptedException e) {
                // The interrupt flag is restored rather than swallowed.
                Thread.currentThread().interrupt();
            }
        }

        synchronized void shutdown() {
            // Stopping first ensures the reader thread has finished before the AudioRecord it
            // reads from is released.
            stop();
            if (record != null) {
                record.release();
                record = null;
            }
        }
    }
}
