/*
 * Holds a sentence result as nested plain data: a reference text and a result listing words. Each
 * word keeps its overall score one level deeper, in a separate scores object rather than on the
 * word itself. There are only getters and setters, and unset lists and objects stay null.
 */
package com.syririx.xwidget.text.colorful.bean;

import java.util.List;

/**
 * 句子评测结果：每个词的得分
 */
public class SentenceBean {

    private String refText;
    private ResultBean result;

    public String getRefText() { return refText; }

    public void setRefText(String refText) { this.refText = refText; }

    public ResultBean getResult() { return result; }

    public void setResult(ResultBean result) { this.result = result; }

    public static class ResultBean {
        private List<WordsBean> words;

        public List<WordsBean> getWords() { return words; }

        public void setWords(List<WordsBean> words) { this.words = words; }

        public static class WordsBean {
            private String word;
            private ScoresBean scores;

            public String getWord() { return word; }

            public void setWord(String word) { this.word = word; }

            public ScoresBean getScores() { return scores; }

            public void setScores(ScoresBean scores) { this.scores = scores; }

            public static class ScoresBean {
                /**
                 * A primitive int, so it reads 0 until set.
                 */
                private int overall;

                public int getOverall() { return overall; }

                public void setOverall(int overall) { this.overall = overall; }
            }
        }
    }
}
