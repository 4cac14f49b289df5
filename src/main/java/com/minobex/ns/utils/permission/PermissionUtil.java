/*
 * Checks and requests runtime permissions for a fragment, then reports the outcome by calling the
 * target's annotated no-argument methods by reflection. needPermission either calls the success
 * method at once or asks the system. The host must forward its onRequestPermissionsResult here so
 * that the same requestCode reaches invoke.
 */
package com.minobex.ns.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

/**
 * 运行时权限：检查、申请；结果交给目标里标了 @PermissionSuccess / @PermissionFail（同一 requestCode）的方法
 */
public class PermissionUtil {

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first missing permission; an empty list counts as granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已有全部权限时直接调成功的方法，否则向系统申请
     */
    public static void needPermission(Fragment fragment, int requestCode, String... permissions) {
        if (hasPermissions(fragment.requireContext(), permissions)) {
            invoke(fragment, requestCode, true);
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        invoke(target, requestCode, granted);
    }

    private static void invoke(Object target, int requestCode, boolean granted) {
        // getDeclaredMethods sees only methods declared on the target's own class, not inherited
        // ones. Every matching method is called, and each must take no arguments since none are
        // passed.
        for (Method method : target.getClass().getDeclaredMethods()) {
            PermissionSuccess success = method.getAnnotation(PermissionSuccess.class);
            PermissionFail fail = method.getAnnotation(PermissionFail.class);
            if (granted && success != null && success.requestCode() == requestCode
                    || !granted && fail != null && fail.requestCode() == requestCode) {
                try {
                    // Needed because annotated methods may be private.
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    // An exception thrown inside the callback is rethrown unchecked rather than
                    // swallowed.
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
