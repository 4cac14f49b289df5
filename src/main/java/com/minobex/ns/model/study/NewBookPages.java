/*
 * Serializable entry for one page of book.json: page id, name, catalog id, page data file and
 * module name, plus a pos field that is set separately.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;

/**
 * book.json 中的一页：页名、所属目录、页面数据文件、所属模块
 */
public class NewBookPages implements Serializable {

    /**
     * pos defaults to 0 until setPos runs, so an unset page cannot be told apart from one at
     * position 0.
     */
    private int pos;


    private String id;

    private String pageName;

    private String catalogId;

    /**
     * Names the page data file only; this class stores the name and loads nothing.
     */
    private String jsonFile;

    private String moduleName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getJsonFile() {
        return jsonFile;
    }

    public void setJsonFile(String jsonFile) {
        this.jsonFile = jsonFile;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
