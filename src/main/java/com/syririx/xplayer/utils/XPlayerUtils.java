/*
 * Stateless helpers for the player views. They format playback time, convert dp to pixels, and
 * find the hosting Activity behind a Context. That Activity is then used to change orientation and
 * hide the status bar or system bars.
 */
package com.syririx.xplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;

import java.util.Locale;

/**
 * 播放器工具：时间格式、尺寸换算、全屏与方向
 */
public class XPlayerUtils {

    /**
     * 毫秒转为 mm:ss，满一小时为 hh:mm:ss；负数或超过一天为 00:00
     */
    public static String stringForTime(long timeMs) {
        // 24*60*60*1000 = 86,400,000 still fits in an int. Zero, negative values and anything of a
        // day or longer all show as 00:00.
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        // Example: 3,725,000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, so the
        // result is "1:02:05". The hour field is not zero-padded.
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Walks down a chain of ContextWrapper base contexts until it reaches an Activity. It returns
     * null for a null context or one that wraps no Activity.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Does nothing when no Activity is found; the two methods below do the same.
     */
    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public static void hideStatusBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideSystemUI(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            // Hides the navigation bar and status bar together. Immersive sticky lets them
            // reappear briefly on a swipe, after which they hide again.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
