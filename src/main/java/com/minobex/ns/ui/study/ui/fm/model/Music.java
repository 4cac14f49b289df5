/*
 * Data holder for one FM track: its metadata, file and cover paths, and lyric text. No member has
 * any logic beyond getting and setting a field, so any default or check is left to the code that
 * fills or reads the object.
 */
package com.minobex.ns.ui.study.ui.fm.model;

/**
 * FM 的一首音频（音频包解压后的一条），存于 DBManager 的 music 表
 */
public class Music {
    /**
     * Boxed, so it is null until a value is set; unboxing it into a long would then throw
     * NullPointerException.
     */
    private Long songId;
    private int type;
    private String bookId;
    private String title;
    private String artist;
    private String album;
    private long albumId;
    private long duration;
    private String path;
    private String coverPath;
    private String fileName;
    /**
     * Unlike BookInfo's file size, this is a boxed Long and may be null, so callers that unbox it
     * must check for null first.
     */
    private Long fileSize;
    /**
     * The lyric content is kept as text on the record itself, next to the audio path.
     */
    private String lrcText;

    public Long getSongId() {
        return songId;
    }

    public void setSongId(Long songId) {
        this.songId = songId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getLrcText() {
        return lrcText;
    }

    public void setLrcText(String lrcText) {
        this.lrcText = lrcText;
    }
}
