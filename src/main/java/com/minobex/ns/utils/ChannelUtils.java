/*
 * Holds the distribution channel as a mutable static string; both getters return the same field.
 */
package com.minobex.ns.utils;

/**
 * SDK 的发行渠道。各界面按渠道决定权限与样式；本应用为新标准（XINBIAOZHUNAPP）渠道
 */
public class ChannelUtils {

    public static String CHANNEL = "XINBIAOZHUNAPP";

    public static String getCHANNEL() {
        return CHANNEL;
    }

    public static String getChanel() {
        return CHANNEL;
    }
}
