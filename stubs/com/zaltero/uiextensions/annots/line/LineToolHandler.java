// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots.line;

import android.content.Context;
import android.graphics.PointF;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AbstractToolHandler;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;

/** A straight line from where the finger goes down to where it lifts; as the arrow tool, with an arrow head. */
public class LineToolHandler extends AbstractToolHandler {
  private final boolean arrow;

  public LineToolHandler(Context context, PDFViewCtrl pdfViewCtrl, boolean arrow) {
    super(context, pdfViewCtrl);
    this.arrow = arrow;
  }

  @Override
  public String getType() {
    return arrow ? "Arrow Tool" : "Line Tool";
  }

  @Override
  protected Annot addAnnot(PDFPage page, RectF bounds) throws PDFException {
    PointF start = stroke.get(0), end = stroke.get(stroke.size() - 1);
    Annot annot = page.addAnnot(Annot.e_Line, bounds);
    COSArray line = new COSArray();
    line.setFloatArray(new float[]{start.x, start.y, end.x, end.y});
    annot.dict.setItem(COSName.L, line);
    if (arrow) {
      COSArray ends = new COSArray();
      ends.add(COSName.getPDFName("None"));
      ends.add(COSName.getPDFName("OpenArrow"));
      annot.dict.setItem(COSName.LE, ends);
    }
    return annot;
  }
}
