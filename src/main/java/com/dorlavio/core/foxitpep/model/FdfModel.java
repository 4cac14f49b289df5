/*
 * Pairs an FDF file name with its last modify time, stored as a string.
 */
package com.dorlavio.core.foxitpep.model;

/**
 * 用户批注FDF文件记录
 */
public class FdfModel {
    public String fdfName;
    public String lastModifyTime;
}
