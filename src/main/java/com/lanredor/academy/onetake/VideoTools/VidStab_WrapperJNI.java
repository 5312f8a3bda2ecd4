package com.lanredor.academy.onetake.VideoTools;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Native bridge of the TexDecrypt and SLAudioRecorder wrappers. The native library is not part of
 * this build: loading is attempted and a missing library is only logged, so the class loads and a
 * call to any method below throws UnsatisfiedLinkError.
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

    public static final native long new_SLAudioRecorder();

    public static final native void delete_SLAudioRecorder(long jarg1);

    public static final native boolean SLAudioRecorder_initialize(long jarg1, SLAudioRecorder jarg1_, int jarg2);

    public static final native void SLAudioRecorder_shutdown(long jarg1, SLAudioRecorder jarg1_);

    public static final native void SLAudioRecorder_startRecording(long jarg1, SLAudioRecorder jarg1_);

    public static final native void SLAudioRecorder_stopRecording(long jarg1, SLAudioRecorder jarg1_);

    public static final native long SLAudioRecorder_getBufferTime(long jarg1, SLAudioRecorder jarg1_);

    public static final native int SLAudioRecorder_getSampleRate(long jarg1, SLAudioRecorder jarg1_);

    public static final native int SLAudioRecorder_getBufferSizeInBytes(long jarg1, SLAudioRecorder jarg1_);

    public static final native int SLAudioRecorder_getBuffer(long jarg1, SLAudioRecorder jarg1_, ByteBuffer jarg2);
}
