/*
 * Carries the id of a book, set by the only constructor.
 */
package com.dorlavio.core.foxitpep.model;

public class BookRestartEvent {
    public String bookId;

    public BookRestartEvent(String bookId) {
        this.bookId = bookId;
    }
}
