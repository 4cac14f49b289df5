/*
 * Root of the video catalog tree. catalog holds AnimVideoCatelog groups, each group holds
 * AnimVideoCatelogList entries, and each entry holds its resources. The remaining fields give the
 * book ids for online and offline use, plus a folder, a zip and a digest for downloading the
 * videos. No field is checked or derived here, and each value is stored exactly as set.
 */
package com.minobex.ns.model.study;

import java.util.List;

public class AnimVideoList {

    /**
     * Null until setCatalog runs, so callers walking the tree must handle that case as well as an
     * empty list.
     */
    private List<AnimVideoCatelog> catalog;
    /**
     * 在线访问使用的书本id
     */
    private String digitalbookId;
    /**
     *离线访问使用的书本id
     */
    private String textbookVersionId;
    /**
     * 动画文件夹下载地址
     */
    private String watchvideoFolder;
    /**
     * 动画地址压缩包
     */
    private String watchvideoZip;
    /**
     * 压缩文件的md5值
     */
    private String watchvideoZipMessageDigest;

    public List<AnimVideoCatelog> getCatalog() {
        return catalog;
    }

    public void setCatalog(List<AnimVideoCatelog> catalog) {
        this.catalog = catalog;
    }

    public String getDigitalbookId() {
        return digitalbookId;
    }

    public void setDigitalbookId(String digitalbookId) {
        this.digitalbookId = digitalbookId;
    }

    public String getTextbookVersionId() {
        return textbookVersionId;
    }

    public void setTextbookVersionId(String textbookVersionId) {
        this.textbookVersionId = textbookVersionId;
    }

    public String getWatchvideoFolder() {
        return watchvideoFolder;
    }

    public void setWatchvideoFolder(String watchvideoFolder) {
        this.watchvideoFolder = watchvideoFolder;
    }

    public String getWatchvideoZip() {
        return watchvideoZip;
    }

    public void setWatchvideoZip(String watchvideoZip) {
        this.watchvideoZip = watchvideoZip;
    }

    public String getWatchvideoZipMessageDigest() {
        return watchvideoZipMessageDigest;
    }

    public void setWatchvideoZipMessageDigest(String watchvideoZipMessageDigest) {
        this.watchvideoZipMessageDigest = watchvideoZipMessageDigest;
    }
}
