/*
 * Receives the method name and data of one bridge call.
 */
package com.syririx.xweb.callback;

/**
 * 页面与原生之间每次桥调用后的通知
 */
public interface HybridCallback {
    void onMethod(String methodName, String data);
}
