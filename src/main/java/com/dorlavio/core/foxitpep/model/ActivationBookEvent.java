/*
 * Event carrying a book id and an activation code as public fields.
 */
package com.dorlavio.core.foxitpep.model;

public class ActivationBookEvent {
    public String bookId;
    public String code;

    public ActivationBookEvent(String bookId, String code) {
        this.bookId = bookId;
        this.code = code;
    }
}
