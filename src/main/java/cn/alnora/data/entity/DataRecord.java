/*
 * Holds one record's size, day string, line count and finished flag as plain public fields.
 */
package cn.alnora.data.entity;

public class DataRecord {
    public long size;
    public String dayTime;
    public long line;
    public boolean finish;
}
