/*
 * Base of the recognizers: start records the activity and marks the recognizer active, and reset
 * clears both. Subclasses call report to wrap a recognized interaction in a Context tagged with
 * the recognizer's name. That Context is passed to the dispatcher's listener, and the listener's
 * answer becomes the result.
 */
package app.gesture.recognizer;

import android.app.Activity;
import android.view.View;

import app.gesture.GestureDispatcher;
import app.ui.listener2.GestureHandler;
import app.ui.listener2.ViewContext;

import java.util.Map;

/**
 * 识别器基类：start 后处于活动状态，识别到的交互以 ViewContext 交给分发器的监听
 */
public abstract class Recognizer implements GestureHandler {
    /**
     * Sent as the type value of every report this recognizer makes.
     */
    public final String name;
    /**
     * False by default, so a recognizer reports nothing until listen is set, even though process
     * still runs.
     */
    public boolean listen;
    public boolean active;
    public Activity activity;

    public Recognizer(String name) {
        this.name = name;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void reset() {
        active = false;
        activity = null;
    }

    @Override
    public void start(GestureDispatcher dispatcher, Activity activity) {
        this.activity = activity;
        active = true;
    }

    /**
     * 交给监听；listen 关闭时只识别不上报
     */
    public boolean report(GestureDispatcher dispatcher, View view, Map<String, Object> params) {
        // Listening off, no listener or no view each give false without calling the listener.
        if (!listen || dispatcher.listener == null || view == null) {
            return false;
        }
        // The listener's result is returned from report, and subclasses return it from process.
        return dispatcher.listener.accept(new Context(activity, view, name, params));
    }

    public static class Context implements ViewContext {
        public Activity activity;
        public View view;
        public final String type;
        public final Map<String, Object> params;

        public Context(Activity activity, View view, String type, Map<String, Object> params) {
            this.activity = activity;
            this.view = view;
            this.type = type;
            this.params = params;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public Map<String, Object> transformParams(Map<String, Object> out) {
            // type is put first, so an entry named type in params overwrites it.
            out.put("type", type);
            out.putAll(params);
            return out;
        }

        @Override
        public void release() {
            // Drops the activity and view references so a released context holds neither.
            activity = null;
            view = null;
        }
    }
}
