/*
 * Groups a list of WalkManCatelogList entries under a group id, a title name, a show name and a
 * textbook level id.
 */
package com.minobex.ns.model.study;

import java.util.List;

public class WalkManCatelog {

    private String groupId;
    private String titleName;


    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getTextbookLevelId() {
        return textbookLevelId;
    }

    public void setTextbookLevelId(String textbookLevelId) {
        this.textbookLevelId = textbookLevelId;
    }

    private String showName;
    private String textbookLevelId;
    /**
     * Null until setList runs.
     */
    private List<WalkManCatelogList> list;


    public List<WalkManCatelogList> getList() {
        return list;
    }

    public void setList(List<WalkManCatelogList> list) {
        this.list = list;
    }

    /**
     * Stays 5 for every instance, because getViewMode reads it and no method assigns it; 5 matches
     * RespBookCatalog.VIEW_MODE_MODULE_TITLE and the default in NewResBookCatalog.
     */
    private int viewMode = 5;

    public int getViewMode() {
        return viewMode;
    }
}
