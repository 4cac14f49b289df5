/*
 * Wraps the TAI oral evaluation SDK behind the SOEEngine interface: it records speech, streams it
 * for scoring, saves the audio as an .mp3 file and turns the SDK result into an
 * SOEEvaluationResult. The Builder stores the context and credentials and calls initialize, which
 * creates the SDK object that start, stop and cancel depend on. Each start validates the
 * parameters, normalises the file name, maps coreType to an SDK evaluation mode and registers the
 * caller's callback under a fresh UUID session id. Two inner classes then share the mStartCallback
 * map: SOETAIEvaluationCallback reports whether the start succeeded, and SOETAIEvaluationListener
 * writes audio fragments to disk and delivers the final result or error. Cancel empties that map,
 * so events arriving afterwards are dropped.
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

import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationCallback;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIRecorderParam;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SOETAIEngine implements SOEEngine {
    private static final String TAG = "SOETAIEngine";
    private Context mContext;
    private TAIOralEvaluation mTaiOral;
    private String mAppId;
    private String mSecretId;
    private String mSecretKey;
    private TAIRecorderParam mRecordParam;
    /**
     * 多次开始录音的回调集
     */
    private ConcurrentHashMap<String/*sessionId*/, SOEStartEvaluationCallback> mStartCallback;
    /**
     * Used only in the listener's error path as a snapshot of mStartCallback, so that the main map
     * can be emptied before any error callback runs.
     */
    private ConcurrentHashMap<String/*sessionId*/, SOEStartEvaluationCallback> mTempStartCallBack;

    /**
     * The evalMode chosen for coreType 7.
     */
    public final static int TENCENT_TAI_EVALUATION_EVAL_MODE_LIMIT_BRANCH = 6; //限定分支

    @Override
    public synchronized void initialize() {
        // Must run before start, stop or cancel, because they dereference mTaiOral; Builder.build
        // calls it.
        mTaiOral = new TAIOralEvaluation();
    }

    @Override
    public synchronized void start(SOEEvaluationParam param, SOEStartEvaluationCallback callback) {
        // Created lazily on the first start; until then every listener and callback method returns
        // early on null.
        if (mStartCallback == null) {
            //必须初始化
            mStartCallback = new ConcurrentHashMap<>();
        }
        // Invalid input is reported through the callback before anything is recorded or
        // registered.
        if (param == null || TextUtils.isEmpty(param.refText) || param.coreType == null || param.rank == null) {
            callback.error(SOEError.error(SOEConstant.EVALUATION_PARAM_TEXT_ERROR, " tai evaluation parameter error ", 2));
            return;
        }

        // An ongoing recording is cancelled, which also discards every registered callback. The
        // thread then sleeps 300 ms while still holding this object's lock, because start is
        // synchronized.
        if (mTaiOral.isRecording()) {
            cancel(null);
            SystemClock.sleep(300);
        }
        String sessionId = UUID.randomUUID().toString();

        //设置文件名称
        if (TextUtils.isEmpty(param.fileName)) {
            // A missing name becomes the current millisecond timestamp plus .mp3.
            param.fileName = System.currentTimeMillis() + ".mp3";
        } else {
            // The param is mutated in place; the listener and parseResult later rebuild the audio
            // path from this same fileName.
            param.fileName = SOEFileUtils.getFileNameNoEx(param.fileName) + ".mp3";
        }

        // The same cached recorder settings are applied on every start.
        mTaiOral.setRecorderParam(createTaiRecorderParam());
        TAIOralEvaluationParam evaluationParam = createTaiOralEvaluationParam(sessionId, param);
        // Null means coreType matched none of the supported values; no callback has been
        // registered at this point.
        if (evaluationParam == null) {
            callback.error(SOEError.error(SOEConstant.EVALUATION_PARAM_TYPE_ERROR, " tai evaluation coreType does not match ", 2));
            return;
        }
        // Registered only after all checks pass, so the failure paths leave no entry in the map.
        mStartCallback.put(sessionId, callback);
        // A new listener per start opens a fresh output file for this param's fileName.
        mTaiOral.setListener(new SOETAIEvaluationListener(param));
        // The callback carries sessionId, so the start outcome is routed to this caller's entry.
        mTaiOral.startRecordAndEvaluation(evaluationParam, new SOETAIEvaluationCallback(sessionId));
    }


    @Override
    public void stop(SOEEvaluationCallback callback) {
        // Unlike cancel, stop keeps the registered callbacks, so the final fragment can still
        // deliver its result.
        mTaiOral.stopRecordAndEvaluation(new TAIOralEvaluationCallback() {
            @Override
            public void onResult(TAIError taiError) {
                onNormalCallback(callback, taiError);
            }
        });
    }

    @Override
    public void cancel(SOEEvaluationCallback callback) {
        // Clearing first means the listener later finds an empty map, closes its file and ignores
        // the result.
        if (mStartCallback != null) {
            mStartCallback.clear();
        }
        mTaiOral.stopRecordAndEvaluation(new TAIOralEvaluationCallback() {
            @Override
            public void onResult(TAIError taiError) {
                onNormalCallback(callback, taiError);
            }
        });
    }

    @Override
    public String getName() {
        return "tai";
    }

    @Override
    public String getRecordDir() {
        // This is the same directory the listener writes into, so parseResult can locate the
        // recorded file.
        return SOEFileUtils.getRecordDir(mContext, getName());
    }


    @Override
    public void destroy() {
        if (mTaiOral != null) {
            cancel(null);
        }
    }

    @Override
    public int getType() {
        // Matches the value 2 passed as the last argument of every SOEError.error call in this
        // class.
        return 2;
    }

    /**
     * A null callback, as passed by start and destroy through cancel, is ignored. SDK code 0 means
     * success.
     */
    private void onNormalCallback(SOEEvaluationCallback callback, TAIError taiError) {
        if (callback == null) {
            return;
        }
        if (taiError.code == 0) {
            callback.success(null);
        } else {
            callback.error(SOEError.error(taiError.code, taiError.desc, 2));
        }
    }

    @Override
    public SOEEvaluationResult parseResult(SOEEvaluationParam engineParam, String data) {
        // The JSON string is first parsed into the SDK result type, then handled by the overload
        // below.
        TAIOralEvaluationRet ret = SOEParseResultUtils.fromJson(data);
        return parseResult(engineParam, ret);
    }

    private SOEEvaluationResult parseResult(SOEEvaluationParam engineParam, TAIOralEvaluationRet retData) {
        // The audio path is the record directory concatenated with the param's fileName.
        return SOEParseResultUtils.parseTAIResult(engineParam, retData, getRecordDir() + engineParam.fileName);
    }

    private TAIRecorderParam createTaiRecorderParam() {
        // Built once and cached; later starts reuse the same object.
        if (mRecordParam == null) {
            /**
             * 开启分片，才能在onEvaluationData中获取TAIOralEvaluationData.audio并写入录音文件
             */
            mRecordParam = new TAIRecorderParam();
            mRecordParam.fragSize = 1024;
            mRecordParam.fragEnable = true;

            /**
             * VAD 静音检测
             */
            mRecordParam.vadEnable = true;
            // The silence-detection interval is 4000, written as 1000 * 4.
            mRecordParam.vadInterval = 1000 * 4;
        }
        return mRecordParam;
    }

    /**
     * 根据coreType生成评测参数，coreType不匹配时返回null
     */
    private TAIOralEvaluationParam createTaiOralEvaluationParam(String token, SOEEvaluationParam param) {
        // The UUID from start becomes the SDK sessionId, which is the key onEvaluationData later
        // uses to find the callback; the token is left empty.
        TAIOralEvaluationParam taiParam = new TAIOralEvaluationParam();
        taiParam.context = mContext;
        taiParam.appId = mAppId;
        taiParam.secretId = mSecretId;
        taiParam.secretKey = mSecretKey;
        taiParam.sessionId = token;
        taiParam.token = "";
        int coreType = param.coreType;
        int evalMode;
        // Each supported coreType maps to one mode. For example, 4 gives 1, 9 gives 3 and 7 gives
        // 6; any value not listed, such as 8, returns null.
        if (coreType == 5) {
            evalMode = 2;
        } else if (coreType == 3 || coreType == 4) {
            evalMode = 1;
        } else if (coreType == 1 || coreType == 2) {
            evalMode = 0;
        } else if (coreType == 7) {
            evalMode = TENCENT_TAI_EVALUATION_EVAL_MODE_LIMIT_BRANCH;
        } else if (coreType == 6 || coreType == 9 || coreType == 10) {
            evalMode = 3;
        } else {
            return null;
        }
        String oovString = null;
        double coeff = 0.0D;
        // oovWords is cast straight to String. scoreCoeff is used only when it is a boxed Double,
        // so an Integer 2 is ignored and the coefficient ends up as 3.5.
        if (param.extraParam != null) {
            Object oovObj = param.extraParam.get("oovWords");
            oovString = (String) oovObj;
            Object coeffObj = param.extraParam.get("scoreCoeff");
            if (coeffObj instanceof Double) {
                coeff = (double) coeffObj;
            }
        }
        taiParam.workMode = 0;
        taiParam.evalMode = evalMode;

        taiParam.storageMode = 1;
        taiParam.fileType = 3;
        taiParam.serverType = 0;
        //有oovWords时改用其作为评估文本
        if (oovString == null) {
            taiParam.textMode = 0;
        } else {
            taiParam.textMode = 1;
        }
        // Absent, zero or negative coefficients fall back to 3.5; for example, 2.0 is kept as it
        // is.
        taiParam.scoreCoeff = coeff <= 0.0D ? 3.5D : coeff;
        taiParam.refText = oovString == null ? param.refText : oovString;
        // workMode is set to 0 above, which gives a 5 timeout and 5 retries.
        if (taiParam.workMode == 0) {
            taiParam.timeout = 5;
            taiParam.retryTimes = 5;
        } else {
            taiParam.timeout = 30;
            taiParam.retryTimes = 0;
        }
        return taiParam;
    }

    /**
     * Appends each fragment's bytes to the session file; a write failure is printed and does not
     * stop later fragments.
     */
    private void writeDataToFile(TAIOralEvaluationData taiData, TAIOralEvaluationRet ret, TAIError taiError, FileOutputStream fos) {
        if (fos == null || taiData == null) {
            return;
        }
        try {
            fos.write(taiData.audio);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stream is closed only on the fragment flagged bEnd.
        if (!taiData.bEnd) {
            return;//上传中间数据
        }
        SOEFileUtils.closeAll(fos);
    }

    /**
     * Private, so engines are created only through Builder, which calls initialize.
     */
    private SOETAIEngine(Builder builder) {
        this.mContext = builder.mContext;
        this.mAppId = builder.mAppId;
        this.mSecretId = builder.mSecretId;
        this.mSecretKey = builder.mSecretKey;
    }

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

        public SOETAIEngine build() {
            SOETAIEngine engine = new SOETAIEngine(this);
            engine.initialize();
            return engine;
        }
    }

    /**
     * One instance per start call. It owns that session's output stream and keeps the param for
     * parsing the final result.
     */
    public class SOETAIEvaluationListener implements TAIOralEvaluationListener {

        private FileOutputStream outStream;

        private SOEEvaluationParam engineParam;

        /**
         * If the file cannot be opened, outStream stays null and writeDataToFile skips every
         * fragment.
         */
        public SOETAIEvaluationListener(SOEEvaluationParam param) {
            try {
                engineParam = param;
                String filePath = SOEFileUtils.getRecordDir(mContext, getName()) + param.fileName;
                outStream = new FileOutputStream(new File(filePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
            // Volume is broadcast to every registered callback, not only the current session's.
            if (mStartCallback == null || mStartCallback.size() == 0) {
                return;
            }
            for (Map.Entry<String, SOEStartEvaluationCallback> entry : mStartCallback.entrySet()) {
                SOEStartEvaluationCallback callback = entry.getValue();
                if (callback == null) {
                    continue;
                }
                callback.onVolumeChanged(volume);
            }
        }

        @Override
        public void onEvaluationData(TAIOralEvaluationData taiData, TAIOralEvaluationRet ret, TAIError taiError) {
            // An empty map, for example after cancel, closes the file and drops the data.
            if (mStartCallback == null || mStartCallback.size() == 0) {
                SOEFileUtils.closeAll(outStream);
                return;
            }
            writeDataToFile(taiData, ret, taiError, outStream);
            // Only the fragment flagged bEnd carries the evaluation result.
            if (!taiData.bEnd) {
                return;//上传中间数据
            }
            if (taiError.code == 0) {
                SOEStartEvaluationCallback callback = null;
                // The callback is removed by the result's sessionId; if that id is empty or not
                // registered, nobody is notified.
                if (ret != null && !TextUtils.isEmpty(ret.sessionId)) {
                    callback = mStartCallback.remove(ret.sessionId);
                }
                if (callback != null) {
                    callback.onEvaluationData(parseResult(engineParam, ret));
                }
            } else {
                // The map is copied and cleared before any callback runs. A callback that calls
                // start again therefore registers into an empty map, and the error loop does not
                // remove its new entry.
                if (mTempStartCallBack == null) {
                    mTempStartCallBack = new ConcurrentHashMap<>();
                }
                mTempStartCallBack.clear();
                mTempStartCallBack.putAll(mStartCallback);
                mStartCallback.clear();
                // When the error has no requestId, the result's session id is used instead.
                if (TextUtils.isEmpty(taiError.requestId) && ret != null) {
                    taiError.requestId = ret.sessionId;
                }
                SOEError error = SOEError.error(taiError.code, taiError.requestId, taiError.desc, 2);
                callAllError(mTempStartCallBack, error);
            }
        }

        @Override
        public void onEndOfSpeech() {
        }

        /**
         * Each entry is removed as it is notified, leaving the given map empty.
         */
        private void callAllError(ConcurrentHashMap<String, SOEStartEvaluationCallback> callBacks, SOEError error) {
            if (callBacks == null || callBacks.size() == 0) {
                return;
            }
            Iterator<Map.Entry<String, SOEStartEvaluationCallback>> it = callBacks.entrySet().iterator();
            while (it.hasNext()) {
                SOEStartEvaluationCallback callback = it.next().getValue();
                if (callback != null) {
                    callback.error(error);
                }
                it.remove();
            }
        }
    }

    /**
     * Reports the outcome of startRecordAndEvaluation for a single session id.
     */
    public class SOETAIEvaluationCallback implements TAIOralEvaluationCallback {

        private String sessionId;

        public SOETAIEvaluationCallback(String sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        public void onResult(TAIError taiError) {
            if (mStartCallback == null || mStartCallback.size() == 0) {
                return;
            }
            // On success the entry is only read, so it stays registered for the final result. On
            // failure it is removed so that no later data reaches it.
            if (taiError.code == 0) {
                SOEStartEvaluationCallback callback = mStartCallback.get(sessionId);
                if (callback != null) {
                    callback.success(sessionId);
                }
            } else {
                SOEStartEvaluationCallback callback = mStartCallback.remove(sessionId);
                if (callback != null) {
                    callback.error(SOEError.error(taiError.code, taiError.desc, 2));
                }
            }
        }

    }

}
