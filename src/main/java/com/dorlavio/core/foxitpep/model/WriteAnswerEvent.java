/*
 * Event with an id, a type and a path, all public and null until assigned.
 */
package com.dorlavio.core.foxitpep.model;

public class WriteAnswerEvent {

    public String id;
    public String type;
    public String path;
}
