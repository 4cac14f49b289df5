/*
 * Wraps a native list of DialogDescriptionElement objects indexed by long. add, insertAt,
 * removeAt, removeAll, getSize and getAt each forward to one native call. Configurations and
 * elements both hold this type, which lets descriptions nest.
 */
package com.zaltero.sdk;

public class DialogDescriptionElementArray {
  /**
   * Native address; it is 0 after delete and is skipped by Java serialization.
   */
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;
  
  public DialogDescriptionElementArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(DialogDescriptionElementArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * A null element is passed as pointer 0.
   */
  public void add(DialogDescriptionElement element) {
    ActionCallbackModuleJNI.DialogDescriptionElementArray_add(swigCPtr, this, DialogDescriptionElement.getCPtr(element), element);
  }
  
  /**
   * Synchronized so that the finalizer and a user call cannot both free the list.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ActionCallbackModuleJNI.delete_DialogDescriptionElementArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }
  
  /**
   * Unlike the element-list getters, this marks the returned wrapper as owner, so its delete or
   * finalization frees the pointer the native call returned.
   */
  public DialogDescriptionElement getAt(long index) {
    return new DialogDescriptionElement(ActionCallbackModuleJNI.DialogDescriptionElementArray_getAt(swigCPtr, this, index), true);
  }
  
  public long getSize() {
    return ActionCallbackModuleJNI.DialogDescriptionElementArray_getSize(swigCPtr, this);
  }
  
  public void insertAt(long index, DialogDescriptionElement element) {
    ActionCallbackModuleJNI.DialogDescriptionElementArray_insertAt(swigCPtr, this, index, DialogDescriptionElement.getCPtr(element), element);
  }
  
  public void removeAll() {
    ActionCallbackModuleJNI.DialogDescriptionElementArray_removeAll(swigCPtr, this);
  }
  
  public void removeAt(long index) {
    ActionCallbackModuleJNI.DialogDescriptionElementArray_removeAt(swigCPtr, this, index);
  }
  
  public DialogDescriptionElementArray() {
    this(ActionCallbackModuleJNI.new_DialogDescriptionElementArray__SWIG_0(), true);
  }
  
  /**
   * Copies the list natively from rhs's pointer; a null rhs is passed as 0.
   */
  public DialogDescriptionElementArray(DialogDescriptionElementArray rhs) {
    this(ActionCallbackModuleJNI.new_DialogDescriptionElementArray__SWIG_1(getCPtr(rhs), rhs), true);
  }
  
}
