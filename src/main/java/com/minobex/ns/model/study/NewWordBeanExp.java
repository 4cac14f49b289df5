/*
 * Holds one example string, an audio reference and the length of that audio.
 */
package com.minobex.ns.model.study;

public class NewWordBeanExp {
    private String exampleAudio;
    /**
     * This is a primitive long, so an unset length reads as 0 rather than null, unlike the boxed
     * lengths in NewVideo and RelateWalkmanInfos.
     */
    private long exampleAudioLength;
    private String example;

    public String getExampleAudio() {
        return exampleAudio;
    }

    public void setExampleAudio(String exampleAudio) {
        this.exampleAudio = exampleAudio;
    }

    public long getExampleAudioLength() {
        return exampleAudioLength;
    }

    public void setExampleAudioLength(long exampleAudioLength) {
        this.exampleAudioLength = exampleAudioLength;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }
}
