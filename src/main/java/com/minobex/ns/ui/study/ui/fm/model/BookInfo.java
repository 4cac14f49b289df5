/*
 * Data record for one package row that BookInfoDao maps column by column, plus a progress value
 * that is never stored. compareTo orders modules by start page, and getLocalPathWithoutExt derives
 * a package path with its extension removed.
 */
package com.minobex.ns.ui.study.ui.fm.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 书籍模块（资源包）的下载记录，一包一行，存于 DBManager 的 book_info 表
 */
public class BookInfo implements Comparable<BookInfo>, Serializable {
    /**
     * 0 means the row is not stored yet: BookInfoDao then inserts without an _id, and its update
     * matches by book id and zip tag instead.
     */
    private long id;
    /**
     * This may carry the suffix "_fm" for a book's audio package or "_zip" for its whole-book
     * package; the cache queries in BookInfoDao fold both back into the plain id.
     */
    private String bookId;
    private String bookName;
    private String moduleName;
    private String zipTag;
    private String url;
    private String fmUrl;
    private String localPath;
    private String taskName;
    /**
     * Boxed so that a missing start page stays null. compareTo counts null as 0, and the
     * page-number query never matches a row whose start is NULL.
     */
    private Integer pageStartNo;
    private int pos;
    /**
     * Holds a BookModuleStateEnum code; updateDownloadTaskState sets it here before writing it to
     * the row.
     */
    private int state;
    private int status;
    private int updated;
    private String ver;
    private long fileSize;
    /**
     * queryCacheList gives its per-book summary rows the value 4.
     */
    private int viewMode;
    /**
     * The value 1 makes BookInfoDao file an unmatched row under the book id plus "_fm".
     */
    private int downLoadType;
    /**
     * Stored as epoch milliseconds; null is stored as NULL and read back as null.
     */
    private Date createTime;
    private int taskId;
    /**
     * 下载进度百分比，不入库
     */
    private Integer progress = 0;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getZipTag() {
        return zipTag;
    }

    public void setZipTag(String zipTag) {
        this.zipTag = zipTag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFmUrl() {
        return fmUrl;
    }

    public void setFmUrl(String fmUrl) {
        this.fmUrl = fmUrl;
    }

    /**
     * 本地路径去掉末段的扩展名，如 ".../u1.zip" 为 ".../u1"
     */
    public String getLocalPathWithoutExt() {
        if (localPath == null) {
            return null;
        }
        // With no slash at all, lastIndexOf gives -1, so "u1.zip" still becomes "u1".
        int dot = localPath.lastIndexOf('.');
        // A dot only counts when it comes after the last slash: "/d.v/u1" is returned unchanged,
        // and so is a name with no dot.
        return dot > localPath.lastIndexOf('/') ? localPath.substring(0, dot) : localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Integer getPageStartNo() {
        return pageStartNo;
    }

    public void setPageStartNo(Integer pageStartNo) {
        this.pageStartNo = pageStartNo;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public int getDownLoadType() {
        return downLoadType;
    }

    public void setDownLoadType(int downLoadType) {
        this.downLoadType = downLoadType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    /**
     * 按起始页排序，模块依页码先后
     */
    @Override
    public int compareTo(BookInfo o) {
        // Integer.compare avoids the overflow that subtracting two ints could cause. A null start
        // page counts as page 0, so such modules sort first.
        return Integer.compare(pageStartNo == null ? 0 : pageStartNo, o.pageStartNo == null ? 0 : o.pageStartNo);
    }
}
