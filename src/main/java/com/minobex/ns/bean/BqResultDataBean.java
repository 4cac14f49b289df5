/*
 * Serializable holder for one label entry. Every field is a String with a matching getter and
 * setter, and nothing is checked or derived.
 */
package com.minobex.ns.bean;

import java.io.Serializable;

/**
 * 一条笔记标签：所在页、模块、内容与摘要、本地 id
 */
public class BqResultDataBean implements Serializable {

    private String id;

    private String page_id;

    private String moduleName;

    private String label_content;

    /**
     * Stored separately from label_content; nothing here keeps the two in step.
     */
    private String label_content_simple;

    private String user_local_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getLabel_content() {
        return label_content;
    }

    public void setLabel_content(String label_content) {
        this.label_content = label_content;
    }

    public String getLabel_content_simple() {
        return label_content_simple;
    }

    public void setLabel_content_simple(String label_content_simple) {
        this.label_content_simple = label_content_simple;
    }

    public String getUser_local_id() {
        return user_local_id;
    }

    public void setUser_local_id(String user_local_id) {
        this.user_local_id = user_local_id;
    }
}
