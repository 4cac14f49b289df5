/*
 * Thin wrapper over XXPermissions. with() binds a new request to an activity, permission() adds
 * permission names, and request() starts the request and passes the library's callback on to
 * OnPermission.
 */
package cn.alnora.permission;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 运行时权限检查与申请，由 XXPermissions 完成
 */
public class PermissionHelper {
    private final XXPermissions mPermissions;

    private PermissionHelper(Activity activity) {
        mPermissions = XXPermissions.with(activity);
    }

    public static boolean isHasPermission(Context context, String[] permissions) {
        return XXPermissions.isGranted(context, permissions);
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permission(String[] permissions) {
        mPermissions.permission(permissions);
        return this;
    }

    public void request(final OnPermission callback) {
        mPermissions.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Partial grants are dropped here. hasPermission fires only when every requested
                // permission was granted, so its flag is always true. A partial grant produces no
                // hasPermission call at all.
                if (all) {
                    callback.hasPermission(permissions, true);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // The list and the never flag are passed on unchanged.
                callback.noPermission(permissions, never);
            }
        });
    }
}
