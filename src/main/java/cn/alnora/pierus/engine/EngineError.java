/*
 * Carries an evaluation failure to EvaluationCallback.error: a numeric code, a description and,
 * depending on the factory used, the engine type and session id; fields a factory does not set
 * stay 0 or null.
 */
package cn.alnora.pierus.engine;

/**
 * Description:错误信息对象
 */
public class EngineError {
    /**
     * 错误码
     */
    public int code;
    /**
     * 错误描述
     */
    public String desc;

    /**
     * PierusEngineManager.callError fills this with the evaluation uuid just before it delivers
     * the error.
     */
    public String sessionId;
    public int engineType;

    public static EngineError error(int code, String desc) {
        EngineError engineError = new EngineError();
        engineError.code = code;
        engineError.desc = desc;
        return engineError;
    }

    public static EngineError error(int code, String desc, int engineType) {
        EngineError engineError = new EngineError();
        engineError.code = code;
        engineError.desc = desc;
        engineError.engineType = engineType;
        return engineError;
    }

    /**
     * This static factory shares the class name but is not a constructor, and unlike the two error
     * overloads it also sets sessionId.
     */
    public static EngineError EngineError(int code, int engineType, String desc, String sessionId) {
        EngineError engineError = new EngineError();
        engineError.code = code;
        engineError.engineType = engineType;
        engineError.desc = desc;
        engineError.sessionId = sessionId;
        return engineError;
    }

}
