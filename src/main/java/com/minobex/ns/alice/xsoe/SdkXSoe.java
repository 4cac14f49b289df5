/*
 * Wraps two speech-evaluation engines behind one static facade, SOEComponent and SdkUSoeComponent.
 * init sets up XLog reporting, stores the config in a shared static field, builds each engine's
 * config from it, reads the app version, and then asks SOEComponent to load its config, reporting
 * the outcome through the config's init callback. start asks for the microphone permission and
 * then sends the request to SdkUSoeComponent when extraParam has offlineEvaluating equal to
 * Integer 1, and otherwise to SOEComponent, which is re-initialised first if its config is not
 * loaded. The config, user info, application and app version are static, so every getInstance
 * caller shares them, and start answers 777001 until init has stored a config. Results and errors
 * go to the caller's callback and are logged through SdkLogUtils with the current user info and
 * app version.
 */
package com.minobex.ns.alice.xsoe;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.config.SOEComponentConfig;
import cn.alnora.soe.config.SOEStrategyConfig;
import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.entity.SOEComponentEvaluationParam;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.xlog.XLog;
import com.syririx.xbase.common.UserManager;
import com.syririx.xbase.mvp.utils.TotalPermission;
import com.syririx.xbase.utils.SPUtils;
import com.syririx.xutilslib.Judge;
import com.minobex.ns.alice.usoe.SdkUSoeComponent;
import com.minobex.ns.alice.usoe.SdkUSoeComponentConfig;
import com.minobex.ns.alice.xsoe.utils.SdkLogUtils;

public class SdkXSoe {

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private volatile static SdkXSoe instance;
    /**
     * Set by init and updateConfig, and read by start, retryInit, the init callbacks and
     * getEvaluationParam; it stays null until init receives a non-empty config.
     */
    private static SdkXSoeConfig soeConfig;
    /**
     * Passed to every log call and used for the user, class and school ids of each evaluation; may
     * be null, in which case the device ANDROID_ID becomes the user id.
     */
    private static SdkXSoeUserInfo userInfo;
    private static Application mApplication;
    /**
     * versionName of the host package, or "1.0.0" when the lookup fails; it is null before init
     * runs, so earlier log entries carry no version.
     */
    private static String appVersion;

    /**
     * The first check skips the lock once the instance exists; the second check inside the lock
     * keeps two racing threads from each creating an instance.
     */
    public static SdkXSoe getInstance() {
        if (instance == null) {
            synchronized (SdkXSoe.class) {
                if (instance == null) {
                    instance = new SdkXSoe();
                }
            }
        }
        return instance;
    }

