/*
 * Counters and timestamps for interface errors and skips, plus per-engine statistics keyed by an
 * integer.
 */
package cn.alnora.soe.entity;

import java.util.HashMap;

/**
 * 本地错误统计
 */
public class SOELocalData {
    public long soeErrorNum;
    public long soeErrorLastTime;
    public long soeSkipNum;
    public long soeSkipStartTime;
    public HashMap<Integer, SOELocalDataEngine> engineData;
}
