// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots.note;

import android.content.Context;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AbstractToolHandler;

/** A tap adds a note (a Text annotation, 20 units square) where the finger lifts. */
public class NoteToolHandler extends AbstractToolHandler {
  public NoteToolHandler(Context context, PDFViewCtrl pdfViewCtrl) {
    super(context, pdfViewCtrl);
  }

  @Override
  public String getType() {
    return "Note Tool";
  }

  @Override
  protected Annot addAnnot(PDFPage page, RectF bounds) throws PDFException {
    android.graphics.PointF p = stroke.get(stroke.size() - 1);
    return page.addAnnot(Annot.e_Note, new RectF(p.x - 10, p.y - 10, p.x + 10, p.y + 10));
  }
}
