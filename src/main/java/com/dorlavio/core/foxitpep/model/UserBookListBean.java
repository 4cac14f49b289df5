/*
 * Response holding a message, a status code kept as a string and a list of string entries, each
 * with a plain getter and setter.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

/**
 * 功能：当前用户管理的书籍或试卷
 */
public class UserBookListBean {

    public String msg;
    public String statusCode;
    public List<String> dataList;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public List<String> getDataList() {
        return dataList;
    }

    /**
     * Keeps the given list reference, so the caller and this object share it.
     */
    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }


}
