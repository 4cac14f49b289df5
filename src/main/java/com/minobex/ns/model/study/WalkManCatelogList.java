/*
 * Mutable data holder for one catalog entry: three identifier or label strings plus a list of
 * WalkManCatelogListResource items, exposed through plain getters and setters that keep the
 * caller's list reference.
 */
package com.minobex.ns.model.study;

import java.util.List;

public class WalkManCatelogList {

    private String unitId;

    private String showName;

    private String catalogId;

    private List<WalkManCatelogListResource> resource;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public List<WalkManCatelogListResource> getResource() {
        return resource;
    }

    public void setResource(List<WalkManCatelogListResource> resource) {
        this.resource = resource;
    }

    /**
     * Starts at 6 and has only a getter, so no method in this class changes it.
     */
    private int viewMode = 6;
    public int getViewMode() {
        return viewMode;
    }
}
