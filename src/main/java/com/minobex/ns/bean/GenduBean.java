/*
 * Serializable reply to a follow-read record lookup: a success flag and numeric code next to a
 * nested DataBean whose content is one RespVoiceRecord evaluation. Fields are filled only through
 * setters, so data and content stay null until set.
 */
package com.minobex.ns.bean;

import com.minobex.ns.model.study.RespVoiceRecord;
import java.io.Serializable;

/**
 * 跟读记录的查询结果：记录内容为一次测评结果
 */
public class GenduBean implements Serializable {

    private boolean success;

    private int code;

    /**
     * Null until setData is called, so callers must check it before reading the content.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 查询到的跟读记录
     */
    public static class DataBean implements Serializable {

        private RespVoiceRecord content;

        public RespVoiceRecord getContent() {
            return content;
        }

        public void setContent(RespVoiceRecord content) {
            this.content = content;
        }
    }
}
