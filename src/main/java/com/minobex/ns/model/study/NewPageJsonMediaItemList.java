/*
 * One media item: an audio file with its display name and duration, English and Chinese audio
 * text, an lrc reference with its display name, and a media name. The accessors just store and
 * return values, and the fields sit below them.
 */
package com.minobex.ns.model.study;

public class NewPageJsonMediaItemList {
    /**
     * 时长
     */
    private long duration;

    /**
     * 音频文件
     */
    private String file;

    /**
     * 音频显示名称
     */
    private String fileShowName;

    /**
     * duration is a long, so it holds values past the int limit of 2147483647 without overflow. It
     * reads 0 when never set.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFileShowName() {
        return fileShowName;
    }

    public void setFileShowName(String fileShowName) {
        this.fileShowName = fileShowName;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getAudioCnText() {
        return audioCnText;
    }

    public void setAudioCnText(String audioCnText) {
        this.audioCnText = audioCnText;
    }

    public String getAudioText() {
        return audioText;
    }

    public void setAudioText(String audioText) {
        this.audioText = audioText;
    }

    public String getLrcShowName() {
        return lrcShowName;
    }

    public void setLrcShowName(String lrcShowName) {
        this.lrcShowName = lrcShowName;
    }

    /**
     * lrc and lrcShowName are set separately, as are file and fileShowName. A display name can
     * therefore be present without its file, or the reverse.
     */
    public String getLrc() {
        return lrc;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    /**
     * 音频中文文本
     */
    private String audioCnText;

    /**
     * 音频文本
     */
    private String audioText;

    /**
     * 音频的lrc显示名称
     */
    private String lrcShowName;

    /**
     * 音频的lrc
     */
    private String lrc;

    /**
     * mediaName
     */
    private String mediaName;

}
