/*
 * Serializable sense of a word: part of speech, Chinese meaning, picture, UK phonetic audio and
 * symbol, and a list of NewWordBeanExp examples, all through plain accessors.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

/**
 * 单词的一项释义：词性、中文释义、图片、英音及例句
 */
public class NewWordBeanFuture implements Serializable {

    private String feature;

    private String chExplain;

    private String pic;

    /**
     * ukPhoneticAudio and ukPhoneticSign are separate strings; either can be null while the other
     * is set.
     */
    private String ukPhoneticAudio;

    private String ukPhoneticSign;

    /**
     * Stored by reference from setExampleList and null until then, so callers must check it before
     * iterating.
     */
    private List<NewWordBeanExp> exampleList;

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getChExplain() {
        return chExplain;
    }

    public void setChExplain(String chExplain) {
        this.chExplain = chExplain;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUkPhoneticAudio() {
        return ukPhoneticAudio;
    }

    public void setUkPhoneticAudio(String ukPhoneticAudio) {
        this.ukPhoneticAudio = ukPhoneticAudio;
    }

    public String getUkPhoneticSign() {
        return ukPhoneticSign;
    }

    public void setUkPhoneticSign(String ukPhoneticSign) {
        this.ukPhoneticSign = ukPhoneticSign;
    }

    public List<NewWordBeanExp> getExampleList() {
        return exampleList;
    }

    public void setExampleList(List<NewWordBeanExp> exampleList) {
        this.exampleList = exampleList;
    }
}
