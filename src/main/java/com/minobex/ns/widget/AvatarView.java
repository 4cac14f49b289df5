/*
 * Image view that loads an avatar through Glide with a circle crop, from either a resource id or a
 * URL string.
 */
package com.minobex.ns.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 圆形头像：图片资源或地址
 */
public class AvatarView extends AppCompatImageView {

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatarUrl(int resId) {
        // Glide.with(getContext()) ties the request to the context's lifecycle, and into(this)
        // replaces any earlier load for this view.
        Glide.with(getContext()).load(resId).apply(RequestOptions.circleCropTransform()).into(this);
    }

    public void setAvatarUrl(String url) {
        Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(this);
    }
}
