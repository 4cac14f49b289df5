/*
 * One paragraph of the evaluation document, with an audio reference, an index and its ordered
 * sentences. It also has a selection flag that starts false and changes only through setSelected.
 */
package com.dorlavio.evaluation.bean;

import java.util.List;

public class Paragraphs {
    public String audio;
    public int index;
    public List<Sentences> sentences;
    public boolean isSelected = false;

    public String getAudio() {
        return audio;
    }

    public int getIndex() {
        return index;
    }

    public List<Sentences> getSentences() {
        return sentences;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSentences(List<Sentences> sentences) {
        this.sentences = sentences;
    }
}
