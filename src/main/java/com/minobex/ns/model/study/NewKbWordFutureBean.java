/*
 * Describes one word in a book: Chinese and English explanations, a feature string, a picture, UK
 * and US phonetic signs with their audio files and durations, a syllable string, a frequency,
 * voice text, a phoneme list, and a list of NewKbWordFutureEXampleList examples. It is a plain
 * holder whose getters return exactly what the setters stored. Fields are scattered among the
 * accessors, so search by name when adding or changing one.
 */
package com.minobex.ns.model.study;

import java.util.List;

/**
 * 书本单词实体类
 */

public class NewKbWordFutureBean {


    /**
     * 单词中文显示
     */
    private String chExplain;
    /**
     * 单词特征
     */
    private String feature;
    /**
     * 单词图片
     */
    private String pic;
    /**
     * 英音标号
     */
    private String ukPhoneticSign;
    /**
     * 此单词出现的频率
     */
    private int frequency;
    /**
     * 单词音素集合
     */
    private List<NewKbWordFutureExomeBean> phoneme;
    /**
     *英音音频文件
     */
    private String ukPhoneticAudio;
    /**
     * 美音音频文件时长
     */
    private int usPhoneticAudioDuration;
    /**
     * 单词音节
     */
    private String syllable;
    /**
     * 英音音频文件时长
     */
    private long ukPhoneticAudioDuration;

    public String getUkPhoneticAudio() {
        return ukPhoneticAudio;
    }

    public void setUkPhoneticAudio(String ukPhoneticAudio) {
        this.ukPhoneticAudio = ukPhoneticAudio;
    }

    /**
     * The US duration is an int, while the UK duration read by getUkPhoneticAudioDuration is a
     * long. Code that compares or sums the two promotes the int to long; for example, 1500 plus
     * 2000 gives the long 3500.
     */
    public int getUsPhoneticAudioDuration() {
        return usPhoneticAudioDuration;
    }

    public void setUsPhoneticAudioDuration(int usPhoneticAudioDuration) {
        this.usPhoneticAudioDuration = usPhoneticAudioDuration;
    }

    public String getSyllable() {
        return syllable;
    }

    public void setSyllable(String syllable) {
        this.syllable = syllable;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUkPhoneticSign() {
        return ukPhoneticSign;
    }

    public void setUkPhoneticSign(String ukPhoneticSign) {
        this.ukPhoneticSign = ukPhoneticSign;
    }

    public String getUsPhoneticSign() {
        return usPhoneticSign;
    }

    public void setUsPhoneticSign(String usPhoneticSign) {
        this.usPhoneticSign = usPhoneticSign;
    }

    /**
     * 美音标号
     */
    private String usPhoneticSign;


    /**
     * frequency is an int that reads 0 when never set, which callers cannot tell apart from a word
     * given a frequency of 0.
     */
    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getChExplain() {
        return chExplain;
    }

    public void setChExplain(String chExplain) {
        this.chExplain = chExplain;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public long getUkPhoneticAudioDuration() {
        return ukPhoneticAudioDuration;
    }

    public void setUkPhoneticAudioDuration(long ukPhoneticAudioDuration) {
        this.ukPhoneticAudioDuration = ukPhoneticAudioDuration;
    }

    public String getUkExplain() {
        return ukExplain;
    }

    public void setUkExplain(String ukExplain) {
        this.ukExplain = ukExplain;
    }

    /**
     * usPhoneticAudio and ukPhoneticAudio are separate fields, so a word may carry one accent's
     * audio without the other. Check each before playing it.
     */
    public String getUsPhoneticAudio() {
        return usPhoneticAudio;
    }

    public void setUsPhoneticAudio(String usPhoneticAudio) {
        this.usPhoneticAudio = usPhoneticAudio;
    }

    /**
     *美音音频文件
     */
    private String usPhoneticAudio;

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    /**
     *语音文本
     */
    private String voiceText;
    /**
     *例句列表
     */
    private List<NewKbWordFutureEXampleList> exampleList;

    /**
     * exampleList here, and phoneme below, are returned as the stored references and are null
     * until set. Edits made through them change this bean.
     */
    public List<NewKbWordFutureEXampleList> getExampleList() {
        return exampleList;
    }

    public void setExampleList(List<NewKbWordFutureEXampleList> exampleList) {
        this.exampleList = exampleList;
    }

    public List<NewKbWordFutureExomeBean> getPhoneme() {
        return phoneme;
    }

    public void setPhoneme(List<NewKbWordFutureExomeBean> phoneme) {
        this.phoneme = phoneme;
    }

    /**
     *英文释义
     */
    private String ukExplain;
}
