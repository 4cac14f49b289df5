// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.BorderInfo;
import com.zaltero.sdk.pdf.annots.Markup;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.utils.AppDmUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A tool that adds one annotation per stroke: the touches from down to up on a page are kept (in
 * PDF space) and drawn while the finger moves; on up, addAnnot makes the annotation of the tool's
 * type, which gets the tool's colour, thickness and opacity.
 */
public abstract class AbstractToolHandler implements ToolHandler {
  protected final Context context;
  protected final PDFViewCtrl pdfViewCtrl;
  protected int color = Color.RED;
  protected float thickness = 2;
  protected int opacity = 100;
  private boolean continueAddAnnot = true;
  private int strokePage = -1;
  protected final List<PointF> stroke = new ArrayList<>();

  protected AbstractToolHandler(Context context, PDFViewCtrl pdfViewCtrl) {
    this.context = context;
    this.pdfViewCtrl = pdfViewCtrl;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setThickness(float thickness) {
    this.thickness = thickness;
  }

  /** Opacity in percent. */
  public void setOpacity(int opacity) {
    this.opacity = opacity;
  }

  @Override
  public void onActivate() {
    stroke.clear();
  }

  @Override
  public void onDeactivate() {
    stroke.clear();
  }

  @Override
  public void setContinueAddAnnot(boolean continueAddAnnot) {
    this.continueAddAnnot = continueAddAnnot;
  }

  @Override
  public boolean isContinueAddAnnot() {
    return continueAddAnnot;
  }

  protected PointF toPdf(int pageIndex, MotionEvent e) {
    PointF pv = new PointF(), pdf = new PointF();
    pdfViewCtrl.convertDisplayViewPtToPageViewPt(new PointF(e.getX(), e.getY()), pv, pageIndex);
    pdfViewCtrl.convertPageViewPtToPdfPt(pv, pdf, pageIndex);
    return pdf;
  }

  protected UIExtensionsManager manager() {
    return (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
  }

  @Override
  public boolean onTouchEvent(int pageIndex, MotionEvent e) {
    if (pdfViewCtrl.getDoc() == null || pageIndex < 0) return false;
    switch (e.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        stroke.clear();
        strokePage = pageIndex;
        stroke.add(toPdf(pageIndex, e));
        onStroke(pageIndex);
        return true;
      case MotionEvent.ACTION_MOVE:
        if (strokePage < 0) return false;
        stroke.add(toPdf(strokePage, e));
        onStroke(strokePage);
        pdfViewCtrl.invalidate();
        return true;
      case MotionEvent.ACTION_UP:
        if (strokePage < 0) return false;
        stroke.add(toPdf(strokePage, e));
        try {
          onStrokeEnd(strokePage);
        } catch (PDFException ex) {
          ex.printStackTrace();
        }
        stroke.clear();
        strokePage = -1;
        if (!continueAddAnnot) manager().setCurrentToolHandler(null);
        pdfViewCtrl.invalidate();
        return true;
      default:
        return false;
    }
  }

  /** Called as the stroke grows (the eraser erases here). */
  protected void onStroke(int pageIndex) {
  }

  /** Called when the finger lifts; adds the tool's annotation. */
  protected void onStrokeEnd(int pageIndex) throws PDFException {
    PDFPage page = pdfViewCtrl.getDoc().getPage(pageIndex);
    Annot annot = addAnnot(page, strokeBounds());
    if (annot == null) return;
    annot.setBorderColor(color);
    BorderInfo border = new BorderInfo();
    border.setWidth(thickness);
    annot.setBorderInfo(border);
    annot.setFlags(Annot.e_FlagPrint);
    annot.setUniqueID(UUID.randomUUID().toString());
    annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
    if (annot instanceof Markup) {
      ((Markup) annot).setOpacity(opacity / 100f);
      ((Markup) annot).setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
    }
    annot.resetAppearanceStream();
    manager().getDocumentManager().onAnnotAdded(page, annot);
    pdfViewCtrl.refresh(pageIndex, null);
  }

  /** The stroke's bounds in PDF space, top above bottom; at least a point's thickness. */
  protected com.zaltero.sdk.common.fxcrt.RectF strokeBounds() {
    float l = Float.MAX_VALUE, b = Float.MAX_VALUE, r = -Float.MAX_VALUE, t = -Float.MAX_VALUE;
    for (PointF p : stroke) {
      l = Math.min(l, p.x);
      r = Math.max(r, p.x);
      b = Math.min(b, p.y);
      t = Math.max(t, p.y);
    }
    float pad = Math.max(thickness, 1) / 2;
    return new com.zaltero.sdk.common.fxcrt.RectF(l - pad, b - pad, r + pad, t + pad);
  }

  /** Makes the tool's annotation for the finished stroke; null adds nothing. */
  protected abstract Annot addAnnot(PDFPage page, com.zaltero.sdk.common.fxcrt.RectF bounds) throws PDFException;

  @Override
  public void onDraw(int pageIndex, Canvas canvas) {
    if (pageIndex != strokePage || stroke.size() < 2) return;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    paint.setAlpha(opacity * 255 / 100);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(thickness);
    PointF last = null;
    for (PointF p : stroke) {
      PointF pv = new PointF(), dv = new PointF();
      pdfViewCtrl.convertPdfPtToPageViewPt(p, pv, pageIndex);
      pdfViewCtrl.convertPageViewPtToDisplayViewPt(pv, dv, pageIndex);
      if (last != null) canvas.drawLine(last.x, last.y, dv.x, dv.y, paint);
      last = dv;
    }
  }

  @Override
  public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
    return false;
  }

  @Override
  public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
    return false;
  }
}
