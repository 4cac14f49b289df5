/*
 * Callback with no arguments for the end of a whole animation.
 */
package com.syririx.xwidget;

/**
 * 整个动画播完
 */
public interface OnAnimationEndListener {
    void onAnimationEnd();
}
