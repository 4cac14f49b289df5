/*
 * Same shape as ResSortBookPageConfig: a Serializable wrapper holding a single list of
 * RespBookPageConfig.SrcClickReadBean, which the getter returns as stored.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

public class ResSortCurPageConfig implements Serializable {
    private List<RespBookPageConfig.SrcClickReadBean> srClickRead;

    public List<RespBookPageConfig.SrcClickReadBean> getSrClickRead() {
        return srClickRead;
    }

    public void setSrClickRead(List<RespBookPageConfig.SrcClickReadBean> srClickRead) {
        this.srClickRead = srClickRead;
    }
}
