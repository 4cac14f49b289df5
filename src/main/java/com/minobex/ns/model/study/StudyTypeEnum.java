package com.minobex.ns.model.study;

/**
 * 学习模块：index 为免费模块数列表（RespMyBookList.defaultX）中的位置，code 为记录里的模块类型
 */
public enum StudyTypeEnum {
    POINT(0, 1), FM(1, 2), ANI(2, 3), SCENE(3, 4), TEST(4, 5), ORAL(5, 6);

    private final int index;
    private final int code;

    StudyTypeEnum(int index, int code) {
        this.index = index;
        this.code = code;
    }

    public int getIndex() {
        return index;
    }

    public int getCode() {
        return code;
    }
}
