/*
 * Thin wrappers over StatusBarUtil, plus a toggle for the window's light status bar flag.
 */
package com.dorlavio.core.foxitpep.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.jaeger.library.StatusBarUtil;

/**
 * 状态栏颜色和亮色模式（深色图标）
 */
public class BarUtil {

    public static void setColor(Activity activity, int color) {
        StatusBarUtil.setColor(activity, color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // The translucent flag is cleared first, so the color set next is applied to a bar that is
        // no longer translucent.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.setColor(activity, color);
    }

    public static void setStatusBarLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes and all other bits in flags are kept; for example,
        // light false removes just that bit through & ~.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
