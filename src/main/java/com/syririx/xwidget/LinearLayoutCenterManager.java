/*
 * Makes smoothScrollToPosition in a RecyclerView end with the target item centered rather than
 * just visible. It does this by starting a LinearSmoothScroller whose distance calculation aligns
 * the item's midpoint with the middle of the list area.
 */
package com.syririx.xwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutCenterManager extends LinearLayoutManager {

    public LinearLayoutCenterManager(Context context) {
        super(context);
    }

    public LinearLayoutCenterManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutCenterManager(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView
                .getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Returns the box midpoint minus the view midpoint and ignores snapPreference. For a
            // box from 0 to 1000 and a view from 100 to 300 it returns 500 - 200 = 300, the shift
            // that centers the view.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);

        }
    }
}
