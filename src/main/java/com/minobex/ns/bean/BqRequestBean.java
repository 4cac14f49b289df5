/*
 * Mutable request object holding ten identifying fields, from app key, book and page through to
 * user and single-sign-on ids, each exposed through a plain getter and setter pair. Setters store
 * values exactly as given, with no validation, trimming or null checks, so callers are responsible
 * for filling every field the request needs.
 */
package com.minobex.ns.bean;

public class BqRequestBean {
    private String appKey;//：appKey
    private String bookId;//：书籍id
    private String labelContent;//：内容标签
    private String labelContentSimple;//：内容简单标签
    private String manualCode;//：手册码
    private String naturalCode;//：自然码
    private String pageId;//：书页码
    private String ssoId;//：单点登录ID
    /**
     * Primitive long, so an unset user id reads as 0, while every String field reads as null until
     * it is set.
     */
    private long userId;//：用户ID
    private String userLocalId;//：本地用户ID

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(String labelContent) {
        this.labelContent = labelContent;
    }

    public String getLabelContentSimple() {
        return labelContentSimple;
    }

    public void setLabelContentSimple(String labelContentSimple) {
        this.labelContentSimple = labelContentSimple;
    }

    public String getManualCode() {
        return manualCode;
    }

    public void setManualCode(String manualCode) {
        this.manualCode = manualCode;
    }

    public String getNaturalCode() {
        return naturalCode;
    }

    public void setNaturalCode(String naturalCode) {
        this.naturalCode = naturalCode;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getSsoId() {
        return ssoId;
    }

    public void setSsoId(String ssoId) {
        this.ssoId = ssoId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserLocalId() {
        return userLocalId;
    }

    /**
     * Like the other setters, this one overwrites the previous value without any check.
     */
    public void setUserLocalId(String userLocalId) {
        this.userLocalId = userLocalId;
    }
}
