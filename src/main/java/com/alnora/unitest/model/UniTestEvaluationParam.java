/*
 * Public evaluation input with text, rank, question type and optional context fields.
 */
package com.alnora.unitest.model;

import java.util.HashMap;

/**
 * 评测参数
 */
public class UniTestEvaluationParam {
    public String refText;
    public String fileName;
    public HashMap<String, Object> extraParam;
    public Integer rank;
    public String businessId;
    public Integer quesType;
    public String scene;
    public String quesId;

    /**
     * Sets only the text, rank and question type; every other field stays null, and the ints are
     * boxed into Integer.
     */
    public static UniTestEvaluationParam with(String refText, int rank, int quesType) {
        UniTestEvaluationParam param = new UniTestEvaluationParam();
        param.refText = refText;
        param.rank = rank;
        param.quesType = quesType;
        return param;
    }
}
