/*
 * Keeps only the requested permissions that the app's manifest declares, checks each at run time
 * and sorts them into granted and ungranted lists. If any are ungranted, a transparent
 * PermissionActivity issues the system request, sorts the answers into granted, denied and
 * permanently denied, and calls notifyResult. The two classes share static state: instance is the
 * latest PermissionUtils, which the activity reads, and appContext must be set by with,
 * hasAllPermissions or openAppSettings before the other static helpers run. Callbacks should be
 * assigned before startRequest; each is cleared after it fires. Activity types 2 and 3 open the
 * write-settings and overlay screens and report through the static callbacks.
 */
package com.dorlavio.core.libcommon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"NullableProblems", "ConstantConditions", "unused"})
public final class PermissionUtils {

    // Set by each constructor call, so a newer instance becomes the one PermissionActivity serves.
    public static PermissionUtils instance;
    public Set<String> permissions = new LinkedHashSet<>();
    public List<String> ungranted, granted, denied, permanentlyDenied;
    public StateCallback stateCallback;
    public ResultCallback resultCallback;

    public static Context appContext;

    public static StateCallback writeSettingsCallback, overlayCallback;

    // The package name comes from the argument but the package manager comes from appContext.
    // Returns an empty list when the lookup fails or no permissions are declared.
    public static List<String> getRequestedPermissions(Context context) {
        String pkgName = context.getPackageName();
        List<String> pkgPermissions;
        PackageManager pm = appContext.getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
            String[] permissions = pkgInfo.requestedPermissions;

            pkgPermissions = permissions == null ? Collections.<String>emptyList() : Arrays.asList(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            pkgPermissions = Collections.emptyList();
        }

        return pkgPermissions;
    }

    public static void openAppSettings(Context context) {
        appContext = context;

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        intent.setData(Uri.parse("package:" + appContext.getPackageName()));
        if (!canResolveIntent(intent))
            return;

        appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean canResolveIntent(Intent intent) {
        PackageManager packageManager = appContext.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return resolveInfo.size() > 0;
    }

    // Stores the application context, not the one passed in, as the shared appContext.
    public static PermissionUtils with(Context context, String... permissions) {
        appContext = context.getApplicationContext();

        return new PermissionUtils(permissions);
    }

    // Undeclared permissions are dropped and duplicates collapse in the set; e.g. CAMERA given
    // twice plus one undeclared permission leaves just CAMERA.
    public PermissionUtils(String... permissions) {
        List<String> pkgPermissions = getRequestedPermissions(appContext);

        for (String permission : permissions)
            if (pkgPermissions.contains(permission))
                this.permissions.add(permission);

        instance = this;
    }

    // Stops at the first missing permission; with no arguments it returns true.
    public static boolean hasAllPermissions(Context context, String... permissions) {
        appContext = context;

        for (String permission : permissions)
            if (!hasPermission(permission))
                return false;

        return true;
    }

    public static boolean hasPermission(String permission) {
        // Below API 23 run-time checks do not apply, so every permission counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void startRequest() {
        granted = new ArrayList<>();
        ungranted = new ArrayList<>();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            granted.addAll(permissions);
            notifyResult();
        } else {
            for (String permission : permissions)
                if (hasPermission(permission))
                    granted.add(permission);
                else
                    ungranted.add(permission);

            if (ungranted.isEmpty())
                notifyResult();
            else {
                // The denied lists exist only on this path; PermissionActivity fills them.
                denied = new ArrayList<>();
                permanentlyDenied = new ArrayList<>();

                // Type 1 selects the run-time request branch in PermissionActivity.onCreate.
                PermissionActivity.start(appContext, 1);
            }
        }
    }

