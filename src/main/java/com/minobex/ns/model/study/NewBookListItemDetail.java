/*
 * Describes one entry of a book list: tag id, resource and file names, display and short names, a
 * digest string, a secret key string, an update time, a cover, a zip URL, related
 * RelateWalkmanInfos, and a switch to an older book id. Several fields are declared below their
 * accessors. None has an initializer, so their position changes nothing.
 */
package com.minobex.ns.model.study;

import java.util.List;

/**
 * 书本详情项目
 */

public class NewBookListItemDetail {

    private String bookTagId;

    private String resName;

    private String fileName;

    private String showName;

    private String shortname;

    private String messageDigest;

    private String secretKey;

    /**
     * last update time
     */
    private long updateTime;


    public String getBookTagId() {
        return bookTagId;
    }

    public void setBookTagId(String bookTagId) {
        this.bookTagId = bookTagId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getMessageDigest() {
        return messageDigest;
    }

    public void setMessageDigest(String messageDigest) {
        this.messageDigest = messageDigest;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * updateTime is a long that reads 0 until set, so an item never given a time sorts as older
     * than any item with a positive value.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getOldBookId() {
        return oldBookId;
    }

    public void setOldBookId(String oldBookId) {
        this.oldBookId = oldBookId;
    }

    /**
     * useOld defaults to false and oldBookId to null. The two fields are independent, so callers
     * that find useOld true must still handle oldBookId being null.
     */
    public boolean isUseOld() {
        return useOld;
    }

    public void setUseOld(boolean useOld) {
        this.useOld = useOld;
    }

    private String cover;

    /**
     * 旧版书本的id
     */
    private String oldBookId;


    /**
     * 是否使用旧版书本
     */
    private boolean useOld;
    /**
     * zip包网络路径
     * */
    private String zipUrl;

    /**
     * Returns the stored list itself, which is null until setRelateWalkmanInfos runs.
     */
    public List<RelateWalkmanInfos> getRelateWalkmanInfos() {
        return relateWalkmanInfos;
    }

    public void setRelateWalkmanInfos(List<RelateWalkmanInfos> relateWalkmanInfos) {
        this.relateWalkmanInfos = relateWalkmanInfos;
    }

    private List<RelateWalkmanInfos> relateWalkmanInfos;

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
