/*
 * Error value carrying a code, a description, an engine type and a session id, built through
 * static factories that each set only some fields.
 */
package cn.alnora.clio.engine;

public class EngineError {
    public String sessionId;

    /**
     * 异常code
     */
    public int code;

    /**
     * 引擎类型
     */
    public int engineType;


    public String desc;


    /**
     * engineType stays 0 and sessionId stays null here.
     */
    public static EngineError error(int code, String desc) {
        EngineError error = new EngineError();
        error.code = code;
        error.desc = desc;
        return error;
    }
    public static EngineError error(int code, String desc, int engineType) {
        EngineError error = new EngineError();
        error.code = code;
        error.desc = desc;
        error.engineType = engineType;
        return error;
    }
    /**
     * Although it shares the class name, this is a static factory and not a constructor; it is the
     * only factory that sets sessionId.
     */
    public static EngineError EngineError(int code, int engineType, String desc, String sessionId) {
        EngineError error = new EngineError();
        error.code = code;
        error.engineType = engineType;
        error.desc = desc;
        error.sessionId = sessionId;
        return error;
    }
}
