/*
 * Serializable reply about one book's download. It holds a status code and message, the book id,
 * the zip URL, a message digest and a secret key. It also has three purchase flags, for book,
 * audio and video. All fields are plain accessors with no checks; the flags default to false and
 * the strings to null until set.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;

/**
 * 书籍的下载信息与购买状态
 */
public class NewBook implements Serializable {

    private int code;

    private String msg;

    private String bookId;

    private String zipUrl;

    /**
     * Kept next to zipUrl; this class does no hashing or checking itself.
     */
    private String messageDigest;

    private String secretKey;

    /**
     * The flags are separate, so audio can read as bought while video does not.
     */
    private boolean buyBook;

    private boolean buyAudio;

    private boolean buyVideo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getMessageDigest() {
        return messageDigest;
    }

    public void setMessageDigest(String messageDigest) {
        this.messageDigest = messageDigest;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public boolean isBuyBook() {
        return buyBook;
    }

    public void setBuyBook(boolean buyBook) {
        this.buyBook = buyBook;
    }

    public boolean isBuyAudio() {
        return buyAudio;
    }

    public void setBuyAudio(boolean buyAudio) {
        this.buyAudio = buyAudio;
    }

    public boolean isBuyVideo() {
        return buyVideo;
    }

    public void setBuyVideo(boolean buyVideo) {
        this.buyVideo = buyVideo;
    }
}
