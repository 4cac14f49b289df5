// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots.ink;

import android.content.Context;
import android.graphics.PointF;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AbstractToolHandler;

/** Removes the drawn annotations (ink, lines, shapes, text markups) that the finger passes over. */
public class EraserToolHandler extends AbstractToolHandler {
  public EraserToolHandler(Context context, PDFViewCtrl pdfViewCtrl) {
    super(context, pdfViewCtrl);
  }

  @Override
  public String getType() {
    return "Eraser Tool";
  }

  private static boolean erasable(int type) {
    return type == Annot.e_Ink || type == Annot.e_Line || type == Annot.e_Square || type == Annot.e_Circle
        || type == Annot.e_Highlight || type == Annot.e_Underline || type == Annot.e_StrikeOut || type == Annot.e_Squiggly;
  }

  @Override
  protected void onStroke(int pageIndex) {
    try {
      PDFPage page = pdfViewCtrl.getDoc().getPage(pageIndex);
      PointF p = stroke.get(stroke.size() - 1);
      float r = thickness / 2;
      for (int i = page.getAnnotCount() - 1; i >= 0; i--) {
        Annot annot = page.getAnnot(i);
        RectF rect = annot.getRect();
        if (erasable(annot.getType()) && p.x + r >= rect.left && p.x - r <= rect.right && p.y + r >= rect.bottom && p.y - r <= rect.top) {
          manager().getDocumentManager().removeAnnot(annot);
          pdfViewCtrl.refresh(pageIndex, null);
        }
      }
    } catch (PDFException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onStrokeEnd(int pageIndex) {
    onStroke(pageIndex);
  }

  @Override
  protected Annot addAnnot(PDFPage page, RectF bounds) {
    return null;
  }
}
