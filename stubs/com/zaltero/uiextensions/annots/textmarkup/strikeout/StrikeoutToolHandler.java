// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots.textmarkup.strikeout;

import android.content.Context;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AbstractToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.TextMarkup;

/** Marks the dragged-over area of the page with a strikeout (there is no text selection here). */
public class StrikeoutToolHandler extends AbstractToolHandler {
  public StrikeoutToolHandler(Context context, PDFViewCtrl pdfViewCtrl) {
    super(context, pdfViewCtrl);
  }

  @Override
  public String getType() {
    return "Strikeout Tool";
  }

  @Override
  protected Annot addAnnot(PDFPage page, RectF bounds) throws PDFException {
    return TextMarkup.add(page, Annot.e_StrikeOut, bounds);
  }
}
