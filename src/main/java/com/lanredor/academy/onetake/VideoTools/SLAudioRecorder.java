/*
 * Java wrapper over a native audio recorder reached through JNI: it holds the native handle and
 * forwards each call, with the handle and itself, to the matching native function. The public
 * constructor allocates a native recorder that this wrapper owns; delete, called directly or from
 * finalize, frees it at most once and zeroes the handle.
 */
package com.lanredor.academy.onetake.VideoTools;

import java.nio.ByteBuffer;

public class SLAudioRecorder {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SLAudioRecorder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SLAudioRecorder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete and the handle set to zero, so repeat calls do
   * nothing; a non-owning wrapper only drops its handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VidStab_WrapperJNI.delete_SLAudioRecorder(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean initialize(int sampleRate) {
    return VidStab_WrapperJNI.SLAudioRecorder_initialize(swigCPtr, this, sampleRate);
  }

  public void shutdown() {
    VidStab_WrapperJNI.SLAudioRecorder_shutdown(swigCPtr, this);
  }

  public void startRecording() {
    VidStab_WrapperJNI.SLAudioRecorder_startRecording(swigCPtr, this);
  }

  public void stopRecording() {
    VidStab_WrapperJNI.SLAudioRecorder_stopRecording(swigCPtr, this);
  }

  public long getBufferTime() {
    return VidStab_WrapperJNI.SLAudioRecorder_getBufferTime(swigCPtr, this);
  }

  public int getSampleRate() {
    return VidStab_WrapperJNI.SLAudioRecorder_getSampleRate(swigCPtr, this);
  }

  public int getBufferSizeInBytes() {
    return VidStab_WrapperJNI.SLAudioRecorder_getBufferSizeInBytes(swigCPtr, this);
  }

  public int getBuffer(ByteBuffer buffer) {
    return VidStab_WrapperJNI.SLAudioRecorder_getBuffer(swigCPtr, this, buffer);
  }

  public SLAudioRecorder() {
    this(VidStab_WrapperJNI.new_SLAudioRecorder(), true);
  }
}
