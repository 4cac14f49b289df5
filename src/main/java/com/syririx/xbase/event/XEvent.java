/*
 * Immutable event holding a type string and a data string; the static post builds one and hands it
 * to the default EventBus instance for its subscribers.
 */
package com.syririx.xbase.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用事件：类型加数据，经 EventBus 发出
 */
public class XEvent {

    private final String type;
    private final String data;

    public XEvent(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public static void post(String type, String data) {
        EventBus.getDefault().post(new XEvent(type, data));
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
