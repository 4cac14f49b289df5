/*
 * Global static switches for debug logging and location reporting, both off by default.
 */
package com.velvalix.frame.bigdata.ums;

/**
 * 统计开关
 */
public class UmsConfig {
    public static boolean debugEnabled = false;
    public static boolean autoLocation = false;
}
