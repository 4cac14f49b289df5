/*
 * Result callback of a speech evaluation: a result string on success, or a UniTestSoeError.
 */
package com.alnora.unitest.callback;

import com.alnora.unitest.model.UniTestSoeError;

/**
 * 语音评测的结果回调
 */
public interface UniTestSoeCallback {
    void success(String result);

    void error(UniTestSoeError error);
}
