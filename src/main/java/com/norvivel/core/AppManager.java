/*
 * Keeps a process-wide stack of live activities behind a lazily created singleton. Lifecycle
 * callbacks registered by BaseAppContext.init push each activity on create and remove it on
 * destroy.
 */
package com.norvivel.core;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理：界面打开时入栈，关闭时出栈
 */
public class AppManager {

    /**
     * Static and created on the first push, so it stays null until an activity is added.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activityStack != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 栈中的 Activity，尚无 Activity 入栈时为 null
     */
    public Stack<Activity> getAllActivity() {
        return activityStack;
    }

    /**
     * 结束栈顶（最后打开的）Activity
     */
    public void finishActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        Activity activity = activityStack.lastElement();
        // Removed before finish so the stack no longer holds it even if the destroy callback comes
        // later; that later remove then finds nothing.
        activityStack.remove(activity);
        activity.finish();
    }
}
