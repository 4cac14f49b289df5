/*
 * Wraps the SkEgnManager speech-evaluation SDK behind the SOEEngine interface. Builder collects a
 * context and credentials, and build() calls initialize(), which configures the shared
 * EngineSetting and starts SDK initialization. The init listener then moves engineStatus and
 * replays any request that was parked while initialization was pending. start() checks the
 * parameters and the status, turns the request into a RecordSetting through
 * createSTEvaluationParam, and starts recording; the OnRecordListener reports start, volume and
 * the final result or error through the caller's callback. Errors are counted by
 * checkUploadLogcatLog, which pushes the SDK log after repeated failures, while start, initialize
 * and retryStart synchronize on the engine instance.
 */
package cn.alnora.soe.core.engine.impl;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationParam;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.core.common.SOEConstant;
import cn.alnora.soe.core.engine.SOEEngine;
import cn.alnora.soe.core.util.SOEFileUtils;
import cn.alnora.soe.core.util.SOEParseResultUtils;

import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnInitEngineListener;
import com.stkouyu.listener.OnRecordListener;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.EngineSetting;
import com.stkouyu.setting.RecordSetting;
import com.stkouyu.util.LogCat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from Builder.build(). One SDK manager per context is driven through
 * SkEgnManager.getInstance on every call, so this class keeps the request state itself.
 */
public class SOESTEngine implements SOEEngine {

    private static final String TAG = "SOESTEngine";

    private static final String START_FAILED_TIP = "skegn_start failed,engineType is null";

    /**
     * engineStatus values: START is the default zero before initialize runs, INITIALIZING while
     * SDK init is pending, SUCCESS and FAILED come from the init listener (FAILED also from
     * destroy), and CONFIG means credentials were empty, so start rejects every call.
     */
    private static final int ENGINE_STATUS_START = 0;
    private static final int ENGINE_STATUS_INITIALIZING = 1;
    private static final int ENGINE_STATUS_SUCCESS = 2;
    private static final int ENGINE_STATUS_FAILED = 3;
    private static final int ENGINE_STATUS_CONFIG = 4;

    /**
     * Error count that triggers a log push; it is multiplied by logPushNum, which only ever takes
     * the value 1 in this class, so the threshold is three.
     */
    private static final int ERROR_MAX_UPLOAD_LOG_NUM = 3;
    /**
     * Errors since the last success or the last log push; reset to zero by either.
     */
    private AtomicInteger errorNum = new AtomicInteger(0);
    private AtomicInteger logPushNum = new AtomicInteger(1);

    private Context mContext;

    private String mSecretId;
    private String mSecretKey;


    private String mAppId;

    private EngineSetting mSetting;
    private STOnRecorderListener mRecorderListener;

    /**
     * Volatile because SDK listener threads write it and start reads it.
     */
    private volatile int engineStatus;
    /**
     * True from onRecordStart until onRecordEnd, cancel or destroy; start uses it to cancel a
     * recording still in progress before beginning a new one.
     */
    private volatile boolean isStarted;

    /**
     * Request parked by start while initialization is pending; onInitEngineSuccess replays it
     * through retryStart, and onInitEngineFailed fails and clears it.
     */
    private SOEEvaluationParam currentParam;
    private SOEStartEvaluationCallback currentCallback;

    /**
     * Set by createSTEvaluationParam for each request; parseResult hands currentRecordPath (dir
     * followed by name) to the result parser.
     */
    private String currentRecordDir;
    private String currentRecordName;
    private String currentRecordPath;


    /**
     * Copies the builder's values only; SDK work starts in initialize, which build calls right
     * after.
     */
    private SOESTEngine(Builder builder) {
        this.mContext = builder.mContext;
        this.mAppId = builder.mAppId;
        this.mSecretId = builder.mSecretId;
        this.mSecretKey = builder.mSecretKey;
    }

