/*
 * Holds one evaluated sentence, with boxed id and score. A record not yet stored has a null id,
 * and the score may be null as well as -1, so both must be checked before unboxing.
 */
package com.minobex.ns.ui.study.ui.fm.model;

/**
 * 一句的测评记录（书、单元、学习类型、句子），最高分与录音路径，存于 DBManager 的 voice_record 表；
 * 分数 -1 为未测评
 */
public class VoiceRecord {
    /**
     * The default viewMode, so each new record is an item row until setViewMode changes it.
     */
    public static final int VIEW_MODE_ITEM = 1;

    private Long id;
    private String bookId;
    private String unitName;
    private int type;
    private String title;
    private String uuid;
    /**
     * Boxed: getScore may return null, and assigning it to an int then throws
     * NullPointerException.
     */
    private Integer score;
    private String path;
    /**
     * Starts at VIEW_MODE_ITEM, so a record built with the no-argument constructor needs no
     * setViewMode call to be an item row.
     */
    private int viewMode = VIEW_MODE_ITEM;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }
}
