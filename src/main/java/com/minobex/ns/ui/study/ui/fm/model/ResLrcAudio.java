/*
 * Data holder for one entry of an audio package listing. The three strings stay null until set;
 * only viewMode has a default.
 */
package com.minobex.ns.ui.study.ui.fm.model;

/**
 * 音频包 list.json 的一项：音频、歌词与名称
 */
public class ResLrcAudio {
    private String name;
    private String audio;
    private String lrc;
    /**
     * 播放列表的行类型：1 为可播放的音频（默认），0 为模块标题
     */
    private int viewMode = 1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getLrc() {
        return lrc;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

    /**
     * Only the values 1 and 0 carry a meaning; the field accepts any int.
     */
    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }
}
