/*
 * Serializable holder for one page: the unit the page belongs to, a page image string, and its
 * page and cover page numbers, each with a plain getter and setter.
 */
package com.minobex.ns.ui.study.ui.touch.bean;

import java.io.Serializable;

/**
 * No validation is done, so any field may be null or zero until it is set.
 */
public class ClickReadInfoBean implements Serializable {

    private String cr;//页所在单元
    private String pageImg;
    private int pageNo;
    private int coverPageNo;

    public String getCr() {
        return cr;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public String getPageImg() {
        return pageImg;
    }

    public void setPageImg(String pageImg) {
        this.pageImg = pageImg;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getCoverPageNo() {
        return coverPageNo;
    }

    public void setCoverPageNo(int coverPageNo) {
        this.coverPageNo = coverPageNo;
    }
}
