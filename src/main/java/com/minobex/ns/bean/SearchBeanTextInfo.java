/*
 * Serializable record of one full-text search hit: the sentence id, the name of the page where it
 * was found, and the matching text, all plain strings.
 */
package com.minobex.ns.bean;

import java.io.Serializable;

/**
 * 全文搜索的一条结果：所在页与文本
 */
public class SearchBeanTextInfo implements Serializable {

    /**
     * Null until setCid runs; nothing here ties it to pageName.
     */
    private String cid;


    private String pageName;

    private String text;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
