/*
 * Event holding an activation result: a success flag plus an accompanying message string.
 */
package com.dorlavio.core.foxitpep.model;

public class ActivationBookStateEvent {
    public boolean success;
    public String msg;

    public ActivationBookStateEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}
