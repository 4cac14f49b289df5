/*
 * Holds the settings for the evaluation SDK as one mutable object. A caller gets an instance from
 * with(), fills it through setters, most of which return the same instance so the calls can be
 * chained, and other code reads the values back through the getters. SdkLogUtils copies only
 * appKey, autoUpload, duration and offline from the live instance into a fresh one before
 * serializing it into a log entry, so every other field appears in the log with its default.
 */
package com.minobex.ns.alice.xsoe;

import android.app.Application;

import com.syririx.xbase.IConfig;

import java.util.HashMap;

public class SdkXSoeConfig extends IConfig
{

    /**
     * Defaults to an empty string rather than null, so getAppKey returns "" until setAppKey is
     * called; passing null to the setter does store null.
     */
    private String appKey = "";
    private String appSecret = "";
    private boolean isDebug = false;
    private boolean autoUpload = false;
    private boolean offline = false;
    /**
     * Stays 0 unless setDuration is called; no range is checked, so negative values are stored as
     * given.
     */
    private int duration = 0;
    private boolean needRawData = false;
    /**
     * Starts as "official"; setChannel replaces it without any null or empty check.
     */
    private String channel = "official";
    /**
     * Null until setLogCallback is called, so code reading getLogCallback must handle null.
     */
    private SdkXSoeOutputHandler logCallback;
    //初始化回调，只有初始化的时候会走这一回调
    private SdkXSoeCallback initCallback;
    /*
    * 本地评测策略
    * */
    private int maxErrorNumLocalEvaluateStrategy = -1;
    /**
     * This field and the next one start at -1, like the field above, until their setters run.
     */
    private int execTimesToRecoverLocalEvaluateStrategy = -1;
    private int milliSecondsToRecoverLocalEvaluateStrategy = -1;
    /**
     * 跳过SOE API 策略
     */
    private int maxErrorNumSkipSOEApiStrategy;
    /**
     * These skip-API strategy fields have no initializer, so they start at 0, unlike the -1
     * defaults of the local strategy fields.
     */
    private int execTimesToRecoverSkipSOEApiStrategy;
    private int milliSecondsToRecoverSkipSOEApiStrategy;

    /**
     * Returns a new instance with all defaults on each call; nothing is cached or shared between
     * calls.
     */
    public static SdkXSoeConfig with()
    {
        return new SdkXSoeConfig();
    }

    public String getAppKey()
    {
        return appKey;
    }

    public String getAppSecret()
    {
        return appSecret;
    }

    public boolean isDebug()
    {
        return isDebug;
    }

    public boolean isAutoUpload()
    {
        return autoUpload;
    }

    public boolean isOffline()
    {
        return offline;
    }

    public int getDuration()
    {
        return duration;
    }

    public boolean isNeedRawData() {
        return needRawData;
    }

    public SdkXSoeConfig setNeedRawData(boolean needRawData) {
        this.needRawData = needRawData;
        return this;
    }

    public String getChannel()
    {
        return channel;
    }

    public SdkXSoeConfig setChannel(String channel)
    {
        this.channel = channel;
        return this;
    }

    public SdkXSoeOutputHandler getLogCallback()
    {
        return logCallback;
    }

    public SdkXSoeConfig setLogCallback(SdkXSoeOutputHandler logCallback)
    {
        this.logCallback = logCallback;
        return this;
    }

    public SdkXSoeConfig setAppKey(String appKey)
    {
        this.appKey = appKey;
        return this;
    }

    public SdkXSoeConfig setAppSecret(String appSecret)
    {
        this.appSecret = appSecret;
        return this;
    }

    public SdkXSoeConfig setDebug(boolean debug)
    {
        isDebug = debug;
        return this;
    }

    public SdkXSoeCallback getInitCallback()
    {
        return initCallback;
    }

    public SdkXSoeConfig setAutoUpload(boolean autoUpload)
    {
        this.autoUpload = autoUpload;
        return this;
    }

    public SdkXSoeConfig setOffline(boolean offline)
    {
        this.offline = offline;
        return this;
    }

    public SdkXSoeConfig setDuration(int duration)
    {
        this.duration = duration;
        return this;
    }

    public SdkXSoeConfig setInitCallback(SdkXSoeCallback initCallback)
    {
        this.initCallback = initCallback;
        return this;
    }

    @Override
    public void init(Application application, HashMap<String, Object> info)
    {

    }

    public int getMaxErrorNumLocalEvaluateStrategy()
    {
        return maxErrorNumLocalEvaluateStrategy;
    }

    /**
     * The six strategy setters return void rather than this, so they cannot sit in a chain of the
     * fluent setters above and must be called as separate statements.
     */
    public void setMaxErrorNumLocalEvaluateStrategy(int maxErrorNumLocalEvaluateStrategy)
    {
        this.maxErrorNumLocalEvaluateStrategy = maxErrorNumLocalEvaluateStrategy;
    }

    public int getExecTimesToRecoverLocalEvaluateStrategy()
    {
        return execTimesToRecoverLocalEvaluateStrategy;
    }

    public void setExecTimesToRecoverLocalEvaluateStrategy(int execTimesToRecoverLocalEvaluateStrategy)
    {
        this.execTimesToRecoverLocalEvaluateStrategy = execTimesToRecoverLocalEvaluateStrategy;
    }

    public int getMilliSecondsToRecoverLocalEvaluateStrategy()
    {
        return milliSecondsToRecoverLocalEvaluateStrategy;
    }

    public void setMilliSecondsToRecoverLocalEvaluateStrategy(int milliSecondsToRecoverLocalEvaluateStrategy)
    {
        this.milliSecondsToRecoverLocalEvaluateStrategy = milliSecondsToRecoverLocalEvaluateStrategy;
    }

    public int getMaxErrorNumSkipSOEApiStrategy()
    {
        return maxErrorNumSkipSOEApiStrategy;
    }

    public void setMaxErrorNumSkipSOEApiStrategy(int maxErrorNumSkipSOEApiStrategy)
    {
        this.maxErrorNumSkipSOEApiStrategy = maxErrorNumSkipSOEApiStrategy;
    }

    public int getExecTimesToRecoverSkipSOEApiStrategy()
    {
        return execTimesToRecoverSkipSOEApiStrategy;
    }

    public void setExecTimesToRecoverSkipSOEApiStrategy(int execTimesToRecoverSkipSOEApiStrategy)
    {
        this.execTimesToRecoverSkipSOEApiStrategy = execTimesToRecoverSkipSOEApiStrategy;
    }

    public int getMilliSecondsToRecoverSkipSOEApiStrategy()
    {
        return milliSecondsToRecoverSkipSOEApiStrategy;
    }

    public void setMilliSecondsToRecoverSkipSOEApiStrategy(int milliSecondsToRecoverSkipSOEApiStrategy)
    {
        this.milliSecondsToRecoverSkipSOEApiStrategy = milliSecondsToRecoverSkipSOEApiStrategy;
    }
}
