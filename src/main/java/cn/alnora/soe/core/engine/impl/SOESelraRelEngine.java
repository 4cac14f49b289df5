/*
 * Adapts the SpeechEval SDK to the SOEEngine interface for online English pronunciation evaluation
 * of recorded audio. Builder collects the context and credentials, and build() starts SDK
 * initialization, whose progress is tracked in engineStatus and settled by the inner listener's
 * engineInitState. While initialization is pending, start keeps only the latest request and
 * replays it on a new thread once initialization succeeds. Otherwise start turns the request into
 * SDK settings plus a JSON parameter object and begins recording. The listener holds the
 * per-session callback and param and relays the task id, volume, errors and the parsed result,
 * while the shared isStarted flag makes a new start cancel a running session first.
 */
package cn.alnora.soe.core.engine.impl;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationParam;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.core.common.SOEConstant;
import cn.alnora.soe.core.engine.SOEEngine;
import cn.alnora.soe.core.util.SOEFileUtils;
import cn.alnora.soe.core.util.SOEParseResultUtils;

import com.selrarel.speech_eval_sdk.SpeechEval;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initialize and start synchronize on the engine instance, and the listener's failure path takes
 * the same lock; stop, cancel and destroy do not lock.
 */
public class SOESelraRelEngine implements SOEEngine {

    /**
     * START is the field default before initialize runs; INITIALIZING lasts until engineInitState
     * reports; SUCCESS and FAILED come from that report; CONFIG marks missing context or
     * credentials, which start rejects without retrying.
     */
    private static final int ENGINE_STATUS_START = 0;
    private static final int ENGINE_STATUS_INITIALIZING = 1;
    private static final int ENGINE_STATUS_SUCCESS = 2;
    private static final int ENGINE_STATUS_FAILED = 3;
    private static final int ENGINE_STATUS_CONFIG = 4;

    private static final String TAG = SOESelraRelEngine.class.getSimpleName();

    private boolean mDebug;
    private Application mContext;
    private String mSecretId;
    private String mSecretKey;
    private String mBaseUrl;
    private SelraRelOnRecorderListener mRecorderListener;
    /**
     * Volatile because the listener callbacks and the retry thread read and write it alongside
     * callers.
     */
    private volatile int engineStatus;
    /**
     * Set true in onStartRecording and cleared by result, error, cancel and destroy; start checks
     * it to cancel a running session first.
     */
    private volatile boolean isStarted;
    private SpeechEval eval;
    /**
     * Holds at most one request queued while initializing; it is replayed on success and cleared
     * on failure or when start proceeds.
     */
    private SOEEvaluationParam currentParam;
    private SOEStartEvaluationCallback currentCallback;

    @Override
    public synchronized void initialize() {
        if (mContext == null || TextUtils.isEmpty(mSecretId) || TextUtils.isEmpty(mSecretKey)) {
            Log.e(TAG, " selrarel engine fail please set secretId and secretKey");
            engineStatus = ENGINE_STATUS_CONFIG;
            return;
        }
        // Prevents a second call while waiting from creating another SDK instance.
        if(engineStatus == ENGINE_STATUS_INITIALIZING){
            return;
        }
        engineStatus = ENGINE_STATUS_INITIALIZING;
        eval = SpeechEval.createInstance(mContext);
        mRecorderListener = new SelraRelOnRecorderListener();
        eval.setListener(mRecorderListener);
        eval.setInitLanguageEn(SpeechEval.InitSettingOnline.OralOnLine);
        eval.setLangType(SpeechEval.LangType.enUS);
        eval.setSampleRate(16000);
        eval.setAudioUrl(true);
        eval.setSaveAudio(true);
        // The outcome is reported through the listener's engineInitState, which moves engineStatus
        // out of INITIALIZING.
        eval.init(mSecretId, mSecretKey,"android_default");

    }

