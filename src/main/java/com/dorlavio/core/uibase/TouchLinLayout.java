/*
 * LinearLayout that, when animateKick is set, follows a drag along the axis of its direction and
 * springs back to its start on release. ACTION_DOWN records the raw screen point, and each
 * ACTION_MOVE sets the translation to the distance from that point. UP or CANCEL animates both
 * offsets back to zero over 200 ms.
 */
package com.dorlavio.core.uibase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 弹框内容布局：animateKick 为 true 时，沿弹出方向拖动会带着布局移动，松手后回到原位
 */
public class TouchLinLayout extends LinearLayout {
    public boolean animateKick;
    /**
     * LEFT or RIGHT moves horizontally and TOP or BOTTOM vertically; NO_GRAVITY consumes drags
     * without moving.
     */
    public int direction = Gravity.NO_GRAVITY;
    public float downX;
    public float downY;

    public TouchLinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimateKick(boolean animateKick) {
        this.animateKick = animateKick;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!animateKick) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Uses raw screen coordinates because the view itself moves, which would shift
                // coordinates taken relative to the view.
                downX = event.getRawX();
                downY = event.getRawY();
                // Returning true on down is what lets the view receive the move and up events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (direction == Gravity.LEFT || direction == Gravity.RIGHT) {
                    // Either sign is allowed: dragging 80px right from the down point gives
                    // translationX 80 even when direction is LEFT.
                    setTranslationX(event.getRawX() - downX);
                } else if (direction == Gravity.TOP || direction == Gravity.BOTTOM) {
                    setTranslationY(event.getRawY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animate().translationX(0).translationY(0).setDuration(200).start();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
