/*
 * Holds speech evaluation settings with chainable setters. It can be created alone or through
 * UniTestConfig.Builder.configSOE, which links it via with. buildSOE then stores it back into that
 * builder and returns the builder, so the chain continues.
 */
package com.alnora.unitest.config;

import com.alnora.unitest.callback.UniTestSoeCallback;
import com.alnora.unitest.utils.Judge;

public class UniSoeConfig {
    /**
     * uni sdkKey
     */
    private String appKey;
    /**
     * uni secretKey
     */
    private String appSecret;
    /**
     * 是否是调试模式
     */
    private boolean isDebug;
    /**
     * 是否自动上传
     */
    private boolean autoUpload;
    /**
     * 是否离线
     */
    private boolean offline = false;
    /**
     * 评测时长
     */
    private int duration;
    /**
     * 初始化回调
     */
    private UniTestSoeCallback initCallback;

    /**
     * 所属的全局配置Builder
     */
    private UniTestConfig.Builder globalBuilder;

    public String getAppKey() {
        return appKey;
    }

    public UniSoeConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getAppSecret() {
        return appSecret;
    }

    /**
     * UniSoe reads this when the speech component reports its config result, and UniSoe.retryInit
     * replaces it.
     */
    public UniTestSoeCallback getInitCallback() {
        return initCallback;
    }

    public UniSoeConfig setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isAutoUpload() {
        return autoUpload;
    }

    public UniSoeConfig setAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
        return this;
    }

    public boolean isOffline() {
        return offline;
    }

    public int getDuration() {
        return duration;
    }

    public UniSoeConfig setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * The builder's debug flag is copied only at link time, so calling setDebug on the builder
     * afterwards does not reach this config.
     */
    public UniSoeConfig with(UniTestConfig.Builder builder) {
        this.globalBuilder = builder;
        if (Judge.isNotEmpty(globalBuilder)){
            this.isDebug = globalBuilder.isDebug();
        }
        return this;
    }

    public UniSoeConfig setOffLine(boolean offline) {
        this.offline = offline;
        return this;
    }

    public UniSoeConfig setInitCallback(UniTestSoeCallback initCallback) {
        this.initCallback = initCallback;
        return this;
    }

    /**
     * Returns null when no builder was linked, for example on a config made with new
     * UniSoeConfig().
     */
    public UniTestConfig.Builder buildSOE(){
        if (Judge.isNotEmpty(globalBuilder)){
            globalBuilder.setSoe(this);
        }
        return globalBuilder;
    }
}
