package com.minobex.ns.ui.study.core.widget.anchor;

import android.widget.ImageView;

/**
 * Keeps an anchor view's zoom in step with its picture: update() is called after a new bitmap or
 * drawable is set, and brings the view back to its unzoomed size.
 */
public class PhotoViewAttacher {

    private final ImageView imageView;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
    }

    public void update() {
        imageView.setScaleX(1f);
        imageView.setScaleY(1f);
        imageView.invalidate();
    }
}
