/*
 * Opens the given url in a new instance of the same concrete activity class, passing it as the
 * "url" extra.
 */
package com.syririx.xweb.js;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.syririx.xweb.AbsH5Activity;
import com.syririx.xweb.ExecutorResult;
import com.syririx.xweb.HybridConfig;
import com.syririx.xweb.Judge;
import com.syririx.xweb.js.abs.AbsJsExecutor;

/**
 * 在新的同类网页中打开 data 里的 url（data 为 {"url": "..."}）
 */
public class PushWindowExecutor extends AbsJsExecutor {
    @Override
    public String nativeToJsData(AbsH5Activity activity, String data, HybridConfig config) {
        JSONObject param = JSONObject.parseObject(data);
        if (Judge.isEmpty(param) || Judge.isEmpty(param.getString("url"))) {
            // An empty object or a missing or empty url gives error code 1 and starts nothing.
            return ExecutorResult.createErrorResult(1, "url 为空");
        }
        Intent intent = new Intent(activity, activity.getClass());
        // The new page loads this url only if the subclass reads this extra, for example in onPre
        // or getLoadUrl.
        intent.putExtra("url", param.getString("url"));
        activity.startActivity(intent);
        return ExecutorResult.createSuccessResult();
    }
}
