/*
 * Wraps a native dialog configuration held as a long pointer. Its name, alignment, sizes, first
 * tab and element list are read and written through accessors, each forwarding to one
 * ActionCallbackModuleJNI call. The constructors create an empty native object, build one from
 * every field, or copy another, and each marks the wrapper as owner so that delete frees the
 * object once. The element list is returned as a wrapper that does not own its pointer.
 */
package com.zaltero.sdk;

public class DialogDescriptionConfig {
  /**
   * Native address; it is 0 after delete. Being transient, it is skipped by Java serialization.
   */
  public transient long swigCPtr;
  /**
   * True when this wrapper must free the native object; wrappers built with false, such as
   * getElement_array's result, never free it.
   */
  public transient boolean swigCMemOwn;
  
  public DialogDescriptionConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Maps null to 0, so a null argument reaches native calls as a zero pointer.
   */
  public static long getCPtr(DialogDescriptionConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Synchronized so that a user call and the finalizer cannot both free the pointer. The checks
   * and resets happen under one lock, so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ActionCallbackModuleJNI.delete_DialogDescriptionConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }
  
  public String getAlign_children() {
    return ActionCallbackModuleJNI.DialogDescriptionConfig_align_children_get(swigCPtr, this);
  }
  
  public int getChar_height() {
    return ActionCallbackModuleJNI.DialogDescriptionConfig_char_height_get(swigCPtr, this);
  }
  
  public int getChar_width() {
    return ActionCallbackModuleJNI.DialogDescriptionConfig_char_width_get(swigCPtr, this);
  }
  
  public DialogDescriptionElementArray getElement_array() {
    // A zero pointer becomes null. Otherwise the wrapper is built with ownership false, so
    // deleting or collecting it leaves the native list alone.
    long cPtr = ActionCallbackModuleJNI.DialogDescriptionConfig_element_array_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DialogDescriptionElementArray(cPtr, false);
  }
  
  public String getFirst_tab() {
    return ActionCallbackModuleJNI.DialogDescriptionConfig_first_tab_get(swigCPtr, this);
  }
  
  public int getHeight() {
    return ActionCallbackModuleJNI.DialogDescriptionConfig_height_get(swigCPtr, this);
  }
  
  public String getName() {
    return ActionCallbackModuleJNI.DialogDescriptionConfig_name_get(swigCPtr, this);
  }
  
  public int getWidth() {
    return ActionCallbackModuleJNI.DialogDescriptionConfig_width_get(swigCPtr, this);
  }
  
  /**
   * Replaces every field in one native call; a null element_array is passed as pointer 0.
   */
  public void set(String name, String align_children, int width, int height, int char_width, int char_height, String first_tab, DialogDescriptionElementArray element_array) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_set(swigCPtr, this, name, align_children, width, height, char_width, char_height, first_tab, DialogDescriptionElementArray.getCPtr(element_array), element_array);
  }
  
  public void setAlign_children(String value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_align_children_set(swigCPtr, this, value);
  }
  
  public void setChar_height(int value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_char_height_set(swigCPtr, this, value);
  }
  
  public void setChar_width(int value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_char_width_set(swigCPtr, this, value);
  }
  
  public void setElement_array(DialogDescriptionElementArray value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_element_array_set(swigCPtr, this, DialogDescriptionElementArray.getCPtr(value), value);
  }
  
  public void setFirst_tab(String value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_first_tab_set(swigCPtr, this, value);
  }
  
  public void setHeight(int value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_height_set(swigCPtr, this, value);
  }
  
  public void setName(String value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_name_set(swigCPtr, this, value);
  }
  
  public void setWidth(int value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_width_set(swigCPtr, this, value);
  }
  
  public DialogDescriptionConfig() {
    this(ActionCallbackModuleJNI.new_DialogDescriptionConfig__SWIG_0(), true);
  }
  
  public DialogDescriptionConfig(String name, String align_children, int width, int height, int char_width, int char_height, String first_tab, DialogDescriptionElementArray element_array) {
    this(ActionCallbackModuleJNI.new_DialogDescriptionConfig__SWIG_1(name, align_children, width, height, char_width, char_height, first_tab, DialogDescriptionElementArray.getCPtr(element_array), element_array), true);
  }
  
  /**
   * Copy constructor: the native side builds the new object from rhs's pointer, and this wrapper
   * owns the result.
   */
  public DialogDescriptionConfig(DialogDescriptionConfig rhs) {
    this(ActionCallbackModuleJNI.new_DialogDescriptionConfig__SWIG_2(getCPtr(rhs), rhs), true);
  }
  
}
