package cn.alnora.soe.core;

/**
 * 语言类型
 */

public class SOELanguageType {
    // 英语
    public static final int EN = 1;
    // 日语
    public static final int JA = 2;
}
