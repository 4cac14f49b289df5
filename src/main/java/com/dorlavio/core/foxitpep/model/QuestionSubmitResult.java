/*
 * Submission reply holding a result code and the resulting state, both ints that default to 0.
 */
package com.dorlavio.core.foxitpep.model;

/**
 * 功能：提交返回参数
 */
public class QuestionSubmitResult {

    public int _APP_RESULT_OPT_CODE;
    public int state;

}
