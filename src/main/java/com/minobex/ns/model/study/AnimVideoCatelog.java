/*
 * One group in a video catalog: ids and a display name for the group, plus the list of
 * AnimVideoCatelogList entries beneath it, all reached through plain accessors.
 */
package com.minobex.ns.model.study;

import java.util.List;

public class AnimVideoCatelog {

    /**
     * groupId
     */
    private String groupId;

    private String showName;
    /**
     * textbookLevelId
     */
    private String textbookLevelId;
    /**
     * viewMode
     */
    private int viewMode=5;
    /**
     * list
     */
    private List<AnimVideoCatelogList> list;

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

    /**
     * Returns 5 unless setViewMode has run, because the field initializer sets it. The nested
     * AnimVideoCatelogList entries start at 6 instead, so the two levels begin with different
     * values.
     */
    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public List<AnimVideoCatelogList> getList() {
        return list;
    }

    public void setList(List<AnimVideoCatelogList> list) {
        this.list = list;
    }
}
