/*
 * Wraps a native color space through JNI with the same pointer-and-ownership pattern as Color. It
 * is built from an int type code or as a copy of another space, and its queries read the type,
 * component count and component names. The convertColor overloads return new owning Color wrappers
 * built from a Color or from three or four raw int components. delete() frees the native object
 * once and then hands on to the base class.
 */
package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;

public class ColorSpace extends com.zaltero.sdk.common.Base {
  public transient long swigCPtr;

  public ColorSpace(long cPtr, boolean cMemoryOwn) {
    super(CommonModuleJNI.ColorSpace_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ColorSpace obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public Color convertColor(Color src) throws PDFException {
    // getCPtr turns a null src into pointer 0 before the value reaches native code.
    return new Color(CommonModuleJNI.ColorSpace_convertColor__SWIG_0(swigCPtr, this, Color.getCPtr(src), src), true);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is cleared before the native free, so a repeat call from finalize() cannot free
      // the object twice.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CommonModuleJNI.delete_ColorSpace(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public void finalize() {
    delete();
  }

  public int getColorSpaceType() throws PDFException {
    return CommonModuleJNI.ColorSpace_getColorSpaceType(swigCPtr, this);
  }

  public int getComponentCount() throws PDFException {
    return CommonModuleJNI.ColorSpace_getComponentCount(swigCPtr, this);
  }

  public java.util.ArrayList<String> getComponentNames() throws PDFException {
    // The native call returns the component names already built as a Java list.
    return CommonModuleJNI.ColorSpace_getComponentNames(swigCPtr, this);
  }

  public boolean isEmpty() throws PDFException {
    return CommonModuleJNI.ColorSpace_isEmpty(swigCPtr, this);
  }

  public boolean isSpotColorSpace() throws PDFException {
    return CommonModuleJNI.ColorSpace_isSpotColorSpace(swigCPtr, this);
  }

  public Color convertColor(int c, int m, int y) throws PDFException {
    return new Color(CommonModuleJNI.ColorSpace_convertColor__SWIG_1(swigCPtr, this, c, m, y), true);
  }

  public ColorSpace(int colorspaceType) throws PDFException {
    this(CommonModuleJNI.new_ColorSpace__SWIG_0(colorspaceType), true);
  }

  public Color convertColor(int c, int m, int y, int k) throws PDFException {
    return new Color(CommonModuleJNI.ColorSpace_convertColor__SWIG_2(swigCPtr, this, c, m, y, k), true);
  }

  public ColorSpace(ColorSpace other) throws PDFException {
    this(CommonModuleJNI.new_ColorSpace__SWIG_1(ColorSpace.getCPtr(other), other), true);
  }

  // render intents
  public static final int e_RenderIntentPerceptual = 0;
  /**
   * The codes run from 0 to 3 as plain ints, matching the int render_intent parameter of
   * Color.convertToCMYK and convertToRGB.
   */
  public static final int e_RenderIntentRelColorimetric = 1;
  public static final int e_RenderIntentSaturation = 2;
  public static final int e_RenderIntentAbsColorimetric = 3;
}
