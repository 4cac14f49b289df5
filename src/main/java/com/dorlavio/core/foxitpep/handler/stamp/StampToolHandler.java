/*
 * A tool handler that adds a Stamp annotation on a single tap and ignores every other gesture. The
 * tap point is converted from display to page-view to PDF coordinates, and a rectangle is built
 * around it. The new stamp then gets the icon bitmap, the print flag, a time-based id and
 * timestamps. After that the document manager is notified and the page is redrawn.
 */
package com.dorlavio.core.foxitpep.handler.stamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Stamp;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.util.PdfUtil;

/**
 * 印章工具: a tap puts the stamp icon, 20 PDF units square, centred on the tapped point.
 */
public class StampToolHandler implements ToolHandler {
    public Context context;
    public PDFViewCtrl pdfViewCtrl;
    /**
     * Decoded from R.drawable.ic_file; if decoding returns null, stamps are created without a
     * bitmap.
     */
    public Bitmap icon;
    public PropertyBar propertyBar;

    public StampToolHandler(Context context, PDFViewCtrl pdfViewCtrl) {
        this.context = context;
        this.pdfViewCtrl = pdfViewCtrl;
        initAnnotIconProvider();
    }

    /**
     * Loads the stamp icon again, as after the document is recovered.
     */
    public void initAnnotIconProvider() {
        // Decoding again replaces the previous bitmap reference.
        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_file);
    }

    public PropertyBar getPropertyBar() {
        return propertyBar;
    }

    @Override
    public String getType() {
        return "Stamp Tool";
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

    /**
     * Drags and long presses are not handled, so only a single tap adds a stamp.
     */
    @Override
    public boolean onTouchEvent(int i, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onLongPress(int i, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        PointF pv = new PointF();
        PointF pdf = new PointF();
        // Two-step conversion for the tapped page: first display view to page view, then page view
        // to PDF space.
        pdfViewCtrl.convertDisplayViewPtToPageViewPt(new PointF(motionEvent.getX(), motionEvent.getY()), pv, pageIndex);
        pdfViewCtrl.convertPageViewPtToPdfPt(pv, pdf, pageIndex);
        try {
            PDFPage page = pdfViewCtrl.getDoc().getPage(pageIndex);
            // PDF y grows upward, so the top is pdf.y + 10 and the bottom pdf.y - 10; a tap at PDF
            // (100, 200) gives left 90, top 210, right 110 and bottom 190.
            Stamp stamp = new Stamp(page.addAnnot(Annot.e_Stamp, PdfUtil.getZalteroRectF(new RectF(pdf.x - 10, pdf.y + 10, pdf.x + 10, pdf.y - 10))));
            if (icon != null) {
                stamp.setBitmap(icon);
            }
            // The print flag is set on the stamp annotation.
            stamp.setFlags(Annot.e_FlagPrint);
            // The id is the creation time in milliseconds, written as decimal text.
            stamp.setUniqueID("" + System.currentTimeMillis());
            stamp.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
            stamp.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().on(pdfViewCtrl).onAnnotAdded(page, stamp);
            // The page is redrawn only after the document manager has been told about the new
            // annotation.
            pdfViewCtrl.refresh(pageIndex, null);
            return true;
        } catch (PDFException e) {
            // A failure while adding the stamp is printed, and the tap is reported as unhandled.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setContinueAddAnnot(boolean b) {
    }

    @Override
    public boolean isContinueAddAnnot() {
        return false;
    }
}
