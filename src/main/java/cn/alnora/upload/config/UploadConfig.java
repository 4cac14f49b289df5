/*
 * Holds the settings the upload helper reads: the token listener that fetches upload credentials,
 * the application context, and a debug flag that turns logging on. Instances are built through
 * Builder, which hands its fields over once at build time.
 */
package cn.alnora.upload.config;

import android.app.Application;

/**
 * @Description 文件上传 配置 文件
 */
public class UploadConfig {

    /**
     * Token 监听器
     */
    public UploadTokenListener tokenListener;
    public Application application;
    public boolean debug;

    /**
     * Copies the builder's fields as they stand when build is called, so later setter calls on the
     * same builder do not change this instance.
     */
    private UploadConfig(Builder builder) {
        this.tokenListener = builder.mTokenListener;
        this.application = builder.mApplication;
        this.debug = builder.mDebug;
    }

    private UploadConfig() {

    }

    public static class Builder {
        private UploadTokenListener mTokenListener;
        private Application mApplication;
        private boolean mDebug;

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder setApplication(Application application) {
            mApplication = application;
            return this;
        }


        public Builder setTokenListener(UploadTokenListener mTokenListener) {
            this.mTokenListener = mTokenListener;
            return this;
        }


        public UploadConfig build() {
            return new UploadConfig((this));
        }

    }
}
