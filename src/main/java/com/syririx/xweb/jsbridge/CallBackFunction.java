/*
 * Carries one call's result string back to whoever made the call.
 */
package com.syririx.xweb.jsbridge;

/**
 * 把一次调用的结果交回调用方
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
