/*
 * Plain user data holder with numeric ids, grade and study section, a name, a region code and a
 * tag list, each with a getter and a setter and no validation. Unset int fields read as 0 and
 * unset references read as null.
 */
package com.syririx.xbase.common;

import java.util.List;

/**
 * 当前用户
 */
public class UserInfo {

    private int id;
    private int stuId;
    private String studentName;
    private int grade;
    private int studySection;
    private List<String> tags;
    private String regionCode;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getStuId() { return stuId; }

    public void setStuId(int stuId) { this.stuId = stuId; }

    public String getStudentName() { return studentName; }

    public void setStudentName(String studentName) { this.studentName = studentName; }

    public int getGrade() { return grade; }

    public void setGrade(int grade) { this.grade = grade; }

    public int getStudySection() { return studySection; }

    public void setStudySection(int studySection) { this.studySection = studySection; }

    public List<String> getTags() { return tags; }

    /**
     * The list is stored as passed and returned as is by getTags, so later changes made through
     * either reference show up in both places.
     */
    public void setTags(List<String> tags) { this.tags = tags; }

    public String getRegionCode() { return regionCode; }

    public void setRegionCode(String regionCode) { this.regionCode = regionCode; }
}