    @Override
    public synchronized void initialize() {
        // Without both credentials the SDK is never contacted and the status stays CONFIG, because
        // the fields are set only in the constructor.
        if (TextUtils.isEmpty(mSecretId) || TextUtils.isEmpty(mSecretKey)){
            engineStatus = ENGINE_STATUS_CONFIG;
            return;
        }
        // Only a pending init is skipped; from SUCCESS or FAILED a call re-runs the whole
        // initialization.
        if (engineStatus == ENGINE_STATUS_INITIALIZING) {
            return;
        }
        engineStatus = ENGINE_STATUS_INITIALIZING;

        // EngineSetting is the SDK's shared instance, so the type, listener and log-to-file flag
        // set here apply to every user of it in the process.
        mSetting = EngineSetting.getInstance(mContext);
        mSetting.setEngineType("multi");
        mSetting.setOnInitEngineListener(mOnInitEngineListener);
        mSetting.setEnableSaveLogCatToFile(true);

        // A fresh recorder listener replaces the previous one on each init; start later gives it
        // the current callback so a start-record failure can be reported.
        mRecorderListener = new STOnRecorderListener();
        SkEgnManager.getInstance(mContext).setOnRecorderListener(mRecorderListener);

        // Initialization finishes asynchronously; its outcome arrives in mOnInitEngineListener,
        // which sets engineStatus.
        SkEgnManager.getInstance(mContext).initEngine(mSecretId, mSecretKey, null, mSetting);
    }


