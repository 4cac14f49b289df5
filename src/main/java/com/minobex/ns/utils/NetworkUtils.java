/*
 * Checks connectivity through ConnectivityManager's active network info. Both checks return false
 * when there is no manager or no active network.
 */
package com.minobex.ns.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager yields null, which the public methods treat as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 是否为移动数据网络（提示流量下载）
     */
    public static boolean isMobileType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only a connected mobile network counts; Wi-Fi or any other type gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
