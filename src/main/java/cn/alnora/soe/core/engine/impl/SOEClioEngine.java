/*
 * Adapts the Clio evaluation SDK's EngineManager singleton to the SOEEngine interface. A Builder
 * collects the context, debug flag, credentials and WebSocket base URL, and build() creates the
 * engine and initializes the SDK straight away. start validates the SOEEvaluationParam and
 * converts it into an SDK EvaluationParam, choosing a .wav file name and an API name from
 * coreType. It then relays the SDK callbacks, turning each data string into an SOEEvaluationResult
 * through parseResult. stop, cancel and destroy act on whatever SDK instance exists at the time.
 * callError and callSuccess fall back to debug logging when the caller passes no callback.
 */
package cn.alnora.soe.core.engine.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import cn.alnora.clio.engine.EngineError;
import cn.alnora.clio.engine.EvaluationCallback;
import cn.alnora.clio.engine.StartEvaluationCallback;
import cn.alnora.clio.engine.config.EngineConfig;
import cn.alnora.clio.engine.entity.EvaluationParam;
import cn.alnora.clio.engine.manager.EngineManager;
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

public class SOEClioEngine implements SOEEngine {
    private static final String TAG = SOEClioEngine.class.getSimpleName();
    /**
     * The context and the credential and URL fields are copied once from the Builder and never
     * reassigned, so every later initialize call retries with exactly the same values.
     */
    private Application mContext;
    private boolean mDebug;
    //测评引擎的应用标识
    private String mSecretId;
    //测评引擎的密钥
    private String mSecretKey;
    //测评引擎地址
    private String mClioWebSocketBaseUrl;

