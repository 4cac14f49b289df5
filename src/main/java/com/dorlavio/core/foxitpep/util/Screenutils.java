/*
 * Reads the system navigation bar height from framework resources.
 */
package com.dorlavio.core.foxitpep.util;

import android.content.Context;

public class Screenutils {

    /**
     * 系统导航栏高度，没有时为0
     */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework has no such dimension, and that case gives 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
