/*
 * A RecyclerView linear layout manager that can switch off vertical scrolling and can
 * smooth-scroll an item until it sits at the top. setScrollEnabled sets a flag that
 * canScrollVertically checks. scrollItemToTop runs a scroller that snaps to the start.
 */
package com.syririx.xwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class LinearLayoutSmoothManager extends LinearLayoutManager {

    private Context mContext;
    private boolean isScrollEnabled = true;

    public LinearLayoutSmoothManager(Context context) {
        super(context);
        this.mContext = context;
    }

    public LinearLayoutSmoothManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.mContext = context;
    }

    public LinearLayoutSmoothManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
    }

    /**
     * @param isScrollEnabled 是否支持垂直滑动，默认为 true
     */
    public void setScrollEnabled(boolean isScrollEnabled) {
        this.isScrollEnabled = isScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so turning the flag off blocks vertical scrolling even in a
        // vertical layout, and turning it on never adds vertical scrolling to a horizontal one.
        return isScrollEnabled && super.canScrollVertically();
    }

    public void scrollItemToTop(int position) {
        // Each call builds a new scroller with the context kept by the constructor.
        LinearSmoothScroller smoothScroller = new LinearTopSmoothScroller(mContext);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class LinearTopSmoothScroller extends LinearSmoothScroller {

        public LinearTopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START lines the target's top up with the list's top, rather than scrolling
            // only as far as needed to show it.
            return SNAP_TO_START;
        }
    }
}
