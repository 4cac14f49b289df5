/*
 * A book page made of a catalog id, a full page name, an id, click-read items, menu items and a
 * background. It shares catalogId, pageFullName, id and the NewPageClickRead element type with
 * NewPageJson. Where NewPageJson uses NewPageJsonMenu and NewPageJsonBackground, this class uses
 * NewPageMenu and NewPageBackground.
 */
package com.minobex.ns.model.study;

import java.util.List;

public class NewPage {
    private String catalogId;
    private String pageFullName;
    private String id;
    /**
     * 点读数据
     */
    private List<NewPageClickRead> clickRead;
    /**
     * 原书跳转
     */
    private List<NewPageMenu> menu;
    /**
     * 背景图和背景文件描述
     */
    private NewPageBackground background;

    public String getPageFullName() {
        return pageFullName;
    }

    public void setPageFullName(String pageFullName) {
        this.pageFullName = pageFullName;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list reference, which is null until setClickRead runs.
     */
    public List<NewPageClickRead> getClickRead() {
        return clickRead;
    }

    public void setClickRead(List<NewPageClickRead> clickRead) {
        this.clickRead = clickRead;
    }

    public List<NewPageMenu> getMenu() {
        return menu;
    }

    public void setMenu(List<NewPageMenu> menu) {
        this.menu = menu;
    }

    public NewPageBackground getBackground() {
        return background;
    }

    public void setBackground(NewPageBackground background) {
        this.background = background;
    }
}
