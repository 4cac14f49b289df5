/*
 * Frame layout that follows the finger, clamped inside its parent's bounds. The bounds are cached
 * in parentWidth and parentHeight, set once after attach and again whenever refreshSize is called.
 */
package com.minobex.ns.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可拖动的浮层，拖动范围为父布局的大小（尺寸变了之后调 refreshSize）
 */
public class DragLayout extends FrameLayout {

    /**
     * Stay 0 until refreshSize runs, so until then every move clamps the view to 0,0.
     */
    private int parentWidth;
    private int parentHeight;
    private float lastX;
    private float lastY;

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重新取父布局的大小
     */
    public void refreshSize() {
        View parent = (View) getParent();
        if (parent != null) {
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so the parent has been laid out and reports its real size.
        post(new Runnable() {
            @Override
            public void run() {
                refreshSize();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Consumes the down event so the following move events reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen deltas are used because getX shifts with the view itself. E.g. with a
                // parent 1000 wide and a view 200 wide, x is kept in 0..800.
                float x = Math.max(0, Math.min(getX() + event.getRawX() - lastX, parentWidth - getWidth()));
                float y = Math.max(0, Math.min(getY() + event.getRawY() - lastY, parentHeight - getHeight()));
                setX(x);
                setY(y);
                // Updated even when clamped, so movement lost at an edge is not replayed when the
                // finger turns back.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
