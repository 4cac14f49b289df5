/*
 * Specializes a native fill-sign object for signature content, exposing an initials check and
 * setting an Android Bitmap through FillSignModuleJNI. It keeps its own pointer, while the base
 * FillSignObject receives the pointer from SignatureFillSignObject_SWIGUpcast.
 */
package com.zaltero.sdk.pdf;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;

public class SignatureFillSignObject extends FillSignObject {
  public transient long swigCPtr;

  public SignatureFillSignObject(long cPtr, boolean cMemoryOwn) {
    super(FillSignModuleJNI.SignatureFillSignObject_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(SignatureFillSignObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees its own native object when it owns it, zeroes the pointer, then lets FillSignObject run
   * its delete.
   */
  public synchronized void delete() {
    if ((swigCPtr != 0) && swigCMemOwn) {
      swigCMemOwn = false;
      FillSignModuleJNI.delete_SignatureFillSignObject(swigCPtr);
    }
    swigCPtr = 0;
    super.delete();
  }

  public void finalize() {
    delete();
  }

  /**
   * Builds an owning wrapper from an existing FillSignObject's pointer.
   */
  public SignatureFillSignObject(FillSignObject obj) {
    this(FillSignModuleJNI.new_SignatureFillSignObject__SWIG_0(FillSignObject.getCPtr(obj), obj), true);
  }

  public SignatureFillSignObject() {
    this(FillSignModuleJNI.new_SignatureFillSignObject__SWIG_1(), true);
  }

  public boolean isInitialsType() throws PDFException {
    return FillSignModuleJNI.SignatureFillSignObject_isInitialsType(swigCPtr, this);
  }

  public void setBitmap(Bitmap bitmap) throws PDFException {
    FillSignModuleJNI.SignatureFillSignObject_setBitmap(swigCPtr, this, bitmap);
  }

}
