/*
 * Callback contract for an analytics and logging sink. It covers page start and end, errors, log
 * lines, events at several levels of detail, and a transfer call that answers through an
 * EventCallback.
 */
package com.syririx.xbase;

import android.content.Context;
import android.os.Bundle;

import com.syririx.xbase.event.EventCallback;

import java.util.Map;

/**
 * 统计与日志的接收方，由宿主注册到 StatisticsEventManager
 */
public interface EventLogCallback {

    /**
     * The EventCallback receives the Bundle result for eventId.
     */
    void onEventTransfer(String eventId, Bundle bundle, EventCallback callback);

    void onPageStart(String pageAlias);

    void onPageEnd(String pageAlias);

    void onError(String msg, String tag);

    void onLog(String content, String tag);

    void onEvent(Context context, String eventId, String label, String name);

    void onEvent(Context context, String eventId, Map<String, String> map);

    void onEvent(Context context, String eventId, String label);

    void onEvent(Context context, String eventId);
}
