/*
 * Holds the network layer's debug flag and base URL, copied from the Builder when build() runs. A
 * null base URL makes NetworkApplication use its default.
 */
package cn.alnora.network.config;

/**
 * 网络组件配置
 */
public class NetworkConfig {
    public boolean debug;
    public String baseUrl;

    private NetworkConfig(Builder builder) {
        this.debug = builder.mDebug;
        this.baseUrl = builder.mBaseUrl;
    }

    public static class Builder {
        private boolean mDebug;
        private String mBaseUrl;

        public Builder setDebug(boolean debug) {
            this.mDebug = debug;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.mBaseUrl = baseUrl;
            return this;
        }

        public NetworkConfig build() {
            return new NetworkConfig(this);
        }
    }
}
