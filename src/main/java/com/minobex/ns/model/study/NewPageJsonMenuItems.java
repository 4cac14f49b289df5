/*
 * Serializable menu entry that holds its point-read sentences as a NewPageClickRead list, null
 * until set.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

/**
 * 原书跳转菜单的一条：它所含的点读句
 */
public class NewPageJsonMenuItems implements Serializable {
    private List<NewPageClickRead> list;

    public List<NewPageClickRead> getList() {
        return list;
    }

    public void setList(List<NewPageClickRead> list) {
        this.list = list;
    }
}
