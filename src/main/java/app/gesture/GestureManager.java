/*
 * Keeps one GestureDispatcher per started activity and passes recognized touches on to registered
 * TouchFilters. registerCallback installs the lifecycle hooks and adds a filter; onActivityStarted
 * then builds a dispatcher from the current config, and onActivityDestroyed tears it down and
 * drops it. The host must forward each activity's touch events through dispatchTouchEvent, and
 * setConfig pushes a new config to every live dispatcher.
 */
package app.gesture;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import app.ui.listener2.TouchFilter;
import app.ui.listener2.ViewContext;
import app.ui.touch.MotionRecord;
import app.ui.touch.ViewGestureTracker;

import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class GestureManager {

    /**
     * Read as is when a dispatcher is created; while it is still null, new dispatchers get no
     * recognizers, since applyConfig ignores null. getConfig fills it with defaults.
     */
    public static GestureConfig config;
    /**
     * Copy-on-write, so dispatchToCallbacks can iterate while registerCallback adds entries.
     */
    public static final List<TouchFilter> callbacks = new CopyOnWriteArrayList<>();
    public static final WeakHashMap<Activity, GestureDispatcher> dispatchers = new WeakHashMap<>();
    /**
     * Set as every new dispatcher's listener; it forwards to the registered callbacks.
     */
    public static TouchFilter defaultCallback =
            new TouchFilter() {
                @Override
                public boolean accept(ViewContext context) {
                    return dispatchToCallbacks(context);
                }
            };

    public static final Application.ActivityLifecycleCallbacks lifecycleCallbacks
            = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the first start creates a dispatcher, and later restarts of the same activity
            // reuse it, so config changes reach that dispatcher only through setConfig.
            if (!dispatchers.containsKey(activity)) {
                GestureDispatcher dispatcher = new GestureDispatcher(activity, config);
                dispatcher.listener = defaultCallback;
                dispatchers.put(activity, dispatcher);
            }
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

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (dispatchers.containsKey(activity)) {
                GestureDispatcher dispatcher = dispatchers.get(activity);
                // Releases all five recognizers, recycles both touch records and clears the
                // references to the container, tracker and activity before the entry is removed,
                // so GestureManager.dispatchTouchEvent no longer reaches this dispatcher.
                if (dispatcher != null) {
                    dispatcher.releaseRecognizer(dispatcher.click);
                    dispatcher.click = null;
                    dispatcher.releaseRecognizer(dispatcher.preventClick);
                    dispatcher.preventClick = null;
                    dispatcher.releaseRecognizer(dispatcher.gesture);
                    dispatcher.gesture = null;
                    dispatcher.releaseRecognizer(dispatcher.input);
                    dispatcher.input = null;
                    dispatcher.releaseRecognizer(dispatcher.focus);
                    dispatcher.focus = null;
                    ViewGestureTracker tracker = dispatcher.tracker;
                    if (tracker != null) {
                        tracker.container = null;
                        MotionRecord current = tracker.currentTouch;
                        if (current != null) {
                            current.recycle();
                            tracker.currentTouch = null;
                        }
                        MotionRecord previous = tracker.previousTouch;
                        if (previous != null) {
                            previous.recycle();
                            tracker.previousTouch = null;
                        }
                        dispatcher.tracker = null;
                    }
                    dispatcher.activity = null;
                }
                dispatchers.remove(activity);
            }
        }
    };

    public static GestureConfig getConfig() {
        if (config == null) {
            // Creates the config with double-checked locking on the GestureConfig class. The
            // default turns every flag and per-recognizer switch on, but it is not pushed to
            // existing dispatchers.
            synchronized (GestureConfig.class) {
                if (config == null) {
                    config = new GestureConfig();
                    config.focusFlag = true;
                    config.inputFlag = true;
                    config.gestureFlag = true;
                    config.clickFlag = true;
                    config.preventClickFlag = true;
                    config.focusEnabled = true;
                    config.inputEnabled = true;
                    config.gestureEnabled = true;
                    config.clickEnabled = true;
                    config.preventClickEnabled = true;
                }
            }
        }
        return config;
    }

    public static void setConfig(GestureConfig config) {
        GestureManager.config = config;
        // A null config is stored but not applied, so live dispatchers keep their current
        // recognizers.
        if (config != null) {
            if (dispatchers.size() > 0) {
                Collection<GestureDispatcher> cs = dispatchers.values();
                if (cs != null) {
                    for (GestureDispatcher gestureDispatcher : cs) {
                        gestureDispatcher.applyConfig(config);
                    }
                }
            }
        }
    }

    public static void runTask(ViewContext context) {
        dispatchToCallbacks(context);
        // Releases the context after dispatch, so the context must not be used once this returns.
        context.release();
    }

    public static void registerCallback(Application application, TouchFilter callback) {
        if (application != null && Build.VERSION.SDK_INT >= 14) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        // A callback already present is not added twice, while the lifecycle hooks above are
        // registered on every call that passes an application.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static boolean dispatchTouchEvent(Activity activity, MotionEvent event) {
        // Returns false for an activity without a dispatcher, such as one not yet started.
        GestureDispatcher dispatcher = dispatchers.get(activity);
        if (dispatcher != null) {
            return dispatcher.dispatchTouchEvent(event);
        }
        return false;
    }

    public static boolean dispatchToCallbacks(ViewContext context) {
        boolean handled = false;
        // Asks callbacks in registration order and stops at the first that accepts; with none
        // registered, the result is false.
        for (TouchFilter callback : callbacks) {
            if (callback.accept(context)) {
                handled = true;
                break;
            }
        }
        return handled;
    }

}
