/*
 * Paged list result extending Result, carrying page number, page size, total count and the items;
 * isHasNext compares the items covered so far with the total.
 */
package com.norvivel.core.bean;

import java.util.List;

/**
 * 分页结果
 */
public class Page<T> extends Result {

    private int pageNo = 1;
    private int pageSize = 20;
    private int totalCount;
    private int topSize;
    private boolean refresh;
    private List<T> result;

    /**
     * 是否还有下一页
     */
    public boolean isHasNext() {
        // The cast to long keeps a large page number times size from overflowing int; e.g. page 2
        // of size 20 with 45 total gives 40 < 45, so there is a next page.
        return (long) pageNo * pageSize < totalCount;
    }

    public int getPageNo() { return pageNo; }

    public void setPageNo(int pageNo) { this.pageNo = pageNo; }

    public int getPageSize() { return pageSize; }

    public void setPageSize(int pageSize) { this.pageSize = pageSize; }

    public int getTotalCount() { return totalCount; }

    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }

    public int getTopSize() { return topSize; }

    public void setTopSize(int topSize) { this.topSize = topSize; }

    public boolean getRefresh() { return refresh; }

    public void setRefresh(boolean refresh) { this.refresh = refresh; }

    public List<T> getResult() { return result; }

    public void setResult(List<T> result) { this.result = result; }
}
