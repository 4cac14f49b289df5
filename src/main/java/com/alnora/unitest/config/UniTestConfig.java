/*
 * Carries the global settings passed to UniTest.init, built fluently by starting from with() and
 * going through Builder. Builder.configSOE opens a nested UniSoeConfig whose buildSOE returns to
 * the builder, and build copies all builder values into a new config. User info is not part of the
 * builder; it is attached later through setUserInfo.
 */
package com.alnora.unitest.config;

import com.alnora.unitest.callback.UniTestOutputHandler;
import com.alnora.unitest.model.UniTestUserInfo;

public class UniTestConfig {
    /**
     * AppKey
     */
    private String appKey;
    /**
     * AppSecret
     */
    private String appSecret;
    /**
     * 是否是调试模式
     */
    private boolean isDebug;
    /**
     * 渠道名称
     */
    private String channel;
    /**
     * 日志输出回调
     */
    private UniTestOutputHandler logCallback;
    /**
     * 语音评测config
     */
    private UniSoeConfig soeConfig;
    /**
     * 用户信息
     */
    private UniTestUserInfo userInfo;

    public UniTestConfig() {
    }

    /**
     * Copies the builder's current values; userInfo stays null, and the same UniSoeConfig object
     * is shared by reference.
     */
    public UniTestConfig(Builder builder) {
        this.appKey = builder.mAppKey;
        this.appSecret = builder.mAppSecret;
        this.isDebug = builder.mDebug;
        this.channel = builder.mChannel;
        this.logCallback = builder.mLogCallback;
        this.soeConfig = builder.mSoeConfig;
    }

    public static Builder with() {
        return new Builder();
    }

    public UniTestUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UniTestUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UniSoeConfig getSoeConfig() {
        return soeConfig;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getChannel() {
        return channel;
    }

    public UniTestOutputHandler getLogCallback() {
        return logCallback;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setLogCallback(UniTestOutputHandler logCallback) {
        this.logCallback = logCallback;
    }

    public void setSoeConfig(UniSoeConfig soeConfig) {
        this.soeConfig = soeConfig;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public static class Builder {
        private String mAppKey;
        private String mAppSecret;
        private boolean mDebug;
        private String mChannel;
        private UniTestOutputHandler mLogCallback;
        private UniSoeConfig mSoeConfig;

        /**
         * Protected so that UniSoeConfig.with can read the flag from the same package.
         */
        protected boolean isDebug() {
            return mDebug;
        }

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder setAppKey(String appKey) {
            mAppKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            mAppSecret = appSecret;
            return this;
        }

        public Builder setChannel(String channel) {
            mChannel = channel;
            return this;
        }

        public Builder setLogCallback(UniTestOutputHandler logCallback) {
            this.mLogCallback = logCallback;
            return this;
        }

        /**
         * Each call replaces any earlier UniSoeConfig with a fresh one and returns it rather than
         * this builder, so the chain continues through buildSOE.
         */
        public UniSoeConfig configSOE() {
            mSoeConfig = new UniSoeConfig();
            // Linking copies mDebug now, so setDebug must be called before configSOE for the flag
            // to reach the speech config.
            return mSoeConfig.with(this);
        }

        /**
         * Called by UniSoeConfig.buildSOE; if configSOE was called again in between, this puts the
         * older config back.
         */
        protected void setSoe(UniSoeConfig mSoeConfig) {
            this.mSoeConfig = mSoeConfig;
        }

        /**
         * Every call yields a new config built from the builder's values at that moment.
         */
        public UniTestConfig build() {
            return new UniTestConfig(this);
        }
    }
}
