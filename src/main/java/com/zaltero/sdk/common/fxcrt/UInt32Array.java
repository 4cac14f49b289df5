/*
 * Wraps a native array of UInt32 values through JNI and extends BasicArray, so the base class
 * receives the upcast pointer. Element values travel as Java long, wide enough for the full
 * unsigned 32-bit range, while indices and counts stay int. Mutators hand back the native call's
 * boolean result instead of throwing, and delete() frees this array once before passing on to
 * BasicArray.delete().
 */
package com.zaltero.sdk.common.fxcrt;

public class UInt32Array extends com.zaltero.sdk.common.fxcrt.BasicArray {
  public transient long swigCPtr;

  public UInt32Array(long cPtr, boolean cMemoryOwn) {
    super(FXCRTModuleJNI.UInt32Array_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(UInt32Array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The return value is the native outcome of the add; a false result is not turned into an
   * exception.
   */
  public boolean add(long value) {
    return FXCRTModuleJNI.UInt32Array_add(swigCPtr, this, value);
  }

  @Override
  public synchronized void delete() {
    // Ownership is dropped before delete_UInt32Array and the pointer is zeroed, so finalize()
    // after an explicit delete() frees nothing twice; super.delete() still runs every time.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FXCRTModuleJNI.delete_UInt32Array(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public void finalize() {
    delete();
  }

  public int find(long value, int nStartIndex) {
    return FXCRTModuleJNI.UInt32Array_find(swigCPtr, this, value, nStartIndex);
  }

  public long getAt(int index) {
    return FXCRTModuleJNI.UInt32Array_getAt(swigCPtr, this, index);
  }

  public int getSize() {
    return FXCRTModuleJNI.UInt32Array_getSize(swigCPtr, this);
  }

  public int getUpperBound() {
    return FXCRTModuleJNI.UInt32Array_getUpperBound(swigCPtr, this);
  }

  public boolean insertAt(int nStartIndex, long newElement, int nCount) {
    return FXCRTModuleJNI.UInt32Array_insertAt__SWIG_0(swigCPtr, this, nStartIndex, newElement, nCount);
  }

  public void removeAll() {
    FXCRTModuleJNI.UInt32Array_removeAll(swigCPtr, this);
  }

  public boolean removeAt(int index, int count) {
    return FXCRTModuleJNI.UInt32Array_removeAt(swigCPtr, this, index, count);
  }

  public boolean setAt(int index, long value) {
    return FXCRTModuleJNI.UInt32Array_setAt(swigCPtr, this, index, value);
  }

  public boolean setAtGrow(int index, long value) {
    return FXCRTModuleJNI.UInt32Array_setAtGrow(swigCPtr, this, index, value);
  }

  public boolean setSize(int count, int growby) {
    return FXCRTModuleJNI.UInt32Array_setSize(swigCPtr, this, count, growby);
  }

  /**
   * Accepts any BasicArray, not only another UInt32Array; getCPtr maps a null array to pointer 0.
   */
  public boolean insertAt(int index, BasicArray array) {
    return FXCRTModuleJNI.UInt32Array_insertAt__SWIG_1(swigCPtr, this, index, BasicArray.getCPtr(array), array);
  }

  public UInt32Array() {
    this(FXCRTModuleJNI.new_UInt32Array__SWIG_0(), true);
  }

  public UInt32Array(UInt32Array src) {
    this(FXCRTModuleJNI.new_UInt32Array__SWIG_1(UInt32Array.getCPtr(src), src), true);
  }

}
