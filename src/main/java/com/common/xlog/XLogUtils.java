/*
 * Static helpers that read device identity and OS version. getDeviceID depends on XLog already
 * holding an application, while the other two read android.os.Build directly.
 */
package com.common.xlog;

import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class XLogUtils {

    /**
     * 设备标识（ANDROID_ID），XLog 未初始化时为 ""
     */
    public static String getDeviceID() {
        // Before XLog has an application there is no ContentResolver to query.
        if (XLog.getInstance().mApplication == null) {
            return "";
        }
        String id = Settings.Secure.getString(XLog.getInstance().mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from Settings.Secure also becomes "", so callers get a string in every case.
        return id == null ? "" : id;
    }

    /**
     * 厂商 型号
     */
    public static String getDeviceCompleteInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Android 版本
     */
    public static String getSystemVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
