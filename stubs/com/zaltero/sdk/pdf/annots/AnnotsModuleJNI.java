// Stands in for the PDF SDK's native bridge: declarations only (the native engine can't be had), so the
// SDK's Java wrappers compile; nothing loads a library, and a call ends in UnsatisfiedLinkError.
package com.zaltero.sdk.pdf.annots;

public class AnnotsModuleJNI {
  public final static native boolean RichTextStyle_is_bold_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1);
  public final static native boolean RichTextStyle_is_italic_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1);
  public final static native boolean RichTextStyle_is_strikethrough_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1);
  public final static native boolean RichTextStyle_is_underline_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1);
  public final static native float RichTextStyle_char_space_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1);
  public final static native float RichTextStyle_text_size_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1);
  public final static native float RichTextStyle_word_space_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1);
  public final static native int RichTextStyle_mark_style_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1);
  public final static native int RichTextStyle_text_alignment_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1);
  public final static native int RichTextStyle_text_color_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1);
  public final static native long PagingSeal_SWIGUpcast(long arg0);
  public final static native long PagingSeal_getPagingSealSignature(long arg0, com.zaltero.sdk.pdf.annots.PagingSeal arg1);
  public final static native long RichMedia_SWIGUpcast(long arg0);
  public final static native long RichMedia_getFileSpec(long arg0, com.zaltero.sdk.pdf.annots.RichMedia arg1);
  public final static native long RichTextStyle_font_get(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1);
  public final static native long new_PagingSeal(long arg0, com.zaltero.sdk.pdf.annots.Annot arg1);
  public final static native long new_RichMedia__SWIG_0();
  public final static native long new_RichMedia__SWIG_1(long arg0, com.zaltero.sdk.pdf.annots.Annot arg1);
  public final static native long new_RichTextStyle__SWIG_0(long arg0, com.zaltero.sdk.common.Font arg1, float arg2, int arg3, int arg4, boolean arg5, boolean arg6, boolean arg7, boolean arg8, int arg9, float arg10, float arg11);
  public final static native long new_RichTextStyle__SWIG_1();
  public final static native long new_RichTextStyle__SWIG_2(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1);
  public final static native void RichMedia_saveMediaFile(long arg0, com.zaltero.sdk.pdf.annots.RichMedia arg1, java.lang.String arg2);
  public final static native void RichTextStyle_char_space_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, float arg2);
  public final static native void RichTextStyle_font_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, long arg2, com.zaltero.sdk.common.Font arg3);
  public final static native void RichTextStyle_is_bold_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, boolean arg2);
  public final static native void RichTextStyle_is_italic_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, boolean arg2);
  public final static native void RichTextStyle_is_strikethrough_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, boolean arg2);
  public final static native void RichTextStyle_is_underline_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, boolean arg2);
  public final static native void RichTextStyle_mark_style_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, int arg2);
  public final static native void RichTextStyle_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, long arg2, com.zaltero.sdk.common.Font arg3, float arg4, int arg5, int arg6, boolean arg7, boolean arg8, boolean arg9, boolean arg10, int arg11, float arg12, float arg13);
  public final static native void RichTextStyle_text_alignment_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, int arg2);
  public final static native void RichTextStyle_text_color_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, int arg2);
  public final static native void RichTextStyle_text_size_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, float arg2);
  public final static native void RichTextStyle_word_space_set(long arg0, com.zaltero.sdk.pdf.annots.RichTextStyle arg1, float arg2);
  public final static native void delete_PagingSeal(long arg0);
  public final static native void delete_RichMedia(long arg0);
  public final static native void delete_RichTextStyle(long arg0);
}
