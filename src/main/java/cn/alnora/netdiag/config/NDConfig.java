/*
 * Carries the diagnosis settings, built through Builder and read by NDApplication and NDHelper.
 * The fields stay public and mutable, and NDApplication.init fills internalUrl in place when it is
 * null. NDHelper reads internalUrl both to size its latch and to launch requests, so the list must
 * hold the same entries for the whole run.
 */
package cn.alnora.netdiag.config;

import cn.alnora.netdiag.entity.NDUrlInfo;

import java.util.List;

public class NDConfig {
    /**
     * 请求接口 地址
     */
    public String          baseUrl;
    /**
     *  调试模式
     * */
    public boolean         debug;

    /**
     *  用户id
     * */
    public String          uid;

    /**
     *  设备id
     * */
    public String          deviceID;
    /**
     * 待定请求接口的list
     * */
    public List<NDUrlInfo> internalUrl;


    /**
     * Copies the builder's values as they stand when build is called; later builder calls do not
     * change this config.
     */
    private NDConfig(Builder builder) {
        this.baseUrl = builder.mBaseUrl;
        this.debug = builder.mDebug;
        this.uid = builder.mUID;
        this.deviceID = builder.mDeviceID;
        // The list is stored by reference, so entries added to it later, here or by
        // NDApplication.init, are the ones a diagnosis run sees.
        this.internalUrl = builder.mInternalUrl;
    }

    public static class Builder{
        private boolean mDebug;
        private String  mBaseUrl;
        private String  mDeviceID;
        private String mUID;
        private List<NDUrlInfo> mInternalUrl;

        /**
         *设置是否为调试模式
         */
        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        /**
         * 设置 baseurl 接口地址
         * */
        public Builder setBaseUrl(String baseUrl){
            this.mBaseUrl=baseUrl;
            return this;
        }


        /**
         * 设置DeviceID
         * */
        public Builder setDeviceID(String deviceID){
            this.mDeviceID=deviceID;
            return this;
        }

        /**
         * 设置UID
         * */
        public Builder setUID(String uid){
            this.mUID=uid;
            return this;
        }

        /**
         * 设置诊断/访问的接口列表
         * */
        public Builder setInternalUrl(List<NDUrlInfo> internalUrl){
            // Leaving this null lets NDApplication.init supply the default endpoints; an empty
            // list keeps the run to the diagnosis alone.
            this.mInternalUrl=internalUrl;
            return this;
        }
        /**
         * 创建config
         */
        public NDConfig build() {
            return new NDConfig(this);
        }
    }
}
