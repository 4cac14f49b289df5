/*
 * First message of every session, serialized to JSON and sent before the parameter message. The
 * engine sets msgType to 1 and fills sdk with fixed source, version and protocol values. It fills
 * app with the alg, app key, signature, timestamp and user id.
 */
package cn.alnora.clio.engine.entity;

public class WebSocketAuth {

    public SdkInfo sdk;

    public AppInfo app;

    /**
     * 固定值：1
     */
    public int msgType;

    public static class SdkInfo {

        /**
         * 客户端来源
         */
        public int source;

        /**
         * sdk 版本
         */
        public int version;

        /**
         * 建立连接的协议，比如：http、websocket
         */
        public String protocol;
    }

    public static class AppInfo {

        /**
         * 签名算法，"sha1"
         */
        public String alg;

        /**
         * 应用id
         */
        public String applicationId;

        /**
         * 签名
         */
        public String sig;

        /**
         * 时间戳
         */
        public String timestamp;

        /**
         * 平台内学生唯一标志
         */
        public String userId;
    }
}
