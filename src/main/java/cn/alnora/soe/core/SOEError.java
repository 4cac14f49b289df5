/*
 * Holds an evaluation error's code, description, engine type and record id, built through static
 * factories.
 */
package cn.alnora.soe.core;

/**
 * 评测错误信息
 */
public class SOEError {
    // 错误码
    public int code;
    // 错误描述
    public String desc;
    // 引擎类型，-1 表示未知
    public int engineType = -1;
    // 引擎返回的记录id
    public String recordId;

    /**
     * Leaves recordId null and engineType at -1.
     */
    public static SOEError error(int code, String desc) {
        return error(code, null, desc, -1);
    }

    public static SOEError error(int code, String desc, int engineType) {
        return error(code, null, desc, engineType);
    }

    /**
     * Every overload ends here, so all four fields are always assigned.
     */
    public static SOEError error(int code, String recordId, String desc, int engineType) {
        SOEError error = new SOEError();
        error.code = code;
        error.recordId = recordId;
        error.desc = desc;
        error.engineType = engineType;
        return error;
    }

    @Override
    public String toString() {
        // Prints all four fields, and null strings appear as 'null'.
        return "SOEError{code=" + code + ", desc='" + desc + "', engineType=" + engineType + ", recordId='" + recordId + "'}";
    }
}
