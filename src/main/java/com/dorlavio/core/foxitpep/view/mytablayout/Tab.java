/*
 * Holds one tab's TextView, so callers can change that tab's title after TabLayout has built it.
 */
package com.dorlavio.core.foxitpep.view.mytablayout;

import android.widget.TextView;

/**
 * 标签页的一项：标题显示在它自己的 TextView 里
 */
public class Tab {
    public final TextView textView;

    public Tab(TextView textView) {
        this.textView = textView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
