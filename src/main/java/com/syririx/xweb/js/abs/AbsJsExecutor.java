/*
 * Computes the synchronous result and passes it to the function at once, so subclasses implement
 * only the synchronous method.
 */
package com.syririx.xweb.js.abs;

import com.syririx.xweb.AbsH5Activity;
import com.syririx.xweb.HybridConfig;
import com.syririx.xweb.jsbridge.CallBackFunction;

/**
 * 同步执行器：结果即刻交回页面
 */
public abstract class AbsJsExecutor implements IJsMethodExecutor {

    @Override
    public void nativeToJsData(AbsH5Activity activity, String data, CallBackFunction function, HybridConfig config) {
        function.onCallBack(nativeToJsData(activity, data, config));
    }
}
