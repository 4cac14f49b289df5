/*
 * Content taken from a double-tapped knowledge point: resource id and type, file path, page-turn
 * value, target page index, page number, title, an android RectF region and a flag. The fields are
 * public and also wrapped in getters and setters. Because Yhlx and PageNum have capitalised names,
 * their setters assign them without this. toString prints only some of the fields.
 */
package com.dorlavio.core.foxitpep.model;

import android.graphics.RectF;

/**
 * 功能：双击知识点，抽取内容
 */
public class PepContentModel {


    public String id;
    public int restype;
    public String filepath;
    public String ex_turnpage;
    public int gotopageindex;
    public int PageNum;
    public String Yhlx;
    public String title;
    /**
     * This is android.graphics.RectF, unlike the Zaltero RectF held by PepAnnotModel.
     */
    public RectF rectF;

    /**
     * flag has no getter or setter, so it is read and written only through the field.
     */
    public int flag;

    /**
     * Leaves ints at 0 and references null until the setters or fields are assigned.
     */
    public PepContentModel() {

    }

    public String getId() {
        return id;
    }

    public int getRestype() {
        return restype;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getEx_turnpage() {
        return ex_turnpage;
    }

    public int getGotopageindex() {
        return gotopageindex;
    }

    public int getPageNum() {
        return PageNum;
    }

    public String getTitle() {
        return title;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRestype(int restype) {
        this.restype = restype;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setEx_turnpage(String ex_turnpage) {
        this.ex_turnpage = ex_turnpage;
    }

    public void setGotopageindex(int gotopageindex) {
        this.gotopageindex = gotopageindex;
    }

    public void setPageNum(int pageNum) {
        PageNum = pageNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYhlx() {
        return Yhlx;
    }

    public void setYhlx(String yhlx) {
        Yhlx = yhlx;
    }

    /**
     * Labels id as bookId and leaves out Yhlx, rectF and flag; for example, id "a" with restype 2
     * prints as PepContentModel{bookId='a', restype=2, ...}.
     */
    @Override
    public String toString() {
        return "PepContentModel{" +
                "bookId='" + id + '\'' +
                ", restype=" + restype +
                ", filepath='" + filepath + '\'' +
                ", title='" + title + '\'' +
                ", ex_turnpage='" + ex_turnpage + '\'' +
                ", gotopageindex=" + gotopageindex +
                ", PageNum=" + PageNum +
                '}';
    }

}
