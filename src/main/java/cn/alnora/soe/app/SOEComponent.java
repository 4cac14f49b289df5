/*
 * Process-wide entry point for the speech evaluation component. init builds one shared instance in
 * the main process and sets up, in order: logging, shared preferences, networking, the data and
 * logging component, server time refresh, optional HTTP DNS pre-resolution, a delayed remote
 * config fetch, a network status listener and the upload helper. After init, getInstance returns
 * that instance. The evaluation, result, token and record methods all forward to the single
 * SOEEvaluationHelper it owns. The config object is shared mutable state: init, setConfig and
 * setHttpdnsEnable can replace or change it, and getBaseUrl and initConfig read it at call time.
 */
package cn.alnora.soe.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.alnora.data.app.DataComponent;
import cn.alnora.data.config.DataComponentConfig;
import cn.alnora.data.config.DataLoganConfig;
import cn.alnora.data.utils.DataNetworkUtils;
import cn.alnora.network.app.NetworkApplication;
import cn.alnora.network.config.NetworkConfig;
import cn.alnora.network.http.BaseDefaultObserver;
import cn.alnora.record.OnRecordCallback;
import cn.alnora.soe.common.SOEUrlConst;
import cn.alnora.soe.config.SOEComponentConfig;
import cn.alnora.soe.config.SOEConfigManager;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.entity.SOEAudioRecordParam;
import cn.alnora.soe.entity.SOEComponentEvaluationParam;
import cn.alnora.soe.http.SOEAliYunOkHttpDns;
import cn.alnora.soe.http.SOECorrectResultCallback;
import cn.alnora.soe.http.SOENetworkStatusChangedListener;
import cn.alnora.soe.manager.SOEEvaluationHelper;
import cn.alnora.soe.utils.SOEComponentLog;
import cn.alnora.soe.utils.SOESharePCach;
import cn.alnora.soe.utils.SOESystemUtil;
import cn.alnora.upload.config.UploadConfig;
import cn.alnora.upload.manager.UploadHelper;

import com.stkouyu.util.LogCat;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * SOE语音评测组件，入口类
 */
public class SOEComponent {
    /**
     * The Application passed to init, handed back by getApplication.
     */
    private Application mContext;
    /**
     * The current config; a later init with a non-null config, or setConfig, replaces it, so
     * readers see the newest one.
     */
    private SOEComponentConfig mComponentConfig;
    /**
     * Volatile so that the double-checked locking in init publishes a fully constructed instance
     * to other threads.
     */
    private static volatile SOEComponent mInstance = null;
    /**
     * Set only when this component created the network layer itself; it stays null if networking
     * was already initialized elsewhere, and then init skips its onCreate.
     */
    private NetworkApplication mNetworkApplication;
    private SOEEvaluationHelper mEvaluationHelper;

