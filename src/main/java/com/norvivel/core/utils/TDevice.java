/*
 * Device queries built on the application context held in BaseAppContext._context, which must be
 * set before the network, screen or ID methods run. Hiding the keyboard uses the given view's own
 * context instead.
 */
package com.norvivel.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norvivel.core.BaseAppContext;

/**
 * 设备信息：网络、屏幕、设备标识、软键盘
 */
public class TDevice {

    public static boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) BaseAppContext._context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available; no active network counts as
        // none.
        return info != null && info.isConnectedOrConnecting();
    }

    public static float getScreenWidth() {
        // Pixel width taken from the current display metrics and returned as a float.
        return BaseAppContext._context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 设备唯一标识（ANDROID_ID）
     */
    public static String getIMEI() {
        // Returns Settings.Secure.ANDROID_ID, read through the application's content resolver.
        return Settings.Secure.getString(BaseAppContext._context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view's window token tells the input method which window's keyboard to close.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
