/*
 * Answers every call with the shared success result without reading data, the activity or the
 * config.
 */
package com.syririx.xweb.js;

import com.syririx.xweb.AbsH5Activity;
import com.syririx.xweb.ExecutorResult;
import com.syririx.xweb.HybridConfig;
import com.syririx.xweb.js.abs.AbsJsExecutor;

/**
 * 页面对宿主的通用调用：内容经 HybridConfig 的回调交给宿主，这里只回成功
 */
public class WebCallNativeExecutor extends AbsJsExecutor {
    @Override
    public String nativeToJsData(AbsH5Activity activity, String data, HybridConfig config) {
        return ExecutorResult.createSuccessResult();
    }
}
