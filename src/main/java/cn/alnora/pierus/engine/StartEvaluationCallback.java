package cn.alnora.pierus.engine;

/**
 * Description:开始评测回调接口实现类
 */
public abstract class StartEvaluationCallback implements EvaluationCallback {

    /**
     * 音量大小回调，暂时不支持，请忽略实现
     * @param level
     */
    public void onVolumeChanged(int level) {

    }

    /**
     * 评测结果返回的数据，将底层数据返回给到应用层
     * @param data
     */
    public abstract void onEvaluationData(String data);

}
