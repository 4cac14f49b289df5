/*
 * Makes the zoomable image view from the photo-view library available in this package, adding only
 * the two standard view constructors.
 */
package com.dorlavio.core.foxitpep.view.photo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放的图片，就是点读模块的 PhotoView
 */
public class PhotoView extends com.minobex.ns.widget.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
