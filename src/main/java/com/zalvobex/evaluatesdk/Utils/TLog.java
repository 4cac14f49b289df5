/*
 * Writes every message at info level under the fixed EvaluateSdk tag.
 */
package com.zalvobex.evaluatesdk.Utils;

import android.util.Log;

/**
 * 测评SDK日志
 */
public class TLog {
    public static final String TAG = "EvaluateSdk";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
