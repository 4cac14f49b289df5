/*
 * Sends component log entries through XLog under the action "soeLog". Each entry is tagged with
 * the current user id and the SOE version, and optionally carries the evaluation parameters as
 * fastjson text.
 */
package com.alnora.unitest.utils;

import com.alibaba.fastjson.JSON;
import com.alnora.unitest.UniTest;
import com.alnora.unitest.model.UniTestEvaluationParam;
import com.common.xlog.XLog;
import com.common.xlog.XLogParam;

import cn.alnora.soe.app.SOEComponent;

/**
 * 组件日志，经 XLog 上报
 */
public class LogUtils {

    public static void addLog(String logMessage, String info) {
        addLog(logMessage, info, null);
    }

    public static void addLog(String logMessage, String info, UniTestEvaluationParam evaluationParam) {
        // userId stays "" when UniTest has no instance or no user info.
        String userId = "";
        if (UniTest.getInstance() != null && UniTest.getInstance().getUserInfo() != null) {
            userId = UniTest.getInstance().getUserInfo().getUserId();
        }
        // Null or empty messages are sent as "", and so is a missing parameter object.
        XLog.getInstance().addParam(XLogParam.getDefaultParam()
                .setUid(userId)
                .setAction("soeLog")
                .addMsgValue("logMessage", Judge.isEmpty(logMessage) ? "" : logMessage)
                .addMsgValue("info", Judge.isEmpty(info) ? "" : info)
                .addMsgValue("soeVersion", SOEComponent.getVersionName())
                .addMsgValue("evaluateParam", evaluationParam != null ? JSON.toJSONString(evaluationParam) : ""));
    }
}
