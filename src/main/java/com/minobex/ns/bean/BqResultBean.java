/*
 * Serializable result of a label query: a success flag and a list of BqResultDataBean entries.
 * data stays null until it is set.
 */
package com.minobex.ns.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 笔记标签的查询结果
 */
public class BqResultBean implements Serializable {

    private boolean success;

    private List<BqResultDataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<BqResultDataBean> getData() {
        return data;
    }

    public void setData(List<BqResultDataBean> data) {
        this.data = data;
    }
}
