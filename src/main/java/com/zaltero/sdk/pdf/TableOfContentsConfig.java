/*
 * Holds the native settings for a table of contents: a title, an Int32Array of bookmark levels,
 * and two flags for including the contents pages and for showing serial numbers. Each field has
 * its own getter and setter that go through PDFModuleJNI, and set replaces all four at once.
 * delete frees the native settings only if this wrapper owns them.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.fxcrt.Int32Array;

public class TableOfContentsConfig {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public TableOfContentsConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  public static long getCPtr(TableOfContentsConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if ((swigCPtr != 0) && swigCMemOwn) {
      swigCMemOwn = false;
      PDFModuleJNI.delete_TableOfContentsConfig(swigCPtr);
    }
    swigCPtr = 0;
  }

  public void finalize() {
    delete();
  }

  /**
   * Creates owning native settings. The array is passed as its native pointer, or as 0 when it is
   * null.
   */
  public TableOfContentsConfig(String title, Int32Array bookmark_level_array, boolean include_toc_pages, boolean is_show_serial_number) {
    this(PDFModuleJNI.new_TableOfContentsConfig__SWIG_0(title, Int32Array.getCPtr(bookmark_level_array), bookmark_level_array, include_toc_pages, is_show_serial_number), true);
  }

  public TableOfContentsConfig() {
    this(PDFModuleJNI.new_TableOfContentsConfig__SWIG_1(), true);
  }

  public String getTitle() {
    return PDFModuleJNI.TableOfContentsConfig_title_get(swigCPtr, this);
  }

  public void setTitle(String value) {
    PDFModuleJNI.TableOfContentsConfig_title_set(swigCPtr, this, value);
  }

  /**
   * A 0 pointer yields null. Otherwise the wrapper is made without ownership, so deleting it does
   * not free the native array.
   */
  public Int32Array getBookmark_level_array() {
    long cPtr = PDFModuleJNI.TableOfContentsConfig_bookmark_level_array_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Int32Array(cPtr, false);
  }

  public void setBookmark_level_array(Int32Array value) {
    PDFModuleJNI.TableOfContentsConfig_bookmark_level_array_set(swigCPtr, this, Int32Array.getCPtr(value), value);
  }

  public boolean getInclude_toc_pages() {
    return PDFModuleJNI.TableOfContentsConfig_include_toc_pages_get(swigCPtr, this);
  }

  public void setInclude_toc_pages(boolean value) {
    PDFModuleJNI.TableOfContentsConfig_include_toc_pages_set(swigCPtr, this, value);
  }

  public boolean getIs_show_serial_number() {
    return PDFModuleJNI.TableOfContentsConfig_is_show_serial_number_get(swigCPtr, this);
  }

  public void setIs_show_serial_number(boolean value) {
    PDFModuleJNI.TableOfContentsConfig_is_show_serial_number_set(swigCPtr, this, value);
  }

  /**
   * Takes the same four values, in the same order, as the four-argument constructor.
   */
  public void set(String title, Int32Array bookmark_level_array, boolean include_toc_pages, boolean is_show_serial_number) {
    PDFModuleJNI.TableOfContentsConfig_set(swigCPtr, this, title, Int32Array.getCPtr(bookmark_level_array), bookmark_level_array, include_toc_pages, is_show_serial_number);
  }

}
