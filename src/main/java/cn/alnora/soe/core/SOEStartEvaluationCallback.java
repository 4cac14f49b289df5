/*
 * Adds result and volume updates to the success-or-error callback used when an evaluation starts.
 */
package cn.alnora.soe.core;

/**
 * 开始评测回调：开始成功、音量、评测结果、错误
 */
public interface SOEStartEvaluationCallback extends SOEEvaluationCallback {
    void onEvaluationData(SOEEvaluationResult result);

    void onVolumeChanged(int volume);
}
