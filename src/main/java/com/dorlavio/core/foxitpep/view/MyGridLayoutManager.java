/*
 * A GridLayoutManager that only adds this constructor and changes no behaviour.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
