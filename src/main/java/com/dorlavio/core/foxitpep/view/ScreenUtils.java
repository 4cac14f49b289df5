/*
 * Static helpers that convert dp to pixels and read the screen size and size class from a
 * Context's resources.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 is 27.5 + 0.5, cast
        // to 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 大屏（large 及以上）按平板处理
     */
    public static boolean isTabletDevice(Context context) {
        // Masks out the size bits of screenLayout, so large and xlarge count as tablet and small
        // and normal do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
