/*
 * Serializable speech-evaluation result held as nested plain data: the reference text, the audio
 * URL and local recording path, and a ResultBean with an overall score and per-word entries. Each
 * WordsBean pairs a word with a ScoresBean, so one word's score is read as
 * getResult().getWords().get(i).getScores().getOverall(). Every level needs a null check, because
 * nothing is set until its setter runs.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

/**
 * 一次语音测评的结果：参考文本、录音地址与本地路径、总分与各词得分
 */
public class RespVoiceRecord implements Serializable {

    private String refText;

    private String audioUrl;

    /**
     * Independent of audioUrl; either one can be null while the other is set.
     */
    private String recordLocalPath;

    private ResultBean result;

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getRecordLocalPath() {
        return recordLocalPath;
    }

    public void setRecordLocalPath(String recordLocalPath) {
        this.recordLocalPath = recordLocalPath;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * 测评得分
     */
    public static class ResultBean implements Serializable {

        /**
         * Whole-sentence score as an int, 0 until set; it is stored apart from the per-word scores
         * and nothing here derives one from the other.
         */
        private int overall;

        /**
         * Null until set; it holds one entry for each evaluated word.
         */
        private List<WordsBean> words;

        public int getOverall() {
            return overall;
        }

        public void setOverall(int overall) {
            this.overall = overall;
        }

        public List<WordsBean> getWords() {
            return words;
        }

        public void setWords(List<WordsBean> words) {
            this.words = words;
        }

        /**
         * 一个词的得分
         */
        public static class WordsBean implements Serializable {

            private String word;

            /**
             * Null until setScores runs, so check it before calling getOverall.
             */
            private ScoresBean scores;

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }

            public ScoresBean getScores() {
                return scores;
            }

            public void setScores(ScoresBean scores) {
                this.scores = scores;
            }

            /**
             * 得分
             */
            public static class ScoresBean implements Serializable {

                /**
                 * Reads 0 until set, so an unscored word and a word that scored 0 look the same
                 * here.
                 */
                private int overall;

                public int getOverall() {
                    return overall;
                }

                public void setOverall(int overall) {
                    this.overall = overall;
                }
            }
        }
    }
}
