/*
 * Scales bitmaps with filtering, either to an exact size or to a height while keeping the aspect
 * ratio.
 */
package com.minobex.ns.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public class BitmapUtils {

    /**
     * 缩放到给定的宽和高
     */
    public static Bitmap zoomImg2(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 按比例缩放到给定的高
     */
    public static Bitmap zoomImg3(Context context, Bitmap bitmap, int height) {
        // Width follows the source ratio: a 400x200 bitmap scaled to height 100 gives width 200.
        // The floor of 1 keeps the width positive for createScaledBitmap.
        int width = Math.max(1, Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
