/*
 * Evaluation callback that also requires a data handler and offers an optional volume hook, which
 * is empty by default.
 */
package cn.alnora.clio.engine;

/**
 * 开始测评回调
 */
public abstract class StartEvaluationCallback implements EvaluationCallback {

    public abstract void onEvaluationData(String data);

    /**
     * 音量变化
     *
     * @param voicelevel 音量大小
     */
    public void onVolumeChanged(int voicelevel) {
    }
}