    /**
     * 初始化引擎
     */
    @Override
    public synchronized void initialize() {
        // A missing context, secretId or secretKey only logs and leaves EngineManager
        // uninitialized, and later start calls then report the create failure. The base URL is not
        // checked and may be null.
        if (mContext == null || TextUtils.isEmpty(mSecretId) || TextUtils.isEmpty(mSecretKey)) {
            Log.e(TAG, " clio engine fail please set secretId and secretKey");
        } else {
            EngineManager.init(mContext, new EngineConfig.Builder()
                    .setDebug(mDebug)
                    .setAppKey(mSecretId)
                    .setAppSecret(mSecretKey)
                    .setWebScoketBaseUrl(mClioWebSocketBaseUrl)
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
        // coreType and rank are boxed values. The null check on coreType also protects the
        // unboxing comparisons in createClioEvaluationParam. The trailing 3 in each SOEError here
        // equals getType().
        if (null == soeParam || TextUtils.isEmpty(soeParam.refText) || soeParam.coreType == null || soeParam.rank == null) {
            callback.error(SOEError.error(SOEConstant.EVALUATION_PARAM_TEXT_ERROR, " clio evaluation parameter error ", 3));
            return;
        }

        // A null singleton counts as not initialized. The caller gets the failure first, then
        // initialize runs again so that a later start may find an instance, but this call never
        // starts an evaluation.
        if (EngineManager.getInstance() == null) {
            callback.error(SOEError.error(99504, " clio engine create fail ", 3));
            initialize();
            return;
        }

        final SOEEvaluationParam engineParam = soeParam;
        // The conversion rewrites soeParam.fileName before the coreType check, so the caller's
        // param changes even when null comes back.
        EvaluationParam clioEvaluationParam = createClioEvaluationParam(engineParam);
        if (null == clioEvaluationParam) {
            callback.error(SOEError.error(SOEConstant.EVALUATION_PARAM_TYPE_ERROR, " clio evaluation coreType does not match ", 3));
            return;
        }
        EngineManager.getInstance().start(clioEvaluationParam, new StartEvaluationCallback() {
            @Override
            public void onEvaluationData(String data) {
                try {
                    // engineParam is the same object whose fileName was rewritten, so the parsed
                    // result refers to the .wav name the SDK was given. Any exception from parsing
                    // or from the callback becomes RESULT_FORMAT_ERROR carrying the exception
                    // message.
                    SOEEvaluationResult soeEvaluationResult = SOEClioEngine.this.parseResult(engineParam, data);
                    callback.onEvaluationData(soeEvaluationResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.error(SOEError.error(SOEConstant.RESULT_FORMAT_ERROR, " clio result format is wrong:" + e.getMessage()));
                }
            }

            @Override
            public void success(String sessionId) {
                callback.success(sessionId);
            }

            @Override
            public void error(EngineError error) {
                // The SDK's code, session id and description pass through unchanged, tagged with
                // engine type 3.
                callback.error(SOEError.error(error.code, error.sessionId, error.desc, 3));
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
        // stop, cancel and destroy are not synchronized, unlike initialize and start, and they
        // fetch the singleton afresh on each call.
        EngineManager engineManager = EngineManager.getInstance();
        if (engineManager == null) {
            callError(callback, SOEError.error(SOEConstant.ENGINE_STOP_FAIL, " please initialize first "));
            return;
        }
        engineManager.stop(new EvaluationCallback() {

            @Override
            public void success(String data) {
                SOEClioEngine.this.callSuccess(callback, data);
            }

            @Override
            public void error(EngineError error) {
                // The SDK's own error code is dropped, and only its description survives under
                // ENGINE_STOP_FAIL.
                SOEClioEngine.this.callError(callback, SOEError.error(SOEConstant.ENGINE_STOP_FAIL, error.desc));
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
        EngineManager engineManager = EngineManager.getInstance();
        if (engineManager == null) {
            callError(callback, SOEError.error(SOEConstant.ENGINE_STOP_FAIL, " please initialize first "));
            return;
        }

        engineManager.cancel(new EvaluationCallback() {

            @Override
            public void success(String data) {
                SOEClioEngine.this.callSuccess(callback, data);
            }

            @Override
            public void error(EngineError error) {
                // As in stop, only the SDK's description is kept, here under ENGINE_CANCEL_FAIL.
                SOEClioEngine.this.callError(callback, SOEError.error(SOEConstant.ENGINE_CANCEL_FAIL, error.desc));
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
        // The same directory becomes the SDK's filePath and the prefix of the audio path in
        // parseResult, which keeps the two in step.
        return SOEFileUtils.getRecordDir(mContext, "clio");
    }

    /**
     * 释放引擎
     */
    @Override
    public void destroy() {
        EngineManager engineManager = EngineManager.getInstance();
        // With no instance there is nothing to release, so the call returns without reporting
        // anything.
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
        // With no callback the error is written to the debug log as code and description rather
        // than being lost.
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
            // A null payload is logged as an empty string.
            if (data == null) data = "";
            Log.d(TAG, data);
        } else {
            callback.success(data);
        }
    }

    /**
     * Only Builder.build calls this constructor, so initialize has always been attempted on every
     * instance.
     */
    private SOEClioEngine(Builder builder) {
        this.mContext = builder.mContext;
        this.mDebug = builder.mDebug;
        this.mSecretId = builder.mSecretId;
        this.mSecretKey = builder.mSecretKey;
        this.mClioWebSocketBaseUrl = builder.mClioWebSocketBaseUrl;
    }

    public static class Builder {
        private Application mContext;
        // 评测服务地址可由设置 clio.baseUrl 指定，未设置时按 debug 取默认地址
        private String mClioWebSocketBaseUrl = System.getProperty("clio.baseUrl");
        private boolean mDebug;
        private String mAppId;
        private String mSecretId;
        private String mSecretKey;

        public Builder setContext(Application ctx) {
            mContext = ctx;
            return this;
        }

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        /**
         * Replaces the value read from the system property in the field initializer, and passing
         * null clears it.
         */
        public Builder setWebScoketBaseUrl(String webScoketBaseUrl) {
            mClioWebSocketBaseUrl = webScoketBaseUrl;
            return this;
        }

        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setSecretId(String secretId) {
            mSecretId = secretId;
            return this;
        }

        public Builder setSecretKey(String secretKey) {
            mSecretKey = secretKey;
            return this;
        }

        /**
         * initialize runs here, so setContext, setSecretId and setSecretKey must be called before
         * build. Otherwise the engine is still returned, uninitialized, with only a log line.
         */
        public SOEClioEngine build() {
            SOEClioEngine instance = new SOEClioEngine(this);
            instance.initialize();
            return instance;
        }

    }

    /**
     * 解析返回结果
     *
     * @param soeEvaluationParam 测评的参数，
     * @param clioResultString   返回的结果
     */
    @Override
    public SOEEvaluationResult parseResult(SOEEvaluationParam soeEvaluationParam, String clioResultString) throws JSONException {
        // The audio path is plain string concatenation of getRecordDir() and fileName with no
        // separator added, and fileName is the .wav name set by createClioEvaluationParam.
        return SOEParseResultUtils.parseClioResult(soeEvaluationParam, clioResultString, getRecordDir() + soeEvaluationParam.fileName);
    }

    /**
     * Maps an SOE parameter onto the SDK's EvaluationParam, or returns null when coreType has no
     * matching API.
     */
    private EvaluationParam createClioEvaluationParam(SOEEvaluationParam soeEvaluationParam) {
        EvaluationParam param = new EvaluationParam();
        param.rank = soeEvaluationParam.rank;
        param.transcript = soeEvaluationParam.refText;
        param.filePath = getRecordDir();

        if (TextUtils.isEmpty(soeEvaluationParam.fileName)) {
            // With no name, the current time in milliseconds is used, so 12345 gives "12345.wav".
            // Otherwise the result of getFileNameNoEx gets ".wav" appended.
            soeEvaluationParam.fileName = System.currentTimeMillis() + ".wav";
        } else {
            soeEvaluationParam.fileName = SOEFileUtils.getFileNameNoEx(soeEvaluationParam.fileName) + ".wav";
        }
        param.fileName = soeEvaluationParam.fileName;

        Object user = null;
        // Extra parameters are copied only when extraParam has entries. A null or empty map leaves
        // param.parameters untouched and userId empty.
        if (null != soeEvaluationParam.extraParam && soeEvaluationParam.extraParam.size() > 0) {
            user = soeEvaluationParam.extraParam.get("userId");
            if (null == param.parameters) {
                param.parameters = new HashMap<>();
            }
            param.parameters.putAll(soeEvaluationParam.extraParam);
            // audioType is put after putAll, so it overrides any audioType in extraParam, but it
            // is not added at all when extraParam is empty.
            param.parameters.put("audioType", "wav");
        }
        // A userId that is missing or is not a String becomes "".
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
        return "clio";
    }

    @Override
    public int getType() {
        return 3;
    }
}
