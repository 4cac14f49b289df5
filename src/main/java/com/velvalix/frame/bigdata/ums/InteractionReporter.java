/*
 * Turns each interaction passed to accept into one statistics event. init copies the config's
 * enabled flag into GestureConfig, installs the config, and registers this instance as the
 * callback for the application. accept builds an ActionParam from the view, its activity and the
 * transformed parameters. It sends the event with UmsAgent.onParamEventSyn when
 * GestureConfig.uploadEnabled is on, else with onParamEvent. It returns false on every path.
 */
package com.velvalix.frame.bigdata.ums;

import android.app.Application;
import android.content.res.Resources;
import android.view.View;

import app.gesture.GestureConfig;
import app.gesture.GestureManager;
import app.ui.listener2.TouchFilter;
import app.ui.listener2.ViewContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动采集：识别器识别到的交互记为一条统计事件
 */
public class InteractionReporter implements TouchFilter {
    public static InteractionReporter instance;

    public static synchronized InteractionReporter getInstance() {
        if (instance == null) {
            instance = new InteractionReporter();
        }
        return instance;
    }

    public void init(Application app, GestureConfig config) {
        GestureConfig.globalEnabled = config.enabled;
        GestureManager.setConfig(config);
        GestureManager.registerCallback(app, this);
    }

    @Override
    public boolean accept(ViewContext context) {
        if (!GestureConfig.collectEnabled || context.getView() == null) {
            return false;
        }
        View view = context.getView();
        // The type entry is removed, so it becomes action_type and does not appear again in
        // request_param; a missing type becomes the text "null".
        Map<String, Object> params = context.transformParams(new HashMap<>());
        ActionParam param = new ActionParam();
        param.action_type = String.valueOf(params.remove("type"));
        param.action_title = context.getActivity() == null ? "" : context.getActivity().getClass().getSimpleName();
        // A view without an id is named by its class. A view with an id is named by its resource
        // entry name, falling back to the class when no resource matches the id.
        param.passive_object = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : resourceEntryName(view);
        param.passive_type = view.getClass().getSimpleName();
        param.request_param = params.toString();
        if (GestureConfig.uploadEnabled) {
            UmsAgent.onParamEventSyn(param);
        } else {
            UmsAgent.onParamEvent(param);
        }
        return false;
    }

    private static String resourceEntryName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return view.getClass().getSimpleName();
        }
    }
}
