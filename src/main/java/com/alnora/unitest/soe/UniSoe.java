/*
 * Wraps the speech evaluation component behind a singleton that keeps one static UniSoeConfig.
 * init stores that config, converts it into the component's config, starts the component and
 * registers a listener that forwards the setup result to the config's init callback. start checks
 * isInit; when the component is not ready, it runs retryInit and begins the evaluation from that
 * listener's success. stop, cancel and destroy forward to the component if one exists, and
 * component errors are wrapped as UniTestSoeError.
 */
package com.alnora.unitest.soe;

import android.app.Activity;
import android.app.Application;

import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.config.SOEComponentConfig;
import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.entity.SOEComponentEvaluationParam;

import com.alibaba.fastjson.JSON;
import com.syririx.xbase.common.UserManager;
import com.syririx.xbase.utils.SPUtils;
import com.alnora.unitest.UniTest;
import com.alnora.unitest.callback.UniTestSoeCallback;
import com.alnora.unitest.callback.UniTestSoeEvaluationCallback;
import com.alnora.unitest.config.UniSoeConfig;
import com.alnora.unitest.model.UniTestEvaluationParam;
import com.alnora.unitest.model.UniTestSoeError;
import com.alnora.unitest.utils.Judge;
import com.alnora.unitest.utils.LogUtils;

public class UniSoe {

