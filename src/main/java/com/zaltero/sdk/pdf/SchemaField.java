/*
 * Wraps a native schema field object and forwards every getter and setter for its display name,
 * key name, subtype name and visibility to PDFModuleJNI using the stored pointer. The wrapper may
 * own the native object. delete, called directly or from finalize, frees it at most once, clears
 * the pointer and then hands off to Base.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;

public class SchemaField extends Base {
  /**
   * Native address of this field; it is 0 after delete, and getCPtr also reports 0 for a null
   * wrapper.
   */
  public transient long swigCPtr;

  public SchemaField(long cPtr, boolean cMemoryOwn) {
    super(PDFModuleJNI.SchemaField_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public SchemaField() {
    this(PDFModuleJNI.new_SchemaField__SWIG_0(), true);
  }
  public static long getCPtr(SchemaField obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clearing swigCMemOwn before the native free means a second delete, such as one from finalize,
   * skips the free.
   */
  public synchronized void delete() {
    if ((swigCPtr != 0) && swigCMemOwn) {
      swigCMemOwn = false;
      PDFModuleJNI.delete_SchemaField(swigCPtr);
    }
    swigCPtr = 0;
    super.delete();
  }

  public void finalize() {
    delete();
  }

  public SchemaField(SchemaField other) {
    this(PDFModuleJNI.new_SchemaField__SWIG_1(getCPtr(other), other), true);
  }

  public String getDisplayName() throws PDFException {
    return PDFModuleJNI.SchemaField_getDisplayName(swigCPtr, this);
  }

  public String getKeyName() throws PDFException {
    return PDFModuleJNI.SchemaField_getKeyName(swigCPtr, this);
  }

  public String getSubtypeName() throws PDFException {
    return PDFModuleJNI.SchemaField_getSubtypeName(swigCPtr, this);
  }

  public boolean isEmpty() {
    return PDFModuleJNI.SchemaField_isEmpty(swigCPtr, this);
  }

  public boolean isVisible() throws PDFException {
    return PDFModuleJNI.SchemaField_isVisible(swigCPtr, this);
  }

  public void setDisplayName(String name) throws PDFException {
    PDFModuleJNI.SchemaField_setDisplayName(swigCPtr, this, name);
  }

  public void setKeyName(String name) throws PDFException {
    PDFModuleJNI.SchemaField_setKeyName(swigCPtr, this, name);
  }

  public void setSubtypeName(String name) throws PDFException {
    PDFModuleJNI.SchemaField_setSubtypeName(swigCPtr, this, name);
  }

  public void setVisibility(boolean visibility) throws PDFException {
    PDFModuleJNI.SchemaField_setVisibility(swigCPtr, this, visibility);
  }

}
