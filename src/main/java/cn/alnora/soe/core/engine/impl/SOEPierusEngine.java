/*
 * Adapts the Pierus evaluation SDK's PierusEngineManager singleton to the SOEEngine interface. A
 * Builder gathers the context, debug flag, credentials and base URL, and build() constructs the
 * engine and initializes the SDK immediately. start checks the SOEEvaluationParam and translates
 * it into an SDK EvaluationParam with a .wav file name and an API name picked by coreType. It then
 * forwards SDK callbacks, turning each data string into an SOEEvaluationResult via parseResult.
 * stop, cancel and destroy operate on the current SDK instance. callError and callSuccess log
 * instead of calling back when no callback is supplied.
 */
package cn.alnora.soe.core.engine.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import cn.alnora.pierus.engine.EngineError;
import cn.alnora.pierus.engine.EvaluationCallback;
import cn.alnora.pierus.engine.StartEvaluationCallback;
import cn.alnora.pierus.engine.config.EngineConfig;
import cn.alnora.pierus.engine.entity.EvaluationParam;
import cn.alnora.pierus.engine.manager.PierusEngineManager;
import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationParam;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.core.common.SOEConstant;
import cn.alnora.soe.core.engine.SOEEngine;
import cn.alnora.soe.core.util.SOEFileUtils;
import cn.alnora.soe.core.util.SOEParseResultUtils;

import java.util.HashMap;

import org.json.JSONException;

public class SOEPierusEngine implements SOEEngine {
    private static final String TAG = SOEPierusEngine.class.getSimpleName();
    /**
     * These fields are set only by the constructor from the Builder, so a failed initialize cannot
     * succeed on a later retry unless the SDK changes state itself.
     */
    private Application mContext;
    private boolean mDebug;
    //测评引擎的应用标识
    private String mSecretId;
    //测评引擎的密钥
    private String mSecretKey;
    //测评引擎地址
    private String mBaseUrl;

    /**
     * 初始化引擎
     */
    @Override
    public synchronized void initialize() {
        // Missing context, secretId or secretKey only produces a log line and leaves
        // PierusEngineManager uninitialized. mBaseUrl is passed through even if null.
        if (mContext == null || TextUtils.isEmpty(mSecretId) || TextUtils.isEmpty(mSecretKey)) {
            Log.e(TAG, " pierus engine fail please set secretId and secretKey");
        } else {
            PierusEngineManager.init(mContext, new EngineConfig.Builder()
                    .setDebug(mDebug)
                    .setAppKey(mSecretId)
                    .setAppSecret(mSecretKey)
                    .setBaseUrl(mBaseUrl)
                    .build());
        }
    }

