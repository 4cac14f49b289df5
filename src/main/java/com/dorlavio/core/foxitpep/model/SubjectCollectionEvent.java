/*
 * Event carrying a list of PagesBean; the constructor keeps the given list itself rather than a
 * copy.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.ArrayList;

public class SubjectCollectionEvent {
    public ArrayList<PagesBean> list;

    public SubjectCollectionEvent(ArrayList<PagesBean> list) {
        this.list = list;
    }
}
