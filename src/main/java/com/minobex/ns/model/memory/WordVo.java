package com.minobex.ns.model.memory;

import com.norvivel.core.bean.Entity;

/**
 * Models one row of a word or dictation list. viewMode picks the row kind; word rows carry a word
 * and its wordcn text, while the other modes carry no data.
 */
public class WordVo extends Entity {

    public static final int VIEW_MODE_WORD_ITEM = 5;
    public static final int VIEW_MODE_WORD_HEADER_DEFAULT = 6;
    public static final int VIEW_MODE_DICTATION_HEADER = 7;
    public static final int VIEW_MODE_DICTATION_CENTER = 8;
    public static final int VIEW_MODE_DICTATION_KEYBOARD = 9;
    /**
     * Its value 2 lies outside the 5 to 9 range above and equals the blank mode in IndexVo and
     * StudyVo.
     */
    public static final int VIEW_MODE_BLANK = 2;//间隔

    /**
     * Because of this default, the no-argument constructor also yields a word row, with word and
     * wordcn still null.
     */
    private int viewMode = VIEW_MODE_WORD_ITEM;

    private String word;
    private String wordcn;

    public WordVo() {
    }

    public WordVo(String word, String wordcn) {
        this.viewMode = VIEW_MODE_WORD_ITEM;
        this.word = word;
        this.wordcn = wordcn;
    }

    public WordVo(int viewMode) {
        this.viewMode = viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWordcn() {
        return wordcn;
    }

    public void setWordcn(String wordcn) {
        this.wordcn = wordcn;
    }

    public int getViewMode() {
        return viewMode;
    }
}
