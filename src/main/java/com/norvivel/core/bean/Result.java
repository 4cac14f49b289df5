/*
 * API result status and reason; OK is true only for status 1, and status defaults to 0, so a fresh
 * object reads as failed.
 */
package com.norvivel.core.bean;

/**
 * 接口返回结果：status 为 1 时成功，reason 为失败原因
 */
public class Result extends Entity {

    private int status;
    private String reason;

    public boolean OK() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
