/*
 * Declares a single callback that receives the tapped ImageView and four float position values.
 */
package com.minobex.ns.widget.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y, float xPercentage, float yPercentage);
}
