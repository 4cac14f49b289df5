/*
 * Pairs a page name with a list of text entries for a search result.
 */
package com.minobex.ns.bean;

import java.util.List;

public class SearchBean {
    private String pageName;
    private List<SearchBeanTextInfo> textInfo;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public List<SearchBeanTextInfo> getTextInfo() {
        return textInfo;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up through
     * getTextInfo.
     */
    public void setTextInfo(List<SearchBeanTextInfo> textInfo) {
        this.textInfo = textInfo;
    }

}