    @Override
    public synchronized void start(SOEEvaluationParam param, SOEStartEvaluationCallback callback) {
        // Parameter checks come first, so a bad request reports a parameter error even when the
        // engine is not ready.
        if(param == null
                || TextUtils.isEmpty(param.refText)
                || param.coreType == null
                || param.rank == null){
            callError(callback, SOEError.error(SOEConstant.EVALUATION_PARAM_TEXT_ERROR," selrarel evaluation parameter error ",
                    5));
            return;
        }
        if(eval == null || engineStatus == ENGINE_STATUS_CONFIG){
            callError(callback, SOEError.error(99506, "secretId and secretKey is required! ", 5));
            return;
        }
        // From START or FAILED, initialization is restarted but this request is rejected, not
        // queued; the status is now INITIALIZING, so a following call gets queued.
        if(engineStatus == ENGINE_STATUS_FAILED || engineStatus == ENGINE_STATUS_START){
            initialize();
            callError(callback, SOEError.error(99507, "selrarel engine init fail ",
                    5));
            return;
        }
        // A later call overwrites an earlier pending one, whose callback is then never invoked;
        // nothing is reported until the replay.
        if(engineStatus == ENGINE_STATUS_INITIALIZING){
            currentParam = param;
            currentCallback = callback;
            return;
        }
        // Cleared so a stale request cannot be replayed by a later successful engineInitState.
        currentParam = null;
        currentCallback = null;
        // Waits 300 ms on the calling thread, still holding the engine lock, before reconfiguring
        // the SDK.
        if(isStarted){
            cancel(null);
            SystemClock.sleep(300);
        }
        // Besides building the JSON, this rewrites param.fileName and applies save path, scale and
        // extra settings to eval.
        JSONObject object = createSelraRelEvaluationParam(param);
        if(object == null){
            callError(callback, SOEError.error(SOEConstant.EVALUATION_PARAM_TYPE_ERROR," selrarel evaluation coreType does not match ",
                    5));
            return;
        }
        // The same param instance goes to the listener so parseResult later sees the rewritten
        // fileName.
        if(mRecorderListener != null){
            mRecorderListener.setCallback(callback);
            mRecorderListener.setEngineParam(param);
        }

        eval.setParamsJson(object);
        eval.start(eval.createRecorder());

    }

    @Override
    public void stop(SOEEvaluationCallback callback) {
        if (eval == null) {
            callError(callback, SOEError.error(SOEConstant.ENGINE_STOP_FAIL, " please initialize first "));
            return;
        }
        eval.stop();
        callSuccess(callback, null);
    }

    @Override
    public void cancel(SOEEvaluationCallback callback) {
        // Cleared before the null check, so the flag resets even when no SDK instance exists.
        isStarted = false;
        if (eval == null) {
            callError(callback, SOEError.error(SOEConstant.ENGINE_CANCEL_FAIL, " please initialize first "));
            return;
        }
        eval.cancel();
        callSuccess(callback, null);
    }

    @Override
    public String getRecordDir() {
        return SOEFileUtils.getRecordDir(mContext, getName());
    }

    @Override
    public void destroy() {
        isStarted = false;
        if (eval == null) {
            return;
        }
        eval.destroy();
    }

    /**
     * retry the evaluation in a new thread
     */
    private void retryStart(){
        // Runs start on its own named thread instead of inside the listener callback; currentParam
        // and currentCallback are read only when run() executes, so if they were cleared meanwhile
        // start gets nulls and just logs a parameter error.
        Thread thread = new Thread(){
            @Override
            public void run() {
                SOESelraRelEngine.this.start(currentParam,currentCallback);
            }
        };
        thread.setName("SelraRel-Engine");
        thread.start();
    }

    /**
     * With no callback the error code and description are only logged.
     */
    private void callError(SOEEvaluationCallback callback, SOEError e) {
        if (callback != null)
            callback.error(e);
        else
            Log.d(TAG, e.code + " : " + e.desc);
    }

    /**
     * A null result is logged as an empty string.
     */
    private void callSuccess(SOEEvaluationCallback callback, String result) {
        if (callback != null)
            callback.success(result);
        else
            Log.d(TAG, result == null ? "" : result);
    }

