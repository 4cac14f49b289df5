/*
 * Fixed values for the unified log: the action name, push thresholds, path, app key and versions.
 * UNISOE_VERSION is not a compile-time constant, so it is read from SOEComponent once, when this
 * class initializes.
 */
package com.minobex.ns.alice.xsoe;

import cn.alnora.soe.app.SOEComponent;

public class SdkXSoeConstants
{
    public final static String UNILOG_ACTION_NAME = "SOELog";
    public final static int UNILOG_PUSH_COUNT = 20;
    public final static int UNILOG_PUSH_TIME = 10 * 1000;
    // 日志服务器由设置 log.baseUrl 指定（与评测引擎的日志相同），日志发往其下的这个路径
    public final static String UNILOG_PUSH_PATH = "/common/logs";
    public final static String UNILOG_APPKEY = "YOUR_LOG_APP_KEY";
    public final static String UNISOE_VERSION = SOEComponent.getVersionName();
    public final static String UNITEST_VERSION = "0.3.1";

}
