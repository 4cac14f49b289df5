package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

/**
 * 新版书籍的一个单词及其释义
 */
public class NewKbWordBean implements Serializable {

    private String word;

    private List<NewWordBeanFuture> featureList;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public List<NewWordBeanFuture> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(List<NewWordBeanFuture> featureList) {
        this.featureList = featureList;
    }
}
