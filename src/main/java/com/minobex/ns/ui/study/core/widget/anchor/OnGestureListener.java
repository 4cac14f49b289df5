/*
 * Package-private contract for drag, scale and fling gestures, each given as float positions,
 * deltas or velocities.
 */
package com.minobex.ns.ui.study.core.widget.anchor;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