    /**
     * 开始测评引擎
     *
     * @param soeParam 测评的参数
     * @param callback 测评的回调
     */
    @Override
    public synchronized void start(SOEEvaluationParam soeParam, final SOEStartEvaluationCallback callback) {
        // The null checks on the boxed coreType and rank must run first, because
        // createPierusEvaluationParam unboxes coreType in its comparisons. Engine type 4 here
        // equals getType().
        if (null == soeParam || TextUtils.isEmpty(soeParam.refText) || soeParam.coreType == null || soeParam.rank == null) {
            callback.error(SOEError.error(SOEConstant.EVALUATION_PARAM_TEXT_ERROR, " pierus evaluation parameter error ", 4));
            return;
        }

        // No singleton means no successful init. The failure is reported, then initialize is
        // retried for the benefit of a later start, and this call returns without evaluating.
        if (PierusEngineManager.getInstance() == null) {
            callback.error(SOEError.error(99505, " pierus engine create fail ", 4));
            initialize();
            return;
        }

        final SOEEvaluationParam engineParam = soeParam;
        // Even a null result has already rewritten soeParam.fileName to a .wav name.
        EvaluationParam pierusEvaluationParam = createPierusEvaluationParam(engineParam);
        if (null == pierusEvaluationParam) {
            callback.error(SOEError.error(SOEConstant.EVALUATION_PARAM_TYPE_ERROR, " pierus evaluation coreType does not match ", 4));
            return;
        }
        PierusEngineManager.getInstance().start(pierusEvaluationParam, new StartEvaluationCallback() {
            @Override
            public void onEvaluationData(String data) {
                try {
                    // parseResult reads the fileName rewritten on engineParam, so the result path
                    // names the file the SDK recorded. Any exception here is reported as
                    // RESULT_FORMAT_ERROR with its message.
                    SOEEvaluationResult soeEvaluationResult = SOEPierusEngine.this.parseResult(engineParam, data);
                    callback.onEvaluationData(soeEvaluationResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.error(SOEError.error(SOEConstant.RESULT_FORMAT_ERROR, " pierus result format is wrong:" + e.getMessage()));
                }
            }

            @Override
            public void success(String sessionId) {
                callback.success(sessionId);
            }

            @Override
            public void error(EngineError error) {
                // Code, session id and description are forwarded unchanged with engine type 4.
                callback.error(SOEError.error(error.code, error.sessionId, error.desc, 4));
            }

        });
    }

    /**
     * 停止录音测评
     *
     * @param callback 停止测评的回调
     */
    @Override
    public void stop(final SOEEvaluationCallback callback) {
        // Not synchronized, unlike initialize and start. The singleton is looked up again on every
        // call.
        PierusEngineManager engineManager = PierusEngineManager.getInstance();
        if (engineManager == null) {
            callError(callback, SOEError.error(SOEConstant.ENGINE_STOP_FAIL, " please initialize first "));
            return;
        }
        engineManager.stop(new EvaluationCallback() {

            @Override
            public void success(String data) {
                SOEPierusEngine.this.callSuccess(callback, data);
            }

            @Override
            public void error(EngineError error) {
                // Only the SDK error's description is kept, and the code becomes ENGINE_STOP_FAIL.
                SOEPierusEngine.this.callError(callback, SOEError.error(SOEConstant.ENGINE_STOP_FAIL, error.desc));
            }

        });
    }

    /**
     * 取消录音测评
     *
     * @param callback 取消测评的回调
     */
    @Override
    public void cancel(final SOEEvaluationCallback callback) {
        PierusEngineManager engineManager = PierusEngineManager.getInstance();
        if (engineManager == null) {
            callError(callback, SOEError.error(SOEConstant.ENGINE_STOP_FAIL, " please initialize first "));
            return;
        }

        engineManager.cancel(new EvaluationCallback() {

            @Override
            public void success(String data) {
                SOEPierusEngine.this.callSuccess(callback, data);
            }

            @Override
            public void error(EngineError error) {
                // Only the description is kept, and the code becomes ENGINE_CANCEL_FAIL.
                SOEPierusEngine.this.callError(callback, SOEError.error(SOEConstant.ENGINE_CANCEL_FAIL, error.desc));
            }

        });
    }

    /**
     * 获取录音文件存储目录
     *
     * @return 录音文件存储目录
     */
    @Override
    public String getRecordDir() {
        // Used both as the SDK's filePath and as the prefix for the audio path in parseResult, so
        // both point into the same directory.
        return SOEFileUtils.getRecordDir(mContext, "pierus");
    }

    /**
     * 释放引擎
     */
    @Override
    public void destroy() {
        PierusEngineManager engineManager = PierusEngineManager.getInstance();
        // Silently does nothing when the SDK was never initialized.
        if (engineManager == null) {
            return;
        }
        engineManager.destroy();
    }

    /**
     * 错误回调
     *
     * @param callback 回调
     * @param error    错误信息
     */
    private void callError(SOEEvaluationCallback callback, SOEError error) {
        // A null callback turns the error into a debug log entry of code and description.
        if (callback == null) {
            Log.d(TAG, error.code + " : " + error.desc);
        } else {
            callback.error(error);
        }
    }

    /**
     * 成功回调
     *
     * @param callback 回调
     * @param data     返回的数据
     */
    private void callSuccess(SOEEvaluationCallback callback, String data) {
        if (callback == null) {
            // A null success payload is logged as an empty string.
            if (data == null) data = "";
            Log.d(TAG, data);
        } else {
            callback.success(data);
        }
    }

    /**
     * Private, so instances come only from Builder.build, which always calls initialize.
     */
    private SOEPierusEngine(SOEPierusEngine.Builder builder) {
        this.mContext = builder.mContext;
        this.mDebug = builder.mDebug;
        this.mSecretId = builder.mSecretId;
        this.mSecretKey = builder.mSecretKey;
        this.mBaseUrl = builder.mBaseUrl;
    }

    public static class Builder {
        private Application mContext;
        // 评测服务地址可由设置 pierus.baseUrl 指定，未设置时按 debug 取默认地址
        private String mBaseUrl = System.getProperty("pierus.baseUrl");
        private boolean mDebug;
        private String mAppId;
        private String mSecretId;
        private String mSecretKey;

        public SOEPierusEngine.Builder setContext(Application ctx) {
            mContext = ctx;
            return this;
        }

        public SOEPierusEngine.Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        /**
         * Overrides the pierus.baseUrl system property read by the field initializer, and null
         * clears it.
         */
        public SOEPierusEngine.Builder setBaseUrl(String baseUrl) {
            mBaseUrl = baseUrl;
            return this;
        }

        public SOEPierusEngine.Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public SOEPierusEngine.Builder setSecretId(String secretId) {
            mSecretId = secretId;
            return this;
        }

        public SOEPierusEngine.Builder setSecretKey(String secretKey) {
            mSecretKey = secretKey;
            return this;
        }

        /**
         * initialize happens inside build, so context and both secrets must be set first, or the
         * returned engine stays uninitialized.
         */
        public SOEPierusEngine build() {
            SOEPierusEngine instance = new SOEPierusEngine(this);
            instance.initialize();
            return instance;
        }

    }

    /**
     * 解析返回结果
     *
     * @param soeEvaluationParam 测评的参数，
     * @param pierusResultString 返回的结果
     */
    @Override
    public SOEEvaluationResult parseResult(SOEEvaluationParam soeEvaluationParam, String pierusResultString) throws JSONException {
        // The path is getRecordDir() concatenated directly with the rewritten fileName, without
        // inserting a separator.
        return SOEParseResultUtils.parsePierusResult(soeEvaluationParam,
                pierusResultString,
                getRecordDir() + soeEvaluationParam.fileName);
    }

    /**
     * Builds the SDK request from the SOE parameter and returns null when coreType maps to no API.
     * As a side effect it normalizes the caller's fileName.
     */
    private EvaluationParam createPierusEvaluationParam(SOEEvaluationParam soeEvaluationParam) {
        EvaluationParam param = new EvaluationParam();
        param.rank = soeEvaluationParam.rank;
        param.transcript = soeEvaluationParam.refText;
        param.filePath = getRecordDir();

        if (TextUtils.isEmpty(soeEvaluationParam.fileName)) {
            // An empty name becomes the current millisecond time plus ".wav", so 12345 yields
            // "12345.wav". A given name passes through getFileNameNoEx and gets ".wav" appended.
            soeEvaluationParam.fileName = System.currentTimeMillis() + ".wav";
        } else {
            soeEvaluationParam.fileName = SOEFileUtils.getFileNameNoEx(soeEvaluationParam.fileName) + ".wav";
        }
        param.fileName = soeEvaluationParam.fileName;

        Object user = null;
        // Only a non-empty extraParam is copied into param.parameters, and its entries go in as
        // they are, with nothing added.
        if (null != soeEvaluationParam.extraParam && soeEvaluationParam.extraParam.size() > 0) {
            user = soeEvaluationParam.extraParam.get("userId");
            if (null == param.parameters) {
                param.parameters = new HashMap<>();
            }
            param.parameters.putAll(soeEvaluationParam.extraParam);
        }
        // userId is taken only when extraParam holds a String under "userId", otherwise "".
        param.userId = user instanceof String ? (String) user : "";

        // 根据测评题型选择接口
        if (soeEvaluationParam.coreType == 1
                || soeEvaluationParam.coreType == 2) {
            param.apiName = "word.score";
        } else if (soeEvaluationParam.coreType == 3
                || soeEvaluationParam.coreType == 4) {
            param.apiName = "sent.score";
        } else if (soeEvaluationParam.coreType == 5) {
            param.apiName = "pred.score";
        } else if (soeEvaluationParam.coreType == 7) {
            param.apiName = "sent.choice";
        } else {
            return null;
        }
        return param;
    }

    @Override
    public String getName() {
        return "pierus";
    }

    @Override
    public int getType() {
        return 4;
    }
}
