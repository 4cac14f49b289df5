/*
 * Wraps a native color object through JNI. Each instance holds a raw native pointer and passes it,
 * with itself, to CommonModuleJNI calls. delete() frees the native object only when this wrapper
 * owns it. Conversions and getters return new owning wrappers around native results, so each
 * returned object must be deleted, or left to finalize(), on its own.
 */
package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.FloatArray;

public class Color extends com.zaltero.sdk.common.Base {
  /**
   * Native address of this color; it becomes zero after delete(), the same value getCPtr returns
   * for a null wrapper.
   */
  public transient long swigCPtr;

  public Color(long cPtr, boolean cMemoryOwn) {
    // The base class receives the Color_SWIGUpcast view of the same native object, along with the
    // ownership flag that decides who frees it.
    super(CommonModuleJNI.Color_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Color obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public Color convertToCMYK(int render_intent) throws PDFException {
    return new Color(CommonModuleJNI.Color_convertToCMYK(swigCPtr, this, render_intent), true);
  }

  public Color convertToRGB(int render_intent) throws PDFException {
    return new Color(CommonModuleJNI.Color_convertToRGB(swigCPtr, this, render_intent), true);
  }

  @Override
  public synchronized void delete() {
    // Dropping ownership before delete_Color and then zeroing the pointer make any later call,
    // such as finalize() after an explicit delete(), do nothing here.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_Color(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public void finalize() {
    delete();
  }

  public ColorSpace getColorSpace() throws PDFException {
    return new ColorSpace(CommonModuleJNI.Color_getColorSpace(swigCPtr, this), true);
  }

  public FloatArray getValue() throws PDFException {
    return new FloatArray(CommonModuleJNI.Color_getValue(swigCPtr, this), true);
  }

  public boolean isEmpty() {
    return CommonModuleJNI.Color_isEmpty(swigCPtr, this);
  }

  public void setValue(FloatArray f) throws PDFException {
    CommonModuleJNI.Color_setValue(swigCPtr, this, FloatArray.getCPtr(f), f);
  }

  public Color() {
    this(CommonModuleJNI.new_Color__SWIG_0(), true);
  }

  public Color(ColorSpace colorspace) throws PDFException {
    this(CommonModuleJNI.new_Color__SWIG_1(ColorSpace.getCPtr(colorspace), colorspace), true);
  }

  public Color(Color other) {
    this(CommonModuleJNI.new_Color__SWIG_2(Color.getCPtr(other), other), true);
  }

}
