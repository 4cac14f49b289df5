/*
 * Reads the app's display label and version name from the package manager, falling back to the
 * package name and an empty string when a lookup throws.
 */
package cn.alnora.data.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用信息
 */
public class DataDeviceUtils {

    public static String getAppName(Context context) {
        try {
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception e) {
            // Any failure reading the label yields the package name instead.
            return context.getPackageName();
        }
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
