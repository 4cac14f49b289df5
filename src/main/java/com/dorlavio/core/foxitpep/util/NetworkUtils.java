/*
 * Main-thread dispatching and a connectivity check.
 */
package com.dorlavio.core.foxitpep.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class NetworkUtils {

    public static void runOnUiThread(Runnable runnable) {
        // Already on the main thread, the runnable runs at once and synchronously; otherwise it
        // runs later, after the post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service or no active network both count as not connected.
        return info != null && info.isConnected();
    }
}
