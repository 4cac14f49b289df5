/*
 * Main-screen wrapper that reuses StatusBarUtil for full screen and toggles the light status bar
 * flag.
 */
package com.minobex.ns.utils;

import android.app.Activity;
import android.view.View;

/**
 * 主界面的全屏与状态栏图标明暗
 */
public class XMainActivityStatusBarUtil {

    public static void fullScreen(Activity activity) {
        StatusBarUtil.fullScreen(activity);
    }

    /**
     * dark 为 true 时状态栏图标为深色
     */
    public static void changeStatusColor(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light status bar bit changes and the other current flags are kept, so repeated
        // calls are harmless.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
