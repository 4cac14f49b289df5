/*
 * Holds a book, unit and practice id plus a stick value as public strings with setters only;
 * UserConfigBean extends it with user and server fields.
 */
package com.zalvobex.evaluatesdk;

/**
 * 跳转到某书/单元/练习的数据（TurnTo）
 */
public class TurnToBean {
    public String bookId;
    public String unitId;
    public String practiceId;
    public String stick;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setPracticeId(String practiceId) {
        this.practiceId = practiceId;
    }

    public void setStick(String stick) {
        this.stick = stick;
    }
}
