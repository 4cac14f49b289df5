/*
 * Shortcut for a common Glide request that centre-crops an image and rounds its corners before
 * showing it in an ImageView.
 */
package com.norvivel.core.widget.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Glide 加载图片的常用方式
 */
public class GlideManager {

    /**
     * 圆角图片（半径 dp），加载中和失败时显示 placeholder
     */
    public static void setRoundImage(ImageView imageView, String url, int cornerRadius, int placeholder) {
        // CenterCrop runs first, so the rounding applies to the cropped bitmap that fills the
        // view.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new CenterCrop(), new GlideRoundTransform(imageView.getContext(), cornerRadius))
                .into(imageView);
    }
}
