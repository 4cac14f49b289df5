/*
 * Wraps one native dialog element held as a long pointer. Its fields include name, type, item id,
 * font, pixel and character sizes, alignment, bold and italic flags, next tab and child alignment.
 * Each accessor forwards to one ActionCallbackModuleJNI call. An element carries its own
 * DialogDescriptionElementArray, so elements can nest inside one another under a configuration.
 * The three constructors create an empty object, build one from every field, or copy another, and
 * each makes this wrapper the owner that delete frees once.
 */
package com.zaltero.sdk;

public class DialogDescriptionElement {
  /**
   * Native address of the element; it is 0 once deleted. Being transient, it is ignored by Java
   * serialization.
   */
  public transient long swigCPtr;
  /**
   * Ownership flag: only when true does delete free the native element; wrappers made by the
   * array's getAt are created with it set.
   */
  public transient boolean swigCMemOwn;
  
  public DialogDescriptionElement(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Null maps to 0, which is how a missing element is passed to native calls such as the array's
   * add.
   */
  public static long getCPtr(DialogDescriptionElement obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Synchronized so that a user call racing the finalizer frees the native element at most once.
   * The flag is cleared before the native delete, and the pointer afterwards, and every later call
   * does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ActionCallbackModuleJNI.delete_DialogDescriptionElement(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Runs when the collector reclaims the wrapper, so owned elements are freed even without an
   * explicit delete.
   */
  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }
  
  public String getAlign_children() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_align_children_get(swigCPtr, this);
  }
  
  public String getAlignment() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_alignment_get(swigCPtr, this);
  }
  
  public boolean getBold() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_bold_get(swigCPtr, this);
  }
  
  public int getChar_height() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_char_height_get(swigCPtr, this);
  }
  
  public int getChar_width() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_char_width_get(swigCPtr, this);
  }
  
  /**
   * Child list access: a zero pointer yields null. Otherwise the wrapper is not an owner, so
   * dropping it does not free the element's children.
   */
  public DialogDescriptionElementArray getElement_array() {
    long cPtr = ActionCallbackModuleJNI.DialogDescriptionElement_element_array_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DialogDescriptionElementArray(cPtr, false);
  }
  
  public String getFont() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_font_get(swigCPtr, this);
  }
  
  public int getHeight() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_height_get(swigCPtr, this);
  }
  
  public boolean getItalic() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_italic_get(swigCPtr, this);
  }
  
  public String getItem_id() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_item_id_get(swigCPtr, this);
  }
  
  public String getName() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_name_get(swigCPtr, this);
  }
  
  public String getNext_tab() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_next_tab_get(swigCPtr, this);
  }
  
  public String getType() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_type_get(swigCPtr, this);
  }
  
  public int getWidth() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_width_get(swigCPtr, this);
  }
  
  /**
   * Writes every field in one native call, in the same order as the full constructor; a null
   * element_array travels as pointer 0.
   */
  public void set(String name, String type, String item_id, String font, int width, int height, int char_width, int char_height, String alignment, boolean bold, boolean italic, String next_tab, String align_children, DialogDescriptionElementArray element_array) {
    ActionCallbackModuleJNI.DialogDescriptionElement_set(swigCPtr, this, name, type, item_id, font, width, height, char_width, char_height, alignment, bold, italic, next_tab, align_children, DialogDescriptionElementArray.getCPtr(element_array), element_array);
  }
  
  public void setAlign_children(String value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_align_children_set(swigCPtr, this, value);
  }
  
  public void setAlignment(String value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_alignment_set(swigCPtr, this, value);
  }
  
  public void setBold(boolean value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_bold_set(swigCPtr, this, value);
  }
  
  public void setChar_height(int value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_char_height_set(swigCPtr, this, value);
  }
  
  public void setChar_width(int value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_char_width_set(swigCPtr, this, value);
  }
  
  /**
   * A null value is passed as pointer 0.
   */
  public void setElement_array(DialogDescriptionElementArray value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_element_array_set(swigCPtr, this, DialogDescriptionElementArray.getCPtr(value), value);
  }
  
  public void setFont(String value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_font_set(swigCPtr, this, value);
  }
  
  public void setHeight(int value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_height_set(swigCPtr, this, value);
  }
  
  public void setItalic(boolean value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_italic_set(swigCPtr, this, value);
  }
  
  public void setItem_id(String value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_item_id_set(swigCPtr, this, value);
  }
  
  public void setName(String value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_name_set(swigCPtr, this, value);
  }
  
  public void setNext_tab(String value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_next_tab_set(swigCPtr, this, value);
  }
  
  public void setType(String value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_type_set(swigCPtr, this, value);
  }
  
  public void setWidth(int value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_width_set(swigCPtr, this, value);
  }
  
  public DialogDescriptionElement() {
    this(ActionCallbackModuleJNI.new_DialogDescriptionElement__SWIG_0(), true);
  }
  
  /**
   * Builds the native element from every field at once and owns it.
   */
  public DialogDescriptionElement(String name, String type, String item_id, String font, int width, int height, int char_width, int char_height, String alignment, boolean bold, boolean italic, String next_tab, String align_children, DialogDescriptionElementArray element_array) {
    this(ActionCallbackModuleJNI.new_DialogDescriptionElement__SWIG_1(name, type, item_id, font, width, height, char_width, char_height, alignment, bold, italic, next_tab, align_children, DialogDescriptionElementArray.getCPtr(element_array), element_array), true);
  }
  
  /**
   * The native side copies from rhs's pointer; a null rhs is passed as 0.
   */
  public DialogDescriptionElement(DialogDescriptionElement rhs) {
    this(ActionCallbackModuleJNI.new_DialogDescriptionElement__SWIG_2(getCPtr(rhs), rhs), true);
  }
  
}
