/*
 * Empty start, cancel and repeat callbacks leave onAnimationEnd as the only method a subclass must
 * write.
 */
package com.syririx.xwidget;

import android.animation.Animator;

/**
 * 只关心动画结束的监听
 */
public abstract class AnimationListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
