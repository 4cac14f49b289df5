/*
 * Base callback whose volume and result hooks are empty, so callers override only the ones they
 * use on top of success and error.
 */
package com.alnora.unitest.callback;

import cn.alnora.soe.core.SOEEvaluationResult;

/**
 * 评测回调：开始成功、错误、音量与评测结果（对象与 JSON 各一次）
 */
public abstract class UniTestSoeEvaluationCallback implements UniTestSoeCallback {

    public void onVolumeChanged(int volume) {
    }

    public void onEvaluationData(SOEEvaluationResult result) {
    }

    public void onEvaluationData(String result) {
    }
}
