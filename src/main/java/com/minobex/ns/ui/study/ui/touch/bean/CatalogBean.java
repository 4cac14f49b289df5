/*
 * Serializable holder for one catalog module: its name, its tag, the page number of its cover and
 * its list of child entries. It has plain getters and setters with no checks.
 */
package com.minobex.ns.ui.study.ui.touch.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 教材目录的一个模块（单元见 CatalogChildBean）
 */
public class CatalogBean implements Serializable {
    private String moduleName;
    private String moduleTag;
    /**
     * A primitive, so it reads as 0 when the source never sets it.
     */
    private int coverPageNo;
    /**
     * Stays null until set, so callers must check it before iterating.
     */
    private List<CatalogChildBean> childs;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleTag() {
        return moduleTag;
    }

    public void setModuleTag(String moduleTag) {
        this.moduleTag = moduleTag;
    }

    public int getCoverPageNo() {
        return coverPageNo;
    }

    public void setCoverPageNo(int coverPageNo) {
        this.coverPageNo = coverPageNo;
    }

    public List<CatalogChildBean> getChilds() {
        return childs;
    }

    public void setChilds(List<CatalogChildBean> childs) {
        this.childs = childs;
    }
}
