/*
 * Plain data holder for one resource item: an audio reference and a lyric reference, each with its
 * own show-name string, plus a duration; every accessor just reads or writes its field.
 */
package com.minobex.ns.model.study;

public class WalkManCatelogListResource {

    /**
     * Boxed Long, so an unset duration reads as null rather than 0, and unboxing that null in
     * arithmetic would throw.
     */
    private Long duration;

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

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

    private String lrcShowName;

    private String audio;

    private String lrc;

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
