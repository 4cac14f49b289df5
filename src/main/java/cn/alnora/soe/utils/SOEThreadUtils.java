/*
 * Runs a task on the Android main thread.
 */
package cn.alnora.soe.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程执行
 */
public class SOEThreadUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the task runs at once, before this method returns; from other threads
        // it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
