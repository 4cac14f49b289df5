/*
 * Carries the analytics engine settings in public mutable fields that are copied once from a
 * Builder. The builder has setters only for context, base URL and secret key, so app id and secret
 * id stay null unless they are assigned on the built object.
 */
package cn.alnora.data.config;

import android.app.Application;

public class DataByteConfig {

    public Application context;
    public String appId;
    public String secretId;
    public String secretKey;
    public String baseUrl;

    /**
     * Private, so instances come only from Builder.build(); later changes to the builder do not
     * reach a config that is already built.
     */
    private DataByteConfig(Builder builder) {
        context = builder.mContext;
        appId = builder.mAppId;
        secretId = builder.mSecretId;
        secretKey = builder.mSecretKey;
        baseUrl = builder.mBaseUrl;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private Application mContext;
        private String mAppId;
        private String mSecretId;
        private String mSecretKey;
        private String mBaseUrl;

        public Builder() {
        }

        public Builder setContext(Application context) {
            this.mContext = context;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.mBaseUrl = baseUrl;
            return this;
        }

        public Builder setSecretKey(String secretKey) {
            this.mSecretKey = secretKey;
            return this;
        }

        public DataByteConfig build() {
            return new DataByteConfig(this);
        }
    }
}
