package com.dorlavio.core.foxitpep.model;

/**
 * 功能：隐藏表单
 */

public class HideFormEvent {
    /**
     * The id passed here is the only data the event carries.
     */
    public HideFormEvent(String id) {
        this.id = id;
    }

    public String id;
}
