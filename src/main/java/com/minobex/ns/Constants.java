/*
 * Holds the environment switch, the per-environment cache key prefixes, the cache lifetimes and
 * the server address. getEnvPrefix maps envType to a prefix. getServerUrl reads the ns_server
 * setting and trims one trailing slash.
 */
package com.minobex.ns;

import android.content.Context;

import com.briderel.app.Application_helper;

/**
 * 环境、缓存键前缀、缓存时间与服务地址。服务地址读自应用的设置（assets/hnszjc.properties 的 ns_server）
 */
public class Constants {

    /**
     * 0 测试，1 预发，其他为正式
     */
    public static int envType = 2;

    // 各环境缓存键的前缀
    public static final String TEST = "test_";
    public static final String STAGE = "stage_";
    public static final String Release = "release_";

    // 缓存时间（秒）
    public static final int CACHE_TIME_5MIN = 5 * 60;
    public static final int CACHE_TIME_15MIN = 15 * 60;
    public static final int CACHE_TIME_30MIN = 30 * 60;

    /**
     * 登录失效，需重新登录
     */
    public static final String RES_TOKEN_EXPIRE = "100003";

    /**
     * envType is a plain static field, so a change applies to every later getEnvPrefix call.
     */
    public static void setEnvType(int type) {
        envType = type;
    }

    /**
     * 当前环境的缓存键前缀
     */
    public static String getEnvPrefix() {
        // With the default envType of 2, or any value other than 0 and 1, the prefix is release_.
        if (envType == 0) {
            return TEST;
        } else if (envType == 1) {
            return STAGE;
        }
        return Release;
    }

    /**
     * 点读服务地址，不以 "/" 结尾
     */
    public static String getServerUrl(Context context) {
        // A missing setting gives an empty string. Only one trailing slash is removed: api/
        // becomes api, and api// becomes api/.
        String url = Application_helper.getProfileString(context, "ns_server", "");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
