/*
 * Holds a single access token string with a getter and a setter.
 */
package com.syririx.xbase.common;

/**
 * 会员中心信息
 */
public class UserCenterBean {

    private String accessToken;

    public String getAccessToken() { return accessToken; }

    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
}