    /**
     * Called only from init under the class lock; config must not be null, because its debug flag
     * is read directly.
     */
    private SOEComponent(Application context, SOEComponentConfig config) {
        mContext = context;
        mComponentConfig = config;
        //初始化log打印
        SOEComponentLog.init();
        // Logging is set up first so the later steps can already log.
        SOEComponentLog.setIsEnabled(config.debug);
        //初始化sharePreferences
        SOESharePCach.init(context);
        // The network layer is built only when none exists yet, and it uses the raw soeBaseUrl
        // rather than the fallback logic in getBaseUrl.
        if (NetworkApplication.getInstance() == null) {
            mNetworkApplication = NetworkApplication.init(context, new NetworkConfig.Builder()
                    .setDebug(config.debug)
                    .setBaseUrl(config.soeBaseUrl)
                    .build());
        }
        mEvaluationHelper = new SOEEvaluationHelper(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static SOEComponent init(final Application context, final SOEComponentConfig config) {
        // A repeat call reuses the instance and only swaps in a non-null config; none of the setup
        // below runs again, so a changed debug or httpdns flag only affects code that reads the
        // config afterwards.
        if (mInstance != null) {
            if (config != null) {
                mInstance.mComponentConfig = config;
            }
            return mInstance;
        }
        // Outside the main process no instance is created and null is returned, so callers there
        // must handle null.
        if (!SOESystemUtil.isInMainProcess(context)) {
            return null;
        }
        // Double-checked locking ensures only one thread runs the constructor and the setup that
        // follows.
        if (mInstance == null) {
            synchronized (SOEComponent.class) {
                if (mInstance == null) {
                    mInstance = new SOEComponent(context, config);
                    // onCreate runs only for a network layer this component built in its
                    // constructor.
                    if (mInstance.mNetworkApplication != null) {
                        mInstance.mNetworkApplication.onCreate(context);
                    }
                    //初始化logan；日志服务器由设置 log.baseUrl 指定，未设置时为本机
                    String logUrl = getLogBaseUrl();
                    DataLoganConfig loganConfig = DataLoganConfig.builder().setBaseUrl(logUrl).build();
                    // The URL list holds just the single log URL, in a mutable list.
                    loganConfig.urls = new ArrayList<>(Collections.singletonList(logUrl));
                    DataComponentConfig dataComponentConfig = new DataComponentConfig.Builder()
                            .setDebug(config.debug)
                            .setLoganConfig(loganConfig)
                            .build();
                    DataComponent.init(context, dataComponentConfig);
                    //刷新时间
                    SOEConfigManager.getInstance().refreshServerTime();
                    //httpdns优先解析域名
                    if (config.httpdnsEnable) {
                        SOEAliYunOkHttpDns.getInstance(context).preResolveHost();
                    }
                    // The first remote config fetch is delayed three seconds on an io thread. It
                    // reports to the initCallback of the config captured at this init, not to one
                    // set later.
                    Observable.timer(3, TimeUnit.SECONDS, Schedulers.io())
                            .subscribe(new BaseDefaultObserver<Long>() {

                                @Override
                                protected void onSuccess(Long aLong, int responseButIsNull) {
                                    // Reads the static instance, which is already assigned by the
                                    // time the timer fires.
                                    mInstance.mEvaluationHelper.initRemoteConfig(config.initCallback);
                                }
                            });
                    //监听网络状态变化
                    DataNetworkUtils.registerNetworkStatusChangedListener(new SOENetworkStatusChangedListener());
                    // The upload helper is set up only if no other component has configured it.
                    if (UploadHelper.getConfig() == null) {
                        UploadConfig uploadConfig = new UploadConfig.Builder()
                                .setDebug(config.debug)
                                .setApplication(context)
                                .build();
                        UploadHelper.init(uploadConfig);
                    }
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取初始化对象
     *
     * @return
     */
    public static SOEComponent getInstance() {
        // Returns null until init has created the instance, including whenever init was called
        // from a non-main process.
        return mInstance;
    }

    /**
     * 开始评测
     *
     * @param activity
     * @param param
     * @param startCallback
     */
    public void start(final Activity activity, final SOEComponentEvaluationParam param, final SOEStartEvaluationCallback startCallback) {
        mEvaluationHelper.start(activity, param, startCallback);
    }

    /**
     * 停止
     *
     * @param evaluationCallback
     */
    public void stop(final SOEEvaluationCallback evaluationCallback) {
        mEvaluationHelper.stop(evaluationCallback);
    }

    /**
     * 取消
     *
     * @param evaluationCallback
     */
    public void cancel(final SOEEvaluationCallback evaluationCallback) {
        // Delegates to the two-argument cancel with a null recordId.
        cancel(null, evaluationCallback);
    }

    /**
     * 指定的cancel
     *
     * @param recordId
     * @param evaluationCallback
     */
    public void cancel(String recordId, final SOEEvaluationCallback evaluationCallback) {
        mEvaluationHelper.cancel(recordId, evaluationCallback);
    }

    /**
     * 销毁
     */
    public void destroy() {
        mEvaluationHelper.destroy();
    }

    /**
     * 根据recordId批改
     *
     * @param recordId
     * @param callback
     */
    public void result(String recordId, final SOECorrectResultCallback callback) {
        mEvaluationHelper.result(recordId, callback);
    }

    /**
     * 根据recordId列表批量批改
     *
     * @param recordIds
     * @param callback
     */
    public void result(List<String> recordIds, SOECorrectResultCallback callback) {
        mEvaluationHelper.result(recordIds, callback);
    }

    /**
     * 开始录音
     *
     * @param activity
     * @param siteId
     * @param onRecordCallback
     */
    private void startRecord(Activity activity, SOEAudioRecordParam siteId, OnRecordCallback onRecordCallback) {
        // The private record methods only forward to the helper and are not reachable from outside
        // this class.
        mEvaluationHelper.startRecord(activity, siteId, onRecordCallback);
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        mEvaluationHelper.stopRecord();
    }

    /**
     * 取消录音
     */
    private void cancelRecord() {
        mEvaluationHelper.cancelRecord();
    }

    /**
     * 销毁录音
     */
    private void destroyRecord() {
        mEvaluationHelper.destroyRecord();
    }

    /**
     * 批改结果旧数据转新数据
     *
     * @param status
     * @param oldData
     * @return
     */
    public static SOEEvaluationResult exchangeOldDataToNewData(int status, String oldData) {
        return SOEEvaluationHelper.exchangeOldDataToNewData(status, oldData);
    }

    /**
     * 初始化 远程config完成
     *
     * @return
     */
    public boolean isInitConfig() {
        return mEvaluationHelper.isInitConfig();
    }

    /**
     * 初始化remote config
     *
     * @param callback
     */
    public void initConfig(final SOEEvaluationCallback callback) {
        // With a null callback, falls back to the current config's initCallback, so a config must
        // be set in that case.
        mEvaluationHelper.initRemoteConfig(callback == null ? mComponentConfig.initCallback : callback);
    }

    /**
     * 预加载token
     *
     * @param componentEvaluationParam
     * @param callback
     */
    public void preloadToken(SOEComponentEvaluationParam componentEvaluationParam, SOEEvaluationCallback callback) {
        mEvaluationHelper.preloadToken(componentEvaluationParam, callback);
    }

    /**
     * httpdns 打开关闭
     *
     * @param enable
     */
    public void setHttpdnsEnable(boolean enable) {
        // Only flips the flag on the current config. Pre-resolution in init has already run, so
        // the change only matters to code that reads httpdnsEnable later.
        if (mComponentConfig == null) {
            return;
        }
        mComponentConfig.httpdnsEnable = enable;
    }

    /**
     * 获取评测结果文件保存根目录
     *
     * @param status
     * @return
     */
    public static String getEvaluationRecordDir(Context context, int status) {
        return SOEEvaluationHelper.getEvaluationRecordDir(context, status);
    }

    /**
     * 获取SOE组件版本号
     *
     * @return
     */
    public static String getLogBaseUrl() {
        // Reads the JVM system property log.baseUrl and falls back to a loopback address on port
        // 8768 when it is unset.
        return System.getProperty("log.baseUrl", "http://127.0.0.1:8768");
    }

    /**
     * Hard-coded version string; it must be updated by hand with each release.
     */
    public static String getVersionName() {
        return "0.3.29";
    }

    /**
     * 上报 logcat 日志
     *
     * @param context
     */
    public static void uploadLogcatLog(Context context) {
        // A null context is ignored.
        if (context == null) {
            return;
        }
        LogCat.pushLogManually(context);
    }

    public SOEComponentConfig getConfig() {
        return mComponentConfig;
    }

    public void setConfig(SOEComponentConfig config) {
        // A null config is rejected with a debug log, and the previous config is kept.
        if (config == null) {
            SOEComponentLog.d("config cannot be empty");
            return;
        }
        this.mComponentConfig = config;
    }

    public Application getApplication() {
        return mContext;
    }

    /**
     * Resolution order: with no config, the production URL is used; with an empty soeBaseUrl, the
     * debug flag picks between the debug and production URLs; otherwise soeBaseUrl wins. For
     * example, debug true with an empty soeBaseUrl gives SOE_BASE_URL_DEBUG, and a non-empty
     * soeBaseUrl is used even when debug is true.
     */
    public String getBaseUrl() {
        if (mComponentConfig == null) {
            return SOEUrlConst.SOE_BASE_URL;
        }
        if (TextUtils.isEmpty(mComponentConfig.soeBaseUrl)) {
            return mComponentConfig.debug ? SOEUrlConst.SOE_BASE_URL_DEBUG : SOEUrlConst.SOE_BASE_URL;
        }
        return mComponentConfig.soeBaseUrl;
    }

}
