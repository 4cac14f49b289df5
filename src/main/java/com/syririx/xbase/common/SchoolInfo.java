/*
 * Plain holder for a school's id and name as strings, read and written through getters and
 * setters.
 */
package com.syririx.xbase.common;

/**
 * 当前学校
 */
public class SchoolInfo {

    private String schoolId;
    private String schoolName;

    public String getSchoolId() { return schoolId; }

    public void setSchoolId(String schoolId) { this.schoolId = schoolId; }

    public String getSchoolName() { return schoolName; }

    public void setSchoolName(String schoolName) { this.schoolName = schoolName; }
}
