/*
 * Holds seven long counters with plain getters and setters and no logic. Each counter starts at 0
 * when the object is created and changes only through its own setter.
 */
package com.minobex.ns.model.statistics;

public class UserLearning {


    private long recitation;

    public long getRecitation() {
        return recitation;
    }

    public void setRecitation(long recitation) {
        this.recitation = recitation;
    }

    private long conversation;

    public long getConversation() {
        return conversation;
    }

    public void setConversation(long conversation) {
        this.conversation = conversation;
    }

    private long studyF;

    public long getStudyF() {
        return studyF;
    }

    public void setStudyF(long studyF) {
        this.studyF = studyF;
    }

    private long audio;

    public long getAudio() {
        return audio;
    }

    public void setAudio(long audio) {
        this.audio = audio;
    }

    /**
     * cr and allTime are declared together but are written independently. Nothing in this class
     * keeps allTime in step with the other counters, so whoever fills the object decides how they
     * relate.
     */
    private long cr;
    private long allTime;

    public long getCr() {
        return cr;
    }

    public void setCr(long cr) {
        this.cr = cr;
    }

    public long getAllTime() {
        return allTime;
    }

    public void setAllTime(long allTime) {
        this.allTime = allTime;
    }

    private long selfRead;
    public long getSelfRead() {
        return selfRead;
    }

    public void setSelfRead(long selfRead) {
        this.selfRead = selfRead;
    }

}
