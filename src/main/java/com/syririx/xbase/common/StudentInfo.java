/*
 * Plain mutable holder for a student's region code, student number, study section, and textbook id
 * and name, read and written only through its getters and setters.
 */
package com.syririx.xbase.common;

public class StudentInfo  {

    private String regionCode;//城市编码
    private String stuNumber;
    /**
     * Primitive, so it reads 0 until it is set rather than null.
     */
    private int studySection;
    private String textbookId;//    教材id
    private String textbookName;//    教材名字

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getStuNumber() {
        return stuNumber;
    }

    public void setStuNumber(String stuNumber) {
        this.stuNumber = stuNumber;
    }

    public int getStudySection() {
        return studySection;
    }

    public void setStudySection(int studySection) {
        this.studySection = studySection;
    }

    public String getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(String textbookId) {
        this.textbookId = textbookId;
    }

    public String getTextbookName() {
        return textbookName;
    }

    public void setTextbookName(String textbookName) {
        this.textbookName = textbookName;
    }
}
