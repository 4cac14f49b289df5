/*
 * Gets an image for a caller from either the system gallery or the camera, asking first for
 * storage permission, plus camera permission for photos. openAlbum and takePhoto check
 * permissions; when any are missing, the dialog's confirm button runs requestPermissonAlbum or
 * requestPermissonCamera. A grant loops back into openAlbum or takePhoto, which then finds the
 * permission and proceeds. filePathCallback is only answered with an empty array on cancel, denial
 * or an incomplete grant; picked images go to onResultCallbackListener.
 */
package com.dorlavio.core.foxitpep.util;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.fragment.CommonDialogFragment;
import com.dorlavio.core.libcommon.PermissionUtils;

import java.util.List;

public class PicSelectUtil {


    /**
     * With storage permission, opens the system gallery for a single image. Otherwise it shows a
     * dialog whose left button starts the request. context must be an AppCompatActivity or the
     * cast throws. Cancelling here answers filePathCallback with an empty array.
     */
    public static void openAlbum(Context context, ValueCallback<Uri[]> filePathCallback, OnResultCallbackListener onResultCallbackListener) {
        // Only the listener receives the chosen image; filePathCallback is not answered on this
        // path.
        if (PermissionUtils.hasAllPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureSelector.create(context)
                    .openSystemGallery(1)
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .forSystemResultActivity(onResultCallbackListener);
        } else {
            CommonDialogFragment dialogFragment = new CommonDialogFragment("上传图片需要授权存储空间权限",
                    "去授权", "取消");
            dialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "CommonDialogFragment");
            dialogFragment.setOnSelectListener(new CommonDialogFragment.OnSelectListener() {
                @Override
                public void onLeftSelected() {
                    requestPermissonAlbum(context, filePathCallback, onResultCallbackListener);
                }

                @Override
                public void onRightSelected() {
                    filePathCallback.onReceiveValue(new Uri[]{});
                }
            });
        }
    }

    /**
     * Stores the application context in the static PermissionUtils.appContext, attaches a callback
     * and requests storage only. A grant list with at least one entry re-enters openAlbum, while a
     * null or empty list answers filePathCallback with an empty array.
     */
    public static void requestPermissonAlbum(Context context, ValueCallback<Uri[]> filePathCallback, OnResultCallbackListener onResultCallbackListener) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.appContext = context.getApplicationContext();
        PermissionUtils permissionUtils = new PermissionUtils(permissions);
        permissionUtils.resultCallback = new PermissionUtils.ResultCallback() {

            //权限请求成功
            @Override
            public void onGranted(List<String> permissionList) {
                if (permissionList == null || permissionList.size() < 1) {
                    filePathCallback.onReceiveValue(new Uri[]{});
                } else {
                    openAlbum(context, filePathCallback, onResultCallbackListener);
                }
            }

            //权限被拒绝
            @Override
            public void onDenied(List<String> deniedList, List<String> foreverDeniedList) {
                // Only a non-empty deniedList triggers the empty answer, the Toast and the jump to
                // app settings. When deniedList is empty, nothing happens here whatever
                // foreverDeniedList holds, and filePathCallback is not answered.
                if (deniedList.size() > 0) {
                    filePathCallback.onReceiveValue(new Uri[]{});
                    Toast.makeText(PepApp.getApplication(), "该功能必须打开存储授权才能正常使用", Toast.LENGTH_SHORT).show();
                    PermissionUtils.openAppSettings(context);
                }
            }

        };
        permissionUtils.startRequest();
    }

    /**
     * The parameter order differs from requestPermissonAlbum: here the listener comes before
     * filePathCallback.
     */
    public static void requestPermissonCamera(Context context, OnResultCallbackListener onResultCallbackListener, ValueCallback<Uri[]> filePathCallback) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        PermissionUtils.appContext = context.getApplicationContext();
        PermissionUtils permissionUtils = new PermissionUtils(permissions);
        permissionUtils.resultCallback = new PermissionUtils.ResultCallback() {

            //权限请求成功
            @Override
            public void onGranted(List<String> permissionList) {
                // Both requested permissions must be granted. A list of exactly 2 continues to
                // takePhoto, while a list holding only one of them, e.g. camera without storage,
                // answers with an empty array.
                if (permissionList == null || permissionList.size() != 2) {
                    filePathCallback.onReceiveValue(new Uri[]{});
                } else {
                    takePhoto(context, filePathCallback, onResultCallbackListener);
                }
            }

            //权限被拒绝
            @Override
            public void onDenied(List<String> deniedList, List<String> foreverDeniedList) {
                if (deniedList.size() > 0) {
                    filePathCallback.onReceiveValue(new Uri[]{});
                    Toast.makeText(PepApp.getApplication(), "该功能必须打开相机和存储授权才能正常使用", Toast.LENGTH_SHORT).show();
                    PermissionUtils.openAppSettings(context);
                }
            }

        };
        permissionUtils.startRequest();
    }

    /**
     * Needs both storage and camera permission. Like openAlbum, cancelling the dialog answers
     * filePathCallback with an empty array.
     */
    public static void takePhoto(Context context, ValueCallback<Uri[]> filePathCallback, OnResultCallbackListener onResultCallbackListener) {
        // Storage and camera are checked together, so having one without the other takes the
        // dialog path.
        if (PermissionUtils.hasAllPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            toTakePhoto(context, onResultCallbackListener);
        } else {
            CommonDialogFragment dialogFragment = new CommonDialogFragment("上传图片需要授权相机权限和存储空间权限",
                    "去授权", "取消");
            dialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "CommonDialogFragment");
            dialogFragment.setOnSelectListener(new CommonDialogFragment.OnSelectListener() {
                @Override
                public void onLeftSelected() {
                    requestPermissonCamera(context, onResultCallbackListener, filePathCallback);
                }

                @Override
                public void onRightSelected() {
                    filePathCallback.onReceiveValue(new Uri[]{});
                }
            });
        }
    }

    /**
     * Starts the camera through PictureSelector and delivers the result only to the listener,
     * since filePathCallback is not passed in. Photos go to a pic directory under the app's
     * internal files directory and are named after the current millisecond count with a .png
     * extension.
     */
    public static void toTakePhoto(Context context, OnResultCallbackListener onResultCallbackListener) {
        PictureSelector.create(context)
                .openCamera(1)
                .setOutputCameraDir(PepApp.getApplication().getFilesDir().getAbsolutePath().toString() + "/pic")
                .setOutputCameraImageFileName(System.currentTimeMillis() + ".png")
                .forResultActivity(onResultCallbackListener);
    }


}
