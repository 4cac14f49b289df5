package com.syririx.xweb.js.abs;

import com.syririx.xweb.AbsH5Activity;
import com.syririx.xweb.HybridConfig;
import com.syririx.xweb.jsbridge.CallBackFunction;

/**
 * 执行页面调用的一个原生方法
 */
public interface IJsMethodExecutor {

    /**
     * 同步执行，返回交给页面的结果
     */
    String nativeToJsData(AbsH5Activity activity, String data, HybridConfig config);

    /**
     * 执行后经 function 把结果交给页面（可异步）
     */
    void nativeToJsData(AbsH5Activity activity, String data, CallBackFunction function, HybridConfig config);
}
