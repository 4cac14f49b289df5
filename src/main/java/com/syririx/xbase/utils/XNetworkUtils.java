/*
 * Reports the active network as one of four fixed strings, read from the system
 * ConnectivityManager.
 */
package com.syririx.xbase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型
 */
public class XNetworkUtils {

    /**
     * 当前网络类型：WIFI、MOBILE、OTHER，无网络时为 NONE
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than Wi-Fi and mobile, for example ethernet, falls through to
        // OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return "OTHER";
        }
    }
}
