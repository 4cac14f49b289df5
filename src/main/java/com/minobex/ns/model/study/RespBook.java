/*
 * Serializable description of one book entry: cover and books strings, several names, a grade
 * type, a paid flag and a view mode meant to hold one of the four constants declared here. The
 * three-argument constructor fills only cover, books and paid, and setters supply the rest.
 * toString prints six of the fields.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;

public class RespBook implements Serializable {

    /**
     * These constants run from 1 to 4 and are separate from RespBookCatalog's, which uses 4 under
     * a different name, so a view mode must be read against the class it came from.
     */
    public static final int VIEW_MODE_INDEX_TITLE = 1;
    public static final int VIEW_MODE_BLANK = 2;
    public static final int VIEW_MODE_BLANK_WHITE = 3;
    public static final int VIEW_MODE_INDEX_BOOK = 4;
    private String cover;
    private String books;
    private String resName;
    /**
     * Defaults to 0, which matches none of the constants above until setViewMode assigns it.
     */
    private int viewMode;
    private boolean paid;

    private String showName;
    private String shortname;
    private int gradeType;

    public String getShortBookName() {
        return shortBookName;
    }

    public void setShortBookName(String shortBookName) {
        this.shortBookName = shortBookName;
    }

    private String shortBookName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    private String groupName;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    private String className;

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public RespBook() {
    }

    /**
     * Sets only cover, books and paid; viewMode stays 0 and every name field stays null.
     */
    public RespBook(String cover, String books, boolean paid) {
        this.cover = cover;
        this.books = books;
        this.paid = paid;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBooks() {
        return books;
    }

    public void setBooks(String books) {
        this.books = books;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public boolean getPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public int getGradeType() {
        return gradeType;
    }

    public void setGradeType(int gradeType) {
        this.gradeType = gradeType;
    }

    @Override
    public String toString() {
        // Lists cover, books, showName, resName, paid and viewMode, and leaves out shortname,
        // shortBookName, groupName, className and gradeType.
        return "RespBook{" +
                "cover='" + cover + '\'' +
                ", books='" + books + '\'' +
                ", showName='" + showName + '\'' +
                ", resName='" + resName + '\'' +
                ", paid=" + paid +
                ", viewMode=" + viewMode +
                '}';
    }
}
