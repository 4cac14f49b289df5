package com.minobex.ns.model.index;

import com.minobex.ns.model.study.RespBook;
import com.minobex.ns.widget.banner.BannerItem;
import com.norvivel.core.bean.Entity;

import java.util.List;

/**
 * Models one row of a study list. viewMode picks the row kind, and the row carries either a list
 * of RespBook for header rows or a single BannerItem for item rows.
 */
public class StudyVo extends Entity {

    /**
     * Values 1 to 3 are the same as IndexVo's title and blank modes.
     */
    public static final int VIEW_MODE_INDEX_TITLE = 1;//标题
    public static final int VIEW_MODE_BLANK = 2;//间隔
    public static final int VIEW_MODE_BLANK_WHITE = 3;//间隔
    public static final int VIEW_MODE_STUDY_HEADER = 4;
    public static final int VIEW_MODE_STUDY_ITEM = 5;
    public static final int VIEW_MODE_STUDY_HEADER_DEFAULT = 6;

    /**
     * No default is given, so the no-argument constructor leaves this at 0, which matches none of
     * the constants above.
     */
    private int viewMode;

    private List<RespBook> bannerItems;

    private BannerItem item;

    public StudyVo() {
    }

    public StudyVo(int viewMode) {
        this.viewMode = viewMode;
    }

    public StudyVo(List<RespBook> bannerItems, int viewMode) {
        this.viewMode = viewMode;
        this.bannerItems = bannerItems;
    }

    /**
     * Always makes an item row, so bannerItems stays null for rows built this way.
     */
    public StudyVo(BannerItem item) {
        this.viewMode = VIEW_MODE_STUDY_ITEM;
        this.item = item;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public List<RespBook> getBannerItems() {
        return bannerItems;
    }

    public void setBannerItems(List<RespBook> bannerItems) {
        this.bannerItems = bannerItems;
    }

    public BannerItem getItem() {
        return item;
    }

    public void setItem(BannerItem item) {
        this.item = item;
    }

    public int getViewMode() {
        return viewMode;
    }
}
