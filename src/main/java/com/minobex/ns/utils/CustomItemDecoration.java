/*
 * Item decoration that adds the same pixel gap to the right and bottom of each item.
 */
package com.minobex.ns.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目之间的间距（像素），加在每个条目的右边与下边
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public CustomItemDecoration(Context context, int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Applied to every item, including those in the last column and row, so they also get a
        // trailing gap. Left and top stay 0.
        outRect.set(0, 0, space, space);
    }
}
