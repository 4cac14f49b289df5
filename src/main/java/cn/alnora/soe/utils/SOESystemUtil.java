/*
 * Tells whether the code is running in the app's main process or on the main thread.
 */
package cn.alnora.soe.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

/**
 * 进程与线程判断
 */
public class SOESystemUtil {

    public static boolean isInMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list can't be read, the answer defaults to true, as it also does when
        // the current pid is not listed.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // The default process is named after the package, so a process named "pkg:remote"
                // returns false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
