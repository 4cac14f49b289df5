// Stand-in for the Aliyun player SDK's track info (not served): one VOD rendition.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    public int index;
    private final String vodDefinition;
    private final long vodFileSize;

    public TrackInfo(int index, String vodDefinition, long vodFileSize) {
        this.index = index;
        this.vodDefinition = vodDefinition;
        this.vodFileSize = vodFileSize;
    }

    public String getVodDefinition() { return vodDefinition; }

    public long getVodFileSize() { return vodFileSize; }
}
