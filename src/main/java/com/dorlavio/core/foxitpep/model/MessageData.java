/*
 * Download progress message for a book, holding a speed text and a percent progress.
 */
package com.dorlavio.core.foxitpep.model;

/**
 * 功能：下载消息进度
 */

public class MessageData {

    public String bookId;
    public String speedStr;
    public int progress;

    public MessageData(String bookId, int progress, String speedStr) {
        this.bookId = bookId;
        this.speedStr = speedStr;
        // Progress of 100 or more is stored as 99, so 150 becomes 99 and this message never
        // reports 100.
        if (progress >= 100) {
            progress = 99;
        }
        this.progress = progress;
    }

}
