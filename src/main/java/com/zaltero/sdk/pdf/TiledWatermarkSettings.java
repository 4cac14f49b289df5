package com.zaltero.sdk.pdf;

/**
 * Tiled watermark settings.<br/>
 */
public class TiledWatermarkSettings {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public TiledWatermarkSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  public static long getCPtr(TiledWatermarkSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native settings only if owned, and at most once. Later calls just leave swigCPtr at
   * 0.
   */
  public synchronized void delete() {
    if ((swigCPtr != 0) && swigCMemOwn) {
      swigCMemOwn = false;
      PDFModuleJNI.delete_TiledWatermarkSettings(swigCPtr);
    }
    swigCPtr = 0;
  }

  public void finalize() {
    delete();
  }

  /**
   * Arguments go in the order rotation, column space, row space, scale, opacity, flags, which is
   * the same order set() uses.
   */
  public TiledWatermarkSettings(float rotation, float col_space, float row_space, int scale, int opacity, int flags) {
    this(PDFModuleJNI.new_TiledWatermarkSettings__SWIG_0(rotation, col_space, row_space, scale, opacity, flags), true);
  }

  /**
   * @brief Default constructor.
   */
  public TiledWatermarkSettings() {
    this(PDFModuleJNI.new_TiledWatermarkSettings__SWIG_1(), true);
  }

  /**
   * Copies rhs through the native copy constructor. A null rhs passes pointer 0.
   */
  public TiledWatermarkSettings(TiledWatermarkSettings rhs) {
    this(PDFModuleJNI.new_TiledWatermarkSettings__SWIG_2(getCPtr(rhs), rhs), true);
  }

  /**
   * Flag supported by tiled watermark function.<br/>
   */
  /** Indicating that flag for creating watermark on page as "AP". */
  public final static int e_FlagAsAnnot = 0x0001;
  /** Indicating that flag for creating watermark as page content on document page. */
  public final static int e_FlagAsPageContents = 0x0000;
  /** Indicating that flag for creating watermark that is not printed. */
  public final static int e_FlagNoPrint = 0x0004;
  /** Indicating that flag for creating watermark on top of document page. */
  public final static int e_FlagOnTop = 0x0002;
  /** Indicating that flag for creating invisible watermark. */
  public final static int e_FlagInvisible = 0x0008;

    /** Spaces between two columns of watermark. */
  public float getCol_space() {
    return PDFModuleJNI.TiledWatermarkSettings_col_space_get(swigCPtr, this);
  }

    /** Watermark flags. */
  public int getFlags() {
    // Test a bit with (getFlags() & e_FlagOnTop) != 0. Page-content mode cannot be tested this
    // way, because its value is 0.
    return PDFModuleJNI.TiledWatermarkSettings_flags_get(swigCPtr, this);
  }

    /** Opacity. */
  public int getOpacity() {
    return PDFModuleJNI.TiledWatermarkSettings_opacity_get(swigCPtr, this);
  }

    /** Rotation angle. */
  public float getRotation() {
    return PDFModuleJNI.TiledWatermarkSettings_rotation_get(swigCPtr, this);
  }

    /** Spaces between two rows of watermark. */
  public float getRow_space() {
    return PDFModuleJNI.TiledWatermarkSettings_row_space_get(swigCPtr, this);
  }

    /** Scale. */
  public int getScale() {
    return PDFModuleJNI.TiledWatermarkSettings_scale_get(swigCPtr, this);
  }

  public void setCol_space(float value) {
    PDFModuleJNI.TiledWatermarkSettings_col_space_set(swigCPtr, this, value);
  }

  /**
   * Flags are bits to be ORed together; for example, e_FlagAsAnnot | e_FlagNoPrint gives 0x0005.
   * e_FlagAsPageContents is 0, so it adds no bit and only means that e_FlagAsAnnot is absent.
   */
  public void setFlags(int value) {
    PDFModuleJNI.TiledWatermarkSettings_flags_set(swigCPtr, this, value);
  }

  public void setOpacity(int value) {
    PDFModuleJNI.TiledWatermarkSettings_opacity_set(swigCPtr, this, value);
  }

  public void setRotation(float value) {
    PDFModuleJNI.TiledWatermarkSettings_rotation_set(swigCPtr, this, value);
  }

  public void setRow_space(float value) {
    PDFModuleJNI.TiledWatermarkSettings_row_space_set(swigCPtr, this, value);
  }

  public void setScale(int value) {
    PDFModuleJNI.TiledWatermarkSettings_scale_set(swigCPtr, this, value);
  }

  /**
   * Replaces all six fields in one native call, taking them in the constructor's order.
   */
  public void set(float rotation, float col_space, float row_space, int scale, int opacity, int flags) {
    PDFModuleJNI.TiledWatermarkSettings_set(swigCPtr, this, rotation, col_space, row_space, scale, opacity, flags);
  }

}
