/*
 * Response body of EvaluationApi.getEvaList: the chapters to list plus a result code string, both
 * set directly or through the setters.
 */
package com.dorlavio.evaluation.bean;

import com.dorlavio.evaluation.list.bean.ChapterList;

import java.util.List;

public class EvaListBean {
    public List<ChapterList> chapterList;
    public String _APP_RESULT_OPT_CODE;

    public List<ChapterList> getChapterList() {
        return chapterList;
    }

    public String get_APP_RESULT_OPT_CODE() {
        return _APP_RESULT_OPT_CODE;
    }

    public void setChapterList(List<ChapterList> chapterList) {
        this.chapterList = chapterList;
    }

    public void set_APP_RESULT_OPT_CODE(String _APP_RESULT_OPT_CODE) {
        this._APP_RESULT_OPT_CODE = _APP_RESULT_OPT_CODE;
    }
}
