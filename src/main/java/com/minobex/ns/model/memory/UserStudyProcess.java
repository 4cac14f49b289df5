package com.minobex.ns.model.memory;

/**
 * Mutable holder for a book id, a module name and a study type. All three are supplied through the
 * only constructor, and each can be replaced later through its setter.
 */
public class UserStudyProcess {

    private String bookId;
    private String moduleName;
    private String studyType;

    public UserStudyProcess(String bookId, String moduleName, String studyType) {
        this.bookId = bookId;
        this.moduleName = moduleName;
        this.studyType = studyType;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getStudyType() {
        return studyType;
    }

    public void setStudyType(String studyType) {
        this.studyType = studyType;
    }
}
