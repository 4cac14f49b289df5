/*
 * RecyclerView that intercepts a move only once it passes touch slop and runs mainly along its own
 * scroll axis, so cross-axis drags are not claimed here.
 */
package com.minobex.ns.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌在可滑动容器里的 RecyclerView：只拦截与自身方向一致的滑动，另一方向交给外层
 */
public class BetterRecyclerView extends RecyclerView {

    private final int touchSlop;
    private float downX;
    private float downY;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The down point is recorded and still passed to super, which needs it for its own scroll
        // state.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            return super.onInterceptTouchEvent(e);
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE && getLayoutManager() != null) {
            float dx = Math.abs(e.getX() - downX);
            float dy = Math.abs(e.getY() - downY);
            boolean horizontal = getLayoutManager().canScrollHorizontally();
            // E.g. a horizontal list with slop 8: dx 20, dy 5 goes to super, while dx 6, or dx 10
            // with dy 12, returns false.
            if (horizontal ? dx > touchSlop && dx > dy : dy > touchSlop && dy > dx) {
                return super.onInterceptTouchEvent(e);
            }
            return false;
        }
        // Other actions, and moves with no layout manager set, get the default handling.
        return super.onInterceptTouchEvent(e);
    }
}
