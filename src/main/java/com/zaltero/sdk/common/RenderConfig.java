/*
 * Wraps a native rendering configuration through JNI. It can be built from a flags value or with
 * defaults, and reset later with set(flags). Its one int field, graphics_objs_count_in_one_step,
 * is read and written on the native object through a getter and setter.
 */
package com.zaltero.sdk.common;

public class RenderConfig {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public RenderConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RenderConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    // The native free runs only when this wrapper owns the object, and the pointer is then zeroed,
    // so a second run from finalize() does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_RenderConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    delete();
  }

  public int getGraphics_objs_count_in_one_step() {
    return CommonModuleJNI.RenderConfig_graphics_objs_count_in_one_step_get(swigCPtr, this);
  }

  public void set(int flags) {
    CommonModuleJNI.RenderConfig_set(swigCPtr, this, flags);
  }

  public void setGraphics_objs_count_in_one_step(int value) {
    CommonModuleJNI.RenderConfig_graphics_objs_count_in_one_step_set(swigCPtr, this, value);
  }

  public RenderConfig(int flags) {
    this(CommonModuleJNI.new_RenderConfig__SWIG_0(flags), true);
  }

  public RenderConfig() {
    this(CommonModuleJNI.new_RenderConfig__SWIG_1(), true);
  }

}