    private volatile static UniSoe instance = null;
    /**
     * Static, yet written through this in updateConfig; every path reads whichever config was
     * stored last.
     */
    private static UniSoeConfig soeConfig;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static UniSoe getInstance() {
        if (instance == null) {
            synchronized (UniSoe.class) {
                if (instance == null) {
                    instance = new UniSoe();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化语音评测
     *
     * @param application 上下文
     * @param config      配置
     */
    public void init(Application application, UniSoeConfig config) {
        // An empty config returns before either the stored config or the component is touched.
        if (Judge.isEmpty(config)) {
            return;
        }
        // Stored first because the setup listener and retryInit read soeConfig rather than the
        // argument.
        updateConfig(config);
        SOEComponent.init(application, getSoeConfigFromUniTestConfig(config));
        // Must follow SOEComponent.init, since the listener is registered only when getInstance
        // returns a component.
        initCallback();
    }

    public void updateConfig(UniSoeConfig config) {
        // autoUpload, offline and duration are read from this on the next start; the component
        // keeps the keys it was initialized with.
        this.soeConfig = config;
    }

    /**
     * Needs a config stored by an earlier init; without one the callback gets error 99505. If no
     * component exists, nothing is re-run and the given callback never fires.
     */
    public void retryInit(UniTestSoeCallback callback) {
        if (soeConfig == null) {
            LogUtils.addLog("语音测评配置为空，无法重新初始化", null);
            if (callback != null) {
                callback.error(UniTestSoeError.error(SOEError.error(99505, " init config fail ")));
            }
            return;
        }
        // The listener from initCallback forwards to this callback, so it replaces any init
        // callback set on the config, including one given at setup.
        soeConfig.setInitCallback(callback);
        if (Judge.isNotEmpty(SOEComponent.getInstance())) {
            // Re-runs init with the application held by the existing component.
            init(SOEComponent.getInstance().getApplication(), soeConfig);
        }
    }

    private void initCallback() {
        if (Judge.isNotEmpty(SOEComponent.getInstance())) {
            SOEComponent.getInstance().initConfig(new SOEEvaluationCallback() {
                @Override
                public void success(String result) {
                    LogUtils.addLog("配置语音测评成功", null);
                    // soeConfig is read when the result arrives, so a config swapped in after init
                    // receives it.
                    if (Judge.isNotEmpty(soeConfig.getInitCallback())) {
                        soeConfig.getInitCallback().success(result);
                    }
                }

                @Override
                public void error(SOEError error) {
                    // Errors with code 99505 are neither logged nor forwarded, so the init
                    // callback hears nothing for them.
                    if (error.code != 99505) {
                        LogUtils.addLog("配置语音测评失败", JSON.toJSONString(error));
                        if (Judge.isNotEmpty(soeConfig.getInitCallback())) {
                            soeConfig.getInitCallback().error(UniTestSoeError.error(error));
                        }
                    }
                }
            });
        }
    }

    /**
     * 判断组件是否已经初始化
     *
     * @return true 初始化 false 未初始化
     */
    public boolean isInit() {
        // False when there is no component; otherwise it reflects the component's isInitConfig.
        if (Judge.isNotEmpty(SOEComponent.getInstance())) {
            return SOEComponent.getInstance().isInitConfig();
        }
        return false;
    }

    /**
     * 将UniSoeConfig转换为SOEComponentConfig
     *
     * @param config config
     * @return SOEComponentConfig
     */
    private SOEComponentConfig getSoeConfigFromUniTestConfig(UniSoeConfig config) {
        SOEComponentConfig.Builder builder = new SOEComponentConfig.Builder();
        builder.setAppKey(config.getAppKey());
        builder.setAppSecret(config.getAppSecret());
        // HTTPDNS is enabled only when both SPUtils values, each defaulting to 0, are 0; for
        // example, showSoeDns set to 1 disables it.
        builder.setHttpdnsEnable(SPUtils.get("showSoeDns", 0) == 0 && SPUtils.get("showAppSoeDns", 0) == 0);
        // Both outcomes of this remote init callback are dropped.
        builder.setRemoteInitCallback(new SOEEvaluationCallback() {
            @Override
            public void success(String result) {
            }

            @Override
            public void error(SOEError error) {
            }
        });
        builder.setDebug(config.isDebug());
        return builder.build();
    }

    /**
     * 生成评测参数
     *
     * @param param 系统评测参数
     * @return SOEComponentEvaluationParam
     */
    private SOEComponentEvaluationParam getEvaluationParam(UniTestEvaluationParam param) {
        SOEComponentEvaluationParam np = new SOEComponentEvaluationParam();
        np.refText = param.refText;
        np.fileName = param.fileName;
        np.extraParam = param.extraParam;
        np.rank = param.rank;
        np.businessId = param.businessId;
        np.quesType = param.quesType;
        np.scene = param.scene;
        np.quesId = param.quesId;
        // ssoId comes from UserManager's open id, whatever the UniTest user info holds.
        np.ssoId = UserManager.getInstance().getOpenId();
        // When not initialized, these three fields keep the defaults of
        // SOEComponentEvaluationParam.
        if (isInit()) {
            np.autoUpload = soeConfig.isAutoUpload();
            np.offline = soeConfig.isOffline();
            np.duration = soeConfig.getDuration();
        }

        // UniTest.init must have run, otherwise getInstance returns null; user fields are copied
        // only when user info was set.
        if (Judge.isNotEmpty(UniTest.getInstance().getUserInfo())) {
            np.userId = UniTest.getInstance().getUserInfo().getUserId();
            np.classId = UniTest.getInstance().getUserInfo().getClassId();
            np.schoolId = UniTest.getInstance().getUserInfo().getSchoolId();
            np.regionCode = UniTest.getInstance().getUserInfo().getRegionCode();
            np.vip = UniTest.getInstance().getUserInfo().getVip();
        }
        return np;
    }

    /**
     * 语音评测开始评测
     *
     * @param param    参数
     * @param callback 结果回调
     */
    public void start(Activity activity, UniTestEvaluationParam param, UniTestSoeEvaluationCallback callback) {
        LogUtils.addLog("调用开始测评", null);
        if (!isInit()) {
            LogUtils.addLog("未初始化语音测评", null);
            LogUtils.addLog("尝试重新初始化语音测评", null);
            // The evaluation is deferred: realStart runs from the init success callback, and an
            // init error goes to the evaluation callback instead.
            retryInit(new UniTestSoeCallback() {
                @Override
                public void success(String result) {
                    realStart(activity, param, callback);
                    LogUtils.addLog("初始化语音测评成功", null);
                }

                @Override
                public void error(UniTestSoeError error) {
                    if (callback != null) {
                        callback.error(error);
                    }
                    LogUtils.addLog("初始化语音测评失败", JSON.toJSONString(error));
                }
            });
        } else {
            realStart(activity, param, callback);
        }
    }

    /**
     * 开始评测
     *
     * @param activity 上下文
     * @param param    参数
     * @param callback 回调
     */
    private void realStart(Activity activity, UniTestEvaluationParam param, UniTestSoeEvaluationCallback callback) {
        LogUtils.addLog("测评开始",null,param);
        // Without a component nothing starts and the callback is never called.
        if (Judge.isNotEmpty(SOEComponent.getInstance())) {
            SOEComponent.getInstance().start(activity, getEvaluationParam(param), new SOEStartEvaluationCallback() {
                @Override
                public void onEvaluationData(SOEEvaluationResult result) {
                    if (callback != null) {
                        callback.onEvaluationData(result);
                        // Each result reaches the callback twice, first as the object and then as
                        // its fastjson string.
                        callback.onEvaluationData(JSON.toJSONString(result));
                    }
                    LogUtils.addLog("测评完成", JSON.toJSONString(result), param);
                }

                @Override
                public void onVolumeChanged(int volume) {
                    if (callback != null) {
                        callback.onVolumeChanged(volume);
                    }
                }

                @Override
                public void success(String result) {
                    if (callback != null) {
                        callback.success(result);
                    }
                }

                @Override
                public void error(SOEError error) {
                    if (callback != null) {
                        callback.error(UniTestSoeError.error(error));
                    }
                    LogUtils.addLog("测评失败", JSON.toJSONString(error), param);
                }
            });
        }
    }

    /**
     * 语音评测结束评测
     */
    public void stop() {
        // Same as stop with no callback; the outcome is only logged.
        stop(null);
    }

    /**
     * 语音评测结束评测
     *
     * @param callback 结果回调
     */
    public void stop(UniTestSoeCallback callback) {
        LogUtils.addLog("调用结束测评", null);
        if (Judge.isNotEmpty(SOEComponent.getInstance())) {
            // Without a component this does nothing, and no outcome is logged.
            SOEComponent.getInstance().stop(new SOEEvaluationCallback() {
                @Override
                public void success(String result) {
                    if (callback != null) {
                        callback.success(result);
                    }
                    LogUtils.addLog("测评结束成功", null);
                }

                @Override
                public void error(SOEError error) {
                    if (callback != null) {
                        callback.error(UniTestSoeError.error(error));
                    }
                    LogUtils.addLog("测评结束失败", JSON.toJSONString(error));
                }
            });
        }
    }

    /**
     * 语音评测取消评测
     */
    public void cancel() {
        cancel(null);
    }

    /**
     * 语音评测取消评测
     *
     * @param callback 结果回调
     */
    public void cancel(UniTestSoeCallback callback) {
        LogUtils.addLog("调用取消测评", null);
        if (Judge.isNotEmpty(SOEComponent.getInstance())) {
            SOEComponent.getInstance().cancel(new SOEEvaluationCallback() {
                @Override
                public void success(String result) {
                    // Unlike stop, the outcome is logged only when a callback was given.
                    if (callback != null) {
                        callback.success(result);
                        LogUtils.addLog("测评取消成功", null);
                    }
                }

                @Override
                public void error(SOEError error) {
                    if (callback != null) {
                        callback.error(UniTestSoeError.error(error));
                        LogUtils.addLog("测评取消失败", JSON.toJSONString(error));
                    }
                }
            });
        }
    }

    /**
     * 语音评测 老版本评测结果转换
     *
     * @param oldData        老结果数据
     * @param isHttpEvaluate 评测方式
     * @return 新版SOEEvaluationResult
     */
    public SOEEvaluationResult convertData(String oldData, int isHttpEvaluate) {
        // The component takes the mode first and the data second, the reverse of this method's
        // order.
        return SOEComponent.exchangeOldDataToNewData(isHttpEvaluate, oldData);
    }

    /**
     * 语音评测销毁
     */
    public void destroy() {
        // Requires isInit, so a component whose config step has not succeeded is not destroyed
        // here.
        if (isInit()) {
            SOEComponent.getInstance().destroy();
            LogUtils.addLog("测评释放", null);
        }
    }

}
