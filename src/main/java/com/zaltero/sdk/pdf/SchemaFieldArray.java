/*
 * Holds a native list of schema fields and forwards indexing, insertion, removal and size queries
 * to PDFModuleJNI. The no-argument and copy constructors create native storage that the wrapper
 * owns, while the pointer constructor takes whatever ownership the caller states.
 */
package com.zaltero.sdk.pdf;

public class SchemaFieldArray {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public SchemaFieldArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SchemaFieldArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native list only when it is owned and not already freed; the pointer is zeroed
   * either way.
   */
  public synchronized void delete() {
    if ((swigCPtr != 0) && swigCMemOwn) {
      swigCMemOwn = false;
      PDFModuleJNI.delete_SchemaFieldArray(swigCPtr);
    }
    swigCPtr = 0;
  }

  public void finalize() {
    delete();
  }

  public SchemaFieldArray(SchemaFieldArray other) {
    this(PDFModuleJNI.new_SchemaFieldArray__SWIG_1(getCPtr(other), other), true);
  }

  public SchemaFieldArray() {
    this(PDFModuleJNI.new_SchemaFieldArray__SWIG_0(), true);
  }

  /**
   * Each call wraps the returned pointer in a new owning SchemaField, so that wrapper frees it on
   * delete.
   */
  public SchemaField getAt(long index) {
    return new SchemaField(PDFModuleJNI.SchemaFieldArray_getAt(swigCPtr, this, index), true);
  }

  public void removeAt(long index) {
    PDFModuleJNI.SchemaFieldArray_removeAt(swigCPtr, this, index);
  }

  public void insertAt(long index, SchemaField element) {
    PDFModuleJNI.SchemaFieldArray_insertAt(swigCPtr, this, index, SchemaField.getCPtr(element), element);
  }

  public void removeAll() {
    PDFModuleJNI.SchemaFieldArray_removeAll(swigCPtr, this);
  }

  public void add(SchemaField element) {
    PDFModuleJNI.SchemaFieldArray_add(swigCPtr, this, SchemaField.getCPtr(element), element);
  }

  public long getSize() {
    return PDFModuleJNI.SchemaFieldArray_getSize(swigCPtr, this);
  }

}
