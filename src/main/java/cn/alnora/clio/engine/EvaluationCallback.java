package cn.alnora.clio.engine;

/**
 * 测评引擎回调
 */
public interface EvaluationCallback {
    /**
     * 测评结果
     *
     * @param result 测评结果
     */
    void success(String result);

    /**
     * 评测异常
     *
     * @param error 错误信息
     */
    void error(EngineError error);
}
