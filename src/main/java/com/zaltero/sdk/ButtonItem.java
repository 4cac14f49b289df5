/*
 * Holds a native object's pointer and an ownership flag. delete, which also runs on finalization,
 * frees the native object only when this wrapper owns it, and at most once, then clears the
 * pointer.
 */
package com.zaltero.sdk;

public class ButtonItem {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;
  
  public ButtonItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(ButtonItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ActionCallbackModuleJNI.delete_ButtonItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public ButtonItem() {
    this(ActionCallbackModuleJNI.new_ButtonItem__SWIG_0(), true);
  }
  
}