    @Override
    public synchronized void start(final SOEEvaluationParam engineParam, final SOEStartEvaluationCallback callback) {
        // Checks run in this order: parameter validity, missing credentials, failed or never-run
        // init, pending init, then the actual start.
        if (engineParam == null || TextUtils.isEmpty(engineParam.refText)||engineParam.coreType==null||engineParam.rank==null) {
             callback.error(SOEError.error(SOEConstant.EVALUATION_PARAM_TEXT_ERROR, " st evaluation parameter error ", 0));
            return;
        }
        if (engineStatus == ENGINE_STATUS_CONFIG){
            callback.error(SOEError.error(99506, "secretId and secretKey is required! ", 0));
            return;
        }
        // Kicks off a new initialization but still fails this call; the caller must call start
        // again once init has succeeded.
        if (engineStatus == ENGINE_STATUS_FAILED || engineStatus == ENGINE_STATUS_START){
            initialize();
            callback.error(SOEError.error(99503, "st engine init fail ", 0));
            return;
        }
        if (engineStatus == ENGINE_STATUS_INITIALIZING) {
            // started again once the engine has finished initializing
            currentParam = engineParam;
            // A second start during the same pending init overwrites the parked request, so only
            // the latest one is replayed.
            currentCallback = callback;
            return;
        }

        // Clearing here matters for the replay path: retryStart calls start with the parked
        // values, and without this the parked request would be replayed again on a later init
        // success.
        currentParam = null;
        currentCallback = null;
        // Cancels a running recording and waits 300 ms before starting the next one; the lock
        // stays held during the sleep.
        if (isStarted) {
            cancel(null);
            SystemClock.sleep(300);
        }

        // Null means the lang and coreType pair has no engine type.
        final RecordSetting setting = createSTEvaluationParam(engineParam);
        if (setting == null) {
            if (callback != null) {
                callback.error(SOEError.error(SOEConstant.EVALUATION_PARAM_TYPE_ERROR, " st evaluation coreType does not match ", 0));
            }
            return;
        }
        // Lets STOnRecorderListener.onStartRecordFail report to this request's callback.
        STOnRecorderListener recorderListener = mRecorderListener;
        if (recorderListener != null) {
            recorderListener.setCallback(callback);
        }
        SkEgnManager manager = SkEgnManager.getInstance(mContext);
        manager.startRecord(setting, new OnRecordListener() {
            @Override
            public void onRecordStart() {
                // Set only once recording has actually begun, not when startRecord is called.
                isStarted = true;
                if (callback != null) {
                    callback.success(null);
                }
            }

            @Override
            public void onRecording(int time, int volume) {
                if (callback != null) {
                    callback.onVolumeChanged(volume);
                }
            }

            @Override
            public void onRecordEnd(String result) {

                // Any result with a positive errId or a non-empty error string is reported as an
                // error carrying the recordId; otherwise it is parsed into an evaluation result.
                try {
                    isStarted = false;
                    JSONObject jsonObject = new JSONObject(result);
                    int errId = jsonObject.optInt("errId");
                    String error = jsonObject.optString("error");
                    String recordId = jsonObject.optString("recordId");
                    if (errId > 0 || !TextUtils.isEmpty(error)) {
                        checkUploadLogcatLog(true);
                        if (callback != null) {
                            callback.error(SOEError.error(errId, recordId, error, 0));
                        }

                    } else {
                        // A successful result resets the error counters, so only consecutive
                        // failures lead to a log push.
                        checkUploadLogcatLog(false);
                        if (callback != null) {
                            callback.onEvaluationData(parseResult(engineParam, result));
                        }
                    }
                } catch (Exception e) {
                    // Reached when the result is not valid JSON or when parsing it throws;
                    // reported as RESULT_FORMAT_ERROR.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.error(SOEError.error(SOEConstant.RESULT_FORMAT_ERROR, " st result format is wrong:" + e.getMessage()));
                    }
                }
            }
        });

    }


    /**
     * The callback only acknowledges the stop request; no result is passed to it.
     */
    @Override
    public void stop(SOEEvaluationCallback callback) {
        SkEgnManager.getInstance(mContext).stopRecord();
        if (callback != null) {
            callback.success(null);
        }
    }

    @Override
    public void cancel(SOEEvaluationCallback callback) {
        // Clears isStarted before the SDK cancel; start calls this with a null callback, which is
        // allowed.
        isStarted = false;
        SkEgnManager.getInstance(mContext).cancel();
        if (callback != null) {
            callback.success(null);
        }
    }

    @Override
    public String getRecordDir() {
        // The directory is keyed by getName(), so recordings of this engine go under the "st"
        // directory.
        return SOEFileUtils.getRecordDir(mContext,getName());
    }

    @Override
    public void destroy() {
        // Marking FAILED makes the next start re-run initialize and fail that call.
        isStarted = false;
        SkEgnManager.getInstance(mContext).recycle();
        engineStatus = ENGINE_STATUS_FAILED;
    }

    @Override
    public SOEEvaluationResult parseResult(SOEEvaluationParam param, String resultData) throws JSONException {
        // Uses the path of the most recently prepared request, set in createSTEvaluationParam.
        return SOEParseResultUtils.parseSTResult(param,resultData,currentRecordPath);
    }

    @Override
    public String getName() {
        return "st";
    }

    @Override
    public int getType() {
        return 0;
    }


    OnInitEngineListener mOnInitEngineListener = new OnInitEngineListener() {

        @Override
        public void onStartInitEngine() {
        }

        @Override
        public void onInitEngineSuccess() {
            // retryStart replays the parked request on its own thread, so the synchronized start
            // and its possible 300 ms sleep do not run on the listener's thread.
            engineStatus = ENGINE_STATUS_SUCCESS;
            if (currentParam != null) {
                retryStart();
            }
        }

        @Override
        public void onInitEngineFailed(String error) {
            // An init failure counts toward the log-push threshold; a parked request gets the
            // error and is dropped.
            checkUploadLogcatLog(true);
            engineStatus = ENGINE_STATUS_FAILED;
            if (currentCallback != null) {
                currentCallback.error(SOEError.error(99503, "st engine on init fail : " + error, 0));
                currentParam = null;
                currentCallback = null;
            }
        }
    };


    /**
     * Maps lang and coreType to an SDK engine type string and builds the RecordSetting. It also
     * changes engineParam itself: it fills in isNative, may promote coreType, and rewrites
     * fileName.
     */
    private RecordSetting createSTEvaluationParam(SOEEvaluationParam engineParam) {
        RecordSetting setting;
        // A null isNative defaults to false, which selects the "cloud" provider below.
        if (engineParam.isNative==null){
            engineParam.isNative = false;
        }
        String engType = "word.eval";
        Object audioType = null;
        // For lang 2, coreType 1–5 map to the ".jp" word, sentence and paragraph types; any other
        // coreType returns null.
        if(engineParam.lang!=null&&engineParam.lang==2){
            if (engineParam.coreType == 1 || engineParam.coreType == 2) {
                engType = "word.eval.jp";
            } else if (engineParam.coreType == 3 || engineParam.coreType == 4) {
                engType = "sent.eval.jp";
            } else if (engineParam.coreType == 5) {
                engType = "para.eval.jp";
            } else {
                return null;
            }

        }else{
            // a word evaluation with several words becomes a sentence evaluation
            if ((engineParam.coreType == 1 || engineParam.coreType == 2) && engineParam.refText.split("\\s+").length > 1) {
                // For example, coreType 1 with refText "good morning" splits into two tokens and
                // becomes 3 ("sent.eval"); coreType 2 becomes 4.
                engineParam.coreType = engineParam.coreType == 1 ? 3 : 4;
            }
            if (engineParam.coreType == 5) {
                engType = "para.eval";
            } else if (engineParam.coreType == 3) {
                engType = "sent.eval";
            } else if (engineParam.coreType == 1) {
                engType = "word.eval";
            } else if (engineParam.coreType == 2) {
                // A native coreType 2 keeps the default "word.eval".
                if (!engineParam.isNative) {
                    engType = "word.eval.pro";
                }
            } else if (engineParam.coreType == 4) {
                if (!engineParam.isNative) {
                    engType = "sent.eval.pro";
                }else{
                    engType = "sent.eval";
                }
            } else if (engineParam.coreType == 6) {
                engType = "open.eval";
            } else if (engineParam.coreType == 7) {
                engType = "choice.rec";
            } else if (engineParam.coreType == 9) {
                engType = "asr.rec";
            } else if (engineParam.coreType == 8) {
                engType = "align.eval";
            } else if (engineParam.coreType == 10) {
                engType = "asr.eval";
            } else {
                return null;
            }
        }


        // qType and refAudio choose the RecordSetting constructor; audioType also decides the file
        // extension.
        Object qType = null;
        Object refAudio = null;
        if (engineParam.extraParam != null && engineParam.extraParam.size() > 0) {
            qType = engineParam.extraParam.get("qType");
            refAudio = engineParam.extraParam.get("refAudio");
            audioType = engineParam.extraParam.get("audioType");
        }
        // For example, audioType "mp3" gives ".mp3"; a missing or non-String audioType keeps
        // ".wav".
        String postfix = ".wav";
        if (audioType instanceof String) {
            postfix = "." + audioType;
        }

        // Without a name, a millisecond timestamp is used; a given name keeps what getFileNameNoEx
        // returns, and the postfix is appended to it.
        if (TextUtils.isEmpty(engineParam.fileName)) {
            engineParam.fileName = System.currentTimeMillis() + postfix;
        } else {
            engineParam.fileName = SOEFileUtils.getFileNameNoEx(engineParam.fileName) + postfix;
        }

        // Stored before building the setting so parseResult can later attach the recording path to
        // the result.
        currentRecordDir = getRecordDir();
        currentRecordName = engineParam.fileName;
        currentRecordPath = currentRecordDir + currentRecordName;

        //参考文本或音频
        if (qType instanceof Integer) {
            // Precedence: an Integer qType wins over a String refAudio, and engType is used only
            // when neither is given.
            setting = new RecordSetting(engineParam.refText, (Integer) qType);
        } else if (refAudio instanceof String) {
            setting = new RecordSetting((String) refAudio);
        } else {
            setting = new RecordSetting(engType, engineParam.refText);
        }
        // These are defaults; matching extraParam entries (coreProvideType, needSoundIntensity,
        // needAttachAudioUrlInResult) override them below.
        setting.setCoreProvideType(engineParam.isNative?"native":"cloud");
        setting.setScale(engineParam.rank);
        setting.setNeedSoundIntensity(true);
        setting.setNeedAttachAudioUrlInResult(true);
        setting.setRecordFilePath(currentRecordDir);
        setting.setRecordName(currentRecordName);

        // -------------------------------------------------------------------------优化设置----------------------------------
        if (engineParam.extraParam != null && engineParam.extraParam.size() > 0) {
            // Each key is applied only when its value has the exact Java type checked below; for
            // example, slack given as the Integer 1 is ignored because only a Double is accepted.
            Object userId = engineParam.extraParam.get("userId");
            Object slack = engineParam.extraParam.get("slack");
            Object mode = engineParam.extraParam.get("mode");
            Object keywords = engineParam.extraParam.get("keywords");
            Object keypoints = engineParam.extraParam.get("keypoints");
            Object negative_keypoints = engineParam.extraParam.get("negativeKeypoints");
            Object negativeReftext = engineParam.extraParam.get("negativeReftext");
            Object keypointsWeight = engineParam.extraParam.get("keypointsWeight");
            Object agegroup = engineParam.extraParam.get("ageGroup");
            Object precision = engineParam.extraParam.get("precision");
            Object phonemeDiagnosis = engineParam.extraParam.get("phonemeDiagnosis");
            Object protocol = engineParam.extraParam.get("protocol");
            Object muteMusic = engineParam.extraParam.get("muteMusic");
            Object coreProvideType = engineParam.extraParam.get("coreProvideType");
            Object forceRecord = engineParam.extraParam.get("forceRecord");
            Object seek = engineParam.extraParam.get("seek");
            Object refLength = engineParam.extraParam.get("refLength");
            Object needSoundIntensity = engineParam.extraParam.get("needSoundIntensity");
            Object dictType = engineParam.extraParam.get("dictType");
            Object dictDialect = engineParam.extraParam.get("dictDialect");
            Object customizedLexicon = engineParam.extraParam.get("customizedLexicon");
            Object realtimeFeedback = engineParam.extraParam.get("realtimeFeedback");
            Object detectNonscorable = engineParam.extraParam.get("detectNonscorable");
            Object customizedPron = engineParam.extraParam.get("customizedPron");
            Object compress = engineParam.extraParam.get("compress");
            Object maxOggDelay = engineParam.extraParam.get("maxOggDelay");
            Object outputRawtext = engineParam.extraParam.get("outputRawtext");
            Object refPinyin = engineParam.extraParam.get("refPinyin");

            Object duration = engineParam.extraParam.get("duration");
            Object durationInterval = engineParam.extraParam.get("durationInterval");
            Object serverTimeout = engineParam.extraParam.get("serverTimeout");
            Object vadDetection = engineParam.extraParam.get("vadDetection");
            Object autoRetry = engineParam.extraParam.get("autoRetry");
            Object errIds = engineParam.extraParam.get("errIds");
            Object newParams = engineParam.extraParam.get("newParams");

            Object needAttachAudioUrlInResult = engineParam.extraParam.get("needAttachAudioUrlInResult");
            Object needWordScoreInParagraph = engineParam.extraParam.get("needWordScoreInParagraph");
            Object needPhonemeOutputInWord = engineParam.extraParam.get("needPhonemeOutputInWord");
            Object needRequestParamsInResult = engineParam.extraParam.get("needRequestParamsInResult");

            if (userId instanceof String) {
                // Goes to the shared EngineSetting rather than this request's setting, so the user
                // id stays in effect for later requests.
                EngineSetting.getInstance(mContext).setUserId((String) userId);
            }
            if (audioType instanceof String) {
                setting.setAudioType((String) audioType);
            }
            if (slack instanceof Double) {
                setting.setSlack((Double) slack);
            }
            if (mode instanceof String) {
                setting.setMode((String) mode);
            }
            if (keywords instanceof String) {
                setting.setKeywords((String) keywords);
            }
            if (keypoints instanceof String) {
                setting.setKeypoints((String) keypoints);
            }
            if (negative_keypoints instanceof String) {
                setting.setNegative_keypoints((String) negative_keypoints);
            }
            if (negativeReftext instanceof String) {
                setting.setNegativeReftext((String) negativeReftext);
            }
            if (keypointsWeight instanceof Double) {
                setting.setKeypoints_weight((Double) keypointsWeight);
            }
            if (agegroup instanceof Integer) {
                setting.setAgegroup((Integer) agegroup);
            }
            if (precision instanceof Double) {
                setting.setPrecision((Double) precision);
            }
            if (phonemeDiagnosis instanceof Integer) {

            }
            if (protocol instanceof String) {
                setting.setProtocol((String) protocol);
            }
            if (muteMusic instanceof Boolean) {
                setting.setMuteMusic((Boolean) muteMusic);
            }
            if (coreProvideType instanceof String) {
                setting.setCoreProvideType((String) coreProvideType);
            }
            if (forceRecord instanceof Boolean) {
                setting.setForceRecord((Boolean) forceRecord);
            }
            if (seek instanceof Integer) {
                setting.setSeek((Integer) seek);
            }
            if (refLength instanceof Integer) {
                setting.setRef_length((Integer) refLength);
            }
            if (needSoundIntensity instanceof Boolean) {
                setting.setNeedSoundIntensity((Boolean) needSoundIntensity);
            }
            if (dictType instanceof String) {
                setting.setDict_type((String) dictType);
            }
            if (dictDialect instanceof String) {
                setting.setDict_dialect((String) dictDialect);
            }
            if (customizedLexicon instanceof String) {
                setting.setCustomized_lexicon((String) customizedLexicon);
            }
            if (realtimeFeedback instanceof Integer) {
                setting.setRealtime_feedback((Integer) realtimeFeedback);
            }
            if (detectNonscorable instanceof Integer) {
                setting.setDetect_nonscorable((Integer) detectNonscorable);
            }
            if (customizedPron instanceof String) {
                setting.setCustomized_pron((String) customizedPron);
            }
            if (compress instanceof String) {
                setting.setCompress((String) compress);
            }
            if (maxOggDelay instanceof Integer) {
                setting.setMax_ogg_delay((Integer) maxOggDelay);
            }
            if (outputRawtext instanceof Integer) {
                setting.setOutput_rawtext((Integer) outputRawtext);
            }
            if (refPinyin instanceof String) {
                setting.setRefPinyin((String) refPinyin);
            }

            if (duration instanceof Integer) {
                setting.setDuration((Integer) duration);
            }
            if (durationInterval instanceof Integer) {
                setting.setDurationInterval((Integer) durationInterval);
            }
            if (serverTimeout instanceof Integer) {
                setting.setServerTimeout((Integer) serverTimeout);
            }
            if (vadDetection instanceof Integer) {
                setting.setVad_detction((Integer) vadDetection);
            }
            if (autoRetry instanceof Boolean) {
                setting.setAutoRetry((Boolean) autoRetry);
            }
            if (errIds instanceof List) {
                // The list is passed on as given, without a type check on its elements.
                setting.setErrIds((List) errIds);
            }
            if (needAttachAudioUrlInResult instanceof Boolean) {
                setting.setNeedAttachAudioUrlInResult((Boolean) needAttachAudioUrlInResult);
            }
            if (needWordScoreInParagraph instanceof Boolean) {
                setting.setNeedWordScoreInParagraph((Boolean) needWordScoreInParagraph);
            }
            if (needPhonemeOutputInWord instanceof Boolean) {
                setting.setNeedPhonemeOutputInWord((Boolean) needPhonemeOutputInWord);
            }
            if (needRequestParamsInResult instanceof Boolean) {
                setting.setNeedRequestParamsInResult((Boolean) needRequestParamsInResult);
            }
            if (newParams instanceof List) {
                // Copied into a new ArrayList before being handed to the setting.
                setting.setNewParams(new ArrayList((List) newParams));
            }
        }
        return setting;
    }

    /**
     * Of all the recorder events, only onStartRecordFail acts; it reports to the callback most
     * recently given by start.
     */
    class STOnRecorderListener extends OnRecorderListener {

        private SOEStartEvaluationCallback callback;

        public void setCallback(SOEStartEvaluationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onRecording(int time, int volume) {
        }

        @Override
        public void onRecordEnd() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onTick(long time, double volume) {
        }

        @Override
        public void onStartRecordFail(String error) {
            // Counts the error, re-runs initialize (skipped only while one is pending), and
            // reports ENGINE_START_FAIL.
            checkUploadLogcatLog(true);
            initialize();
            if (callback != null) {
                callback.error(SOEError.error(SOEConstant.ENGINE_START_FAIL, error, 0));
            }
        }

        @Override
        public void onScore(String score) {
        }
    }


    /**
     * Checks currentParam again under the engine lock, because an init failure or a newer start
     * may have cleared it since the success callback.
     */
    private void retryStart() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                synchronized (SOESTEngine.this) {
                    if (currentParam == null) {
                        return;
                    }
                    SOESTEngine.this.start(currentParam, currentCallback);
                }
            }
        };
        thread.setName("ST-Engine");
        thread.start();
    }


    /**
     * For example, three failures in a row reach 3 × 1, push the log, and reset the count, so the
     * sixth failure pushes again; any success resets both counters.
     */
    private void checkUploadLogcatLog(boolean isError){
        if (!isError){
            errorNum.set(0);
            logPushNum.set(1);
            return;
        }
        if (errorNum.incrementAndGet()>=ERROR_MAX_UPLOAD_LOG_NUM*logPushNum.get()){
            uploadLogcatLog();
            errorNum.set(0);
        }
    }

    public void uploadLogcatLog(){
        // Sends the SDK's saved logcat output through LogCat.pushLogManually.
        LogCat.pushLogManually(mContext);
    }


    /**
     * Collects the values needed by the private constructor; the app id is kept, but the SDK
     * initialization call does not receive it.
     */
    public static class Builder {
        private Context mContext;
        private String mAppId;
        private String mSecretId;
        private String mSecretKey;

        public Builder setContext(Context context) {
            mContext = context;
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


        public SOESTEngine build() {
            SOESTEngine engine = new SOESTEngine(this);
            // Initialization is asynchronous, so the returned engine may still be INITIALIZING; a
            // start made then is parked and replayed once init succeeds.
            engine.initialize();
            return engine;
        }
    }

}
