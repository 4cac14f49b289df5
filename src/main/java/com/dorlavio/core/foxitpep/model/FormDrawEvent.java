/*
 * Event holding either form text or a path, a save flag and a FormDrawModel.
 */
package com.dorlavio.core.foxitpep.model;

public class FormDrawEvent {
    public String txt;
    public String path;
    public boolean isTxt = false;
    public boolean isSave;
    public FormDrawModel formDrawModel;
}
