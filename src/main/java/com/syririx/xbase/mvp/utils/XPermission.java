/*
 * Wraps the platform runtime-permission flow for an Activity. requestPermissions records the
 * listener and request code, asks the system only for permissions not yet granted, and reports
 * success at once when none are missing. The host Activity must forward its
 * onRequestPermissionsResult to the method of the same name here, which matches the request code
 * and calls the listener. showTipsDialog and release use the Context and listener stored by the
 * last request, so all callers share state on the singleton.
 */
package com.syririx.xbase.mvp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限请求
 */
public class XPermission {
    private volatile static XPermission mInstance;
    private WeakReference<Context> weakReference;
    private OnPermissionListener mOnPermissionListener;
    /**
     * -1 means no system request has been made yet; after results arrive the field keeps the last
     * code used.
     */
    private int mRequestCode = -1;

    public static XPermission getInstance(){
        if(mInstance == null){
            synchronized (XPermission.class){
                if(mInstance == null){
                    mInstance = new XPermission();
                }
            }
        }
        return mInstance;
    }

    private XPermission(){}

    /**即使在Fragment 中也可以requstPermission，但是回调中仍然需要onRequestPermissionsResult
     *
     * @param context Activity引用
     * @param requestCode 请求码
     * @param permission 权限
     */
    public void requestPermissions(Context context, int requestCode, final String[] permission,
                                   OnPermissionListener listener){
        // The weak reference is replaced on each call and checked right away, so a non-Activity
        // fails before the listener is stored.
        weakReference = new WeakReference<>(context);
        if(!(weakReference.get() instanceof Activity)){
            throw new RuntimeException("Context must be an Activity");
        }
        this.mOnPermissionListener = listener;
        List<String> deniedPermissions = getDeniedPermissions(weakReference.get(), permission);
        // Only missing permissions go to the system: asking for camera and audio when camera is
        // already granted requests audio alone. mRequestCode changes only on this branch, so an
        // immediate grant leaves the previous code in place.
        if (deniedPermissions.size()>0){
            this.mRequestCode = requestCode;
            ((Activity)weakReference.get()).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]),requestCode);
        }else {
            if (mOnPermissionListener!=null){
                mOnPermissionListener.onPermissionGranted();
            }
        }
    }

    private List<String> getDeniedPermissions(Context context, String... permission) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String value : permission) {
            // Only results equal to PERMISSION_DENIED are collected; any other result counts as
            // already granted.
            if (ContextCompat.checkSelfPermission(context, value) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(value);
            }
        }
        return deniedPermissions;
    }

    /**
     * 在Activity的onRequestPermissionsResult中调用
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive before any request are ignored. A caller that passes -1 as the
        // request code also never gets a callback, because -1 is the "no request" marker.
        if (mRequestCode == -1) {
            return;
        }
        if (requestCode == mRequestCode) {
            if (mOnPermissionListener != null) {
                // The outcome depends only on grantResults, not on the permissions array.
                if (verifyPermissions(grantResults)) {
                    mOnPermissionListener.onPermissionGranted();
                } else {
                    mOnPermissionListener.onPermissionDenied();
                }
            }
        }
    }

    /**
     * Granted only if every entry is granted; an empty array counts as not granted.
     */
    private boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // For example, {PERMISSION_GRANTED, PERMISSION_DENIED} returns false at the second entry.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void showTipsDialog() {
        // Uses the Context from the last requestPermissions call and does nothing if that Activity
        // has been collected. The negative button has no listener, so it only closes the dialog.
        if (weakReference.get()!=null){
            new AlertDialog.Builder(weakReference.get())
                    .setTitle("提示信息")
                    .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The Context is read again at click time.
                            startAppSettings(weakReference.get());
                        }
                    }).show();
        }
    }

    private void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:"+context.getPackageName()));
        context.startActivity(intent);
    }

    public void release() {
        // Clearing the reference makes showTipsDialog do nothing until the next request.
        // mRequestCode is kept, so a late result with that code finds a null listener and is
        // dropped.
        if (weakReference!=null){
            weakReference.clear();
        }
        mOnPermissionListener = null;
    }

    /**
     * onPermissionGranted can also fire synchronously from requestPermissions when nothing is
     * missing; onPermissionDenied fires when any single result is not granted.
     */
    public interface OnPermissionListener {
        /**
         * Called when get permissions
         */
        void onPermissionGranted();

        /**
         * Called when user refused permissions
         */
        void onPermissionDenied();
    }
}
