// Stands in for the PDF SDK's native bridge: declarations only (the native engine can't be had), so the
// SDK's Java wrappers compile; nothing loads a library, and a call ends in UnsatisfiedLinkError.
package com.zaltero.sdk.common;

/**
 * Every member is a static native declaration. The first long is the native handle of the object
 * acted on, and member calls also pass the Java wrapper that holds it. No library stands behind
 * them here, so the delete_ calls free nothing and no getter returns a value, since each call
 * throws instead.
 */
public class CommonModuleJNI {
  public final static native boolean ColorSpace_isEmpty(long arg0, com.zaltero.sdk.common.ColorSpace arg1);
  public final static native boolean ColorSpace_isSpotColorSpace(long arg0, com.zaltero.sdk.common.ColorSpace arg1);
  public final static native boolean Color_isEmpty(long arg0, com.zaltero.sdk.common.Color arg1);
  public final static native int ColorSpace_getColorSpaceType(long arg0, com.zaltero.sdk.common.ColorSpace arg1);
  public final static native int ColorSpace_getComponentCount(long arg0, com.zaltero.sdk.common.ColorSpace arg1);
  public final static native int RenderConfig_graphics_objs_count_in_one_step_get(long arg0, com.zaltero.sdk.common.RenderConfig arg1);
  public final static native java.util.ArrayList<String> ColorSpace_getComponentNames(long arg0, com.zaltero.sdk.common.ColorSpace arg1);
  public final static native long ColorSpace_SWIGUpcast(long arg0);
  public final static native long ColorSpace_convertColor__SWIG_0(long arg0, com.zaltero.sdk.common.ColorSpace arg1, long arg2, com.zaltero.sdk.common.Color arg3);
  public final static native long ColorSpace_convertColor__SWIG_1(long arg0, com.zaltero.sdk.common.ColorSpace arg1, int arg2, int arg3, int arg4);
  public final static native long ColorSpace_convertColor__SWIG_2(long arg0, com.zaltero.sdk.common.ColorSpace arg1, int arg2, int arg3, int arg4, int arg5);
  public final static native long Color_SWIGUpcast(long arg0);
  public final static native long Color_convertToCMYK(long arg0, com.zaltero.sdk.common.Color arg1, int arg2);
  public final static native long Color_convertToRGB(long arg0, com.zaltero.sdk.common.Color arg1, int arg2);
  public final static native long Color_getColorSpace(long arg0, com.zaltero.sdk.common.Color arg1);
  public final static native long Color_getValue(long arg0, com.zaltero.sdk.common.Color arg1);
  public final static native long PathArray_getAt(long arg0, com.zaltero.sdk.common.PathArray arg1, long arg2);
  public final static native long PathArray_getSize(long arg0, com.zaltero.sdk.common.PathArray arg1);
  public final static native long new_ColorSpace__SWIG_0(int arg0);
  public final static native long new_ColorSpace__SWIG_1(long arg0, com.zaltero.sdk.common.ColorSpace arg1);
  public final static native long new_Color__SWIG_0();
  public final static native long new_Color__SWIG_1(long arg0, com.zaltero.sdk.common.ColorSpace arg1);
  public final static native long new_Color__SWIG_2(long arg0, com.zaltero.sdk.common.Color arg1);
  public final static native long new_PathArray__SWIG_0();
  public final static native long new_PathArray__SWIG_1(long arg0, com.zaltero.sdk.common.PathArray arg1);
  public final static native long new_RenderConfig__SWIG_0(int arg0);
  public final static native long new_RenderConfig__SWIG_1();
  public final static native void Color_setValue(long arg0, com.zaltero.sdk.common.Color arg1, long arg2, com.zaltero.sdk.common.fxcrt.FloatArray arg3);
  public final static native void PathArray_add(long arg0, com.zaltero.sdk.common.PathArray arg1, long arg2, com.zaltero.sdk.common.Path arg3);
  public final static native void PathArray_insertAt(long arg0, com.zaltero.sdk.common.PathArray arg1, long arg2, long arg3, com.zaltero.sdk.common.Path arg4);
  public final static native void PathArray_removeAll(long arg0, com.zaltero.sdk.common.PathArray arg1);
  public final static native void PathArray_removeAt(long arg0, com.zaltero.sdk.common.PathArray arg1, long arg2);
  public final static native void RenderConfig_graphics_objs_count_in_one_step_set(long arg0, com.zaltero.sdk.common.RenderConfig arg1, int arg2);
  public final static native void RenderConfig_set(long arg0, com.zaltero.sdk.common.RenderConfig arg1, int arg2);
  public final static native void delete_Color(long arg0);
  public final static native void delete_ColorSpace(long arg0);
  public final static native void delete_PathArray(long arg0);
  public final static native void delete_RenderConfig(long arg0);
}
