/*
 * Builds the JSON strings that bridge calls return to the page: code 0 with "success" on success,
 * or a caller-given code and message on error. result is left null by both builders.
 */
package com.syririx.xweb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ExecutorResult {
    public int code = 0;//0为成功
    public String msg = "success";//成功或者错误信息
    public JSONObject result;//成功时候 具体的数据

    public ExecutorResult() {
    }

    public static String createSuccessResult() {
        return JSON.toJSONString(new ExecutorResult());
    }

    public static String createErrorResult(int errorCode, String errorMsg) {
        ExecutorResult response = new ExecutorResult();
        response.code = errorCode;
        response.msg = errorMsg;
        return JSONObject.toJSONString(response);
    }
}
