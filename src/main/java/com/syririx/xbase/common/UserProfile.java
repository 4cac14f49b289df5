/*
 * Plain mutable holder for a school type string and two integer values, teacher type and confirm
 * flag, exposed only through getters and setters.
 */
package com.syririx.xbase.common;

public class UserProfile {

    private String schoolType;
    /**
     * Both int fields read 0 until they are set.
     */
    private int teacherType;
    private int confirmFlag;

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public int getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(int teacherType) {
        this.teacherType = teacherType;
    }

    public int getConfirmFlag() {
        return confirmFlag;
    }

    public void setConfirmFlag(int confirmFlag) {
        this.confirmFlag = confirmFlag;
    }
}