    /**
     * An empty config returns at once, leaving the stored config and both engines untouched. The
     * config is stored before the engine configs are built from it, and initCallback runs last,
     * after SOEComponent.init.
     */
    public static void init(Application application, SdkXSoeConfig config) {
        if (Judge.isEmpty(config)) {
            return;
        }
        // SdkLogUtils pushes every log entry to XLog, which is started here with the SDK's log
        // settings.
        XLog.getInstance().init(application, SdkXSoeConstants.UNILOG_APPKEY, config.isDebug());
        XLog.getInstance().setPushDomain(SOEComponent.getLogBaseUrl() + SdkXSoeConstants.UNILOG_PUSH_PATH);
        XLog.getInstance().startReport(SdkXSoeConstants.UNILOG_PUSH_TIME, SdkXSoeConstants.UNILOG_PUSH_COUNT);
        getInstance().updateConfig(config);
        SOEComponent.init(application, getInstance().getSoeConfigFromUniTestConfig(config));
        SdkUSoeComponent.init(application, getInstance().getUSoeConfigFromUniTestConfig(config));
        // The lambda reads the static userInfo and appVersion on each call, so it picks up the
        // version set below and any later updateUserInfo.
        SdkUSoeComponent.getInstance().setLogCallback((type, level, content) -> SdkLogUtils.addLog(type, level, content, userInfo, appVersion));
        // Kept for getEvaluationParam, which reads ANDROID_ID through this application's content
        // resolver.
        mApplication = application;
        PackageManager packageManager = mApplication.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(mApplication.getPackageName(), 0);
            appVersion = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "1.0.0";
        }
        // Starts SOEComponent's config load; the result goes to whatever init callback soeConfig
        // holds when it arrives, including one set by retryInit.
        getInstance().initCallback();
    }

    public SdkXSoeConfig getSoeConfig(){
        return soeConfig;
    }

    /**
     * Only swaps the stored config: the engines are not re-initialised, so only code that reads
     * soeConfig later sees the new values.
     */
    public void updateConfig(SdkXSoeConfig soeConfig) {
        SdkXSoe.soeConfig = soeConfig;
    }

    /**
     * Needs a config stored by an earlier init; without one the callback gets error 99505. The new
     * callback replaces the one on the shared config, so it also receives later init results.
     */
    public void retryInit(SdkXSoeCallback callback) {
        if (soeConfig == null) {
            if (callback != null) {
                callback.error(SdkXSoeError.error(99505, " init config fail "));
            }
            return;
        }
        soeConfig.setInitCallback(callback);
        // Re-runs the whole of init, including the XLog setup and both engine inits, with the
        // application that SOEComponent was given.
        init(SOEComponent.getInstance().getApplication(), soeConfig);
    }

    private void initCallback() {
        SOEComponent.getInstance().initConfig(new SOEEvaluationCallback() {
            @Override
            public void success(String object) {
                SdkLogUtils.addLog("配置语音测评成功", "info", null, userInfo, appVersion);
                // The init callback is looked up when the result arrives, not when initCallback is
                // registered.
                if (Judge.isNotEmpty(soeConfig.getInitCallback())) {
                    soeConfig.getInitCallback().success(object);
                }
            }

            @Override
            public void error(SOEError error) {
                SdkLogUtils.addLog("配置语音测评失败", "error", JSON.toJSONString(error), userInfo, appVersion);
                if (Judge.isNotEmpty(soeConfig.getInitCallback())) {
                    soeConfig.getInitCallback().error(SdkXSoeError.error(error));
                }
            }
        });
    }

    /**
     * True only when SOEComponent exists and reports its config loaded; SdkUSoeComponent's state
     * is not checked.
     */
    public boolean isInit() {
        return Judge.isNotEmpty(SOEComponent.getInstance()) && SOEComponent.getInstance().isInitConfig();
    }

    /**
     * Debug comes from SdkXSoeInit.sIsSoeDebug, while config.isDebug() is used only by XLog and
     * the USoe config.
     */
    private SOEComponentConfig getSoeConfigFromUniTestConfig(SdkXSoeConfig soeConfig) {
        Log.d("dnsdata", "soedns:" + SPUtils.get("showSoeDns", 0) + "::" + SPUtils.get("showAppSoeDns", 0));
        SOEComponentConfig.Builder builder = new SOEComponentConfig.Builder();
        builder.setAppKey(soeConfig.getAppKey());
        builder.setAppSecret(soeConfig.getAppSecret());
        builder.setDebug(SdkXSoeInit.sIsSoeDebug);
        // HttpDNS is on only when both stored flags are 0, which is also their value when unset;
        // for example, showSoeDns=1 with showAppSoeDns=0 turns it off.
        builder.setHttpdnsEnable((int) SPUtils.get("showSoeDns", 0) == 0
                && (int) SPUtils.get("showAppSoeDns", 0) == 0);
        // 测评远程初始化的状态回调
        builder.setRemoteInitCallback(new SOEEvaluationCallback() {
            @Override
            public void success(String s) {
                SdkLogUtils.addLog("初始化soe", "info", "RemoteInitCallback success" + s, userInfo, appVersion);
            }

            @Override
            public void error(SOEError soeError) {
                SdkLogUtils.addLog("初始化soe", "error", "RemoteInitCallback fail " + soeError.code + soeError.desc, userInfo, appVersion);
            }
        });

        // All three values must differ from -1 for the strategy to be set. For example, 3, 5 and
        // 60000 become maxErrorNum 3, maxSuccessNum 5 and maxErrorTime 60000.
        if (soeConfig.getMaxErrorNumLocalEvaluateStrategy() != -1
                && soeConfig.getExecTimesToRecoverLocalEvaluateStrategy() != -1
                && soeConfig.getMilliSecondsToRecoverLocalEvaluateStrategy() != -1) {
            builder.setLocalEngineStrategy(new SOEStrategyConfig.Builder()
                    .setMaxErrorNum(soeConfig.getMaxErrorNumLocalEvaluateStrategy())//最大连续错误次数
                    .setMaxSuccessNum(soeConfig.getExecTimesToRecoverLocalEvaluateStrategy())//本地引擎再恢复，需要测评的次数。
                    .setMaxErrorTime(soeConfig.getMilliSecondsToRecoverLocalEvaluateStrategy())//本地引擎再恢复，需要的测评毫秒。
                    .build());
        }

        // The same all-or-nothing rule applies to the skip-API strategy, which is passed as the
        // local schedule strategy.
        if (soeConfig.getMaxErrorNumSkipSOEApiStrategy() != -1
                && soeConfig.getExecTimesToRecoverSkipSOEApiStrategy() != -1
                && soeConfig.getMilliSecondsToRecoverSkipSOEApiStrategy() != -1) {
            builder.setLocalScheduleStrategy(new SOEStrategyConfig.Builder()
                    .setMaxErrorNum(soeConfig.getMaxErrorNumSkipSOEApiStrategy())//最大连续错误次数
                    .setMaxSuccessNum(soeConfig.getExecTimesToRecoverSkipSOEApiStrategy())//恢复所需的测评次数
                    .setMaxErrorTime(soeConfig.getMilliSecondsToRecoverSkipSOEApiStrategy())//恢复所需的测评毫秒
                    .build());
        }
        return builder.build();
    }

    /**
     * The USoe engine receives only the key, the secret and the config's own debug flag.
     */
    private SdkUSoeComponentConfig getUSoeConfigFromUniTestConfig(SdkXSoeConfig soeConfig) {
        SdkUSoeComponentConfig config = new SdkUSoeComponentConfig();
        config.setAppKey(soeConfig.getAppKey());
        config.setAppSecret(soeConfig.getAppSecret());
        config.setDebug(soeConfig.isDebug());
        return config;
    }

    /**
     * Copies the caller's fields, then adds values from shared state: the user's region and study
     * section, disEngine from extraParam, the SSO open id, config flags and a user id.
     */
    private SOEComponentEvaluationParam getEvaluationParam(SdkXEvaluationParam sdkXEvaluationParam) {
        SOEComponentEvaluationParam param = new SOEComponentEvaluationParam();
        param.refText = sdkXEvaluationParam.refText;
        param.fileName = sdkXEvaluationParam.fileName;
        param.extraParam = sdkXEvaluationParam.extraParam;
        param.rank = sdkXEvaluationParam.rank;
        param.businessId = sdkXEvaluationParam.businessId;
        param.quesType = sdkXEvaluationParam.quesType;
        param.scene = sdkXEvaluationParam.scene;
        param.quesId = sdkXEvaluationParam.quesId;
        param.engine = sdkXEvaluationParam.engine;
        if (UserManager.getInstance().getUser() != null) {
            param.regionCode = UserManager.getInstance().getUser().getRegionCode();
            param.age = String.valueOf(UserManager.getInstance().getUser().getStudySection());
        }

        // disEngine is read only when extraParam.evaluateParam is a String holding JSON; for
        // example, {"disEngine":"x"} sets disEngine to x, and any exception while parsing is
        // caught, leaving disEngine unset.
        if(sdkXEvaluationParam.extraParam != null && sdkXEvaluationParam.extraParam.containsKey("evaluateParam") && sdkXEvaluationParam.extraParam.get("evaluateParam") instanceof String){
            try {
                String ep = (String) sdkXEvaluationParam.extraParam.get("evaluateParam");
                JSONObject epj = JSONObject.parseObject(ep);
                if (epj != null && epj.containsKey("disEngine")  && epj.getString("disEngine") instanceof String){
                    param.disEngine = epj.getString("disEngine");
                }
            }catch (Exception e){

            }
        }
        if (UserManager.getInstance().getSSOInfo() != null) {
            param.ssoId = UserManager.getInstance().getSSOInfo().getOpenid();
        }

        // autoUpload, offline and duration are copied only while SOEComponent reports its config
        // loaded.
        if (isInit()) {
            param.autoUpload = soeConfig.isAutoUpload();
            param.offline = soeConfig.isOffline();
            param.duration = soeConfig.getDuration();
        }

        // Both branches set a user id: the user info's id when it is non-empty, and otherwise
        // ANDROID_ID, which needs the mApplication set by init.
        if (Judge.isNotEmpty(userInfo)) {
            param.userId = Judge.isEmpty(userInfo.getUserId()) ? Settings.Secure.getString(mApplication.getContentResolver(), Settings.Secure.ANDROID_ID) : userInfo.getUserId();
            param.classId = userInfo.getClassId();
            param.schoolId = userInfo.getSchoolId();
        } else {
            param.userId = Settings.Secure.getString(mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return param;
    }

    /**
     * The engine choice is fixed before the permission prompt; the prompt's outcome then picks
     * between starting and reporting a denial.
     */
    public void start(Activity activity, SdkXEvaluationParam sdkXEvaluationParam, SdkXSoeEvaluationCallback callback) {
        if (soeConfig == null) {
            SdkLogUtils.addLog("初始化失败--H5未调用initSoeTest", "error", null, userInfo, appVersion);
            SdkXSoeError error = SdkXSoeError.error(777001, "初始化失败--H5未调用initSoeTest");
            if (callback != null) {
                callback.error(error);
            }
            return;
        }

        // Only an Integer 1 under offlineEvaluating selects SdkUSoeComponent; a Long 1, a String
        // "1" or a missing key all go to SOEComponent.
        boolean isUSoe = sdkXEvaluationParam != null
                && sdkXEvaluationParam.extraParam != null
                && sdkXEvaluationParam.extraParam.containsKey("offlineEvaluating")
                && sdkXEvaluationParam.extraParam.get("offlineEvaluating") instanceof Integer
                && (Integer) sdkXEvaluationParam.extraParam.get("offlineEvaluating") == 1;

        TotalPermission.getInstance().requestPermission(activity, "使用跟读、朗读、背诵、配音等功能，需要开启麦克风/存储权限", new String[]{Manifest.permission.RECORD_AUDIO}, new TotalPermission.OnPermissionGranted() {
            @Override
            public void onUserCancel() {
                if (isUSoe) {
                    denyUSoe(callback, sdkXEvaluationParam);
                } else {
                    denySoe(callback, sdkXEvaluationParam);
                }
            }

            @Override
            public void onGranted() {
                if (isUSoe) {
                    startUSoe(activity, sdkXEvaluationParam, callback);
                } else {
                    startSoe(activity, sdkXEvaluationParam, callback);
                }
            }
        });
    }

    /**
     * Hands the whole evaluation, callbacks included, to SdkUSoeComponent, without the init check
     * and logging of the SOEComponent path.
     */
    private void startUSoe(Activity activity, SdkXEvaluationParam sdkXEvaluationParam, SdkXSoeEvaluationCallback callback) {
        SdkUSoeComponent.getInstance().start(activity, sdkXEvaluationParam, callback);
    }

    /**
     * Reports 999 to the caller; unlike denySoe, it writes no log entry.
     */
    private void denyUSoe(SdkXSoeEvaluationCallback callback, SdkXEvaluationParam param) {
        SdkXSoeError error = SdkXSoeError.error(999, "用户取消麦克风权限");
        if (callback != null) callback.error(error);
    }

    private void startSoe(Activity activity, SdkXEvaluationParam sdkXEvaluationParam, SdkXSoeEvaluationCallback callback) {
        SdkLogUtils.addLog("调用开始测评", "info", null, userInfo, appVersion);
        // When the config is not loaded, the evaluation starts only in the retry's success branch;
        // on failure the caller receives the init error instead.
        if (!isInit()) {
            SdkLogUtils.addLog("未初始化语音测评", "error", null, userInfo, appVersion);
            SdkLogUtils.addLog("尝试重新初始化语音测评", "error", null, userInfo, appVersion);
            retryInit(new SdkXSoeCallback() {
                @Override
                public void success(String s) {
                    realStart(activity, sdkXEvaluationParam, callback);
                    SdkLogUtils.addLog("初始化语音测评成功", "error", null, userInfo, appVersion);
                }

                @Override
                public void error(SdkXSoeError error) {
                    if (callback != null) {
                        callback.error(error);
                    }
                    SdkLogUtils.addLog("初始化语音测评失败", "error", JSON.toJSONString(error), userInfo, appVersion);
                }
            });
        } else {
            realStart(activity, sdkXEvaluationParam, callback);
        }
    }

    private void denySoe(SdkXSoeEvaluationCallback callback, SdkXEvaluationParam param) {
        SdkXSoeError error = SdkXSoeError.error(999, "用户取消麦克风权限");
        if (callback != null) callback.error(error);
        SdkLogUtils.addLog("测评失败", "error", JSON.toJSONString(error), param, userInfo, appVersion);
    }

    /**
     * Cancels any running SOEComponent evaluation, with no callback, before starting the new one.
     */
    private void realStart(Activity activity, SdkXEvaluationParam sdkXEvaluationParam, SdkXSoeEvaluationCallback callback) {
        SdkLogUtils.addLog("测评开始", "info", null, sdkXEvaluationParam, userInfo, appVersion);
        SOEComponent.getInstance().cancel(null);
        SOEComponent.getInstance().start(activity, getEvaluationParam(sdkXEvaluationParam), new SOEStartEvaluationCallback() {
            @Override
            public void onEvaluationData(SOEEvaluationResult soeEvaluationResult) {
                if (callback != null) {
                    // rawDataStr is cleared on the result object before both deliveries, so the
                    // object and its JSON agree, and the log entry below omits the raw data too.
                    if (!soeConfig.isNeedRawData()) {
                        // 不需要原始数据时清空
                        soeEvaluationResult.rawDataStr = "";
                    }
                    // Each result reaches the caller twice: first as an object, then as JSON text.
                    callback.onEvaluationData(soeEvaluationResult);
                    callback.onEvaluationData(JSON.toJSONString(soeEvaluationResult));
                }
                SdkLogUtils.addLog("测评完成", "error", JSON.toJSONString(soeEvaluationResult), sdkXEvaluationParam, userInfo, appVersion);
            }

            @Override
            public void onVolumeChanged(int volume) {
                if (callback != null) callback.onVolumeChanged(volume);
            }

            @Override
            public void success(String s) {
                if (callback != null) callback.success(s);
            }

            @Override
            public void error(SOEError soeError) {
                if (callback != null) callback.error(SdkXSoeError.error(soeError));
                SdkLogUtils.addLog("测评失败", "error", JSON.toJSONString(soeError), sdkXEvaluationParam, userInfo, appVersion);
            }
        });
    }

    public void stop() {
        stop(null);
    }

    /**
     * SdkUSoeComponent is stopped without a callback, so the caller's callback reports only
     * SOEComponent's outcome.
     */
    public void stop(SdkXSoeCallback callback) {
        SdkLogUtils.addLog("调用结束测评", "error", null, userInfo, appVersion);
        SOEComponent.getInstance().stop(new SOEEvaluationCallback() {
            @Override
            public void success(String s) {
                if (callback != null) callback.success(s);
                SdkLogUtils.addLog("测评结束成功", "error", null, userInfo, appVersion);
            }

            @Override
            public void error(SOEError soeError) {
                if (callback != null) callback.error(SdkXSoeError.error(soeError));
                SdkLogUtils.addLog("测评结束失败", "error", JSON.toJSONString(soeError), userInfo, appVersion);
            }
        });
        if (SdkUSoeComponent.getInstance() != null) {
            SdkUSoeComponent.getInstance().stop();
        }
    }

    public void cancel() {
        cancel(null);
    }

    /**
     * Only SOEComponent is cancelled, and outcomes are logged only when a callback was given, so
     * cancel() with no callback logs just the call.
     */
    public void cancel(SdkXSoeCallback callback) {
        SdkLogUtils.addLog("调用取消测评", "info", null, userInfo, appVersion);
        SOEComponent.getInstance().cancel(new SOEEvaluationCallback() {
            @Override
            public void success(String s) {
                if (callback != null) {
                    callback.success(s);
                    SdkLogUtils.addLog("测评取消成功", "info", null, userInfo, appVersion);
                }
            }

            @Override
            public void error(SOEError soeError) {
                if (callback != null) {
                    callback.error(SdkXSoeError.error(soeError));
                    SdkLogUtils.addLog("测评取消失败", "error", JSON.toJSONString(soeError), userInfo, appVersion);
                }
            }
        });
    }

    public SOEEvaluationResult convertData(String json, int format) {
        // The arguments are passed in the other order: format first, then json.
        return SOEComponent.exchangeOldDataToNewData(format, json);
    }

    /**
     * Both engines are released only while SOEComponent reports its config loaded; otherwise the
     * call does nothing.
     */
    public void destroy() {
        if (isInit()) {
            SOEComponent.getInstance().destroy();
            SdkUSoeComponent.getInstance().destroy();
            SdkLogUtils.addLog("测评释放", "info", null, userInfo, appVersion);
        }
    }

    public void updateUserInfo(SdkXSoeUserInfo userInfo) {
        // This entry carries the previous user info; the entry below, written only after config
        // load and for non-empty info, carries the new one.
        SdkLogUtils.addLog("调用更新用户信息", "info", JSON.toJSONString(userInfo), SdkXSoe.userInfo, appVersion);
        // The info is kept even before config init; evaluations and logs read it when they run.
        SdkXSoe.userInfo = userInfo;
        if (isInit()) {
            if (Judge.isNotEmpty(SdkXSoe.userInfo)) {
                SdkLogUtils.addLog("更新用户信息", "info", JSON.toJSONString(userInfo), SdkXSoe.userInfo, appVersion);
            }
        }
    }
}
