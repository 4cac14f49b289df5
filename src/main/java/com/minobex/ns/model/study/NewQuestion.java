/*
 * Serializable holder of three strings: ct, a video reference and that video's display name, with
 * plain accessors and no checks.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;

public class NewQuestion implements Serializable {
    private String ct;
    private String videoShowName;
    private String video;

    /**
     * Returns ct exactly as stored, or null until setCt runs.
     */
    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getVideoShowName() {
        return videoShowName;
    }

    public void setVideoShowName(String videoShowName) {
        this.videoShowName = videoShowName;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
