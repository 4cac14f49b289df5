// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots.ink;

import android.content.Context;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AbstractToolHandler;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;

/** Free drawing: each stroke becomes an Ink annotation. */
public class InkToolHandler extends AbstractToolHandler {
  public InkToolHandler(Context context, PDFViewCtrl pdfViewCtrl) {
    super(context, pdfViewCtrl);
  }

  @Override
  public String getType() {
    return "Ink Tool";
  }

  @Override
  protected Annot addAnnot(PDFPage page, RectF bounds) throws PDFException {
    Annot annot = page.addAnnot(Annot.e_Ink, bounds);
    COSArray path = new COSArray();
    for (android.graphics.PointF p : stroke) {
      path.add(new COSFloat(p.x));
      path.add(new COSFloat(p.y));
    }
    COSArray inkList = new COSArray();
    inkList.add(path);
    annot.dict.setItem(COSName.INKLIST, inkList);
    return annot;
  }
}
