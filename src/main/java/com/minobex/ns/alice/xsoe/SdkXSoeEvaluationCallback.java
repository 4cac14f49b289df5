/*
 * Abstract callback whose subclasses must handle the string result; the raw-data and volume hooks
 * do nothing unless overridden.
 */
package com.minobex.ns.alice.xsoe;

import cn.alnora.soe.core.SOEEvaluationResult;

public abstract  class SdkXSoeEvaluationCallback extends SdkXSoeCallback{
    /*
     原始数据
     */
    public void onEvaluationData(SOEEvaluationResult data){};

    /*
    * 评测结果
    */
    public abstract void onEvaluationData(String result);

    /*
     * 音量反馈
     */
    public void onVolumeChanged(int volume){};
}
