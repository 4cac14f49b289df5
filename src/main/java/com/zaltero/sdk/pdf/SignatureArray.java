/*
 * Wraps a native list of Signature objects and routes every operation through SignatureModuleJNI
 * rather than PDFModuleJNI. Wrappers built with no argument or from another array own fresh native
 * storage, while the pointer constructor records whatever ownership the caller gives.
 */
package com.zaltero.sdk.pdf;

public class SignatureArray {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public SignatureArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SignatureArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Ownership is dropped before the native delete, so repeated calls, including the one from
   * finalize, free the list at most once.
   */
  public synchronized void delete() {
    if ((swigCPtr != 0) && swigCMemOwn) {
      swigCMemOwn = false;
      SignatureModuleJNI.delete_SignatureArray(swigCPtr);
    }
    swigCPtr = 0;
  }

  public void finalize() {
    delete();
  }

  public SignatureArray(SignatureArray other) {
    this(SignatureModuleJNI.new_SignatureArray__SWIG_1(getCPtr(other), other), true);
  }

  public SignatureArray() {
    this(SignatureModuleJNI.new_SignatureArray__SWIG_0(), true);
  }

  /**
   * Returns a fresh owning Signature wrapper on each call, so two calls with the same index yield
   * two separate wrappers, and each must be deleted.
   */
  public Signature getAt(long index) {
    return new Signature(SignatureModuleJNI.SignatureArray_getAt(swigCPtr, this, index), true);
  }

  public void removeAt(long index) {
    SignatureModuleJNI.SignatureArray_removeAt(swigCPtr, this, index);
  }

  public void insertAt(long index, Signature element) {
    SignatureModuleJNI.SignatureArray_insertAt(swigCPtr, this, index, Signature.getCPtr(element), element);
  }

  public void removeAll() {
    SignatureModuleJNI.SignatureArray_removeAll(swigCPtr, this);
  }

  public void add(Signature element) {
    SignatureModuleJNI.SignatureArray_add(swigCPtr, this, Signature.getCPtr(element), element);
  }

  public long getSize() {
    return SignatureModuleJNI.SignatureArray_getSize(swigCPtr, this);
  }

}
