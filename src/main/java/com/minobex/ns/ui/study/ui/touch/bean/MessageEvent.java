package com.minobex.ns.ui.study.ui.touch.bean;

/**
 * EventBus 消息：message 说明发生了什么（如 "hide" 为弹出倍速选择）
 */
public class MessageEvent {

    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
