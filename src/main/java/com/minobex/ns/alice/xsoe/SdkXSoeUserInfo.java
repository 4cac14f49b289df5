/*
 * User identity passed with an evaluation, built through with and read through getters only.
 */
package com.minobex.ns.alice.xsoe;

/**
 * 用户信息
 */
public class SdkXSoeUserInfo {
    private String userId;
    private String classId;
    private String schoolId;

    /**
     * Sets only the user id. Class and school ids have no setters here, so they stay null on
     * objects built this way.
     */
    public static SdkXSoeUserInfo with(String userId) {
        SdkXSoeUserInfo info = new SdkXSoeUserInfo();
        info.userId = userId;
        return info;
    }

    public String getUserId() {
        return userId;
    }

    public String getClassId() {
        return classId;
    }

    public String getSchoolId() {
        return schoolId;
    }
}
