/*
 * Writes log lines prefixed with the given class's simple name. Errors and exceptions are always
 * written; info and debug lines appear only while UmsConfig.debugEnabled is true.
 */
package com.velvalix.frame.bigdata.ums;

import android.util.Log;

/**
 * 统计日志：错误总是输出，其余只在调试开关打开时输出
 */
public class LogUtil {

    public static void logError(String tag, Class<?> clazz, String msg) {
        Log.e(tag, clazz.getSimpleName() + ": " + msg);
    }

    public static void logInfo(String tag, Class<?> clazz, String msg) {
        if (UmsConfig.debugEnabled) {
            Log.i(tag, clazz.getSimpleName() + ": " + msg);
        }
    }

    public static void log(String tag, Class<?> clazz, String msg) {
        if (UmsConfig.debugEnabled) {
            Log.d(tag, clazz.getSimpleName() + ": " + msg);
        }
    }

    public static void logException(String tag, Exception e) {
        // The throwable is passed as well as its text, so the stack trace is logged too.
        Log.e(tag, String.valueOf(e), e);
    }
}
