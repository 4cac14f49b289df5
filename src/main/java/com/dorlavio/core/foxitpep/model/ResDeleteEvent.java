/*
 * Event naming a resource by its id, together with a file path string.
 */
package com.dorlavio.core.foxitpep.model;

public class ResDeleteEvent {
    public String resId;
    public String filePath;

    public ResDeleteEvent(String resId, String filePath) {
        this.resId = resId;
        this.filePath = filePath;
    }
}
