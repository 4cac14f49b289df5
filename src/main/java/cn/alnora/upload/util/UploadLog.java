/*
 * Logging switch in front of android.util.Log for the upload component; output appears only after
 * setIsEnabled(true).
 */
package cn.alnora.upload.util;

import android.util.Log;

/**
 * 上传组件日志，关闭时不输出
 */
public class UploadLog {
    private static volatile boolean isEnabled;

    public static void init() {
        // init turns logging off again even if it was on.
        isEnabled = false;
    }

    public static void setIsEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (isEnabled) {
            // String.valueOf prints a null message as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
