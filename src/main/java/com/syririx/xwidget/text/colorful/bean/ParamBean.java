/*
 * Holds a paragraph result as nested plain data: a reference text, then a result whose sentences
 * each carry a list of word details, each pairing a word with an integer overall score. Every
 * level is reached only through getters and setters. Nothing is validated, so any list or nested
 * object stays null until set.
 */
package com.syririx.xwidget.text.colorful.bean;

import java.util.List;

/**
 * 段落评测结果：每句中每个词的得分
 */
public class ParamBean {

    private String refText;
    private ResultBean result;

    public String getRefText() { return refText; }

    public void setRefText(String refText) { this.refText = refText; }

    public ResultBean getResult() { return result; }

    public void setResult(ResultBean result) { this.result = result; }

    public static class ResultBean {
        private List<SentencesBean> sentences;

        public List<SentencesBean> getSentences() { return sentences; }

        public void setSentences(List<SentencesBean> sentences) { this.sentences = sentences; }

        public static class SentencesBean {
            private List<DetailsBean> details;

            public List<DetailsBean> getDetails() { return details; }

            public void setDetails(List<DetailsBean> details) { this.details = details; }

            public static class DetailsBean {
                private String word;
                /**
                 * A primitive int, so it reads 0 until set.
                 */
                private int overall;

                public String getWord() { return word; }

                public void setWord(String word) { this.word = word; }

                public int getOverall() { return overall; }

                public void setOverall(int overall) { this.overall = overall; }
            }
        }
    }
}
