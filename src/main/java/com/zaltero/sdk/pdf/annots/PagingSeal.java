/*
 * Java wrapper around a native paging-seal annotation. It keeps its own pointer alongside the
 * upcast pointer held by Annot, frees the native object at most once in delete, and can be built
 * from a widget annotation.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PagingSealSignature;

public class PagingSeal extends Annot {
  public transient long swigCPtr;

  public PagingSeal(long cPtr, boolean cMemoryOwn) {
    super(AnnotsModuleJNI.PagingSeal_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(PagingSeal obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native delete, so a second call to delete or finalize cannot free the
        // same object again.
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_PagingSeal(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public PagingSealSignature getPagingSealSignature() throws PDFException {
    return new PagingSealSignature(AnnotsModuleJNI.PagingSeal_getPagingSealSignature(swigCPtr, this), true);
  }

  public PagingSeal(Annot widgetAnnot) {
    this(AnnotsModuleJNI.new_PagingSeal(Annot.getCPtr(widgetAnnot), widgetAnnot), true);
  }

}
