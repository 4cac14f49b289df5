/*
 * Receives the SOEError when fetching a correction result fails.
 */
package cn.alnora.soe.http;

import cn.alnora.soe.core.SOEError;

/**
 * 批改结果回调
 */
public interface SOECorrectResultCallback {
    void error(SOEError error);
}
