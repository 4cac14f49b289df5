// Stand-in for the Aliyun player SDK's cache settings (not served): the fields the project sets.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
