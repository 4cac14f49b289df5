/*
 * Reads the status bar height and lets activity content extend beneath the status bar.
 */
package com.syririx.xwidget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 状态栏
 */
public class XStatusBar {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the framework dimension by name and returns 0 when the platform has none.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 内容延伸到状态栏下
     */
    public static void fullScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // ORs the flags into the current value so that flags already set stay on.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
