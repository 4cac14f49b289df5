/*
 * One sentence of a paragraph, with its text, audio and image references, index, role and several
 * text-display values, plus an evaluation Result. The isCurrent flag starts false and changes only
 * through setCurrent. The number_replace value is read through getNumberReplace and written
 * through setNumber_replace.
 */
package com.dorlavio.evaluation.bean;

import com.dorlavio.evaluation.result.Result;

public class Sentences {
    public String audio;
    public String content;
    public boolean isCurrent = false;
    public String hidden;
    public String image;
    public int index;
    public String italic;
    public String number_replace;
    /**
     * Holds this sentence's evaluation result; it stays null until setResult or a direct
     * assignment fills it.
     */
    public Result result;
    public String role;

    public String getAudio() {
        return audio;
    }

    public String getContent() {
        return content;
    }

    public String getHidden() {
        return hidden;
    }

    public String getImage() {
        return image;
    }

    public int getIndex() {
        return index;
    }

    public String getItalic() {
        return italic;
    }

    public String getNumberReplace() {
        return number_replace;
    }

    public Result getResult() {
        return result;
    }

    public String getRole() {
        return role;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItalic(String italic) {
        this.italic = italic;
    }

    public void setNumber_replace(String number_replace) {
        this.number_replace = number_replace;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
