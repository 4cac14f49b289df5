/*
 * Glide bitmap transformation that fills an exact output size from a source with a different
 * aspect ratio. A relatively wider source is scaled to the output height and centered
 * horizontally. Any other source is scaled to the output width and pinned to the top. Whatever
 * overflows the canvas is cut off.
 */
package com.syririx.xwidget.glides_widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class ReaderCoverTransformation extends BitmapTransformation
{
    public ReaderCoverTransformation() {
    }

    /**
     * Every instance writes this same fixed cache key, which matches equals (any two instances are
     * equal) and the constant hashCode.
     */
    private static final String ID = "jp.wasabeef.glide.transformations.RoundedCornersTransformation.1";

    private static final int VERSION = 1;
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReaderCoverTransformation ;
    }
    @Override
    public int hashCode() {
        return 425235636;
    }
    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // An exact size match needs no drawing, so the input bitmap is returned unchanged.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        float scale;
        float dx = 0, dy = 0;

        //原图比目标更宽：按高度缩放，水平居中
        if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
            scale = (float) outHeight / toTransform.getHeight();
            dx = (outWidth - toTransform.getWidth() * scale) * 0.5f;
        } else {
            //否则按宽度缩放，顶部对齐
            scale = (float) outWidth / toTransform.getWidth();
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);

        // Takes a pooled bitmap of exactly outWidth x outHeight, using ARGB_8888 when the source
        // config is null.
        Bitmap bitmap = pool.get(outWidth, outHeight,
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        TransformationUtils.setAlpha(toTransform, bitmap);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, matrix, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }
}
