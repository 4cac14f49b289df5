// Stands in for the PDF SDK's native bridge: declarations only (the native engine can't be had), so the
// SDK's Java wrappers compile; nothing loads a library, and a call ends in UnsatisfiedLinkError.
package com.zaltero.sdk.pdf;

public class SignatureModuleJNI {
  public final static native byte[] TimeStampCallback_getTimeStampMessage(long arg0, com.zaltero.sdk.pdf.TimeStampCallback arg1);
  public final static native int TimeStampCallback_sendTimeStampRequest(long arg0, com.zaltero.sdk.pdf.TimeStampCallback arg1, byte[] arg2);
  public final static native long SignatureArray_getAt(long arg0, com.zaltero.sdk.pdf.SignatureArray arg1, long arg2);
  public final static native long SignatureArray_getSize(long arg0, com.zaltero.sdk.pdf.SignatureArray arg1);
  public final static native long new_SignatureArray__SWIG_0();
  public final static native long new_SignatureArray__SWIG_1(long arg0, com.zaltero.sdk.pdf.SignatureArray arg1);
  public final static native void SignatureArray_add(long arg0, com.zaltero.sdk.pdf.SignatureArray arg1, long arg2, com.zaltero.sdk.pdf.Signature arg3);
  public final static native void SignatureArray_insertAt(long arg0, com.zaltero.sdk.pdf.SignatureArray arg1, long arg2, long arg3, com.zaltero.sdk.pdf.Signature arg4);
  public final static native void SignatureArray_removeAll(long arg0, com.zaltero.sdk.pdf.SignatureArray arg1);
  public final static native void SignatureArray_removeAt(long arg0, com.zaltero.sdk.pdf.SignatureArray arg1, long arg2);
  public final static native void TimeStampCallback_release(long arg0, com.zaltero.sdk.pdf.TimeStampCallback arg1);
  public final static native void delete_SignatureArray(long arg0);
}
