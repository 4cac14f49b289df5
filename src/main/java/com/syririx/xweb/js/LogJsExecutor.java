/*
 * Forwards the page's raw data string to the statistics log under the hybrid tag and always
 * answers with the shared success result.
 */
package com.syririx.xweb.js;

import com.syririx.xbase.mvp.utils.StatisticsEventManager;
import com.syririx.xweb.AbsH5Activity;
import com.syririx.xweb.ExecutorResult;
import com.syririx.xweb.HybridConfig;
import com.syririx.xweb.js.abs.AbsJsExecutor;

/**
 * 页面的日志交给统计
 */
public class LogJsExecutor extends AbsJsExecutor {
    @Override
    public String nativeToJsData(AbsH5Activity activity, String data, HybridConfig config) {
        StatisticsEventManager.onLog(data, HybridConfig.TAG);
        return ExecutorResult.createSuccessResult();
    }
}
