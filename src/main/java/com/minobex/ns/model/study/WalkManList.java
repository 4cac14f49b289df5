/*
 * Data holder for one book's walkman package: identifiers for the digital book and the textbook
 * version, a folder string, a zip string with a digest string for it, and a list of WalkManCatelog
 * entries. Every accessor only reads or writes its field, so nothing is checked, derived or copied
 * here.
 */
package com.minobex.ns.model.study;

import java.util.List;

public class WalkManList {

    private String digitalbookId;

    private String textbookVersionId;

    private String walkmanFolder;

    private String walkmanZip;

    /**
     * Kept next to walkmanZip as a plain string; nothing in this class computes it or compares it
     * with the zip's contents.
     */
    private String walkmanZipMessageDigest;

    private List<WalkManCatelog> catalog;

    public List<WalkManCatelog> getCatalog() {
        return catalog;
    }

    public void setCatalog(List<WalkManCatelog> catalog) {
        this.catalog = catalog;
    }

    public String getDigitalbookId() {
        return digitalbookId;
    }

    public void setDigitalbookId(String digitalbookId) {
        this.digitalbookId = digitalbookId;
    }

    public String getTextbookVersionId() {
        return textbookVersionId;
    }

    public void setTextbookVersionId(String textbookVersionId) {
        this.textbookVersionId = textbookVersionId;
    }

    public String getWalkmanFolder() {
        return walkmanFolder;
    }

    public void setWalkmanFolder(String walkmanFolder) {
        this.walkmanFolder = walkmanFolder;
    }

    public String getWalkmanZip() {
        return walkmanZip;
    }

    public void setWalkmanZip(String walkmanZip) {
        this.walkmanZip = walkmanZip;
    }

    public String getWalkmanZipMessageDigest() {
        return walkmanZipMessageDigest;
    }

    public void setWalkmanZipMessageDigest(String walkmanZipMessageDigest) {
        this.walkmanZipMessageDigest = walkmanZipMessageDigest;
    }
}
