/*
 * Holds the settings the evaluation component runs with: credentials for the HTTP interface, the
 * server address, flags for debug mode, HTTP DNS and the component's SSL setup, and three strategy
 * objects that drive the error-counting checks in SOEConfigManager. Instances are made only
 * through the nested Builder, whose setters chain and whose build() copies the builder's values
 * into a new config. newBuilder() seeds a Builder from an existing config so that one setting can
 * be changed and a fresh instance built. The server address is not a builder field; it is read
 * from a system property each time a config is built.
 */
package cn.alnora.soe.config;

import cn.alnora.soe.core.SOEEvaluationCallback;

/**
 * 组件配置类
 */
public class SOEComponentConfig {
    /**
     * 1000 * 60 * 30 evaluates to 1,800,000 milliseconds.
     */
    private static final int DEFAULT_MAX_ERROR_TIME = 1000 * 60 * 30; // 默认最大错误时间：半小时
    private static final int DEFAULT_MAX_ENGINE_ERROR_NUM = 3; // 默认最大引擎错误次数
    private static final int DEFAULT_MAX_SUCCESS_NUM = 10;     // 默认不走切流的最大成功次数
    private static final int DEFAULT_MAX_DIS_ERROR_NUM = 1;     // 默认最大切流引擎错误次数
    private static final int DEFAULT_MAX_DIS_SUCCESS_NUM = 3;  // 默认切流的引擎最大成功次数
    public String appKey;                                      // 申请http接口的的appKey
    public String appSecret;                                   // 申请http接口的的appSecret
    /**
     * Null when the soe.baseUrl system property is unset. newBuilder() does not carry this value
     * over, so every build reads the property again.
     */
    public String soeBaseUrl;                                  // 评测服务器地址
    public SOEEvaluationCallback initCallback;                 // 用于初始化调用的结果回调
    public boolean supportLanvaTia;                              // 是否使用chiVox引擎
    public boolean supportST;                                  // 是否使用ST引擎
    public boolean supportTAI;                                 // 是否使用TAI引擎
    public boolean debug;                                      // 是否debug模式
    public boolean httpdnsEnable;                              // 是否使用阿里httpdns
    /**
     * When true, SOERepositoryConfiguration installs the socket factory, first trust manager and
     * hostname verifier from SOESSLSocketUtils on the OkHttp client. When false, the client
     * builder's SSL settings are left untouched.
     */
    public boolean ignoreCertificate;                          // 是否使用组件的 SSL 设置（照常校验证书与主机名）
    /**
     * A null strategy, or one whose maxErrorNum is 0, makes the matching add and check methods in
     * SOEConfigManager return without counting or reporting a skip. The same holds for the two
     * strategy fields below.
     */
    public SOEStrategyConfig localScheduleStrategy;            // 本地切流策略配置
    public SOEStrategyConfig localEngineStrategy;              // 本地单引擎策略配置
    public SOEStrategyConfig disEngineStrategy;                // 分布式单引擎策略配置

    /**
     * Values are copied by reference, so the strategy objects and the callback are shared with the
     * builder and with any other config built from it.
     */
    private SOEComponentConfig(Builder builder) {
        this.appKey = builder.mAppKey;
        // 评测服务器地址可由设置 soe.baseUrl 指定，未设置时按 debug 取默认地址
        this.soeBaseUrl = System.getProperty("soe.baseUrl");
        this.appSecret = builder.mAppSecret;
        this.debug = builder.mDebug;
        this.httpdnsEnable = builder.mHttpdnsEnable;
        this.ignoreCertificate = builder.mIgnoreCertificate;
        this.initCallback = builder.mInitCallback;
        this.localScheduleStrategy = builder.mLocalScheduleStrategy;
        this.localEngineStrategy = builder.mLocalEngineStrategy;
        this.disEngineStrategy = builder.mDisEngineStrategy;
    }

    public static class Builder {

