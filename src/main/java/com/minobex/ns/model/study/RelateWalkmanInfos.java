/*
 * Carries two parallel sets of data under one fileName, a walkman set and a watchvideo set. Each
 * set is made of a JSON string, an update time, a zip digest and a zip length. Every method is a
 * plain getter or setter, so keeping each set consistent is up to the caller.
 */
package com.minobex.ns.model.study;

public class RelateWalkmanInfos {
    private String walkmanJson;
    /**
     * The update times are primitive longs and read as 0 when unset, while the zip lengths below
     * are boxed Long and read as null, so callers must test the two kinds differently.
     */
    private long walkmanUpdateTime;
    private String watchvideoJson;
    private long watchvideoUpdateTime;
    private String fileName;
    /**
     * These two digest fields sit next to each other but belong to different sets, watchvideo
     * first and then walkman.
     */
    private String watchvideoZipMessageDigest;
    private String walkmanZipMessageDigest;
    private Long walkmanZipLength;
    private Long watchvideoZipLength;

    public String getWalkmanZipMessageDigest() {
        return walkmanZipMessageDigest;
    }

    public void setWalkmanZipMessageDigest(String walkmanZipMessageDigest) {
        this.walkmanZipMessageDigest = walkmanZipMessageDigest;
    }

    public String getWatchvideoZipMessageDigest() {
        return watchvideoZipMessageDigest;
    }

    public void setWatchvideoZipMessageDigest(String watchvideoZipMessageDigest) {
        this.watchvideoZipMessageDigest = watchvideoZipMessageDigest;
    }

    public Long getWalkmanZipLength() {
        return walkmanZipLength;
    }

    public void setWalkmanZipLength(Long walkmanZipLength) {
        this.walkmanZipLength = walkmanZipLength;
    }

    public Long getWatchvideoZipLength() {
        return watchvideoZipLength;
    }

    public void setWatchvideoZipLength(Long watchvideoZipLength) {
        this.watchvideoZipLength = watchvideoZipLength;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getWatchvideoUpdateTime() {
        return watchvideoUpdateTime;
    }

    public void setWatchvideoUpdateTime(long watchvideoUpdateTime) {
        this.watchvideoUpdateTime = watchvideoUpdateTime;
    }

    public String getWatchvideoJson() {
        return watchvideoJson;
    }

    public void setWatchvideoJson(String watchvideoJson) {
        this.watchvideoJson = watchvideoJson;
    }

    public long getWalkmanUpdateTime() {
        return walkmanUpdateTime;
    }

    public void setWalkmanUpdateTime(long walkmanUpdateTime) {
        this.walkmanUpdateTime = walkmanUpdateTime;
    }

    public String getWalkmanJson() {
        return walkmanJson;
    }

    public void setWalkmanJson(String walkmanJson) {
        this.walkmanJson = walkmanJson;
    }
}