    /**
     * Instances come only from Builder.build, which also calls initialize.
     */
    private SOESelraRelEngine(Builder builder) {
        this.mContext = builder.mContext;
        this.mDebug = builder.mDebug;
        this.mSecretId = builder.mSecretId;
        this.mSecretKey = builder.mSecretKey;
        this.mBaseUrl = builder.mBaseUrl;
    }

    /**
     * One listener is created per initialize; its callback and param are replaced on every start.
     */
    class SelraRelOnRecorderListener implements SpeechEval.Listener {

        private SOEStartEvaluationCallback callback;
        private String taskId;
        private SOEEvaluationParam engineParam;

        public void setCallback(SOEStartEvaluationCallback callback){
            this.callback = callback;
        }

        public void setEngineParam(SOEEvaluationParam param){
            this.engineParam = param;
        }

        @Override
        public void onWsStart(String taskId) {
            // Kept so onStartRecording can hand it to the caller as the success value.
            this.taskId = taskId;
        }

        @Override
        public void onRealtimeResult(String result) {
            
        }

        @Override
        public void onResult(String result) {
            try {
                // Cleared before the null check so a finished session never blocks the next start.
                isStarted = false;
                if (callback == null) {
                    Log.d(TAG,"on result callback is null");
                    return;
                }
                callback.onEvaluationData(parseResult(engineParam, result));
            } catch (Exception e) {
                e.printStackTrace();
                callError(callback, SOEError.error(SOEConstant.RESULT_FORMAT_ERROR, " selrarel result format is wrong:" + e.getMessage()));
            }
        }

        @Override
        public void onGetAudio(byte[] bytes) {

        }

        @Override
        public void onSaveAudioFile(String path) {
            Log.d(TAG,"on save audio path :"+ path);
        }

        @Override
        public void onError(String message, String code, String detail) {
            isStarted = false;
            // The SDK code must be a decimal integer string; otherwise Integer.parseInt throws
            // NumberFormatException out of this callback and nothing is reported.
            callError(callback, SOEError.error(Integer.parseInt(code), message, detail, 5));
        }

        @Override
        public void onStartRecording() {
            // The success value is the task id from onWsStart, which is null if that has not fired
            // yet.
            isStarted = true;
            callSuccess(callback,taskId);
        }

        @Override
        public void onStopSending() {

        }

        @Override
        public void onGetVolume(double volume) {
            if(callback != null){
                // The cast truncates, e.g. 42.9 becomes 42.
                callback.onVolumeChanged((int) volume);
            }
        }

        @Override
        public void onWarning(String message, String code, String detail) {

        }

        @Override
        public void engineInitState(String code, String message) {
            // "00000" is treated as success; any other code is a failure.
            if ("00000".equals(code)) {
                engineStatus = ENGINE_STATUS_SUCCESS;
                if(currentParam != null){
                    retryStart();
                }
            } else {
                SOEStartEvaluationCallback pending;
                // The lock keeps this from interleaving with start storing a pending request; the
                // pending callback is captured before clearing.
                synchronized (SOESelraRelEngine.this) {
                    engineStatus = ENGINE_STATUS_FAILED;
                    pending = currentCallback;
                    currentParam = null;
                    currentCallback = null;
                }
                // The error goes to the queued caller if there is one, else to the last session
                // callback, else it is logged.
                callError(pending != null ? pending : callback, SOEError.error(99507, code + ":" + message,
                        0));
            }
        }
    }

    @Override
    public SOEEvaluationResult parseResult(SOEEvaluationParam param, String result) throws JSONException {
        // The audio path is built from param.fileName, which createSelraRelEvaluationParam rewrote,
        // so the same param object must be passed here.
        return SOEParseResultUtils.parseSelraRelResult(param,result,SOEFileUtils.getRecordDir(mContext,getName())+param.fileName);
    }

