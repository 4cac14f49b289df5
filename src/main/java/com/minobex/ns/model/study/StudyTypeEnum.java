/*
 * Six study modules, each with a list index, a record type code and a page title.
 */
package com.minobex.ns.model.study;

/**
 * 学习模块：index 为免费模块数列表（RespMyBookList.defaultX）中的位置，code 为记录里的模块类型，name 为页面标题
 */
public enum StudyTypeEnum {
    /**
     * In every constant the code is the index plus one; for example, TEST has index 4 and code 5.
     * Set both when adding a module.
     */
    POINT(0, 1, "点读"), FM(1, 2, "听录音"), ANI(2, 3, "看动画"), SCENE(3, 4, "情景对话"), TEST(4, 5, "语音评测"), ORAL(5, 6, "口语练习");

    private final int index;
    private final int code;
    private final String name;

    StudyTypeEnum(int index, int code, String name) {
        this.index = index;
        this.code = code;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
