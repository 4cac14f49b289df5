/*
 * Holds a single-word result: the reference text and a result object with one integer overall
 * score and no per-word breakdown. Unset fields read null or 0.
 */
package com.syririx.xwidget.text.colorful.bean;

/**
 * 单词评测结果
 */
public class WordBean {

    private String refText;
    private ResultBean result;

    public String getRefText() { return refText; }

    public void setRefText(String refText) { this.refText = refText; }

    public ResultBean getResult() { return result; }

    public void setResult(ResultBean result) { this.result = result; }

    public static class ResultBean {
        private int overall;

        public int getOverall() { return overall; }

        public void setOverall(int overall) { this.overall = overall; }
    }
}
