/*
 * Result callback for a speech evaluation. Implementers receive either the result string through
 * success or an SdkXSoeError through error.
 */
package com.minobex.ns.alice.xsoe;

/**
 * 语音测评的结果回调：成功时返回结果字符串，失败时返回错误
 */
public abstract class SdkXSoeCallback {

    public abstract void success(String result);

    public abstract void error(SdkXSoeError error);
}
