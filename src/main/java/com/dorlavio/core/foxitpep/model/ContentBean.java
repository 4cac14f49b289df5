/*
 * The constructor leaves isSelect false, so selection state has to be set separately on each item.
 */
package com.dorlavio.core.foxitpep.model;

/**
 * 筛选项：编码和名称
 */
public class ContentBean {
    public String id;
    public String value;
    public boolean isSelect;

    public ContentBean(String id, String value) {
        this.id = id;
        this.value = value;
    }
}
