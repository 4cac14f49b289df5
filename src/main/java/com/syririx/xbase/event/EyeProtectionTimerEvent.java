package com.syririx.xbase.event;

/**
 * 护眼定时到点事件
 */
public class EyeProtectionTimerEvent {
}
