/*
 * Pairs an lrc reference with an audio reference, each with its own display name, and does not
 * implement Serializable, unlike NewVideo.
 */
package com.minobex.ns.model.study;

public class NewWalkMan {
    /**
     * lrc and audio are independent strings; nothing here checks that both are set or that they
     * belong together.
     */
    private String lrc;
    private String audio;
    private String lrcShowName;
    private String audioShowName;

    public String getAudioShowName() {
        return audioShowName;
    }

    public void setAudioShowName(String audioShowName) {
        this.audioShowName = audioShowName;
    }

    public String getLrcShowName() {
        return lrcShowName;
    }

    public void setLrcShowName(String lrcShowName) {
        this.lrcShowName = lrcShowName;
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
}
