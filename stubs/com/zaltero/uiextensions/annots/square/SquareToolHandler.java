// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots.square;

import android.content.Context;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AbstractToolHandler;

/** Drags out a rectangle (a Square annotation over the stroke's bounds). */
public class SquareToolHandler extends AbstractToolHandler {
  public SquareToolHandler(Context context, PDFViewCtrl pdfViewCtrl) {
    super(context, pdfViewCtrl);
  }

  @Override
  public String getType() {
    return "Square Tool";
  }

  @Override
  protected Annot addAnnot(PDFPage page, RectF bounds) throws PDFException {
    return page.addAnnot(Annot.e_Square, bounds);
  }
}
