/*
 * Serializable book-list reply: an int code, a message, and the books grouped as a list of
 * NewBookListItem.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

/**
 * 教材列表（code 为 0 时有效），按分组列出书籍
 */
public class NewBookList implements Serializable {

    private int code;

    private String msg;

    /**
     * Null until setData runs, so iterate only after a null check.
     */
    private List<NewBookListItem> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<NewBookListItem> getData() {
        return data;
    }

    public void setData(List<NewBookListItem> data) {
        this.data = data;
    }
}
