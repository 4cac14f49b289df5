/*
 * A ViewPager that can block swipes in one direction, and that turns an IllegalArgumentException
 * thrown by the parent's touch handling into a plain false. Both touch hooks first pass the event
 * to allowed, which records the down position and refuses moves against the permitted direction.
 * Only after that do they call the parent.
 */
package com.minobex.ns.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页：可限定只向后翻（1）、只向前翻（2）或都可以（0）；多指缩放时 ViewPager 的越界异常不再抛出
 */
public class ViewPagerFixed extends ViewPager {

    private float downX;
    /**
     * 0 allows both directions. 1 refuses a finger moving right (diff > 0), and 2 refuses a finger
     * moving left. Any other value allows both.
     */
    private int allowedSwipeDirection;

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(int direction) {
        allowedSwipeDirection = direction;
    }

    /**
     * 手指向左（翻到后一页）或向右（前一页）是否允许
     */
    private boolean allowed(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: down at x=300 and a move to x=340 give diff 40. With direction 1 the move
            // is refused, so the parent never sees it and does not scroll.
            float diff = ev.getX() - downX;
            if (allowedSwipeDirection == 1 && diff > 0 || allowedSwipeDirection == 2 && diff < 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return allowed(ev) && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return allowed(ev) && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
