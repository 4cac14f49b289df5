// Stands in for the PDF SDK's native bridge (the native engine can't be had): declarations, so the SDK's
// Java wrappers compile; nothing loads a library, and a call ends in UnsatisfiedLinkError, except the
// rich text style's, which have plain Java bodies.
package com.zaltero.sdk.pdf.annots;

/**
 * Gives the rich text style plain Java state. Each constructor stores an eleven-field array in the
 * static map under the next handle from a counter that starts at 1. Each getter or setter indexes
 * that array by its first argument and ignores the wrapper and font objects. Handles are never
 * reused. After delete_RichTextStyle, or for a handle never issued, style returns null and any
 * field access throws NullPointerException.
 */
public class AnnotsModuleJNI {
  // The rich text style has plain Java bodies (the reader's text answers build one): a style is a
  // record in STYLES under its handle; fields 0 font, 1 size, 2 colour, 3 mark style, 4 bold,
  // 5 italic, 6 underline, 7 strikethrough, 8 alignment, 9 char space, 10 word space.
  private static final java.util.Map<Long, Object[]> STYLES = new java.util.HashMap<>();
  private static long nextStyle = 1;

  private static synchronized long newStyle(Object[] fields) {
    STYLES.put(nextStyle, fields);
    return nextStyle++;
  }

  private static synchronized Object[] style(long handle) {
    return STYLES.get(handle);
  }

  public static long new_RichTextStyle__SWIG_0(long arg0, com.zaltero.sdk.common.Font arg1, float arg2, int arg3, int arg4, boolean arg5, boolean arg6, boolean arg7, boolean arg8, int arg9, float arg10, float arg11) {
    return newStyle(new Object[]{arg0, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11});
  }

  public static long new_RichTextStyle__SWIG_1() {
    return newStyle(new Object[]{0L, 0f, 0, 0, false, false, false, false, 0, 0f, 0f});
  }

  /**
   * Cloning gives the copy its own array, so a later setter on either handle leaves the other
   * unchanged.
   */
  public static long new_RichTextStyle__SWIG_2(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1) {
    return newStyle(style(arg0).clone());
  }

  public static synchronized void delete_RichTextStyle(long arg0) {
    STYLES.remove(arg0);
  }

  public static void RichTextStyle_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, long arg2, com.zaltero.sdk.common.Font arg3, float arg4, int arg5, int arg6, boolean arg7, boolean arg8, boolean arg9, boolean arg10, int arg11, float arg12, float arg13) {
    System.arraycopy(new Object[]{arg2, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13}, 0, style(arg0), 0, 11);
  }

  public static long RichTextStyle_font_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1) {
    return (Long) style(arg0)[0];
  }

  public static void RichTextStyle_font_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, long arg2, com.zaltero.sdk.common.Font arg3) {
    style(arg0)[0] = arg2;
  }

  public static float RichTextStyle_text_size_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1) {
    return (Float) style(arg0)[1];
  }

  public static void RichTextStyle_text_size_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, float arg2) {
    style(arg0)[1] = arg2;
  }

  public static int RichTextStyle_text_color_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1) {
    return (Integer) style(arg0)[2];
  }

  public static void RichTextStyle_text_color_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, int arg2) {
    style(arg0)[2] = arg2;
  }

  public static int RichTextStyle_mark_style_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1) {
    return (Integer) style(arg0)[3];
  }

  public static void RichTextStyle_mark_style_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, int arg2) {
    style(arg0)[3] = arg2;
  }

  public static boolean RichTextStyle_is_bold_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1) {
    return (Boolean) style(arg0)[4];
  }

  public static void RichTextStyle_is_bold_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, boolean arg2) {
    style(arg0)[4] = arg2;
  }

  public static boolean RichTextStyle_is_italic_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1) {
    return (Boolean) style(arg0)[5];
  }

  public static void RichTextStyle_is_italic_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, boolean arg2) {
    style(arg0)[5] = arg2;
  }

  public static boolean RichTextStyle_is_underline_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1) {
    return (Boolean) style(arg0)[6];
  }

  public static void RichTextStyle_is_underline_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, boolean arg2) {
    style(arg0)[6] = arg2;
  }

  public static boolean RichTextStyle_is_strikethrough_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1) {
    return (Boolean) style(arg0)[7];
  }

  public static void RichTextStyle_is_strikethrough_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, boolean arg2) {
    style(arg0)[7] = arg2;
  }

  public static int RichTextStyle_text_alignment_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1) {
    return (Integer) style(arg0)[8];
  }

  public static void RichTextStyle_text_alignment_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, int arg2) {
    style(arg0)[8] = arg2;
  }

  public static float RichTextStyle_char_space_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1) {
    return (Float) style(arg0)[9];
  }

  public static void RichTextStyle_char_space_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, float arg2) {
    style(arg0)[9] = arg2;
  }

  public static float RichTextStyle_word_space_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1) {
    return (Float) style(arg0)[10];
  }

  public static void RichTextStyle_word_space_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, float arg2) {
    style(arg0)[10] = arg2;
  }

  public final static native long PagingSeal_SWIGUpcast(long arg0);
  public final static native long PagingSeal_getPagingSealSignature(long arg0, com.zaltero.sdk.pdf.annots.PagingSeal arg1);
  public final static native long RichMedia_SWIGUpcast(long arg0);
  public final static native long RichMedia_getFileSpec(long arg0, com.zaltero.sdk.pdf.annots.RichMedia arg1);
  public final static native long new_PagingSeal(long arg0, com.zaltero.sdk.pdf.annots.Annot arg1);
  public final static native long new_RichMedia__SWIG_0();
  public final static native long new_RichMedia__SWIG_1(long arg0, com.zaltero.sdk.pdf.annots.Annot arg1);
  public final static native void RichMedia_saveMediaFile(long arg0, com.zaltero.sdk.pdf.annots.RichMedia arg1, java.lang.String arg2);
  public final static native void delete_PagingSeal(long arg0);
  public final static native void delete_RichMedia(long arg0);
}
