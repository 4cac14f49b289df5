/*
 * Reads the app's own version code from the package manager and returns 0 if the lookup throws.
 */
package cn.alnora.netdiag.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.alnora.data.utils.DataDeviceUtils;

/**
 * 应用信息
 */
public class NDDeviceUtils extends DataDeviceUtils {

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
