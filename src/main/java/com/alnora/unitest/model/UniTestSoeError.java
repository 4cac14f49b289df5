/*
 * Public copy of an SOEError.
 */
package com.alnora.unitest.model;

import cn.alnora.soe.core.SOEError;

/**
 * 语音评测错误
 */
public class UniTestSoeError {
    public int code;
    public String desc;
    public int engineType;
    public String recordId;

    /**
     * Copies the code, description, engine type and record id field by field; the new object does
     * not reference the source error afterwards.
     */
    public static UniTestSoeError error(SOEError error) {
        UniTestSoeError uniError = new UniTestSoeError();
        uniError.code = error.code;
        uniError.desc = error.desc;
        uniError.engineType = error.engineType;
        uniError.recordId = error.recordId;
        return uniError;
    }
}
