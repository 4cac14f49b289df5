/*
 * Holds the application and its context in static fields so code can read and write app-wide
 * settings in one SharedPreferences file, keep per-list read markers, and show toasts without a
 * Context at hand. init must run first, either from onCreate when this class is the Application or
 * from the caller with the host Application; it also registers lifecycle callbacks that keep
 * AppManager's activity stack in step. Every static helper reads _context, so calling one before
 * init throws a NullPointerException.
 */
package com.norvivel.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 全局应用上下文：保存 Application，提供应用级的属性读写（SharedPreferences）与已读记录
 */
public class BaseAppContext extends Application {

    private static final String PREF_NAME = "base_app_context.pref";

    public static Application application;
    public static Context _context;
    private static BaseAppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    /**
     * 以宿主的 Application 初始化（宿主 Application 不是 BaseAppContext 时由库的初始化调用）。
     * 此后打开的界面进入 AppManager 的栈，关闭时出栈
     */
    public static void init(Application app) {
        // Registering only when the Application changes keeps a repeated init with the same app
        // from adding a second set of callbacks, which would push each activity twice.
        if (application != app) {
            app.registerActivityLifecycleCallbacks(new ActivityStackCallbacks());
        }
        application = app;
        _context = app.getApplicationContext();
        if (app instanceof BaseAppContext) {
            instance = (BaseAppContext) app;
        } else {
            // For a host Application of another type, a separate instance is attached to it as its
            // base context so instance methods such as getPackageManager and getPackageName work.
            instance = new BaseAppContext();
            instance.attachBaseContext(app);
        }
    }

    public static BaseAppContext getInstance() {
        return instance;
    }

    private static SharedPreferences getPreferences() {
        return _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, int value) {
        // apply writes to disk asynchronously, so a failed write goes unreported; reads right
        // after still see the new value in memory.
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void set(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static void set(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * 按 id 分组保存，如某本书的学习进度
     */
    public static void set(String key, String id, String value) {
        set(key + "_" + id, value);
    }

    public static int get(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static String get(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    /**
     * Same file as get(key, null); null when the key is missing.
     */
    public String getProperty(String key) {
        return getPreferences().getString(key, null);
    }

    public void setProperty(String key, String value) {
        set(key, value);
    }

    /**
     * 本应用的包信息
     */
    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback when the package can't be found: the name is filled in, versionName is
            // empty, and other fields keep their defaults.
            PackageInfo info = new PackageInfo();
            info.packageName = getPackageName();
            info.versionName = "";
            return info;
        }
    }

    /**
     * 某个列表的已读记录
     */
    public static ReadState getReadState(String name) {
        // Each list name gets its own preferences file, prefixed read_state_, so ids from
        // different lists never collide.
        return new ReadState(_context.getSharedPreferences("read_state_" + name, Context.MODE_PRIVATE));
    }

    public static void showToastShort(String message) {
        Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only create and destroy do anything; they keep AppManager's stack matching the live
     * activities.
     */
    private static class ActivityStackCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppManager.getAppManager().addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            AppManager.getAppManager().removeActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    /**
     * 已读记录：记下的 id 为已读
     */
    public static class ReadState {
        private final SharedPreferences preferences;

        ReadState(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public void put(long id) {
            // The id's decimal string is the key; nothing here removes entries, so the file grows
            // with each id marked.
            preferences.edit().putBoolean(String.valueOf(id), true).apply();
        }

        public boolean already(long id) {
            return preferences.getBoolean(String.valueOf(id), false);
        }
    }
}
