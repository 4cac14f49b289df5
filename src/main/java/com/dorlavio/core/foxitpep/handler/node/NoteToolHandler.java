/*
 * A tool handler that reports each touch-down on a page through a listener and offers addAnnot to
 * create a stamp annotation at a point. Touch handling only notifies and never creates annotations
 * itself. addAnnot sizes and clamps a box around the point, writes the stamp with content and
 * metadata, refreshes the affected area, and returns a model of the result.
 */
package com.dorlavio.core.foxitpep.handler.node;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Stamp;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.PepAnnotModel;
import com.dorlavio.core.foxitpep.util.PdfUtil;

public class NoteToolHandler implements ToolHandler {

  public FragmentActivity activity;
  public PDFViewCtrl pdfViewCtrl;
  public NodeAddListener onNodeAddListener;

  public NoteToolHandler(FragmentActivity activity, UIExtensionsManager extensionsManager, PDFViewCtrl pdfViewCtrl) {
    this.pdfViewCtrl = pdfViewCtrl;
    this.activity = activity;
  }

  @Override
  public String getType() {
    return "Note Tool";
  }

  /**
   * Receives the page index and the event's x and y for each touch-down.
   */
  public interface NodeAddListener {
    void onClick(int pageIndex, float x, float y);
  }

  @Override
  public void onActivate() {

  }

  @Override
  public void onDeactivate() {

  }

  @Override
  public void onDraw(int i, Canvas canvas) {

  }

  @Override
  public boolean onTouchEvent(int i, MotionEvent motionEvent) {
    // Only ACTION_DOWN notifies, so a single touch yields at most one callback however many move
    // events follow.
    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
      if (onNodeAddListener != null) {
        onNodeAddListener.onClick(i, motionEvent.getX(), motionEvent.getY());
      }
    }

    // Every event is reported as handled, including those that trigger no callback.
    return true;
  }

  @Override
  public boolean onLongPress(int i, MotionEvent motionEvent) {
    return false;
  }

  @Override
  public boolean onSingleTapConfirmed(int i, MotionEvent motionEvent) {
    return false;
  }

  @Override
  public void setContinueAddAnnot(boolean b) {

  }

  @Override
  public boolean isContinueAddAnnot() {
    return false;
  }

  /**
   * position is in display-view coordinates. Returns a model with the stamp's PDF rect, page, text
   * and type, or null if any PDF call fails.
   */
  public PepAnnotModel addAnnot(int pageIndex, PointF position, String text, int type) {
    //convert to pageview pt
    PointF pt = new PointF();
    pdfViewCtrl.convertDisplayViewPtToPageViewPt(position, pt, pageIndex);
    PointF point = new PointF(pt.x, pt.y);

    // The half-size of the box is the page-view length of 10 PDF units. If 10 units render as 15
    // px, the box is 30 px square around the point.
    RectF widthRectTmp = new RectF();
    widthRectTmp.set(0, 0, 10, 10);
    pdfViewCtrl.convertPdfRectToPageViewRect(widthRectTmp, widthRectTmp, pageIndex);
    float width = Math.abs(widthRectTmp.width());

    RectF heightRectTmp = new RectF();
    heightRectTmp.set(0, 0, 10, 10);
    pdfViewCtrl.convertPdfRectToPageViewRect(heightRectTmp, heightRectTmp, pageIndex);
    float height = Math.abs(heightRectTmp.width());

    RectF pvRect = new RectF(point.x - width, point.y - height, point.x + width, point.y + height);

    //fix the annotation bound the view area
    if (pvRect.left < 0) {
      pvRect.offset(-pvRect.left, 0);
    }
    if (pvRect.right > pdfViewCtrl.getPageViewWidth(pageIndex)) {
      pvRect.offset(pdfViewCtrl.getPageViewWidth(pageIndex) - pvRect.right, 0);
    }
    if (pvRect.top < 0) {
      pvRect.offset(0, -pvRect.top);
    }
    if (pvRect.bottom > pdfViewCtrl.getPageViewHeight(pageIndex)) {
      pvRect.offset(0, pdfViewCtrl.getPageViewHeight(pageIndex) - pvRect.bottom);
    }

    RectF pdfRectF = new RectF();
    pdfViewCtrl.convertPageViewRectToPdfRect(pvRect, pdfRectF, pageIndex);

    try {
      // The clamped box is converted back to PDF space and used as the new stamp's rect.
      Annot annot = pdfViewCtrl.getDoc().getPage(pageIndex).addAnnot(Annot.e_Stamp, PdfUtil.getZalteroRectF(pdfRectF));
      Stamp stam = new Stamp(annot);

      // The bitmap is applied only when decoding succeeds; otherwise the stamp has no image.
      Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_file);
      if (bitmap != null) {
        stam.setBitmap(bitmap);
      }
      stam.setContent(text);
      stam.setFlags(com.zaltero.sdk.pdf.annots.Annot.e_FlagPrint);
      // The unique ID is the current time in milliseconds, written as a decimal string.
      stam.setUniqueID("" + System.currentTimeMillis());
      // The appearance is regenerated after the bitmap, content and flags are set, so it reflects
      // them.
      stam.resetAppearanceStream();

      stam.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
      stam.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());

      // Only the stamp's area, grown by 10 px on every side, is redrawn.
      RectF rectF = PdfUtil.getRectF(stam);
      pdfViewCtrl.convertPdfRectToPageViewRect(rectF, rectF, pageIndex);
      android.graphics.Rect rect = new android.graphics.Rect();
      rectF.roundOut(rect);
      rect.inset(-10, -10);
      pdfViewCtrl.refresh(pageIndex, rect);

      return new PepAnnotModel(stam.getRect(), pageIndex, text, null, type);
    } catch (PDFException e) {
      e.printStackTrace();
    }

    return null;
  }

  public void setOnNodeAddListener(NodeAddListener onNodeAddListener) {
    this.onNodeAddListener = onNodeAddListener;
  }
}
