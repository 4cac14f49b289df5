/*
 * Holds a native object's pointer and ownership flag, with no accessors. The no-argument
 * constructor creates a new native object and owns it. delete, which also runs on finalization,
 * frees it once.
 */
package com.zaltero.sdk;

public class FloatingInfo {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;
  
  public FloatingInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(FloatingInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }
  
  /**
   * Synchronized so that the finalizer and a user call cannot both free the pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ActionCallbackModuleJNI.delete_FloatingInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public FloatingInfo() {
    this(ActionCallbackModuleJNI.new_FloatingInfo__SWIG_0(), true);
  }
  
}
