/*
 * Carries the settings the engine reads at init: the app key sent as applicationId, a websocket
 * base URL and a debug flag. The builder collects them, and build copies them into public fields
 * that stay writable.
 */
package cn.alnora.clio.engine.config;

public class EngineConfig {

    /** 集团分配的基础服务 app key */
    public String appKey;

    /** 集团分配的基础服务 app secret key */
    public String appSecret;

    /** 基础服务的 websocket 地址*/
    public String clioWebSocketBaseUrl;

    /**
     * Turns on engine logging and, when no URL is set, selects the test endpoint.
     */
    public boolean debug;

    private EngineConfig(Builder builder) {
        appKey = builder.mAppKey;
        appSecret = builder.mAppSecret;
        clioWebSocketBaseUrl = builder.mClioWebSocketBaseUrl;
        debug = builder.mDebug;
    }

    public static class Builder {
        private String mAppKey;
        private String mAppSecret;
        private boolean mDebug;
        private String mClioWebSocketBaseUrl;

        public Builder() {}

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        /**
         * Leaving this unset or empty makes the engine pick its built-in address from the debug
         * flag.
         */
        public Builder setWebScoketBaseUrl(String url) {
            mClioWebSocketBaseUrl = url;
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

        public EngineConfig build() {
            return new EngineConfig(this);
        }
    }
}
