/*
 * Converts between dp and px and reports screen size, all from the system display metrics.
 */
package com.syririx.xwidget.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class XDensityUtils {

    public static int dp2px(float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest value for positive input; for example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float pxValue) {
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
