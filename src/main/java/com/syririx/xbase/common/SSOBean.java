/*
 * Plain holder for an openid and a granting ticket string, with getters and setters and no
 * validation.
 */
package com.syririx.xbase.common;

/**
 * 单点登录信息
 */
public class SSOBean {

    private String openid;
    private String grantingTicket;

    public String getOpenid() { return openid; }

    public void setOpenid(String openid) { this.openid = openid; }

    public String getGrantingTicket() { return grantingTicket; }

    public void setGrantingTicket(String grantingTicket) { this.grantingTicket = grantingTicket; }
}
