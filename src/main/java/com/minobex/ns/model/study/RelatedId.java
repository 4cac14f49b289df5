/*
 * Serializable link from a point-read area to its marks: an id and a list of markId entries.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

/**
 * 点读区关联的标注
 */
public class RelatedId implements Serializable {

    private String id;

    /**
     * Null until setMarks runs; the list is stored by reference.
     */
    private List<markId> marks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<markId> getMarks() {
        return marks;
    }

    public void setMarks(List<markId> marks) {
        this.marks = marks;
    }
}
