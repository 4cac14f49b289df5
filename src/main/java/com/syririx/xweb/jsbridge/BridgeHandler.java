/*
 * One page-callable handler; the page gets a reply only when function is called.
 */
package com.syririx.xweb.jsbridge;

/**
 * 处理页面对某个方法名的调用，结果经 function 回给页面
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
