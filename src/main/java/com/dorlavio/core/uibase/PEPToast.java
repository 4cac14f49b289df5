/*
 * Shows a short toast from any thread by posting to the main looper. A null context shows nothing.
 */
package com.dorlavio.core.uibase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示：任何线程都可调用，在主线程显示
 */
public class PEPToast {

    public static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        // A new Handler is made for each call, and the toast always shows later through the queue,
        // even when called on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show());
    }
}
