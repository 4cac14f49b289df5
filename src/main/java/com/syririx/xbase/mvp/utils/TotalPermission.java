/*
 * Asks for Android runtime permissions through XXPermissions, showing an explanation dialog first.
 * The convenience methods pass a fixed permission set and message to requestPermission, which
 * reports onGranted at once if everything is already granted. Otherwise it shows an ask dialog
 * from DialogUtils and starts the system request only when the user confirms. A denial leads to a
 * second dialog that offers the app settings screen. The singleton keeps the last Context in a
 * WeakReference and holds both dialogs in fields shared by all calls, so each new request replaces
 * the previous context and ask dialog.
 */
package com.syririx.xbase.mvp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.syririx.xbase.mvp.utils.common_dialog.CommonDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 *全局调用的权限
 */
public class TotalPermission {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static TotalPermission mInstance;
    /**
     * This is reset on every requestPermission call, and the dialog callbacks read it when they
     * fire, so they use the Context of the latest request.
     */
    private WeakReference<Context> weakReference;
    private CommonDialog askDialog;
    private CommonDialog denyDialog;
    public static TotalPermission getInstance(){
        if(mInstance == null){
            synchronized (TotalPermission.class){
                if(mInstance == null){
                    mInstance = new TotalPermission();
                }
            }
        }
        return mInstance;
    }

    /**
     * 相机权限
     */
    public void requestCameraPermission(Context context,OnPermissionGranted listener){
        // Each convenience method only chooses the message and the permission array; the whole
        // flow goes through requestPermission.
        requestPermission(context, "使用扫一扫、智慧写作批改等功能，需要开启摄像头/读取相册权限",
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, listener);
    }

    /**
     * 位置权限
     */
    public void requestLocationPermission(Context context,OnPermissionGranted listener){
        requestPermission(context, "使用附近书店功能，需要开启定位/地图权限",
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION},listener);
    }

    /**
     * 麦克风权限
     */
    public void requestAudioRecordPermission(Context context,OnPermissionGranted listener){
             requestPermission(
                     context, "使用跟读、朗读、背诵、配音等功能，需要开启麦克风/存储权限",
                     new String[]{Manifest.permission.RECORD_AUDIO,
                             Manifest.permission.READ_EXTERNAL_STORAGE,
                             Manifest.permission.WRITE_EXTERNAL_STORAGE}, listener);
         }

    /**
     * 存储权限
     */
    public void requestStoragePermission(Context context,OnPermissionGranted listener){
            requestPermission(context, "使用录音、分享、pdf查看、下载，保存图片等功能，需要开启存储权限",
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},listener);
    }

    /**
     * 请求权限，未授权时先弹窗说明
     */
    public void requestPermission(Context context,String text,String[] permissions, OnPermissionGranted listener ){
        // The Context is checked right after wrapping, so a non-Activity fails with a
        // RuntimeException before any dialog is built.
        weakReference = new WeakReference<>(context);
        if(!(weakReference.get() instanceof Activity)){
            throw new RuntimeException("Context must be an Activity");
        }
        // When everything is already granted, the listener fires synchronously and no dialog is
        // shown.
        if (XXPermissions.isGranted(weakReference.get(),permissions)){
            if (listener!=null){
                listener.onGranted();
            }
        }else {
            // A visible ask dialog from an earlier call is closed first, so two never stack.
            if (askDialog != null && askDialog.isShowing()){
                askDialog.dismiss();
            }
            // The ten-argument overload dismisses the dialog before it runs either callback, so
            // the system prompt appears after the ask dialog has closed.
            askDialog = DialogUtils.getMessageCommonDialog(weakReference.get(),false,false,"提示",
                    text,0,"确认", new DialogUtils.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                         // The system request starts only after the user confirms, using the
                         // Context read at click time.
                         XXPermissions.with(weakReference.get())
                                .permission(permissions)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // The listener is notified and askDialog is cleared only
                                        // when every requested permission is granted.
                                        if (all) {
                                            if (listener!=null){
                                                listener.onGranted();
                                            }
                                            if (askDialog!=null){
                                                askDialog.dismiss();
                                                askDialog = null;
                                            }
                                        }
                                    }
                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                            // The deny dialog is shown whether or not never is
                                            // set, so both one-time and permanent denials lead to
                                            // it.
                                            showDenyDialog(listener);
                                        if (askDialog!=null){
                                            askDialog.dismiss();
                                            askDialog = null;
                                        }
                                    }
                                });
                        }
                    }, "取消", new DialogUtils.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // Cancel on the ask dialog reports onUserCancel and never starts the
                            // system request.
                            if (listener!=null){
                                listener.onUserCancel();
                            }
                            if (askDialog!=null){
                                askDialog.dismiss();
                                askDialog = null;
                            }
                        }
                    });
            askDialog.show();
        }
    }

    private void showDenyDialog(OnPermissionGranted listener){
        // Skipped when the Activity has been collected or a deny dialog is already visible, so
        // repeated denials show only one dialog.
        if (weakReference.get() != null && (denyDialog == null || !denyDialog.isShowing())) {
            denyDialog = DialogUtils.getMessageCommonDialog(weakReference.get(), false, false, "提示信息", "当前应用缺少必要权限，该功能暂时无法使用。如若需要，" +
                    "请单击【确定】按钮前往设置中心进行权限授权。", 0, "确定", new DialogUtils.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    // Confirm opens the settings screen and still reports onUserCancel, since
                    // nothing has been granted at this point; the caller has to request again
                    // after returning.
                    startAppSettings(weakReference.get());
                    if (listener!=null){
                        listener.onUserCancel();
                    }
                    if (denyDialog!=null){
                        denyDialog.dismiss();
                        denyDialog = null;
                    }
                }
            }, "取消", new DialogUtils.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    if (listener!=null){
                        listener.onUserCancel();
                    }
                    if (denyDialog!=null){
                        denyDialog.dismiss();
                        denyDialog = null;
                    }
                }
            });
            denyDialog.show();
        }
    }

    private void startAppSettings(Context context) {
        // Opens the system app-details page for this package, addressed by a "package:" URI built
        // from the Context's package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:"+context.getPackageName()));
        context.startActivity(intent);
    }

    public interface OnPermissionGranted{
        /**
         * onUserCancel covers the ask dialog's cancel and both buttons of the deny dialog;
         * onGranted comes either synchronously or after a full grant.
         */
        void onGranted();
        void onUserCancel();
    }
}
