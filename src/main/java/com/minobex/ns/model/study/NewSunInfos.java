/*
 * Serializable group of three lists, questions, audio items and videos, held once per entry of
 * NewUnitInfo.sunInfos.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

public class NewSunInfos implements Serializable {
    /**
     * Each list is null until its setter runs, and each setter stores the given list object
     * itself, so later changes to that list show through the getters.
     */
    private List<NewQuestion> question;
    private List<NewAudio> audio;
    private List<NewVideo> video;

    public List<NewQuestion> getQuestion() {
        return question;
    }

    public void setQuestion(List<NewQuestion> question) {
        this.question = question;
    }

    public List<NewAudio> getAudio() {
        return audio;
    }

    public void setAudio(List<NewAudio> audio) {
        this.audio = audio;
    }

    public List<NewVideo> getVideo() {
        return video;
    }

    public void setVideo(List<NewVideo> video) {
        this.video = video;
    }
}
