/*
 * Collects the fields of one click-read page report through setters, then serializes them to JSON
 * text in toString. There are no getters, so toString is the only way the values leave the object.
 */
package com.minobex.ns.ui.study.ui.touch.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 点读页的行为上报：动作、书、模块、单元、类型与学习时长，以 JSON 文本经 XEvent 的 "point_data" 发出
 */
public class DataReportBean {
    private String action;
    private String bookName;
    private String moduleName;
    private String unitName;
    private String type;
    private long studyTime;

    public void setAction(String action) {
        this.action = action;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    @Override
    public String toString() {
        // Passing true makes fastjson keep insertion order, so keys come out as action, bookName,
        // moduleName, unitName, type, studyTime.
        JSONObject json = new JSONObject(true);
        json.put("action", action);
        json.put("bookName", bookName);
        json.put("moduleName", moduleName);
        json.put("unitName", unitName);
        json.put("type", type);
        // studyTime is a primitive long, so an unset time is written as 0; null string fields are
        // dropped by fastjson's default serialization.
        json.put("studyTime", studyTime);
        return json.toJSONString();
    }
}
