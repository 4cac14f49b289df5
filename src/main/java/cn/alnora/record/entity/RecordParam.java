/*
 * Plain holder for one recording's format type and output location.
 */
package cn.alnora.record.entity;

/**
 * 录音参数：类型、保存目录与文件名
 */
public class RecordParam {
    public RecordType recordType;
    // 保存目录，为空时用默认录音目录
    public String filePath;
    // 文件名，为空时用时间戳命名
    public String fileName;
}
