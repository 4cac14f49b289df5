/*
 * Specializes a native fill-sign object for text, giving access to its text data array and its
 * comb field mode through FillSignModuleJNI. Like the signature subtype, it keeps its own pointer
 * and hands an upcast pointer to FillSignObject.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;

public class TextFillSignObject extends FillSignObject {
  public transient long swigCPtr;

  public TextFillSignObject(long cPtr, boolean cMemoryOwn) {
    super(FillSignModuleJNI.TextFillSignObject_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(TextFillSignObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees only a native object it owns, then always delegates to FillSignObject.delete.
   */
  public synchronized void delete() {
    if ((swigCPtr != 0) && swigCMemOwn) {
      swigCMemOwn = false;
      FillSignModuleJNI.delete_TextFillSignObject(swigCPtr);
    }
    swigCPtr = 0;
    super.delete();
  }

  public void finalize() {
    delete();
  }

  public TextFillSignObject(FillSignObject obj) {
    this(FillSignModuleJNI.new_TextFillSignObject__SWIG_0(FillSignObject.getCPtr(obj), obj), true);
  }

  public TextFillSignObject() {
    this(FillSignModuleJNI.new_TextFillSignObject__SWIG_1(), true);
  }

  /**
   * Each call returns a new owning wrapper around the native array.
   */
  public TextFillSignObjectDataArray getTextDataArray() throws PDFException {
    return new TextFillSignObjectDataArray(FillSignModuleJNI.TextFillSignObject_getTextDataArray(swigCPtr, this), true);
  }

  public boolean isCombFieldMode() throws PDFException {
    return FillSignModuleJNI.TextFillSignObject_isCombFieldMode(swigCPtr, this);
  }

}
