/*
 * Serializable point-read area of a page. It combines page data (sentence id, page id, audio file,
 * text, translation, x/y position, sr, srt, media name and related marks) with display state such
 * as the selected flag, local path and cover paths. It holds no logic: fields go through plain
 * accessors, and isChoose is a public field written directly.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

/**
 * 页面的一个点读区：句子 id、音频文件、原文与翻译、位置、关联的标注、视频资源（sr 为 1 时需先下载）
 */
public class NewPageClickRead implements Serializable {

    /**
     * audioText, coverPicPath and coverpath sit apart from the page fields; their accessors are at
     * the end of the class.
     */
    private String audioText;

    private String coverPicPath;

    private String coverpath;

    /**
     * 列表中是否为当前选中的一条
     */
    public boolean isChoose;

    private String cid;

    private String pageId;

    private String file;

    private String enText;

    private String translate;

    /**
     * x and y are floats, unlike the int coordinates of RespBookPageConfig.TextBean, so fractional
     * positions are kept.
     */
    private float x;

    private float y;

    /**
     * sr defaults to 0 until setSr runs; only the value 1 carries the download requirement.
     */
    private int sr;

    private String srt;

    private String mediaName;

    /**
     * Null until a caller sets it, so check it before opening the file.
     */
    private String localpath;

    /**
     * Links this area to its marks; stored by reference and null when absent.
     */
    private List<RelatedId> relatedIds;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getEnText() {
        return enText;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getSr() {
        return sr;
    }

    public void setSr(int sr) {
        this.sr = sr;
    }

    public String getSrt() {
        return srt;
    }

    public void setSrt(String srt) {
        this.srt = srt;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public List<RelatedId> getRelatedIds() {
        return relatedIds;
    }

    public void setRelatedIds(List<RelatedId> relatedIds) {
        this.relatedIds = relatedIds;
    }

    public String getAudioText() {
        return audioText;
    }

    public void setAudioText(String audioText) {
        this.audioText = audioText;
    }

    public String getCoverPicPath() {
        return coverPicPath;
    }

    public void setCoverPicPath(String coverPicPath) {
        this.coverPicPath = coverPicPath;
    }

    public String getCoverpath() {
        return coverpath;
    }

    public void setCoverpath(String coverpath) {
        this.coverpath = coverpath;
    }
}
