/*
 * Carries a pass flag, a resource id, a page and a title, plus answer and pop-up-picture flags
 * that default to false.
 */
package com.dorlavio.core.foxitpep.model;

public class ExamineEvent {

    public boolean isPass;
    public String resId;
    public int page;
    public String tittle;
    public boolean isAnswer = false;
    /**
     * No accessor or constructor sets this, so it changes only by direct assignment to the field.
     */
    public boolean isPopPic = false;

    /**
     * Shares the field's name, which Java allows because methods and fields have separate
     * namespaces.
     */
    public boolean isPass() {
        return isPass;
    }

    public void setPass(boolean pass) {
        isPass = pass;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    /**
     * Leaves isAnswer and isPopPic false; the five-argument form is needed to set isAnswer.
     */
    public ExamineEvent(boolean pass, String resId, int page, String tittle) {
        isPass = pass;
        this.resId = resId;
        this.page = page;
        this.tittle = tittle;
    }

    public ExamineEvent(boolean pass, String resId, int page, String tittle, boolean isAnswer) {
        isPass = pass;
        this.resId = resId;
        this.page = page;
        this.tittle = tittle;
        this.isAnswer = isAnswer;
    }
}
