/*
 * Bundles the debug flag and the two engine configs through a Builder. The constructor copies
 * those three values, while dataBaseUrl has no builder setter and stays null until it is assigned
 * on the instance.
 */
package cn.alnora.data.config;

/**
 * 渠道配置类
 */
public class DataComponentConfig {

    public DataByteConfig byteConfig;
    public DataLoganConfig loganConfig;
    public boolean debug;
    public String dataBaseUrl;

    private DataComponentConfig(Builder builder) {
        debug = builder.mDebug;
        byteConfig = builder.mByteConfig;
        loganConfig = builder.mLoganConfig;
    }

    public static class Builder {
        private boolean mDebug;
        private DataByteConfig mByteConfig;
        private DataLoganConfig mLoganConfig;

        public Builder() {
        }

        public Builder setDebug(boolean debug) {
            this.mDebug = debug;
            return this;
        }

        public Builder setByteConfig(DataByteConfig byteConfig) {
            this.mByteConfig = byteConfig;
            return this;
        }

        public Builder setLoganConfig(DataLoganConfig loganConfig) {
            this.mLoganConfig = loganConfig;
            return this;
        }

        /**
         * Each call makes a new config that holds the same engine config references, so the engine
         * configs are shared rather than copied.
         */
        public DataComponentConfig build() {
            return new DataComponentConfig(this);
        }

    }
}
