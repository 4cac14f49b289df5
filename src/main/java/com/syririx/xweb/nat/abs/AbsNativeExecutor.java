/*
 * Base for native executors, where subclasses must supply makeNativeData and JS callback data is
 * ignored unless dealJsBackData is overridden.
 */
package com.syririx.xweb.nat.abs;

import com.syririx.xweb.HybridConfig;

public abstract class AbsNativeExecutor implements INativeMethodExecutor {

    protected String result = "AbsNativeExecutor";

    @Override
    public abstract String makeNativeData();

    @Override
    public void dealJsBackData(String jsCallBackData, HybridConfig config) {

    }
}
