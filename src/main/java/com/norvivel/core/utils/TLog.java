/*
 * Wraps android.util.Log so that every method prints only while DEBUG is true; because DEBUG
 * starts false, nothing is logged until some code sets it.
 */
package com.norvivel.core.utils;

import android.util.Log;

/**
 * Log helper, only prints when DEBUG is enabled
 */
public class TLog {

    /**
     * Public and non-final, and read on every call, so switching it takes effect at once.
     */
    public  static boolean DEBUG = false;

    public final static String LOG_TAG = "DEMO-APP";


    public final static void analytics(String string) {
        if (DEBUG) {
            Log.d(LOG_TAG, string);

        }
    }

    public final static void error(String string) {
        if (DEBUG) {
            // Concatenation turns a null message into the text "null".
            Log.e(LOG_TAG, "" + string);
        }
    }

    public final static void log(String string) {
        if (DEBUG) {
            // A null message is logged as an empty string, as in e(); analytics, logv, warn, d and
            // i pass it unchanged.
            Log.i(LOG_TAG, string==null?"":string);
        }
    }

    public final static void log(String tag,String string) {
        if (DEBUG) {
            Log.i(tag, string==null?"":string);
        }
    }

    public final static void logv(String string) {
        if (DEBUG) {
            Log.v(LOG_TAG, string);
        }
    }

    public final static void warn(String string) {
        if (DEBUG) {
            Log.w(LOG_TAG, string);
        }
    }

    /***
     * 调试模式,打印各种信息
     **/
    public static void d(String tag, String content) {
        if (DEBUG) {
            Log.d(tag, content);
        }
    }

    /***
     * 调试模式,打印各种异常和错误消息
     **/
    public static void e(String tag, String content) {
        if (DEBUG) {
            Log.e(tag, content==null?"":content);
        }
    }

    /***
     * 打印普通信号消息
     **/
    public static void i(String tag, String content) {
        if (DEBUG) {
            Log.i(tag, content);
        }
    }
}
