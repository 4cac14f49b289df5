/*
 * Groups the page parameters, book info and page configuration, taking all three in the
 * constructor, plus a separate pageNo string that the constructor leaves null.
 */
package com.minobex.ns.model.study.touch;

import com.minobex.ns.model.study.RespBookPageConfig;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;

//封装点读所需要的参数
public class PointAudioParams {
    /**
     * These three fields are package-private, so classes in this package can change them without
     * going through the setters.
     */
    PageParams pageParams;
    BookInfo bookInfo;
    RespBookPageConfig respBookPageConfig;

    /**
     * Independent of pageParams.getPageNo(); setting one does not update the other.
     */
    private String pageNo;

    public PointAudioParams(PageParams pageParams, BookInfo bookInfo, RespBookPageConfig respBookPageConfig){
        this.pageParams = pageParams;
        this.bookInfo = bookInfo;
        this.respBookPageConfig = respBookPageConfig;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public PageParams getPageParams() {
        return pageParams;
    }

    public void setPageParams(PageParams pageParams) {
        this.pageParams = pageParams;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public RespBookPageConfig getRespBookPageConfig() {
        return respBookPageConfig;
    }

    public void setRespBookPageConfig(RespBookPageConfig respBookPageConfig) {
        this.respBookPageConfig = respBookPageConfig;
    }
}
