/*
 * Error counts, local-run counts and their timestamps for one engine.
 */
package cn.alnora.soe.entity;

/**
 * 单引擎的错误统计
 */
public class SOELocalDataEngine {
    public long errorNum;
    public long errorLastTime;
    public long localNum;
    public long localStartTime;
}
