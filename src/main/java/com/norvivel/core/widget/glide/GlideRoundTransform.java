/*
 * Glide bitmap transformation that paints the source through a clamped shader into a rounded
 * rectangle of the same size. The radius is fixed at construction and drives the disk cache key,
 * equals and hashCode together, so two instances with the same radius are interchangeable to
 * Glide's caches.
 */
package com.norvivel.core.widget.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide 圆角变换，半径单位 dp
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    public GlideRoundTransform(Context context, int dp) {
        // dp is converted with the system density, for example 4 dp at density 3 gives 12.0 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source size rather than outWidth and outHeight, and its bitmap
        // comes from Glide's pool.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key has to change whenever the drawing changes, otherwise old cached results keep
        // being served.
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (getClass().getName() + radius).hashCode();
    }
}
