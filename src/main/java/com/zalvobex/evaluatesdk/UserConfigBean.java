/*
 * Adds to TurnToBean's book, unit, practice and stick fields a user name and id, data and server
 * addresses, and an access key and token. All are public strings with setters, and any field not
 * set stays null.
 */
package com.zalvobex.evaluatesdk;

/**
 * 返回给网页的用户数据（GetUserConfig）：书、单元、练习之外还有用户与服务器信息
 */
public class UserConfigBean extends TurnToBean {
    public String userName;
    public String userId;
    public String dataUrl;
    public String serverUrl;
    public String accessKey;
    public String accessToken;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
