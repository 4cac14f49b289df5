/*
 * Reports true only when an active network exists and is connected, using the context from
 * XWidget.getContext(); no active network counts as unavailable.
 */
package com.syririx.xwidget.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syririx.xwidget.XWidget;

/**
 * 网络是否可用
 */
public class XNetworkUtils {

    public static boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) XWidget.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
