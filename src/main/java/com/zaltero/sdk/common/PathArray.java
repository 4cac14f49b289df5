/*
 * Holds a native array of Path objects behind a JNI pointer and an ownership flag. It has no base
 * class, so delete() here is the only place that frees the native array. Elements are added,
 * inserted and removed by long index, and getAt wraps each returned native pointer in a new Path
 * marked as its owner.
 */
package com.zaltero.sdk.common;

public class PathArray {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public PathArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PathArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(Path src) {
    CommonModuleJNI.PathArray_add(swigCPtr, this, Path.getCPtr(src), src);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_PathArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    delete();
  }

  public Path getAt(long index) {
    // Each call creates a separate owning Path wrapper, so two calls for the same index give two
    // objects, and each must be released.
    return new Path(CommonModuleJNI.PathArray_getAt(swigCPtr, this, index), true);
  }

  public long getSize() {
    return CommonModuleJNI.PathArray_getSize(swigCPtr, this);
  }

  public void insertAt(long index, Path src) {
    CommonModuleJNI.PathArray_insertAt(swigCPtr, this, index, Path.getCPtr(src), src);
  }

  public void removeAll() {
    CommonModuleJNI.PathArray_removeAll(swigCPtr, this);
  }

  public void removeAt(long index) {
    CommonModuleJNI.PathArray_removeAt(swigCPtr, this, index);
  }

  public PathArray() {
    this(CommonModuleJNI.new_PathArray__SWIG_0(), true);
  }

  public PathArray(PathArray other) {
    this(CommonModuleJNI.new_PathArray__SWIG_1(PathArray.getCPtr(other), other), true);
  }

}
