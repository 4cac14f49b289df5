// Stands in for the PDF SDK's native bridge: declarations only (the native engine can't be had), so the
// SDK's Java wrappers compile; nothing loads a library, and a call ends in UnsatisfiedLinkError.
package com.zaltero.sdk.pdf;

public class FillSignModuleJNI {
  public final static native boolean SignatureFillSignObject_isInitialsType(long arg0, com.zaltero.sdk.pdf.SignatureFillSignObject arg1);
  public final static native boolean TextFillSignObject_isCombFieldMode(long arg0, com.zaltero.sdk.pdf.TextFillSignObject arg1);
  public final static native long SignatureFillSignObject_SWIGUpcast(long arg0);
  public final static native long TextFillSignObject_SWIGUpcast(long arg0);
  public final static native long TextFillSignObject_getTextDataArray(long arg0, com.zaltero.sdk.pdf.TextFillSignObject arg1);
  public final static native long new_SignatureFillSignObject__SWIG_0(long arg0, com.zaltero.sdk.pdf.FillSignObject arg1);
  public final static native long new_SignatureFillSignObject__SWIG_1();
  public final static native long new_TextFillSignObject__SWIG_0(long arg0, com.zaltero.sdk.pdf.FillSignObject arg1);
  public final static native long new_TextFillSignObject__SWIG_1();
  public final static native void SignatureFillSignObject_setBitmap(long arg0, com.zaltero.sdk.pdf.SignatureFillSignObject arg1, android.graphics.Bitmap arg2);
  public final static native void delete_SignatureFillSignObject(long arg0);
  public final static native void delete_TextFillSignObject(long arg0);
}
