/*
 * A mutable log record that XLog.addParam serializes to JSON through its getters. Fields start
 * with defaults: env "prod", action "Common", level "info", channel "Official", and empty strings
 * for the user and device fields. The constructor is private, so instances come from
 * getDefaultParam, which runs judgeEmpty to fill device details and stamp the time. Most setters
 * return this for chaining. msgMap collects structured message values, which XLog turns into the
 * msg string.
 */
package com.common.xlog;

import java.util.HashMap;
import java.util.Map;

public class XLogParam {
    private String appKey;
    /**
     * The env is stored as the enum constant's name, so the default is the string "prod".
     */
    private String env = XEnv.prod.name();
    private String category;
    private String action = "Common";
    private String uid = "";
    private String openId = "";
    private String school = "";
    private String level = "info";
    private String channel = "Official";
    private String version = "";
    private String deviceId = "";
    private String deviceType = "";
    private String osVersion = "";
    private String msg;
    private Map<String, Object> msgMap;
    /**
     * Set only by judgeEmpty, in milliseconds since the epoch; there is no setter.
     */
    private long timestamp;

    /**
     * The private constructor skips judgeEmpty, so outside code must use getDefaultParam to get
     * device fields and a timestamp.
     */
    private XLogParam() {}

    public static XLogParam getDefaultParam() {
        XLogParam param = new XLogParam();
        param.judgeEmpty();
        return param;
    }

    public String getAppKey() {
        return appKey;
    }

    public XLogParam setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getEnv() {
        return env;
    }

    public XLogParam setEnv(String env) {
        this.env = env;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public XLogParam setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getAction() {
        return action;
    }

    public XLogParam setAction(String action) {
        this.action = action;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public XLogParam setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getOpenId() {
        return openId;
    }

    public XLogParam setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public String getSchool() {
        return school;
    }

    public XLogParam setSchool(String school) {
        this.school = school;
        return this;
    }

    public String getLevel() {
        return level;
    }

    public XLogParam setLevel(String level) {
        this.level = level;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public XLogParam setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public XLogParam setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public XLogParam setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public XLogParam setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public XLogParam setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Unlike most setters, setMsg and setMsgMap return void and can't be chained.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * fastjson serializes through getters, so the map is written alongside msg in the JSON output.
     */
    public Map<String, Object> getMsgMap() {
        return msgMap;
    }

    public void setMsgMap(Map<String, Object> msgMap) {
        this.msgMap = msgMap;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Restores defaults for fields that setters have emptied. Device fields are taken from
     * XLogUtils only when empty, so values the caller supplies win. Each call refreshes the
     * timestamp, so calling it again re-stamps the record.
     */
    public XLogParam judgeEmpty() {
        if (Judge.isEmpty(env)) {
            env = XEnv.prod.name();
        }
        if (Judge.isEmpty(level)) {
            setLevel("info");
        }
        if (Judge.isEmpty(action)) {
            setAction("Common");
        }
        if (Judge.isEmpty(channel)) {
            setChannel("Official");
        }
        if (Judge.isEmpty(deviceId)) {
            setDeviceId(XLogUtils.getDeviceID());
        }
        if (Judge.isEmpty(deviceType)) {
            setDeviceType(XLogUtils.getDeviceCompleteInfo());
        }
        if (Judge.isEmpty(osVersion)) {
            setOsVersion(XLogUtils.getSystemVersion());
        }
        timestamp = System.currentTimeMillis();
        return this;
    }

    public XLogParam addMsgValue(String key, String value) {
        // The map is created on first use. A repeated key overwrites the earlier value.
        if (Judge.isEmpty(msgMap)) {
            msgMap = new HashMap();
        }
        msgMap.put(key, value);
        return this;
    }

    /**
     * The entries are merged, but category, action and level are always overwritten, even with
     * null.
     */
    public XLogParam addData(Map<String, Object> msgMap, String category, String action, String level) {
        if (Judge.isNotEmpty(msgMap)) {
            if (Judge.isEmpty(this.msgMap)) {
                this.msgMap = new HashMap();
            }
            this.msgMap.putAll(msgMap);
        }
        setCategory(category);
        setAction(action);
        setLevel(level);
        return this;
    }

    public XLogParam addData(Map<String, Object> msgMap, String action) {
        // For example, addData(map, "login") nulls category and level. XLog.addParam later refills
        // the category, but a null level then routes the record to the normal queue unless
        // judgeEmpty runs again and restores "info".
        addData(msgMap, null, action, null);
        return this;
    }

    public XLogParam addData(Map<String, Object> msgMap) {
        addData(msgMap, null);
        return this;
    }

}
