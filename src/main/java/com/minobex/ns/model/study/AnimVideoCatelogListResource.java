/*
 * Serializable resource for one animation catalog entry: video, cover picture and duration.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;

/**
 * 动画目录中一条的资源：视频、封面图、时长（毫秒）
 */
public class AnimVideoCatelogListResource implements Serializable {

    private String video;

    private String pic;

    /**
     * A boxed Long, so duration may be null when absent; unboxing it without a check throws
     * NullPointerException.
     */
    private Long duration;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }
}