    public final void notifyResult() {
        if (stateCallback != null) {
            // Grant is reported when nothing was ungranted or every kept permission ended up
            // granted; e.g. three kept, one ungranted and then allowed gives granted size 3, which
            // equals 3. Otherwise denial is reported only if denied is non-empty.
            if (ungranted.size() == 0 || permissions.size() == granted.size())
                stateCallback.onGranted2();
            else if (!denied.isEmpty())
                stateCallback.onDenied2();

            stateCallback = null;
        }

        if (resultCallback != null) {
            if (ungranted.size() == 0 || permissions.size() == granted.size())
                resultCallback.onGranted(granted);
            else if (!denied.isEmpty())
                resultCallback.onDenied(permanentlyDenied, denied);

            resultCallback = null;
        }
    }

    public interface StateCallback {
        void onGranted2();

        void onDenied2();
    }

    public interface ResultCallback {
        void onGranted(@NonNull List<String> permissionsGranted);

        void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied);
    }

    public static class PermissionActivity extends Activity {

        public static void start(Context context, int type) {
            Intent intent = new Intent(context, PermissionActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("TYPE", type);

            context.startActivity(intent);
        }


        /**
         * Any touch that reaches this window finishes the activity and is consumed.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            finish();

            return true;
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

            // A missing extra is treated as type 1.
            int type = getIntent().getIntExtra("TYPE", 1);

            if (type == 1) {
                // No pending request, so the activity closes right after the required
                // super.onCreate call.
                if (instance == null) {
                    super.onCreate(savedInstanceState);

                    finish();

                    return;
                }

                super.onCreate(savedInstanceState);

                if(null != instance.ungranted) {
                    int size = instance.ungranted.size();

                    if (size <= 0) {
                        finish();

                        return;
                    }

                    // Request code 1; the answer arrives in onRequestPermissionsResult.
                    requestPermissions(instance.ungranted.toArray(new String[size]), 1);
                }
            }
            else if (type == 2) {
                super.onCreate(savedInstanceState);

                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);

                intent.setData(Uri.parse("package:" + appContext.getPackageName()));
                // If nothing handles the write-settings screen, it opens the app details screen
                // and reports at once, so the callback gets the current canWrite state.
                if (!canResolveIntent(intent)) {
                    PermissionUtils.openAppSettings(appContext);
                    onActivityResult(2, RESULT_CANCELED, null);
                } else {
                    startActivityForResult(intent, 2);
                }
            }
            else if (type == 3) {
                super.onCreate(savedInstanceState);

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);

                intent.setData(Uri.parse("package:" + appContext.getPackageName()));

                if (!canResolveIntent(intent)) {
                    PermissionUtils.openAppSettings(appContext);
                    onActivityResult(3, RESULT_CANCELED, null);
                } else {
                    startActivityForResult(intent, 3);
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Each ungranted permission is checked again instead of reading grantResults. A denied
            // permission for which shouldShowRequestPermissionRationale returns false is also
            // recorded as permanently denied.
            PermissionUtils pu = instance;

            if (pu != null && null != pu.ungranted) {
                for (String permission : pu.ungranted) {
                    if (PermissionUtils.hasPermission(permission))
                        pu.granted.add(permission);
                    else {
                        pu.denied.add(permission);
                        if (!shouldShowRequestPermissionRationale(permission))
                            pu.permanentlyDenied.add(permission);
                    }
                }

                pu.notifyResult();
            }
            // Finishes whether or not a request was pending.
            finish();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 2) {
                if (writeSettingsCallback == null) {
                    finish();
                    return;
                }

                // The outcome comes from the setting itself, not from resultCode.
                if (Settings.System.canWrite(appContext))
                    writeSettingsCallback.onGranted2();
                else
                    writeSettingsCallback.onDenied2();

                writeSettingsCallback = null;
            }
            else if (requestCode == 3) {
                if (overlayCallback == null) {
                    finish();
                    return;
                }

                // The overlay state is checked 100 ms later on a Handler. The finish() below runs
                // first, and the callback still fires because it is held in a static field.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Settings.canDrawOverlays(appContext))
                            overlayCallback.onGranted2();
                        else
                            overlayCallback.onDenied2();

                        overlayCallback = null;
                    }
                }, 100);
            }
            finish();
        }
    }
}
