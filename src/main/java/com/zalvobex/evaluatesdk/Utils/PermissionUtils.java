/*
 * check is the shared path for both permissions. A granted permission is reported at once through
 * show and returns true. A missing one starts the system request and returns false without
 * posting, so the activity's result callback must supply the answer.
 */
package com.zalvobex.evaluatesdk.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 存储、录音权限：已有时向handler发送结果（what为请求码，arg1 1有 0无），没有时申请，
 * 申请结果由Activity.onRequestPermissionsResult交回
 */
public class PermissionUtils {
    public static final int REQUEST_STORAGE = 1;
    public static final int REQUEST_AUDIO = 7;

    /**
     * 存储权限；Android 10起录音只写应用自己的目录，不需要它
     */
    public static boolean checkWriteExternalStorage(Activity activity, Handler handler) {
        // API 29 is Android 10; from there this returns true without posting any handler message.
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        }
        return check(activity, handler, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE);
    }

    public static boolean checkAudioWithReturn(Activity activity, Handler handler) {
        return check(activity, handler, Manifest.permission.RECORD_AUDIO, REQUEST_AUDIO);
    }

    private static boolean check(Activity activity, Handler handler, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            show(handler, requestCode, 1);
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public static void show(Handler handler, int what, int arg1) {
        // obtainMessage takes a pooled Message already targeted at this handler, so sendMessage
        // delivers it on that handler's thread.
        Message msg = handler.obtainMessage(what);
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }
}
