/*
 * A page as described in page JSON: the book id, page name and id, catalog id, skip and menu
 * lists, a background, a module file name, and a word table. It also holds four lists of
 * NewPageClickRead items: click-read, word, grammar and media. Because all four lists share that
 * element type, code written for one list's items works on the others.
 */
package com.minobex.ns.model.study;

import java.util.List;

public class NewPageJson {
    private String bookid;
    private String pageFullName;
    private String id;
    /**
     * 跳转数据
     */
    private List<NewPageJsonSkip> skip;
    /**
     * 原书跳转
     */
    private List<NewPageJsonMenu> menu;
    private String catalogId;
    /**
     * 点读数据
     */
    private List<NewPageClickRead> clickRead;
    /**
     * 背景图和背景文件描述
     */
    private NewPageJsonBackground background;

    /**
     * 生词配置
     */
    private List<NewPageClickRead> word;

    /**
     * 模块化文件名
     */
    private String modulename;

    /**
     * 语法配置
     */
    private List<NewPageClickRead> grammar;

    /**
     * 媒体配置
     */
    private List<NewPageClickRead> media;

    /**
     * media, word, grammar and clickRead are four independent lists. An item may appear in more
     * than one of them, and nothing here removes duplicates or checks that any list is non-null.
     */
    public List<NewPageClickRead> getMedia() {
        return media;
    }

    public void setMedia(List<NewPageClickRead> media) {
        this.media = media;
    }

    public List<NewPageClickRead> getWord() {
        return word;
    }
    public String getModulename() {
        return modulename;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public void setModulename(String modulename) {
        this.modulename = modulename;
    }

    public void setWord(List<NewPageClickRead> word) {
        this.word = word;
    }

    public List<NewPageClickRead> getGrammar() {
        return grammar;
    }

    public void setGrammar(List<NewPageClickRead> grammar) {
        this.grammar = grammar;
    }

    public List<NewPageJsonSkip> getSkip() {
        return skip;
    }

    public void setSkip(List<NewPageJsonSkip> skip) {
        this.skip = skip;
    }

    /**
     * Declared between the accessors. Like the other list fields, it is null until setWordTable
     * runs.
     */
    private List<NewPageJsonWordTable> wordTable;

    public List<NewPageJsonMenu> getMenu() {
        return menu;
    }

    public void setMenu(List<NewPageJsonMenu> menu) {
        this.menu = menu;
    }

    public List<NewPageClickRead> getClickRead() {
        return clickRead;
    }

    public void setClickRead(List<NewPageClickRead> clickRead) {
        this.clickRead = clickRead;
    }

    public String getPageFullName() {
        return pageFullName;
    }

    public void setPageFullName(String pageFullName) {
        this.pageFullName = pageFullName;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The background here is a NewPageJsonBackground, not the NewPageBackground that NewPage uses.
     */
    public NewPageJsonBackground getBackground() {
        return background;
    }

    public void setBackground(NewPageJsonBackground background) {
        this.background = background;
    }

    public List<NewPageJsonWordTable> getWordTable() {
        return wordTable;
    }

    public void setWordTable(List<NewPageJsonWordTable> wordTable) {
        this.wordTable = wordTable;
    }
}
