/*
 * Carries the log engine settings, including a URL list, copied from a Builder into public fields.
 * The builder sets only context, base URL and the URL list, so app id, secret id, secret key and
 * debug keep their defaults.
 */
package cn.alnora.data.config;

import android.app.Application;

import java.util.List;

public class DataLoganConfig {

    public Application context;
    public String appId;
    public String secretId;
    public String secretKey;
    public String baseUrl;
    public boolean debug;
    public List<String> urls;

    /**
     * The urls list is stored by reference, so edits to the caller's list after setIps also show
     * up in this config.
     */
    private DataLoganConfig(Builder builder) {
        context = builder.mContext;
        appId = builder.mAppId;
        secretId = builder.mSecretId;
        secretKey = builder.mSecretKey;
        baseUrl = builder.mBaseUrl;
        urls = builder.mUrls;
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
        private List<String> mUrls;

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

        /**
         * Returns void, unlike the other setters, so it cannot be chained; call it as a separate
         * statement before build().
         */
        public void setIps(List<String> urls) {
            this.mUrls = urls;
        }

        public DataLoganConfig build() {
            return new DataLoganConfig(this);
        }
    }
}
