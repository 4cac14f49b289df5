/*
 * Selects the helper that RecordManager routes start, stop, cancel, destroy and recording queries
 * to.
 */
package cn.alnora.record.entity;

public enum  RecordType {

    AUDIO,

    VIDEO

}
