/*
 * Serializable group in the book list: a name and its NewBookListItemDetail entries.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

/**
 * 教材列表的一组（如一个年级）及其书籍
 */
public class NewBookListItem implements Serializable {

    private String name;

    /**
     * Null until setItems runs; the setter stores the given list itself, not a copy.
     */
    private List<NewBookListItemDetail> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<NewBookListItemDetail> getItems() {
        return items;
    }

    public void setItems(List<NewBookListItemDetail> items) {
        this.items = items;
    }
}
