/*
 * Serializable holder for one catalog entry: a unit's name and tag, the page it starts on, a cover
 * page number and a sort value, each with a plain getter and setter.
 */
package com.minobex.ns.ui.study.ui.touch.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go wherever Java serialization is used, such as an
 * Android Bundle or Intent extra.
 */
public class CatalogChildBean implements Serializable {
    private String unitName;//单元名
    private String unitTag;//单元标识
    private int pageNo;//页码
    private int coverPageNo;//封面页码
    private int sort;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitTag() {
        return unitTag;
    }

    public void setUnitTag(String unitTag) {
        this.unitTag = unitTag;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getCoverPageNo() {
        return coverPageNo;
    }

    public void setCoverPageNo(int coverPageNo) {
        this.coverPageNo = coverPageNo;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
