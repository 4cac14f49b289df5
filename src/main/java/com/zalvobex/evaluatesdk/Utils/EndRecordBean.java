/*
 * Mirrors the result fields of EvaluationBean for the reply. Here url is a list of strings rather
 * than one string, and word grades reuse EvaluationBean.WordBean. All fields are public with
 * setters only, so unset objects stay null and unset numbers stay 0.
 */
package com.zalvobex.evaluatesdk.Utils;

import com.zalvobex.evaluatesdk.EvaluationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音结束后返回给网页的数据（EndRecord）
 */
public class EndRecordBean {
    /**
     * A list here, unlike the single url string of EvaluationBean.
     */
    public ArrayList<String> url;
    public String sentence;
    public int average;
    public int mp3Duration;
    public int recDuration;
    public int result;
    public List<EvaluationBean.WordBean> wordList;
    public int senIndex;
    public int paraIndex;

    public void setUrl(ArrayList<String> url) {
        this.url = url;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public void setMp3Duration(int mp3Duration) {
        this.mp3Duration = mp3Duration;
    }

    public void setRecDuration(int recDuration) {
        this.recDuration = recDuration;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setWordList(List<EvaluationBean.WordBean> wordList) {
        this.wordList = wordList;
    }

    public void setSenIndex(int senIndex) {
        this.senIndex = senIndex;
    }

    public void setParaIndex(int paraIndex) {
        this.paraIndex = paraIndex;
    }
}
