// Stands in for the PDF SDK's native bridge: declarations only (the native engine can't be had), so the
// SDK's Java wrappers compile; nothing loads a library, and a call ends in UnsatisfiedLinkError.
package com.zaltero.sdk.common.fxcrt;

public class FXCRTModuleJNI {
  public final static native boolean UInt32Array_add(long arg0, com.zaltero.sdk.common.fxcrt.UInt32Array arg1, long arg2);
  public final static native boolean UInt32Array_insertAt__SWIG_0(long arg0, com.zaltero.sdk.common.fxcrt.UInt32Array arg1, int arg2, long arg3, int arg4);
  public final static native boolean UInt32Array_insertAt__SWIG_1(long arg0, com.zaltero.sdk.common.fxcrt.UInt32Array arg1, int arg2, long arg3, com.zaltero.sdk.common.fxcrt.BasicArray arg4);
  public final static native boolean UInt32Array_removeAt(long arg0, com.zaltero.sdk.common.fxcrt.UInt32Array arg1, int arg2, int arg3);
  public final static native boolean UInt32Array_setAt(long arg0, com.zaltero.sdk.common.fxcrt.UInt32Array arg1, int arg2, long arg3);
  public final static native boolean UInt32Array_setAtGrow(long arg0, com.zaltero.sdk.common.fxcrt.UInt32Array arg1, int arg2, long arg3);
  public final static native boolean UInt32Array_setSize(long arg0, com.zaltero.sdk.common.fxcrt.UInt32Array arg1, int arg2, int arg3);
  public final static native int UInt32Array_find(long arg0, com.zaltero.sdk.common.fxcrt.UInt32Array arg1, long arg2, int arg3);
  public final static native int UInt32Array_getSize(long arg0, com.zaltero.sdk.common.fxcrt.UInt32Array arg1);
  public final static native int UInt32Array_getUpperBound(long arg0, com.zaltero.sdk.common.fxcrt.UInt32Array arg1);
  public final static native long UInt32Array_SWIGUpcast(long arg0);
  public final static native long UInt32Array_getAt(long arg0, com.zaltero.sdk.common.fxcrt.UInt32Array arg1, int arg2);
  public final static native long new_UInt32Array__SWIG_0();
  public final static native long new_UInt32Array__SWIG_1(long arg0, com.zaltero.sdk.common.fxcrt.UInt32Array arg1);
  public final static native void UInt32Array_removeAll(long arg0, com.zaltero.sdk.common.fxcrt.UInt32Array arg1);
  public final static native void delete_UInt32Array(long arg0);
}
