/*
 * Serializable catalog entry that extends Res. It carries a title, audio, video, duration and page
 * number, plus state such as isSelected, downloaded and currentPosition, and a viewMode taken from
 * three constants. The two-argument constructor builds an entry from just a title and a mode,
 * while the no-argument one keeps the mode at VIEW_MODE_MODULE_ITEM. equals and hashCode use the
 * same twelve content fields, so the state fields can change without changing equality or the
 * hash.
 */
package com.minobex.ns.model.study;

import com.minobex.ns.model.Res;

import java.io.Serializable;
import java.util.Objects;

public class RespBookCatalog extends Res implements Serializable {
    /**
     * The default mode is 6, VIEW_MODE_MODULE_ITEM, set on the field below; 4 and 5 must be given
     * through the constructor or setViewMode.
     */
    public static final int VIEW_MODE_BLANK = 4;
    public static final int VIEW_MODE_MODULE_TITLE = 5;
    public static final int VIEW_MODE_MODULE_ITEM = 6;

    private String title;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    private String cname;

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    private String audio;
    private String ct2;
    private String vduration;
    private String video;
    private String ct;
    private int pNumber;
    private String duration;
    /**
     * This boxed Boolean has no initializer, so isHasLine returns null until it is set; equals and
     * hashCode still handle null because they go through Objects.
     */
    private Boolean hasLine;
    private int viewMode = VIEW_MODE_MODULE_ITEM;
    private int pindex;
    private boolean downloaded;
    /**
     * This boxed Boolean starts at false, but setSelected can still store null, and unboxing that
     * null later throws NullPointerException.
     */
    private Boolean isSelected = false;
    private  String srt;
    private String ct3;
    private String img;
    private int isRolePlay;

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * currentPosition, like pindex, downloaded, isSelected, srt, ct3, img and ctn, is left out of
     * equals and hashCode, so changing it keeps two otherwise equal catalogs equal and keeps the
     * hash stable.
     */
    private long currentPosition;

    public String getCtn() {
        return ctn;
    }

    public void setCtn(String ctn) {
        this.ctn = ctn;
    }

    private String ctn;

    public RespBookCatalog() {
    }

    public RespBookCatalog(String title, int viewMode) {
        this.title = title;
        this.viewMode = viewMode;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getSrt() {
        return srt;
    }

    public void setSrt(String srt) {
        this.srt = srt;
    }

    public String getCt3() {
        return ct3;
    }

    public void setCt3(String ct3) {
        this.ct3 = ct3;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPNumber() {
        return pNumber;
    }

    public void setPNumber(int pNumber) {
        this.pNumber = pNumber;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCt2() {
        return ct2;
    }

    public void setCt2(String ct2) {
        this.ct2 = ct2;
    }

    public String getVduration() {
        return vduration;
    }

    public void setVduration(String vduration) {
        this.vduration = vduration;
    }

    public int getIsRolePlay() {
        return isRolePlay;
    }

    public void setIsRolePlay(int isRolePlay) {
        this.isRolePlay = isRolePlay;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public Boolean isHasLine() {
        return hasLine;
    }

    public void setHasLine(Boolean hasLine) {
        this.hasLine = hasLine;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public int getPindex() {
        return pindex;
    }

    public void setPindex(int pindex) {
        this.pindex = pindex;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // RespBookCatalog, even when every compared field matches.
        if (o == null || getClass() != o.getClass()) return false;
        RespBookCatalog catalog = (RespBookCatalog) o;
        // Compares twelve fields and leaves out every field inherited from Res, as well as pindex,
        // downloaded and the other state fields. pNumber is boxed for Objects.equals, which gives
        // the same result as == for two ints.
        return isRolePlay == catalog.isRolePlay &&
                viewMode == catalog.viewMode &&
                Objects.equals(pNumber, catalog.pNumber) &&
                Objects.equals(duration, catalog.duration) &&
                Objects.equals(title, catalog.title) &&
                Objects.equals(cname, catalog.cname) &&
                Objects.equals(audio, catalog.audio) &&
                Objects.equals(ct2, catalog.ct2) &&
                Objects.equals(vduration, catalog.vduration) &&
                Objects.equals(video, catalog.video) &&
                Objects.equals(ct, catalog.ct) &&
                Objects.equals(hasLine, catalog.hasLine);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the twelve fields that equals compares, so equal catalogs always share a
        // hash. Changing any of those fields while the object sits in a HashSet or HashMap leaves
        // it unreachable by lookup.
        return Objects.hash(pNumber, duration, title, cname, audio, ct2, vduration, isRolePlay, video, ct, hasLine, viewMode);
    }
}
