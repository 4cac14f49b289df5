/*
 * Event carrying a single page number, readable either as a field or through the getter.
 */
package com.dorlavio.core.foxitpep.model;

public class ExamineJumpEvent {
    public int page;

    public ExamineJumpEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
