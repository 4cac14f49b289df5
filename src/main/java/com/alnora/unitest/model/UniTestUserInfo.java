/*
 * User context with a required user id and optional class, school, region and vip values, set
 * through chained setters.
 */
package com.alnora.unitest.model;

/**
 * 用户信息
 */
public class UniTestUserInfo {
    private String userId;
    private String classId;
    private String schoolId;
    private String regionCode;
    private Integer vip;

    /**
     * Only userId is set; the other fields stay null until a setter runs.
     */
    public static UniTestUserInfo with(String userId) {
        UniTestUserInfo info = new UniTestUserInfo();
        info.userId = userId;
        return info;
    }

    public String getUserId() {
        return userId;
    }

    public String getClassId() {
        return classId;
    }

    /**
     * Each setter returns this, so calls chain, for example with("u").setClassId("c").setVip(1).
     */
    public UniTestUserInfo setClassId(String classId) {
        this.classId = classId;
        return this;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public UniTestUserInfo setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public UniTestUserInfo setRegionCode(String regionCode) {
        this.regionCode = regionCode;
        return this;
    }

    public Integer getVip() {
        return vip;
    }

    public UniTestUserInfo setVip(Integer vip) {
        this.vip = vip;
        return this;
    }
}
