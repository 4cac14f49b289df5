/*
 * Serializable form field record: book id, name, a value that starts empty, float bounds and a
 * page.
 */
package com.dorlavio.core.foxitpep.model;

import java.io.Serializable;

public class FormDrawModel implements Serializable {
    public String bookId;
    public String value = "";
    public String name;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public int page;
}
