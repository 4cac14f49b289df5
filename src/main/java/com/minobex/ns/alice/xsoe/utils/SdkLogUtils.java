/*
 * Builds one log entry per call and hands it to XLog. Each entry carries a copy of the current SDK
 * settings without the secret, a user id, the SDK version, the app type recorded by SdkXSoeInit,
 * and the evaluation parameters as JSON. The two public entry points differ in the action and
 * level they record and in which string fills the info field.
 */
package com.minobex.ns.alice.xsoe.utils;

import com.alibaba.fastjson.JSON;
import com.syririx.xbase.common.UserManager;
import com.common.xlog.XLog;
import com.common.xlog.XLogParam;
import com.minobex.ns.alice.xsoe.SdkXEvaluationParam;
import com.minobex.ns.alice.xsoe.SdkXSoe;
import com.minobex.ns.alice.xsoe.SdkXSoeConfig;
import com.minobex.ns.alice.xsoe.SdkXSoeConstants;
import com.minobex.ns.alice.xsoe.SdkXSoeInit;
import com.minobex.ns.alice.xsoe.SdkXSoeUserInfo;

public class SdkLogUtils {
    	/**
	 * 不带评测参数添加日志
	 */
	public static void addLog(String logMessage, String level, String tag, SdkXSoeUserInfo userInfo, String logVersion) {
		// Passing null for the evaluation parameters makes the evaluateParam value an empty
		// string.
		addLog(logMessage, level, tag, null, userInfo, logVersion);
	}

	/**
	 * 使用配置添加日志
	 */
	public static void addLog(String logMessage, String level, String tag,SdkXEvaluationParam evaluationParam, SdkXSoeUserInfo userInfo, String logVersion) {
        // 复制当前配置，不含密钥
        SdkXSoeConfig config=new SdkXSoeConfig();
        // If the SDK is not initialized or has no config, the fresh defaults are serialized
        // instead, for example appKey "" and duration 0.
        if(SdkXSoe.getInstance().isInit()){
            SdkXSoeConfig soeConfig= SdkXSoe.getInstance().getSoeConfig();
            if(SdkJudge.isNotEmpty(soeConfig)){
                // Only these five settings are copied, so needRawData, channel, debug and the
                // strategy thresholds always show their defaults in the log.
                config.setAppKey(soeConfig.getAppKey()).setAppSecret(null).setAutoUpload(soeConfig.isAutoUpload()).setDuration(soeConfig.getDuration()).setOffline(soeConfig.isOffline());
            }
        }
		/*
		统一上传值
		 */
        String userId = "123";
        // A current user with id 42 yields "42"; with no user the literal "123" is kept.
        userId = !SdkJudge.isEmpty(UserManager.getInstance().getUser()) ? UserManager.getInstance().getUser().getId() + "" : userId;
        // A null or empty message or tag becomes "", so every msg key is present. The level comes
        // from the caller and the action is fixed as soeLog.
        XLog.getInstance().addParam(XLogParam.getDefaultParam()
                .setAppKey(SdkXSoeConstants.UNILOG_APPKEY)
                .setVersion(logVersion)
                .setUid(userId)
                .setAction("soeLog")
                .setLevel(level)
                .addMsgValue("logMessage", !SdkJudge.isNotEmpty(logMessage) ? "" : logMessage)
                .addMsgValue("soeConfig", JSON.toJSONString(config))
                .addMsgValue("info", !SdkJudge.isNotEmpty(tag) ? "" : tag)
                .addMsgValue("soeVersion", SdkXSoeConstants.UNISOE_VERSION)
                .addMsgValue("appType", SdkJudge.isEmpty(SdkXSoeInit.appType) ? "unidentified" : SdkXSoeInit.appType)
                .addMsgValue("evaluateParam",evaluationParam!=null ? JSON.toJSONString(evaluationParam) : ""));
	}


	public static void addLogWithAction(String action,String logMessage, String errorTag,String extraInfo,SdkXEvaluationParam evaluationParam, SdkXSoeUserInfo userInfo,String logVersion){
        // 复制当前配置，不含密钥
        SdkXSoeConfig config=new SdkXSoeConfig();
        if(SdkXSoe.getInstance().isInit()){
            SdkXSoeConfig soeConfig= SdkXSoe.getInstance().getSoeConfig();
            if(SdkJudge.isNotEmpty(soeConfig)){
                config.setAppKey(soeConfig.getAppKey()).setAppSecret(null).setAutoUpload(soeConfig.isAutoUpload()).setDuration(soeConfig.getDuration()).setOffline(soeConfig.isOffline());
            }
        }
		/*
		统一上传值
		 */
        String userId = "123";
        userId = !SdkJudge.isEmpty(UserManager.getInstance().getUser()) ? UserManager.getInstance().getUser().getId() + "" : userId;
        // Unlike addLog, the action is fixed as SdkApi and the level is always error, and
        // extraInfo rather than a tag fills the info field.
        XLog.getInstance().addParam(XLogParam.getDefaultParam()
                .setAppKey(SdkXSoeConstants.UNILOG_APPKEY)
                .setVersion(logVersion)
                .setUid(userId)
                .setAction("SdkApi")
                .setLevel("error")
                .addMsgValue("logMessage", !SdkJudge.isNotEmpty(logMessage) ? "" : logMessage)
                .addMsgValue("soeConfig", JSON.toJSONString(config))
                .addMsgValue("info", !SdkJudge.isNotEmpty(extraInfo) ? "" : extraInfo)
                .addMsgValue("soeVersion", SdkXSoeConstants.UNISOE_VERSION)
                .addMsgValue("appType", SdkJudge.isEmpty(SdkXSoeInit.appType) ? "unidentified" : SdkXSoeInit.appType)
                .addMsgValue("evaluateParam",evaluationParam!=null ? JSON.toJSONString(evaluationParam) : ""));
    }

}
