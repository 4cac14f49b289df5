// Stand-in for the iFlytek cloud SDK's EvaluatorResult (a cloud speech service, not served): the result XML of one evaluation.
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String result;

    public EvaluatorResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
