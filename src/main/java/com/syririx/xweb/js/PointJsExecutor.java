/*
 * Turns a page tracking call into a statistics event. eventId names the event, and every other key
 * becomes a string parameter.
 */
package com.syririx.xweb.js;

import com.alibaba.fastjson.JSONObject;
import com.syririx.xbase.mvp.utils.StatisticsEventManager;
import com.syririx.xweb.AbsH5Activity;
import com.syririx.xweb.ExecutorResult;
import com.syririx.xweb.HybridConfig;
import com.syririx.xweb.Judge;
import com.syririx.xweb.js.abs.AbsJsExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面的埋点（data 为 {"eventId": "...", 其余键为参数}）交给统计
 */
public class PointJsExecutor extends AbsJsExecutor {
    @Override
    public String nativeToJsData(AbsH5Activity activity, String data, HybridConfig config) {
        JSONObject param = JSONObject.parseObject(data);
        // A missing or empty eventId answers the page with error code 1 and records nothing.
        if (Judge.isEmpty(param) || Judge.isEmpty(param.getString("eventId"))) {
            return ExecutorResult.createErrorResult(1, "eventId 为空");
        }
        Map<String, String> map = new HashMap<>();
        for (String key : param.keySet()) {
            if (!"eventId".equals(key)) {
                // getString turns non-string values into text. For example,
                // {"eventId":"buy","n":3} records event buy with {n: "3"}.
                map.put(key, param.getString(key));
            }
        }
        StatisticsEventManager.onEvent(activity, param.getString("eventId"), map);
        return ExecutorResult.createSuccessResult();
    }
}
