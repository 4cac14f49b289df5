package com.minobex.ns.ui.study.ui.touch.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The JH1 book's extra data (NsApi.getJH1): its catalog modules and the click-read pages that are
 * put after the first five pages.
 */
public class JhExataRespBook implements Serializable {

    private List<CatalogBean> catalog;
    private List<ClickReadInfoBean> clickReadInfos;

    public List<CatalogBean> getCatalog() {
        return catalog;
    }

    public void setCatalog(List<CatalogBean> catalog) {
        this.catalog = catalog;
    }

    public List<ClickReadInfoBean> getClickReadInfos() {
        return clickReadInfos;
    }

    public void setClickReadInfos(List<ClickReadInfoBean> clickReadInfos) {
        this.clickReadInfos = clickReadInfos;
    }
}
