package cn.alnora.pierus.engine;

/**
 * Description:评测回调接口
 */
public interface EvaluationCallback {

    /**
     *评测回调，获取结果,返回的为JSON字符串
     * @param data JSON字符串
     */
    void success(String data);

    /**
     * 异常回调
     * @param error 错误自定义error
     */
    void error(EngineError error);

}
