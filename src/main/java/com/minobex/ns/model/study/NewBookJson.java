/*
 * Describes one book as a whole: names and ids for the book and grade, the page size, the catalog
 * and page lists, search data, PDF text per key, nested FunctionConfig and GameIcon objects, and
 * references to separate resource files. Four of the five file references, all but bookJsonFile,
 * come paired with a MessageDigest field holding a digest string for that file. The class stores
 * both halves of each pair but compares nothing, so any check of a file against its digest happens
 * elsewhere. Every member is a plain accessor with no validation and no defaults beyond Java's
 * own.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 书本信息实体类
 */

public class NewBookJson implements Serializable {
    /**
     * 音频资源列表
     */
    private HashMap<String, NewResObj> resobj;
    /**
     *           音频文件zip包的md5值
     */
    private String audioresobjMessageDigest;
    /**
     *           音频资源列表文件
     */
    private String audioresjson;
    /**
     *           音频资源列表文件的md5值
     */
    private String audioresjsonMessageDigest;
    /**
     *           音频文件zip包
     */
    private String audioresobj;
    /**
     *           书本json文件
     */
    private String bookJsonFile;
    /**
     *           年级id
     */
    private String gradeid;
    /**
     *           模块功能配置
     */
    private FunctionConfig functionConfig;
    /**
     *           游戏icon小图标
     */
    private GameIcon gameIcon;
    /**
     *           单词模块json文件地址
     */
    private String wordmodulejson;
    /**
     *           单词模块json文件的md5值
     */
    private String wordModuleMessageDigest;
    /**
     *           搜索数据
     */
    private List<SearchItem> searchJsons;
    /**
     *           书本id
     */
    private String bookid;
    /**
     *           年级名称
     */
    private String gradename;
    /**
     *           书本名称
     */
    private String bookname;
    /**
     *           宽度
     */
    private int width;
    /**
     *           高度
     */
    private int height;
    /**
     *           书本目录
     */
    private List<NewResBookCatalog> catalog;
    /**
     *           书本页面列表
     */
    private List<NewBookPages> pages;
    /**
     *           目录文件
     */
    private String catalogFile;
    /**
     *           目录文件的md5值
     */
    private String catalogFileMessageDigest;
    /**
     *           PDF的文本内容
     */
    private HashMap<String, String> pdfText;

    /**
     * GameIcon and FunctionConfig are both Serializable types, which default Java serialization of
     * this object needs for those fields. Fields typed HashMap also qualify, since HashMap is
     * Serializable. Whether serialization succeeds still depends on the list and map element
     * types.
     */
    public GameIcon getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(GameIcon gameIcon) {
        this.gameIcon = gameIcon;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public void setFunctionConfig(FunctionConfig functionConfig) {
        this.functionConfig = functionConfig;
    }

    public String getWordmodulejson() {
        return wordmodulejson;
    }

    public void setWordmodulejson(String wordmodulejson) {
        this.wordmodulejson = wordmodulejson;
    }

    public String getWordModuleMessageDigest() {
        return wordModuleMessageDigest;
    }

    public void setWordModuleMessageDigest(String wordModuleMessageDigest) {
        this.wordModuleMessageDigest = wordModuleMessageDigest;
    }

    /**
     * Returns the list reference itself, not a copy, so callers that sort or filter it change this
     * book's search data. It is null until setSearchJsons runs.
     */
    public List<SearchItem> getSearchJsons() {
        return searchJsons;
    }

    public void setSearchJsons(List<SearchItem> searchJsons) {
        this.searchJsons = searchJsons;
    }

    public String getGradeid() {
        return gradeid;
    }

    public void setGradeid(String gradeid) {
        this.gradeid = gradeid;
    }

    public String getCatalogFile() {
        return catalogFile;
    }

    public void setCatalogFile(String catalogFile) {
        this.catalogFile = catalogFile;
    }

    public String getAudioresjson() {
        return audioresjson;
    }

    public void setAudioresjson(String audioresjson) {
        this.audioresjson = audioresjson;
    }

    public String getCatalogFileMessageDigest() {
        return catalogFileMessageDigest;
    }

    public void setCatalogFileMessageDigest(String catalogFileMessageDigest) {
        this.catalogFileMessageDigest = catalogFileMessageDigest;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getGradename() {
        return gradename;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public String getAudioresobjMessageDigest() {
        return audioresobjMessageDigest;
    }

    public void setAudioresobjMessageDigest(String audioresobjMessageDigest) {
        this.audioresobjMessageDigest = audioresobjMessageDigest;
    }

    public String getBookJsonFile() {
        return bookJsonFile;
    }

    public void setBookJsonFile(String bookJsonFile) {
        this.bookJsonFile = bookJsonFile;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getAudioresjsonMessageDigest() {
        return audioresjsonMessageDigest;
    }

    public void setAudioresjsonMessageDigest(String audioresjsonMessageDigest) {
        this.audioresjsonMessageDigest = audioresjsonMessageDigest;
    }

    public String getAudioresobj() {
        return audioresobj;
    }

    /**
     * audioresobj names the zip of audio files, and audioresobjMessageDigest holds the digest for
     * that zip. The two setters are independent, so replacing one without the other leaves a pair
     * that no longer belongs together.
     */
    public void setAudioresobj(String audioresobj) {
        this.audioresobj = audioresobj;
    }

    /**
     * width and height are ints that read 0 until set. Java integer division of width 768 by
     * height 1024 gives 0, so cast to double first to get 0.75, and handle a zero height before
     * dividing.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<NewResBookCatalog> getCatalog() {
        return catalog;
    }

    public void setCatalog(List<NewResBookCatalog> catalog) {
        this.catalog = catalog;
    }

    public List<NewBookPages> getPages() {
        return pages;
    }

    public void setPages(List<NewBookPages> pages) {
        this.pages = pages;
    }

    /**
     * resobj maps a String key to NewResObj. As a HashMap it allows one null key and keeps no
     * order, so iterate over a sorted copy of the keys when order matters.
     */
    public HashMap<String, NewResObj> getResobj() {
        return resobj;
    }

    public void setResobj(HashMap<String, NewResObj> resobj) {
        this.resobj = resobj;
    }

    /**
     * pdfText follows the same HashMap rules. A lookup for an absent key returns null rather than
     * an empty string.
     */
    public HashMap<String, String> getPdfText() {
        return pdfText;
    }

    public void setPdfText(HashMap<String, String> pdfText) {
        this.pdfText = pdfText;
    }
}