    /**
     * 创建之言evaluation param
     *
     * @param param sdk 参数
     * @return json 参数，coreType 不匹配时返回 null
     */
    private JSONObject createSelraRelEvaluationParam(SOEEvaluationParam param) {
        String filePath = SOEFileUtils.getRecordDir(mContext, getName());
        // An empty name becomes the current millisecond time plus ".wav"; otherwise the name from
        // getFileNameNoEx gets a ".wav" suffix.
        if (TextUtils.isEmpty(param.fileName)) {
            param.fileName = System.currentTimeMillis() + ".wav";
        } else {
            param.fileName = SOEFileUtils.getFileNameNoEx(param.fileName) + ".wav";
        }
        filePath += param.fileName;
        // Save path and scale are set before the coreType check, so they stay applied even when
        // null is returned.
        eval.setAudioSavePath(filePath);
        eval.setScale(param.rank);

        Object userId,ratio,looseness,autoConvertParagraph;
        userId=null;
        ratio=null;
        looseness=null;
        autoConvertParagraph=null;

        if (param.extraParam != null && param.extraParam.size() > 0) {
            userId = param.extraParam.get("userId");
             ratio = param.extraParam.get("ratio");
             looseness = param.extraParam.get("looseness");
             autoConvertParagraph = param.extraParam.get("needSentenceAutoConvertParagraph");
        }

        if (userId instanceof String) {
            eval.setUserId((String) userId);
        }
        // Only exact runtime types are used: a Double ratio such as 0.8 or a Long looseness is
        // ignored.
        if (ratio instanceof Float) {
            eval.setRatio((Float) ratio);
        }
        if (looseness instanceof Integer) {
            eval.setLooseness((Integer) looseness);
        }

        boolean phonemes = false;

        JSONObject jsonParam = new JSONObject();
        SpeechEval.Mode mode;
        // coreType 1 or 2 maps to WORD; other cases are below.
        if (param.coreType == 1
                || param.coreType == 2){
            mode = SpeechEval.Mode.WORD;
        }else if (param.coreType == 3
                || param.coreType == 4){
            // 长文本或要求自动转段落时按篇章评测
            if(param.refText.length() < 300 && !(autoConvertParagraph instanceof Boolean && (Boolean) autoConvertParagraph)){
                mode = SpeechEval.Mode.SENTENCE;
            }else{
                // E.g. coreType 3 with a 350-character refText, or with the flag Boolean TRUE,
                // gives CHAPTER plus phonemes; 120 characters and no flag gives SENTENCE.
                mode = SpeechEval.Mode.CHAPTER;
                phonemes = true;
            }

        }else if(param.coreType == 5){
            // coreType 5 uses CHAPTER without the phonemes flag.
            mode = SpeechEval.Mode.CHAPTER;
        }else if(param.coreType == 9){
            mode = SpeechEval.Mode.FREEDOM;
        }else{
            // Any other coreType yields null, which start reports as a type error.
            return null;
        }

        // A failing put is printed and swallowed, and the object is returned as filled so far.
        try {
            jsonParam.put("mode",mode);
            jsonParam.put("refText",param.refText);
            if(phonemes){
                jsonParam.put("phonemes",true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonParam;
    }

    @Override
    public String getName() {
        // Also names the recording subdirectory through SOEFileUtils.getRecordDir.
        return "selrarel";
    }

    @Override
    public int getType() {
        return 5;
    }

    /**
     * Performs no validation; missing context or credentials show up as the CONFIG status.
     */
    public static class Builder {

        private Application mContext;
        private boolean mDebug;
        private String mBaseUrl;
        private String mAppId;
        private String mSecretId;
        private String mSecretKey;

        public Builder setContext(Application context) {
            this.mContext = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.mDebug = debug;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.mBaseUrl = baseUrl;
            return this;
        }

        public Builder setAppId(String appId) {
            this.mAppId = appId;
            return this;
        }

        public Builder setSecretId(String secretId) {
            this.mSecretId = secretId;
            return this;
        }

        public Builder setSecretKey(String secretKey) {
            this.mSecretKey = secretKey;
            return this;
        }

        public SOESelraRelEngine build() {
            SOESelraRelEngine engine = new SOESelraRelEngine(this);
            // Initialization starts immediately, so a start soon after build may be queued until
            // engineInitState reports.
            engine.initialize();
            return engine;
        }
    }
}
