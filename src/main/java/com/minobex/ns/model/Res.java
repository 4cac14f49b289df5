/*
 * Shared head of API replies: a result code and a message, both null until set.
 */
package com.minobex.ns.model;

import java.io.Serializable;

/**
 * 接口应答的公共部分：结果码（如 Constants.RES_TOKEN_EXPIRE）与说明
 */
public class Res implements Serializable {

    /**
     * The result code is a String, so compare codes with equals, not ==.
     */
    private String result;

    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
