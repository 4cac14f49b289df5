// Stands in for the PDF SDK's native bridge: declarations only (the native engine can't be had), so the
// SDK's Java wrappers compile; nothing loads a library, and a call ends in UnsatisfiedLinkError.
package com.zaltero.sdk.pdf;

public class PDFModuleJNI {
  public final static native String SchemaField_getDisplayName(long arg0, com.zaltero.sdk.pdf.SchemaField arg1);
  public final static native String SchemaField_getKeyName(long arg0, com.zaltero.sdk.pdf.SchemaField arg1);
  public final static native String SchemaField_getSubtypeName(long arg0, com.zaltero.sdk.pdf.SchemaField arg1);
  public final static native String TableOfContentsConfig_title_get(long arg0, com.zaltero.sdk.pdf.TableOfContentsConfig arg1);
  public final static native boolean SchemaField_isEmpty(long arg0, com.zaltero.sdk.pdf.SchemaField arg1);
  public final static native boolean SchemaField_isVisible(long arg0, com.zaltero.sdk.pdf.SchemaField arg1);
  public final static native boolean TableOfContentsConfig_include_toc_pages_get(long arg0, com.zaltero.sdk.pdf.TableOfContentsConfig arg1);
  public final static native boolean TableOfContentsConfig_is_show_serial_number_get(long arg0, com.zaltero.sdk.pdf.TableOfContentsConfig arg1);
  public final static native float TiledWatermarkSettings_col_space_get(long arg0, com.zaltero.sdk.pdf.TiledWatermarkSettings arg1);
  public final static native float TiledWatermarkSettings_rotation_get(long arg0, com.zaltero.sdk.pdf.TiledWatermarkSettings arg1);
  public final static native float TiledWatermarkSettings_row_space_get(long arg0, com.zaltero.sdk.pdf.TiledWatermarkSettings arg1);
  public final static native int TiledWatermarkSettings_flags_get(long arg0, com.zaltero.sdk.pdf.TiledWatermarkSettings arg1);
  public final static native int TiledWatermarkSettings_opacity_get(long arg0, com.zaltero.sdk.pdf.TiledWatermarkSettings arg1);
  public final static native int TiledWatermarkSettings_scale_get(long arg0, com.zaltero.sdk.pdf.TiledWatermarkSettings arg1);
  public final static native long SchemaFieldArray_getAt(long arg0, com.zaltero.sdk.pdf.SchemaFieldArray arg1, long arg2);
  public final static native long SchemaFieldArray_getSize(long arg0, com.zaltero.sdk.pdf.SchemaFieldArray arg1);
  public final static native long SchemaField_SWIGUpcast(long arg0);
  public final static native long TableOfContentsConfig_bookmark_level_array_get(long arg0, com.zaltero.sdk.pdf.TableOfContentsConfig arg1);
  public final static native long new_SchemaFieldArray__SWIG_0();
  public final static native long new_SchemaFieldArray__SWIG_1(long arg0, com.zaltero.sdk.pdf.SchemaFieldArray arg1);
  public final static native long new_SchemaField__SWIG_0();
  public final static native long new_SchemaField__SWIG_1(long arg0, com.zaltero.sdk.pdf.SchemaField arg1);
  public final static native long new_TableOfContentsConfig__SWIG_0(java.lang.String arg0, long arg1, com.zaltero.sdk.common.fxcrt.Int32Array arg2, boolean arg3, boolean arg4);
  public final static native long new_TableOfContentsConfig__SWIG_1();
  public final static native long new_TiledWatermarkSettings__SWIG_0(float arg0, float arg1, float arg2, int arg3, int arg4, int arg5);
  public final static native long new_TiledWatermarkSettings__SWIG_1();
  public final static native long new_TiledWatermarkSettings__SWIG_2(long arg0, com.zaltero.sdk.pdf.TiledWatermarkSettings arg1);
  public final static native void SchemaFieldArray_add(long arg0, com.zaltero.sdk.pdf.SchemaFieldArray arg1, long arg2, com.zaltero.sdk.pdf.SchemaField arg3);
  public final static native void SchemaFieldArray_insertAt(long arg0, com.zaltero.sdk.pdf.SchemaFieldArray arg1, long arg2, long arg3, com.zaltero.sdk.pdf.SchemaField arg4);
  public final static native void SchemaFieldArray_removeAll(long arg0, com.zaltero.sdk.pdf.SchemaFieldArray arg1);
  public final static native void SchemaFieldArray_removeAt(long arg0, com.zaltero.sdk.pdf.SchemaFieldArray arg1, long arg2);
  public final static native void SchemaField_setDisplayName(long arg0, com.zaltero.sdk.pdf.SchemaField arg1, java.lang.String arg2);
  public final static native void SchemaField_setKeyName(long arg0, com.zaltero.sdk.pdf.SchemaField arg1, java.lang.String arg2);
  public final static native void SchemaField_setSubtypeName(long arg0, com.zaltero.sdk.pdf.SchemaField arg1, java.lang.String arg2);
  public final static native void SchemaField_setVisibility(long arg0, com.zaltero.sdk.pdf.SchemaField arg1, boolean arg2);
  public final static native void TableOfContentsConfig_bookmark_level_array_set(long arg0, com.zaltero.sdk.pdf.TableOfContentsConfig arg1, long arg2, com.zaltero.sdk.common.fxcrt.Int32Array arg3);
  public final static native void TableOfContentsConfig_include_toc_pages_set(long arg0, com.zaltero.sdk.pdf.TableOfContentsConfig arg1, boolean arg2);
  public final static native void TableOfContentsConfig_is_show_serial_number_set(long arg0, com.zaltero.sdk.pdf.TableOfContentsConfig arg1, boolean arg2);
  public final static native void TableOfContentsConfig_set(long arg0, com.zaltero.sdk.pdf.TableOfContentsConfig arg1, java.lang.String arg2, long arg3, com.zaltero.sdk.common.fxcrt.Int32Array arg4, boolean arg5, boolean arg6);
  public final static native void TableOfContentsConfig_title_set(long arg0, com.zaltero.sdk.pdf.TableOfContentsConfig arg1, java.lang.String arg2);
  public final static native void TiledWatermarkSettings_col_space_set(long arg0, com.zaltero.sdk.pdf.TiledWatermarkSettings arg1, float arg2);
  public final static native void TiledWatermarkSettings_flags_set(long arg0, com.zaltero.sdk.pdf.TiledWatermarkSettings arg1, int arg2);
  public final static native void TiledWatermarkSettings_opacity_set(long arg0, com.zaltero.sdk.pdf.TiledWatermarkSettings arg1, int arg2);
  public final static native void TiledWatermarkSettings_rotation_set(long arg0, com.zaltero.sdk.pdf.TiledWatermarkSettings arg1, float arg2);
  public final static native void TiledWatermarkSettings_row_space_set(long arg0, com.zaltero.sdk.pdf.TiledWatermarkSettings arg1, float arg2);
  public final static native void TiledWatermarkSettings_scale_set(long arg0, com.zaltero.sdk.pdf.TiledWatermarkSettings arg1, int arg2);
  public final static native void TiledWatermarkSettings_set(long arg0, com.zaltero.sdk.pdf.TiledWatermarkSettings arg1, float arg2, float arg3, float arg4, int arg5, int arg6, int arg7);
  public final static native void delete_SchemaField(long arg0);
  public final static native void delete_SchemaFieldArray(long arg0);
  public final static native void delete_TableOfContentsConfig(long arg0);
  public final static native void delete_TiledWatermarkSettings(long arg0);
}
