/*
 * Groups a word with a list of NewWordBeanFuture entries and a list of NewWordBeanExp examples.
 */
package com.minobex.ns.model.study;

import java.util.List;

public class NewWordBean {
    private String word;
    /**
     * Both lists stay null until they are set, so callers must check for null before iterating.
     */
    private List<NewWordBeanFuture> featureList;
    private List<NewWordBeanExp> exampleList;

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

    public List<NewWordBeanExp> getExampleList() {
        return exampleList;
    }

    public void setExampleList(List<NewWordBeanExp> exampleList) {
        this.exampleList = exampleList;
    }
}
