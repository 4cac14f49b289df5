/*
 * Annotation record that pairs an SDK RectF and a page index with a bitmap, a type code and
 * optional text content. The two constructors differ only in whether content is passed, and
 * without it content stays null. Each getter and setter reads or replaces one field directly.
 */
package com.dorlavio.core.foxitpep.model;

import android.graphics.Bitmap;

import com.zaltero.sdk.common.fxcrt.RectF;

public class PepAnnotModel {
    /**
     * Uses the Zaltero SDK RectF, not android.graphics.RectF as PepContentModel does.
     */
    public RectF rect;
    public Bitmap bitmap;
    public int type;
    public int pageIndex;
    public String content;

    /**
     * Stores the given references as they are; rect and bitmap are not copied, so later changes to
     * those objects show through here.
     */
    public PepAnnotModel(RectF rect, int pageIndex, String content, Bitmap bitmap, int type) {
        this.rect = rect;
        this.pageIndex = pageIndex;
        this.content = content;
        this.bitmap = bitmap;
        this.type = type;
    }

    public PepAnnotModel(RectF rect, int pageIndex, Bitmap bitmap, int type) {
        this.rect = rect;
        this.pageIndex = pageIndex;
        this.bitmap = bitmap;
        this.type = type;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Replaces only the reference; the previous bitmap is not recycled here.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
