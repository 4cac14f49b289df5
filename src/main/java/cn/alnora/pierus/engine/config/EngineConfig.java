/*
 * Engine settings built only through Builder: app key and secret, debug flag and server base. The
 * private constructor copies the builder's values and replaces an empty base with the test or
 * production default according to the debug flag.
 */
package cn.alnora.pierus.engine.config;

import android.text.TextUtils;

import cn.alnora.pierus.engine.common.EngineConstant;

/**
 * Description:配置信息
 */
public class EngineConfig {
    //是否开启调试模式，为了使用哪个环境
    public boolean debug;
    public String baseUrl;
    public String appKey;
    public String appSecret;

    private EngineConfig(Builder builder){
        appKey=builder.mAppKey;
        appSecret=builder.mAppSecret;
        baseUrl=builder.mBaseUrl;
        debug=builder.mDebug;
        // Null and empty both count as unset, so build() after only setDebug(true) gives the test
        // base; getWebSocketBaseUrl applies the same rule again.
        if(TextUtils.isEmpty(baseUrl)){
            baseUrl=debug? EngineConstant.WEB_SOCKET_TEST_URL:EngineConstant.WEB_SOCKET_URL;
        }
    }

    public static class Builder{
        private String mAppKey;
        private String mAppSecret;
        private String mBaseUrl;
        private boolean mDebug;

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            mBaseUrl = baseUrl;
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
        public EngineConfig build(){
            return new EngineConfig(this);
        }
    }
}
