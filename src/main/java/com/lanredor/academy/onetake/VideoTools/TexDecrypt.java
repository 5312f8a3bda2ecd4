/*
 * Wraps a native object through JNI with the same handle and ownership bookkeeping as the other
 * wrappers; its one operation, the static createTexture, passes a ByteBuffer to native code and
 * returns the int it yields.
 */
package com.lanredor.academy.onetake.VideoTools;

import java.nio.ByteBuffer;

public class TexDecrypt {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TexDecrypt(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TexDecrypt obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only when this wrapper owns it, then zeroes the handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VidStab_WrapperJNI.delete_TexDecrypt(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static int createTexture(ByteBuffer buffer) {
    return VidStab_WrapperJNI.TexDecrypt_createTexture(buffer);
  }

  public TexDecrypt() {
    this(VidStab_WrapperJNI.new_TexDecrypt(), true);
  }
}
