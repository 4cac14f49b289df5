/*
 * Carries one unit of page data: the source url, the sentence text and its duration, and its
 * paragraph and sentence position. It can also hold per-sentence records and the scores written
 * back later. Fields are public, so the getters and setters are only conveniences, and url,
 * paraIndex, senIndex and recordList have no setter. RecordBean and WordBean are nested value
 * types; WordBean pairs a word with an integer grade.
 */
package com.zalvobex.evaluatesdk;

import java.util.List;

/**
 * 网页传来的测评/播放数据（一句或几句），录音测评后带回得分
 */
public class EvaluationBean {
    public String url;
    public String sentence;
    public float duration;   // 原音时长（毫秒）
    public int paraIndex;
    public int senIndex;
    /**
     * Not initialized here, so it is null unless whoever fills the bean supplies it.
     */
    public List<RecordBean> recordList;
    public List<WordBean> wordList;
    /**
     * average, result, recDuration and mp3Duration default to 0 until the evaluation writes them
     * back through the setters.
     */
    public int average;
    public int result;
    public int recDuration;
    public int mp3Duration;

    public String getUrl() {
        return url;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public int getParaIndex() {
        return paraIndex;
    }

    public int getSenIndex() {
        return senIndex;
    }

    public List<RecordBean> getRecordList() {
        return recordList;
    }

    public List<WordBean> getWordList() {
        return wordList;
    }

    public void setWordList(List<WordBean> wordList) {
        this.wordList = wordList;
    }

    public int getAverage() {
        return average;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getRecDuration() {
        return recDuration;
    }

    public void setRecDuration(int recDuration) {
        this.recDuration = recDuration;
    }

    public int getMp3Duration() {
        return mp3Duration;
    }

    public void setMp3Duration(int mp3Duration) {
        this.mp3Duration = mp3Duration;
    }

    /**
     * 连读录音中的一句
     */
    public static class RecordBean {
        public String url;
        public String sentence;
        public float duration;

        public String getUrl() {
            return url;
        }

        public String getSentence() {
            return sentence;
        }

        public float getDuration() {
            return duration;
        }
    }

    /**
     * 单词得分
     */
    public static class WordBean {
        public String word;
        /**
         * Integer grade for this word, 0 until set.
         */
        public int grade;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }
    }
}
