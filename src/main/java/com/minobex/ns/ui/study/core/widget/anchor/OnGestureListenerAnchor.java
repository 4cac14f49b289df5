/*
 * Adapts GestureDetector callbacks for an AnchorImageView: only a single tap acts, and it is
 * passed to disposeEvent while isAnchorCutProcess is false; every other gesture is ignored.
 */
package com.minobex.ns.ui.study.core.widget.anchor;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.minobex.ns.ui.study.core.widget.anchor.view.AnchorImageView;

public class OnGestureListenerAnchor implements GestureDetector.OnGestureListener {

    private AnchorImageView anchorImageView;

    public OnGestureListenerAnchor(AnchorImageView anchorImageView) {
        this.anchorImageView = anchorImageView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // While the cut process flag is set, taps are dropped without calling disposeEvent.
        if (!anchorImageView.isAnchorCutProcess) {
            anchorImageView.disposeEvent(e);
        }
        // The tap is reported as not consumed whether or not disposeEvent ran.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
