/*
 * Makes RecyclerView smooth scrolls end with the target item centered in the list, moving at a
 * fixed, slower pace. smoothScrollToPosition builds a CenterSmoothScroller for the target and
 * starts it; the scroller's two overrides set the speed and the centering offset.
 */
package com.dorlavio.evaluation.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CenterLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    //定义一个内部类
    public static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        //用来计算依据慢速的
        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per inch over densityDpi gives milliseconds per pixel, so the pace is
            // the same on every screen density; at 480 dpi this is 0.625 ms per pixel.
            float MILLISECONDS_PER_INCH = 300f;
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
        }

        //计算布局滑到什么位置
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores snapPreference and returns the distance from the view's center to the box's
            // center, using integer division; with box 0..1000 and view 100..300 it gives 500 -
            // 200 = 300.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
