// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots;

import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;

public interface AnnotEventListener {
  void onAnnotAdded(PDFPage page, Annot annot);

  void onAnnotWillDelete(PDFPage page, Annot annot);

  void onAnnotDeleted(PDFPage page, Annot annot);

  void onAnnotModified(PDFPage page, Annot annot);

  void onAnnotChanged(Annot lastAnnot, Annot currentAnnot);
}
