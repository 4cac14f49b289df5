/*
 * Authentication message shape: a message type, the app identity (algorithm, application id, user,
 * signature, timestamp) and SDK details.
 */
package cn.alnora.pierus.engine.entity;

public class WebSocketAuth {

    public int msgType;
    public AppInfo app;
    public SdkInfo sdk;


    public static class AppInfo {
        public String alg;
        public String applicationId;
        public String userId;
        public String sig;
        public String timestamp;
    }

    public static class SdkInfo {
        public int source;
        public int version;
        public String protocol;
    }
}
