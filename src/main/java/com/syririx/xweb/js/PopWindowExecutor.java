/*
 * Finishes the hosting page and replies success. finish only schedules the close, so the reply is
 * produced while the activity still exists.
 */
package com.syririx.xweb.js;

import com.syririx.xweb.AbsH5Activity;
import com.syririx.xweb.ExecutorResult;
import com.syririx.xweb.HybridConfig;
import com.syririx.xweb.js.abs.AbsJsExecutor;

/**
 * 关闭当前网页
 */
public class PopWindowExecutor extends AbsJsExecutor {
    @Override
    public String nativeToJsData(AbsH5Activity activity, String data, HybridConfig config) {
        activity.finish();
        return ExecutorResult.createSuccessResult();
    }
}
