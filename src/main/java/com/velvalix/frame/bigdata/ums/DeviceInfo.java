/*
 * Static device facts for reporting. init stores the context that getDeviceId needs; before init,
 * the id is empty. The location fields are public and set from outside. Their getters return them
 * only while UmsConfig.autoLocation is on, and 0 or an empty string otherwise.
 */
package com.velvalix.frame.bigdata.ums;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息；位置只在 UmsConfig.autoLocation 打开且有人设置时才有值
 */
public class DeviceInfo {
    public static Context context;
    public static double longitude;
    public static double latitude;
    public static String address = "";

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static String getDeviceId() {
        // ANDROID_ID may be null, and it is turned into an empty string, so this method never
        // returns null.
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 没有读取电话状态的权限，用设备号代替
     */
    public static String getIMSI() {
        return getDeviceId();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static double getLongitude() {
        return UmsConfig.autoLocation ? longitude : 0;
    }

    public static double getLatitude() {
        return UmsConfig.autoLocation ? latitude : 0;
    }

    public static String getAddress() {
        return UmsConfig.autoLocation ? address : "";
    }
}
