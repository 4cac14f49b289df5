/*
 * Serializable holder for one catalog entry. It keeps a tag id, a title and a page name, plus an
 * ordered list of NewUnitInfo children, and each child carries its own list of NewSunInfos, so the
 * three classes form a tree.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

public class NewResBookCatalog implements Serializable {
    private String bookTagId;

    private String title;

    private String pageName;

    private List<NewUnitInfo> unitInfo;

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Starts at 5, the value RespBookCatalog names VIEW_MODE_MODULE_TITLE, while each NewUnitInfo
     * child starts at 6; setViewMode can overwrite it.
     */
    private int viewMode = 5;

    public String getBookTagId() {
        return bookTagId;
    }

    public void setBookTagId(String bookTagId) {
        this.bookTagId = bookTagId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public List<NewUnitInfo> getUnitInfo() {
        return unitInfo;
    }

    public void setUnitInfo(List<NewUnitInfo> unitInfo) {
        this.unitInfo = unitInfo;
    }
}
