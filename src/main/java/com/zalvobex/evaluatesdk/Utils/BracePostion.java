/*
 * Stores a begin and end word index exactly as given, unchecked and publicly mutable.
 */
package com.zalvobex.evaluatesdk.Utils;

/**
 * 句子中一对花括号所包住的单词的起止位置（单词下标）
 */
public class BracePostion {
    public int beginPos;
    public int endPos;

    public BracePostion(int beginPos, int endPos) {
        this.beginPos = beginPos;
        this.endPos = endPos;
    }
}