        private String mAppKey;
        private String mAppSecret;
        private boolean mDebug;
        /**
         * HTTP DNS is on unless it is switched off, and the component's SSL setup is off unless it
         * is switched on.
         */
        private boolean mHttpdnsEnable = true;                    // 默认httpdns服务
        private boolean mIgnoreCertificate = false;               // 默认校验证书
        private SOEEvaluationCallback mInitCallback;
        private SOEStrategyConfig mLocalScheduleStrategy;
        private SOEStrategyConfig mLocalEngineStrategy;
        private SOEStrategyConfig mDisEngineStrategy;

        public Builder() {
        }

        /**
         * Copies every field that has a builder setter, including the strategy references, so a
         * rebuilt config shares those objects. The engine-support flags have no builder field, and
         * soeBaseUrl is not copied.
         */
        public Builder(SOEComponentConfig config) {
            this.mDebug = config.debug;
            this.mAppKey = config.appKey;
            this.mAppSecret = config.appSecret;
            this.mInitCallback = config.initCallback;
            this.mHttpdnsEnable = config.httpdnsEnable;
            this.mIgnoreCertificate = config.ignoreCertificate;
            this.mLocalScheduleStrategy = config.localScheduleStrategy;
            this.mLocalEngineStrategy = config.localEngineStrategy;
            this.mDisEngineStrategy = config.disEngineStrategy;
        }

        /**
         * 是否debug模式
         *
         * @param debug true：debug模式
         * @return
         */
        public Builder setDebug(boolean debug) {
            this.mDebug = debug;
            return this;
        }

        /**
         * 设置http接口需要的 appKey
         *
         * @param appKey 申请http接口的的appKey
         * @return
         */
        public Builder setAppKey(String appKey) {
            this.mAppKey = appKey;
            return this;
        }

        /**
         * 设置http接口需要的 appSecret
         *
         * @param appSecret 申请http接口的的appSecret
         * @return
         */
        public Builder setAppSecret(String appSecret) {
            this.mAppSecret = appSecret;
            return this;
        }

        /**
         * 是否使用阿里的httpdns服务
         *
         * @param enable 是否使用阿里的httpdns服务
         * @return
         */
        public Builder setHttpdnsEnable(boolean enable) {
            this.mHttpdnsEnable = enable;
            return this;
        }

        /**
         * 是否使用组件的 SSL 设置（照常校验https证书与主机名）
         *
         * @param ignoreCertificate true：使用组件的 SSL 设置
         * @return
         */
        public Builder setIgnoreSSLCertificate(boolean ignoreCertificate) {
            this.mIgnoreCertificate = ignoreCertificate;
            return this;
        }

        /**
         * 配置本地切流策略
         *
         * @param config
         * @return
         */
        public Builder setLocalScheduleStrategy(SOEStrategyConfig config) {
            this.mLocalScheduleStrategy = config;
            return this;
        }

        /**
         * 配置本地单引擎策略
         *
         * @param config
         * @return
         */
        public Builder setLocalEngineStrategy(SOEStrategyConfig config) {
            this.mLocalEngineStrategy = config;
            return this;
        }

        /**
         * 配置分布式引擎切流策略
         *
         * @param config
         * @return
         */
        public Builder setDisEngineStrategy(SOEStrategyConfig config) {
            this.mDisEngineStrategy = config;
            return this;
        }

        /**
         * 用于初始化调用的结果回调
         *
         * @param callback
         * @return
         */
        public Builder setRemoteInitCallback(SOEEvaluationCallback callback) {
            // The callback is only stored here; nothing in this class invokes it.
            this.mInitCallback = callback;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values, so one builder can
         * produce several configs. The server address property is read at that moment.
         */
        public SOEComponentConfig build() {
            return new SOEComponentConfig(this);
        }
    }

    /**
     * Shortcut for new Builder(this). Setter calls on the returned builder do not change this
     * config, although the strategy objects stay shared.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

}
