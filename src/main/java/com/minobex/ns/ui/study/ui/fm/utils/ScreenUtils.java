/*
 * Converts dp to pixels by display density, rounding to nearest: 10dp at density 1.5 gives 15.5,
 * which truncates to 15.
 */
package com.minobex.ns.ui.study.ui.fm.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
