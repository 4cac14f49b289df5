/*
 * makeNativeData builds what is sent to the page, and dealJsBackData receives the page's reply
 * together with the config.
 */
package com.syririx.xweb.nat.abs;

import com.syririx.xweb.HybridConfig;

/**
 * 原生调用页面的一个方法：给出发送的数据，处理页面的返回
 */
public interface INativeMethodExecutor {

    String makeNativeData();

    void dealJsBackData(String jsCallBackData, HybridConfig config);
}
