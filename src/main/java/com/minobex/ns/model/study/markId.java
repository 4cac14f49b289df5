/*
 * Pairs a string id with a duration; the duration is a primitive long, so it starts at 0 while the
 * id starts null.
 */
package com.minobex.ns.model.study;

/**
 * 类描述：题目id样式
 */

public class markId {
     private String markId;
   private long duration;

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
