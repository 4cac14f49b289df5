/*
 * Event that carries only the id of the book involved.
 */
package com.dorlavio.core.foxitpep.model;

public class GuangDongDownloadEvent {
    public String bookId;

    public GuangDongDownloadEvent(String bookId) {
        this.bookId = bookId;
    }
}
