/*
 * Carries an annotation name and page number for a hide event.
 */
package com.zaltero.uiextensions;

public class HideAnnotEvent {

    public String name = "";
    public int page = 0;

    public HideAnnotEvent(String name, int page) {
        this.name = name;
        this.page = page;
    }
}
