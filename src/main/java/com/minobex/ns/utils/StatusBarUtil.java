/*
 * Switches an activity's window to full screen or colors its status bar.
 */
package com.minobex.ns.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * 全屏与状态栏颜色
 */
public class StatusBarUtil {

    /**
     * 隐藏状态栏，内容占满屏幕
     */
    public static void fullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = activity.getWindow().getDecorView();
        // The layout flag is ORed in, so existing system UI flags are kept and content is laid out
        // as if the status bar were hidden.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void setColor(Activity activity, int color) {
        // setStatusBarColor takes effect only while the window draws system bar backgrounds, so
        // that flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
