/*
 * Sends the shared success result as the payload of a native event. Handling of the page's reply
 * is inherited from AbsNativeExecutor.
 */
package com.syririx.xweb.nat;

import com.syririx.xweb.ExecutorResult;
import com.syririx.xweb.nat.abs.AbsNativeExecutor;

/**
 * 通知页面一个原生事件（如进入后台、回到前台），附带成功结果
 */
public class NativeCallJsExecutor extends AbsNativeExecutor {
    @Override
    public String makeNativeData() {
        return ExecutorResult.createSuccessResult();
    }
}
