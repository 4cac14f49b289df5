/*
 * Writes error lines under one fixed tag, and String.valueOf turns a null message into "null".
 */
package com.syririx.xutilslib.log;

import android.util.Log;

/**
 * 工具库日志
 */
public class XLog {

    private static final String TAG = "XUtilsLib";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
