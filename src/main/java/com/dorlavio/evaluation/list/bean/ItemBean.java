package com.dorlavio.evaluation.list.bean;

import com.dorlavio.evaluation.list.ButtonItem;
import com.dorlavio.evaluation.tree.annotation.TreeDataType;

/**
 * One evaluation button under a voice resource: its label and evaluation type.
 */
@TreeDataType(iClass = ButtonItem.class)
public class ItemBean {
    public String name;
    public int type;

    public ItemBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
