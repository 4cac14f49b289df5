/*
 * Holds the settings for one hybrid web page: named executors for calls from and to JavaScript, a
 * callback, schema, user agent, progress colour and debug flag. Builder.build() fills an instance
 * field by field. The executor maps are handed over by reference, so entries that are later put
 * into the config's maps, as JsApiNew does, also land in the builder's maps.
 */
package com.syririx.xweb;

import android.graphics.Color;

import com.syririx.xweb.callback.HybridCallback;
import com.syririx.xweb.js.abs.IJsMethodExecutor;
import com.syririx.xweb.nat.abs.INativeMethodExecutor;

import java.util.HashMap;
import java.util.Map;

public class HybridConfig {
    public static final String TAG = "AlnoraHybridLog";
    /**
     * Stays false here, but build() overwrites it with the builder's value, which defaults to
     * true.
     */
    public boolean isDebug = false;
    private Map<String, IJsMethodExecutor> mJsExecutor;
    private Map<String, INativeMethodExecutor> mNativeExecutor;
    private String schema = "";
    private HybridCallback callback;
    private String userAgent = "";
    private final int defaultProgressColor = Color.parseColor("#FF7263FF");
    private int progressColor = defaultProgressColor;

    public HybridConfig() {
    }

    public boolean isDebug() {
        return isDebug;
    }

    public String getSchema() {
        return schema;
    }

    public Map<String, IJsMethodExecutor> getJsExecutor() {
        return mJsExecutor;
    }

    public Map<String, INativeMethodExecutor> getNativeExecutor() {
        return mNativeExecutor;
    }

    public HybridCallback getCallback() {
        return callback;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public int getProgressColor() {

        // A progress colour of 0 falls back to defaultProgressColor. The builder's own default is
        // non-zero, so 0 can only arrive through setProgressColor(0).
        return progressColor != 0 ? progressColor : defaultProgressColor;
    }

    public static class Builder {
        public boolean isDebug = true;
        private final Map<String, IJsMethodExecutor> mJsExecutor = new HashMap<>();
        private final Map<String, INativeMethodExecutor> mNativeExecutor = new HashMap<>();
        private String schema = "";
        private HybridCallback callback;
        private String userAgent = "";
        private int progressColor = Color.parseColor("#2896fe");

        public static Builder with() {
            return new Builder();
        }

        /**
         * If a name is put twice, the last executor is kept.
         */
        public Builder addJsExecutor(String name, IJsMethodExecutor executor) {
            mJsExecutor.put(name, executor);
            return this;
        }

        public Builder addNativeExecutor(String name, INativeMethodExecutor executor) {
            mNativeExecutor.put(name, executor);
            return this;
        }

        public Builder setSchema(String schema) {
            this.schema = schema;
            return this;
        }

        public Builder setCallback(HybridCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setProgressColor(int progressColor) {
            this.progressColor = progressColor;
            return this;
        }

        /**
         * Unlike the other setters, this one returns nothing, so it cannot be chained.
         */
        public void setDebug(boolean debug) {
            isDebug = debug;
        }

        public HybridConfig build() {
            HybridConfig config = new HybridConfig();
            config.schema = schema;
            // The maps are shared, not copied, so reusing the builder after build() also changes
            // the built config's executors.
            config.mJsExecutor = mJsExecutor;
            config.mNativeExecutor = mNativeExecutor;
            config.callback = callback;
            config.userAgent = userAgent;
            config.progressColor = progressColor;
            config.isDebug = isDebug;
            return config;
        }
    }
}
