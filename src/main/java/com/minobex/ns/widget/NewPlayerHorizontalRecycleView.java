/*
 * Adds no behaviour of its own: both constructors pass straight to BetterRecyclerView, so it lays
 * out and scrolls exactly as that class does.
 */
package com.minobex.ns.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 播放页的横向单元列表
 */
public class NewPlayerHorizontalRecycleView extends BetterRecyclerView {

    public NewPlayerHorizontalRecycleView(Context context) {
        super(context);
    }

    public NewPlayerHorizontalRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
