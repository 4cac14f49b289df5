/*
 * Finds where a new annotation point lands among a page's annotations. checkPoint keeps a point
 * inside the page, getOverlappingRect returns the rectangle of the first annotation under a point,
 * and getOverlapCenterPontF keeps moving to annotation centres until the centre is free, repeats
 * or the depth limit is reached. Corners are normalised with min and max, so the code works
 * whichever way the rectangles are stored.
 */
package com.dorlavio.core.foxitpep.util;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;

/**
 * 新注解落点与已有注解的重叠处理，坐标都在 PDF 空间（y 向上）
 */
public class OverlapUtils {

    /**
     * 把点收进页面范围内
     */
    public static PointF checkPoint(RectF pageRect, PointF point) {
        // Corners are sorted first, so a page rectangle given top-down or bottom-up clamps the
        // same way.
        float left = Math.min(pageRect.left, pageRect.right), right = Math.max(pageRect.left, pageRect.right);
        float bottom = Math.min(pageRect.top, pageRect.bottom), top = Math.max(pageRect.top, pageRect.bottom);
        // Example: on a page from (0,0) to (600,800), the point (650,-20) becomes (600,0).
        return new PointF(Math.max(left, Math.min(right, point.x)), Math.max(bottom, Math.min(top, point.y)));
    }

    /**
     * 点落在的第一个注解的矩形，没有则为 null
     */
    public static RectF getOverlappingRect(PointF point, PDFPage pdfPage, int annotCount) throws PDFException {
        // Annotations are checked in index order, so when several overlap the point the lowest
        // index wins.
        for (int i = 0; i < annotCount; i++) {
            Annot annot = pdfPage.getAnnot(i);
            // Null or empty annotations are skipped and cannot block a point.
            if (annot == null || annot.isEmpty()) continue;
            com.zaltero.sdk.common.fxcrt.RectF r = annot.getRect();
            // The android RectF's top field holds the smaller y here, matching the PDF y-up space,
            // so the test below reads top as the lower edge.
            RectF rect = new RectF(Math.min(r.left, r.right), Math.min(r.bottom, r.top), Math.max(r.left, r.right), Math.max(r.bottom, r.top));
            // Edges count as inside, so a point on a border overlaps.
            if (point.x >= rect.left && point.x <= rect.right && point.y >= rect.top && point.y <= rect.bottom) {
                return rect;
            }
        }
        return null;
    }

    /**
     * 重叠注解的中心点；中心又落在另一注解上时，移到那个注解的中心，最多找注解个数次
     */
    public static PointF getOverlapCenterPontF(RectF rect, PDFPage pdfPage, RectF pageRect, int depth) throws PDFException {
        // The centre is clamped before it is tested, so a rectangle partly off the page still
        // gives a point on the page.
        PointF center = checkPoint(pageRect, new PointF(rect.centerX(), rect.centerY()));
        int annotCount = pdfPage.getAnnotCount();
        // Depth is bounded by the annotation count, so the recursion ends even if the centres
        // cycle through several annotations.
        if (depth >= annotCount) return center;
        RectF next = getOverlappingRect(center, pdfPage, annotCount);
        // Stopping when the centre falls back into the same rectangle avoids an endless loop on
        // one annotation. Example: rect (0,0,100,50) has centre (50,25); if that lies in another
        // annotation spanning (40,20)–(80,60), the next step returns (60,40) unless that point
        // hits yet another annotation.
        if (next == null || next.equals(rect)) return center;
        return getOverlapCenterPontF(next, pdfPage, pageRect, depth + 1);
    }
}
