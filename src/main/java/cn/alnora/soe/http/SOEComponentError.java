/*
 * Component-level error that adds the error source, what, to SOEError.
 */
package cn.alnora.soe.http;

import cn.alnora.soe.core.SOEError;

/**
 * 组件层错误：what 为错误来源，1 引擎，2 网络/上传，3 录音
 */
public class SOEComponentError extends SOEError {
    public int what;

    /**
     * Sets engineType to -1 and what to 0, which is none of the listed sources; recordId stays
     * null.
     */
    public static SOEComponentError error(int code, String desc) {
        return error(code, desc, -1, 0);
    }

    public static SOEComponentError error(int code, String desc, int engineType, int what) {
        SOEComponentError error = new SOEComponentError();
        error.code = code;
        error.desc = desc;
        error.engineType = engineType;
        error.what = what;
        return error;
    }
}
