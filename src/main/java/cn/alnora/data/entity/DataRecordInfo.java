/*
 * Wraps a list of DataRecord entries as one object with a single public field.
 */
package cn.alnora.data.entity;

import java.util.List;

public class DataRecordInfo {
    public List<DataRecord> records;
}
