// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots.common;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AnnotUndoItem;

/** One edit of an annotation that can be applied (add, modify, delete) and undone. */
public abstract class EditAnnotEvent {
  public int mType;
  public AnnotUndoItem mUndoItem;
  public Annot mAnnot;
  public PDFViewCtrl mPdfViewCtrl;
  public boolean useOldValue;

  public abstract boolean add();

  public abstract boolean modify();

  public abstract boolean delete();
}
