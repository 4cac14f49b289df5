// Stand-in for the Aliyun player SDK's media info (not served): the tracks of the prepared source.
package com.aliyun.player.nativeclass;

import java.util.List;

public class MediaInfo {
    private final List<TrackInfo> trackInfos;

    public MediaInfo(List<TrackInfo> trackInfos) { this.trackInfos = trackInfos; }

    public List<TrackInfo> getTrackInfos() { return trackInfos; }
}
