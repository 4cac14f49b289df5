/*
 * Sets the activity's status bar colour and icon shade through window flags, or makes the bar
 * transparent with the content laid out beneath it.
 */
package com.minobex.ns.base.swipe;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色与图标明暗
 */
public class StatusBarUtils {

    /**
     * 浅色状态栏（深色图标）
     */
    public static void setStatusBarAllLightColor(Activity activity, int colorRes) {
        setColor(activity, colorRes, true);
    }

    /**
     * 深色状态栏（浅色图标）
     */
    public static void setStatusBarAllDarkColor(Activity activity, int colorRes) {
        setColor(activity, colorRes, false);
    }

    private static void setColor(Activity activity, int colorRes, boolean lightBar) {
        Window window = activity.getWindow();
        // The translucent status flag would override the colour set below.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light status bar bit changes; all other visibility flags are kept.
        decor.setSystemUiVisibility(lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 内容延伸到透明的状态栏下
     */
    public static void setSystemBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Replaces all visibility flags at once, so a light status bar flag set earlier is
        // cleared.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
