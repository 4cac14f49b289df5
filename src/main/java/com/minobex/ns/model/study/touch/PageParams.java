/*
 * Serializable bundle of the values for one book page: position and page numbering, book and
 * module identifiers, a background given as a URL string or a byte array, a touch type, a zip tag,
 * the resmobj string and a list of RespBookPageConfig.TextBean entries. Each accessor reads or
 * writes one field with no checks or derived values.
 */
package com.minobex.ns.model.study.touch;

import com.minobex.ns.model.study.RespBookPageConfig;

import java.io.Serializable;
import java.util.List;

public class PageParams implements Serializable {

    /**
     * Defaults to 0 until setPos is called.
     */
    private int pos;
    private String bookId;
    private String bgUrl;
    /**
     * The getter and setter pass the array reference itself, so changes made through either side
     * show up in this object.
     */
    private byte[] bgByte;
    /**
     * Java serialization of this object also writes this list and its elements, which then need to
     * be serializable for it to succeed.
     */
    private List<RespBookPageConfig.TextBean> textBean;
    private String resmobj;
    /**
     * pageNo and realNo are strings and pageStartNo is an int; no code here converts between them
     * or keeps them in step.
     */
    private String pageNo;
    private String moduleName;
    private String zipTag;
    private String realNo;
    private TouchTypeEnum touchTypeEnum;
    private int pageStartNo;
    private String firstpage; //书的首页

    public String getRealNo() {
        return realNo;
    }

    public void setRealNo(String realNo) {
        this.realNo = realNo;
    }

    public String getFirstpage() {
        return firstpage;
    }

    public void setFirstpage(String firstpage) {
        this.firstpage = firstpage;
    }

    public TouchTypeEnum getTouchTypeEnum() {
        return touchTypeEnum;
    }

    public void setTouchTypeEnum(TouchTypeEnum touchTypeEnum) {
        this.touchTypeEnum = touchTypeEnum;
    }

    public String getResmobj() {
        return resmobj;
    }

    public void setResmobj(String resmobj) {
        this.resmobj = resmobj;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public byte[] getBgByte() {
        return bgByte;
    }

    public void setBgByte(byte[] bgByte) {
        this.bgByte = bgByte;
    }

    public List<RespBookPageConfig.TextBean> getTextBean() {
        return textBean;
    }

    public void setTextBean(List<RespBookPageConfig.TextBean> textBean) {
        this.textBean = textBean;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getZipTag() {
        return zipTag;
    }

    public void setZipTag(String zipTag) {
        this.zipTag = zipTag;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getPageStartNo() {
        return pageStartNo;
    }

    public void setPageStartNo(int pageStartNo) {
        this.pageStartNo = pageStartNo;
    }
}
