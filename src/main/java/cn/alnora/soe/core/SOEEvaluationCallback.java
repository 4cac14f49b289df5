/*
 * Reports an evaluation step as either a success message or an SOEError.
 */
package cn.alnora.soe.core;

/**
 * 评测回调
 */
public interface SOEEvaluationCallback {
    void success(String msg);

    void error(SOEError error);
}
