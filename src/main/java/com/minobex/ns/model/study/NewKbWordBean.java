/*
 * Serializable word entry for newer books: the word text and a list of NewKbWordFutureBean
 * entries.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

/**
 * 新版书籍的一个单词：单词与它的各项释义（词性、中文释义、图片、音标、英音、例句）
 */
public class NewKbWordBean implements Serializable {
    private String word;
    /**
     * Stored by reference from setFeatureList and null until then.
     */
    private List<NewKbWordFutureBean> featureList;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public List<NewKbWordFutureBean> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(List<NewKbWordFutureBean> featureList) {
        this.featureList = featureList;
    }
}
