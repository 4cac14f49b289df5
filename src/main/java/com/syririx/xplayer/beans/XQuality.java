/*
 * Plain holder for one quality option; its fields are public and also exposed through getters.
 */
package com.syririx.xplayer.beans;

/**
 * 一个清晰度：播放器轨道序号、标题（FD/LD/SD/HD/2K/4K/OD 等）和地址
 */
public class XQuality {

    /**
     * The player's track index for this quality.
     */
    public int index;
    public String title;
    public String url;

    public XQuality(int index, String title, String url) {
        this.index = index;
        this.title = title;
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
