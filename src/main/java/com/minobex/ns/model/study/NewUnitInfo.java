/*
 * Serializable middle level of the catalog tree. It sits in NewResBookCatalog.unitInfo and holds
 * its own list of NewSunInfos, alongside a tag id, a title and a page name.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

public class NewUnitInfo implements Serializable {
    private String bookTagId;

    private String title;

    private String pageName;

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Starts at 6, equal to RespBookCatalog.VIEW_MODE_MODULE_ITEM, one above the 5 that
     * NewResBookCatalog starts with.
     */
    private int viewMode = 6;

    private List<NewSunInfos> sunInfos;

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

    public List<NewSunInfos> getSunInfos() {
        return sunInfos;
    }

    public void setSunInfos(List<NewSunInfos> sunInfos) {
        this.sunInfos = sunInfos;
    }
}
