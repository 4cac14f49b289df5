// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots.textmarkup;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;

/** A text markup annotation whose one quadrilateral is the given rect. */
public class TextMarkup {
  public static Annot add(PDFPage page, int type, RectF rect) throws PDFException {
    Annot annot = page.addAnnot(type, rect);
    COSArray quad = new COSArray();
    quad.setFloatArray(new float[]{rect.left, rect.top, rect.right, rect.top, rect.left, rect.bottom, rect.right, rect.bottom});
    annot.dict.setItem(COSName.QUADPOINTS, quad);
    return annot;
  }
}
