/*
 * Thin wrapper over android.util.Log that checks XPlayerManager's global switch on every call, so
 * logging can be turned on and off at runtime.
 */
package com.syririx.xplayer.utils;

import android.util.Log;

import com.syririx.xplayer.XPlayerManager;

/**
 * 播放器日志，XPlayerManager 关闭打印时不输出
 */
public class LogPlayer {

    public static void d(String tag, String msg) {
        // The flag is read on each call and never cached, so a change takes effect on the next log
        // line.
        if (XPlayerManager.getIsShowLog()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (XPlayerManager.getIsShowLog()) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (XPlayerManager.getIsShowLog()) {
            Log.e(tag, msg);
        }
    }
}
