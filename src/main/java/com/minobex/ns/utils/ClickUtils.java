/*
 * Debounces taps with a single timestamp shared by the whole app.
 */
package com.minobex.ns.utils;

import android.os.SystemClock;

/**
 * 防止连续点击
 */
public class ClickUtils {

    private static long lastClickTime;

    /**
     * 距上次点击不到 interval 毫秒时为 true
     */
    public static synchronized boolean isFastClick(int interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < interval;
        // The time is stored even on a fast click, so a run of rapid taps keeps measuring from the
        // latest one.
        lastClickTime = now;
        return fast;
    }
}
