/*
 * Holds one example sentence for a word: the sentence text, its explanation text, its audio file
 * and the audio length, all set and read through plain accessors.
 */
package com.minobex.ns.model.study;

/**
 * 例句实体类
 */

public class NewKbWordFutureEXampleList {
    /**
     * 例句音频文件
     */
    private String exampleAudio;

    public String getExampleAudio() {
        return exampleAudio;
    }

    public void setExampleAudio(String exampleAudio) {
        this.exampleAudio = exampleAudio;
    }

    /**
     * exampleAudioLength is an int that stays 0 until set, so a 0 may mean either that no length
     * was supplied or that the clip is empty.
     */
    public int getExampleAudioLength() {
        return exampleAudioLength;
    }

    public void setExampleAudioLength(int exampleAudioLength) {
        this.exampleAudioLength = exampleAudioLength;
    }

    /**
     *例句音频文件时长
     */
    private int exampleAudioLength;

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getExampleExplain() {
        return exampleExplain;
    }

    public void setExampleExplain(String exampleExplain) {
        this.exampleExplain = exampleExplain;
    }

    /**
     *例句文本
     */
    private String example;
    /**
     *例句释义文本
     */
    private String exampleExplain;
}
