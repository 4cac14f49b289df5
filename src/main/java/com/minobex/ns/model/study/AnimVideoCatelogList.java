/*
 * One entry inside an AnimVideoCatelog group, naming a unit and a catalog id and holding the
 * AnimVideoCatelogListResource items under it.
 */
package com.minobex.ns.model.study;

import java.util.List;

public class AnimVideoCatelogList {

    /**
     * A newly built entry starts at 6, one more than the default of the enclosing
     * AnimVideoCatelog, and keeps it until setViewMode replaces it.
     */
    private int viewMode=6;
    private String unitId;
    private String showName;
    private String catalogId;
    /**
     * Null until setResource is called. The getter hands back this same list, so edits made
     * through it change this entry.
     */
    private List<AnimVideoCatelogListResource> resource;

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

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

    public List<AnimVideoCatelogListResource> getResource() {
        return resource;
    }

    public void setResource(List<AnimVideoCatelogListResource> resource) {
        this.resource = resource;
    }
}
