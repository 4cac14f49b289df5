/*
 * Serializable wrapper around one list of RespBookPageConfig.SrcClickReadBean items, stored and
 * returned as the same list object, neither copied nor sorted.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

public class ResSortBookPageConfig implements Serializable {
    private List<RespBookPageConfig.SrcClickReadBean> srClickRead;

    public List<RespBookPageConfig.SrcClickReadBean> getSrClickRead() {
        return srClickRead;
    }

    public void setSrClickRead(List<RespBookPageConfig.SrcClickReadBean> srClickRead) {
        this.srClickRead = srClickRead;
    }
}
