/*
 * Settings for the recording component: an app key and secret that have setters only, plus a debug
 * flag that can also be read back through isDebug.
 */
package com.minobex.ns.alice.usoe;

/**
 * 录音组件配置
 */
public class SdkUSoeComponentConfig {
    private String appKey;
    private String appSecret;
    private boolean debug;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
