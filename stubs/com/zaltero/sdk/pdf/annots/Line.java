// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;

/** A line from a start point to an end point (/L). */
public class Line extends Markup {
  public Line(Annot annot) {
    super(annot);
  }

  private float[] points() {
    COSArray l = (COSArray) dict.getDictionaryObject(COSName.L);
    return l == null ? new float[4] : l.toFloatArray();
  }

  /** The points, and the rect as their bounds: a line's rect follows its points, whatever rect it was added with. */
  private void setPoints(float[] points) throws PDFException {
    COSArray l = new COSArray();
    l.setFloatArray(points);
    dict.setItem(COSName.L, l);
    move(new RectF(Math.min(points[0], points[2]), Math.min(points[1], points[3]), Math.max(points[0], points[2]), Math.max(points[1], points[3])));
  }

  public void setStartPoint(PointF point) throws PDFException {
    float[] p = points();
    setPoints(new float[]{point.x, point.y, p[2], p[3]});
  }

  public void setEndPoint(PointF point) throws PDFException {
    float[] p = points();
    setPoints(new float[]{p[0], p[1], point.x, point.y});
  }
}
