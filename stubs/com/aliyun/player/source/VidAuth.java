// Stand-in for the Aliyun player SDK's VOD auth source (not served): video id, play auth and quality.
package com.aliyun.player.source;

public class VidAuth {
    private String vid;
    private String playAuth;
    private String quality;

    public String getVid() { return vid; }

    public void setVid(String vid) { this.vid = vid; }

    public String getPlayAuth() { return playAuth; }

    public void setPlayAuth(String playAuth) { this.playAuth = playAuth; }

    public String getQuality() { return quality; }

    public void setQuality(String quality, boolean forceQuality) { this.quality = quality; }
}
