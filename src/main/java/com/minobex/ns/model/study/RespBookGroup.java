/*
 * Serializable book-catalog group: a name and its RespBook list, held in the field item.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

/**
 * 教材目录的一组（如学段）及其书籍
 */
public class RespBookGroup implements Serializable {

    private String name;

    /**
     * Holds the group's whole list despite the singular name; null until setItem runs.
     */
    private List<RespBook> item;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RespBook> getItem() {
        return item;
    }

    public void setItem(List<RespBook> item) {
        this.item = item;
    }
}
