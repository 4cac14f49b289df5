/*
 * Wraps a native time stamp callback and forwards the request, message retrieval and release calls
 * to SignatureModuleJNI with the stored pointer. It has no finalize, so nothing calls delete
 * automatically.
 */
package com.zaltero.sdk.pdf;

public class TimeStampCallback {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public TimeStampCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TimeStampCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * On an owned pointer, delete clears ownership and throws UnsupportedOperationException without
   * zeroing the pointer. Only an unowned pointer is zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public int sendTimeStampRequest(byte[] time_stamp_message) {
    return SignatureModuleJNI.TimeStampCallback_sendTimeStampRequest(swigCPtr, this, time_stamp_message);
  }

  public byte[] getTimeStampMessage() {
    return SignatureModuleJNI.TimeStampCallback_getTimeStampMessage(swigCPtr, this);
  }

  public void release() {
    SignatureModuleJNI.TimeStampCallback_release(swigCPtr, this);
  }

}
