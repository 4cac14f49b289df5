/*
 * Java wrapper around a native rich-media annotation that reads its embedded file specification
 * and writes the media file to a path. It handles pointers and ownership the same way the other
 * annotation wrappers do.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.FileSpec;

public class RichMedia extends Annot {
  public transient long swigCPtr;

  public RichMedia(long cPtr, boolean cMemoryOwn) {
    super(AnnotsModuleJNI.RichMedia_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(RichMedia obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AnnotsModuleJNI.delete_RichMedia(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public FileSpec getFileSpec() throws PDFException {
    // The returned FileSpec is marked as owning its native object.
    return new FileSpec(AnnotsModuleJNI.RichMedia_getFileSpec(swigCPtr, this), true);
  }

  public void saveMediaFile(String savePath) {
    AnnotsModuleJNI.RichMedia_saveMediaFile(swigCPtr, this, savePath);
  }

  /**
   * Creates a fresh native annotation that this wrapper owns.
   */
  public RichMedia() {
    this(AnnotsModuleJNI.new_RichMedia__SWIG_0(), true);
  }

  public RichMedia(Annot annot) {
    this(AnnotsModuleJNI.new_RichMedia__SWIG_1(Annot.getCPtr(annot), annot), true);
  }

}
