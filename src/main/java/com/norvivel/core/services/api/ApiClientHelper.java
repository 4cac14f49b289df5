/*
 * Builds the value of the Kyh-Agent request header and the local token placed inside it.
 * getUserAgent reads a channel name from the application's manifest metadata, falls back to a
 * fixed default, then joins package, version, OS, device model, device id, token and stored user
 * id with slashes.
 */
package com.norvivel.core.services.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TDevice;
import com.norvivel.core.utils.TLog;

public class ApiClientHelper {

    /**
     * Channel used when the metadata lookup throws or yields a blank value.
     */
    private final static String DEFAULT_CHANNEL = "KYHTECH";

    /**
     * 获取请求头Kyh-Agent信息
     */
    public static String getUserAgent(BaseAppContext context) {
        String channel = DEFAULT_CHANNEL;
        try {
            Context ctx = BaseAppContext.application;
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            TLog.e("com.norvivel.core.services.api.ApiClientHelper.getUserAgent", e.getMessage());
        }
        // Also reached when the metadata key is absent, because getString then returns null and
        // overwrites the default set above.
        if (StringUtils.isBlank(channel)) {
            channel = DEFAULT_CHANNEL;
        }

        PackageInfo info = context.getPackageInfo();
        StringBuilder ua = new StringBuilder(channel);
        ua.append("/" + info.packageName);// 包名
        // Example: versionName 1.2 with versionCode 12 gives the segment "/1.2_12".
        ua.append("/" + info.versionName + "_" + info.versionCode);// 完整版本号
        ua.append("/Android");// 手机系统平台
        ua.append("/" + Build.VERSION.RELEASE);// 手机系统版本
        ua.append("/" + Build.MODEL); // 手机型号
        ua.append("/" + TDevice.getIMEI()); // 唯一标识
        // The key is fixed, so this segment is the same on every call.
        ua.append("/" + getToken("disIndex")); // token
        ua.append("/" + context.getProperty("user.uid")); // 用户uid
        TLog.warn("Kyh-Agent" + ua.toString());

        return ua.toString();
    }



    /**
     * 生成token: md5(key|132431|key)，失败时返回null
     */
    public static String getToken(String key) {
        try {
            // Example: key "a" hashes the text "a|132431|a"; any exception makes the method return
            // null.
            return StringUtils.md5(key + "|132431|" + key);// 生成本地token
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
