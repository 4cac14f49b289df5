// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AnnotEventListener;

import java.util.ArrayList;
import java.util.List;

/** The selected annotation and the annotation listeners of one viewer. */
public class DocumentManager {
  private final List<AnnotEventListener> listeners = new ArrayList<>();
  private Annot currentAnnot;

  public DocumentManager on(PDFViewCtrl pdfViewCtrl) {
    return this;
  }

  public Annot getCurrentAnnot() {
    return currentAnnot;
  }

  public void setCurrentAnnot(Annot annot) {
    Annot last = currentAnnot;
    currentAnnot = annot;
    if (last != annot) for (AnnotEventListener l : new ArrayList<>(listeners)) l.onAnnotChanged(last, annot);
  }

  public void registerAnnotEventListener(AnnotEventListener listener) {
    listeners.add(listener);
  }

  public void onAnnotAdded(PDFPage page, Annot annot) {
    for (AnnotEventListener l : new ArrayList<>(listeners)) l.onAnnotAdded(page, annot);
  }

  /** Removes an annotation from its page, telling the listeners before and after. */
  public boolean removeAnnot(Annot annot) throws PDFException {
    PDFPage page = annot.getPage();
    for (AnnotEventListener l : new ArrayList<>(listeners)) l.onAnnotWillDelete(page, annot);
    if (currentAnnot != null && currentAnnot.dict == annot.dict) setCurrentAnnot(null);
    boolean removed = page.removeAnnot(annot);
    if (removed) for (AnnotEventListener l : new ArrayList<>(listeners)) l.onAnnotDeleted(page, annot);
    return removed;
  }

  /** Forgets the selection, as after the document is reloaded. */
  public void reInit() {
    currentAnnot = null;
  }
}
