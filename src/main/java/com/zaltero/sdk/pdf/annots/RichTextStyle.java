/*
 * Text style kept in native memory. Each getter and setter reads or writes one field through
 * AnnotsModuleJNI using the stored pointer, set writes all fields in one call, and delete frees
 * the native struct only when this object owns it. All three public constructors produce wrappers
 * that own their native struct.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.common.Font;

public class RichTextStyle {
  public transient long swigCPtr;
  /**
   * True when this wrapper must free the native struct; delete clears it before freeing, so the
   * free happens at most once.
   */
  public transient boolean swigCMemOwn;

  public RichTextStyle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so passing a null style hands the native side a zero pointer instead of
   * throwing a NullPointerException.
   */
  public static long getCPtr(RichTextStyle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_RichTextStyle(swigCPtr);
      }
      // Zeroed whether or not this object owned the memory, so any later field access passes
      // pointer 0.
      swigCPtr = 0;
    }
  }

  public float getChar_space() {
    return AnnotsModuleJNI.RichTextStyle_char_space_get(swigCPtr, this);
  }

  public Font getFont() {
    // A 0 pointer means no font is set and comes back as null. Otherwise the Font is created with
    // ownership set to false, so the style keeps ownership of its native font.
    long cPtr = AnnotsModuleJNI.RichTextStyle_font_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Font(cPtr, false);
  }

  public boolean getIs_bold() {
    return AnnotsModuleJNI.RichTextStyle_is_bold_get(swigCPtr, this);
  }

  public boolean getIs_italic() {
    return AnnotsModuleJNI.RichTextStyle_is_italic_get(swigCPtr, this);
  }

  public boolean getIs_strikethrough() {
    return AnnotsModuleJNI.RichTextStyle_is_strikethrough_get(swigCPtr, this);
  }

  public boolean getIs_underline() {
    return AnnotsModuleJNI.RichTextStyle_is_underline_get(swigCPtr, this);
  }

  public int getMark_style() {
    return AnnotsModuleJNI.RichTextStyle_mark_style_get(swigCPtr, this);
  }

  public int getText_alignment() {
    return AnnotsModuleJNI.RichTextStyle_text_alignment_get(swigCPtr, this);
  }

  public int getText_color() {
    return AnnotsModuleJNI.RichTextStyle_text_color_get(swigCPtr, this);
  }

  public float getText_size() {
    return AnnotsModuleJNI.RichTextStyle_text_size_get(swigCPtr, this);
  }

  public float getWord_space() {
    return AnnotsModuleJNI.RichTextStyle_word_space_get(swigCPtr, this);
  }

  /**
   * Writes all eleven fields in a single native call; a null font is passed as pointer 0.
   */
  public void set(Font font, float size, int text_color, int mark_style, boolean is_bold, boolean is_italic, boolean is_underline, boolean is_strikethrough, int text_alignment, float char_space, float word_space) {
    AnnotsModuleJNI.RichTextStyle_set(swigCPtr, this, Font.getCPtr(font), font, size, text_color, mark_style, is_bold, is_italic, is_underline, is_strikethrough, text_alignment, char_space, word_space);
  }

  public void setChar_space(float value) {
    AnnotsModuleJNI.RichTextStyle_char_space_set(swigCPtr, this, value);
  }

  public void setFont(Font value) {
    AnnotsModuleJNI.RichTextStyle_font_set(swigCPtr, this, Font.getCPtr(value), value);
  }

  public void setIs_bold(boolean value) {
    AnnotsModuleJNI.RichTextStyle_is_bold_set(swigCPtr, this, value);
  }

  public void setIs_italic(boolean value) {
    AnnotsModuleJNI.RichTextStyle_is_italic_set(swigCPtr, this, value);
  }

  public void setIs_strikethrough(boolean value) {
    AnnotsModuleJNI.RichTextStyle_is_strikethrough_set(swigCPtr, this, value);
  }

  public void setIs_underline(boolean value) {
    AnnotsModuleJNI.RichTextStyle_is_underline_set(swigCPtr, this, value);
  }

  public void setMark_style(int value) {
    AnnotsModuleJNI.RichTextStyle_mark_style_set(swigCPtr, this, value);
  }

  public void setText_alignment(int value) {
    AnnotsModuleJNI.RichTextStyle_text_alignment_set(swigCPtr, this, value);
  }

  public void setText_color(int value) {
    AnnotsModuleJNI.RichTextStyle_text_color_set(swigCPtr, this, value);
  }

  public void setText_size(float value) {
    AnnotsModuleJNI.RichTextStyle_text_size_set(swigCPtr, this, value);
  }

  public void setWord_space(float value) {
    AnnotsModuleJNI.RichTextStyle_word_space_set(swigCPtr, this, value);
  }

  public RichTextStyle(Font font, float size, int text_color, int mark_style, boolean is_bold, boolean is_italic, boolean is_underline, boolean is_strikethrough, int text_alignment, float char_space, float word_space) {
    this(AnnotsModuleJNI.new_RichTextStyle__SWIG_0(Font.getCPtr(font), font, size, text_color, mark_style, is_bold, is_italic, is_underline, is_strikethrough, text_alignment, char_space, word_space), true);
  }

  public RichTextStyle() {
    this(AnnotsModuleJNI.new_RichTextStyle__SWIG_1(), true);
  }

  /**
   * The new wrapper owns whatever pointer the native copy returns; a null other passes pointer 0.
   */
  public RichTextStyle(RichTextStyle other) {
    this(AnnotsModuleJNI.new_RichTextStyle__SWIG_2(RichTextStyle.getCPtr(other), other), true);
  }

    /**
     * Corner-mark constants; the values start at 0x1, so 0 is not one of them.
     */
    public final static int e_CornerMarkNone = 0x1, e_CornerMarkSuperscript = 0x2, e_CornerMarkSubscript = 0x3;
}
