/*
 * Serializable description of one video: its reference string, a display name and a duration.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;

public class NewVideo implements Serializable {
    private String video;
    private String videoShowName;
    /**
     * This is a boxed Long, so it is null until set, and unboxing it into a long before then
     * throws NullPointerException.
     */
    private Long vduration;

    public String getVideoShowName() {
        return videoShowName;
    }

    public void setVideoShowName(String videoShowName) {
        this.videoShowName = videoShowName;
    }

    public Long getVduration() {
        return vduration;
    }

    public void setVduration(Long vduration) {
        this.vduration = vduration;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
