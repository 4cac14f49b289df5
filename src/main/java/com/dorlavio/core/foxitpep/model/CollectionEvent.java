/*
 * Carries one resource id, set by the only constructor.
 */
package com.dorlavio.core.foxitpep.model;

public class CollectionEvent {
    public String resId;

    public CollectionEvent(String resId) {
        this.resId = resId;
    }
}
