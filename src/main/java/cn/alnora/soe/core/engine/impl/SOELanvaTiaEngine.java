/*
 * Wraps the LanvaTia aiengine SDK as the CHI_VOX SOEEngine: it records through the SDK's inner
 * recorder to a wav file and scores the speech against a reference text in the cloud. The Builder
 * copies credentials and provision data and calls initialize, which asks Engine.create for an
 * engine and stores it in mEngine on success. start validates the request, maps coreType to a JSON
 * request and starts a session whose listener forwards volume, errors and the final result. stop
 * ends recording and cancel aborts the session. The volatile isStarted flag and currentRecordPath
 * are shared between start, the listener callbacks and parseResult.
 */
package cn.alnora.soe.core.engine.impl;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.alnora.soe.core.SOEEngineName;
import cn.alnora.soe.core.SOEEngineType;
import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationParam;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.core.common.SOEConstant;
import cn.alnora.soe.core.engine.SOEEngine;
import cn.alnora.soe.core.util.SOELanvaTiaHelper;
import cn.alnora.soe.core.util.SOEFileUtils;
import cn.alnora.soe.core.util.SOEParseResultUtils;

import com.lanvatia.aiengine.AudioSrc;
import com.lanvatia.aiengine.Engine;
import com.lanvatia.aiengine.EvalResult;
import com.lanvatia.aiengine.EvalResultListener;
import com.lanvatia.aiengine.RetValue;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ChiVox评测引擎
 * app.userId : 用户id
 * audio.sampleBytes : 采样大小，2字节，16位
 * audio.sampleRate : 采样率，单位赫兹
 *
 * request.coreType : 评测类型
 * request.refText : 评测文本
 * request.result.details.phone	 : 输出音节维度分值 0关闭 1开启
 * request.result.details.gop_adjust : 调节音节评分
 * request.result.details.word	 : 输出单词维度分值 0关闭 1开启
 * request.rank : 满分
 * request.keywords : 关键词
 * request.precision : 结果精度，默认1
 * */
public class SOELanvaTiaEngine implements SOEEngine{

    private final static String TAG = "SOELanvaTiaEngine";

    /**
     * Null until Engine.create reports success. It is set back to null by a failed create or by
     * destroy, and every operation checks it first.
     */
    private Engine mEngine;
    private Context mContext;

    // 是否正在评测
    private volatile boolean isStarted;
    // 语音路径
    private String currentRecordPath;
    // 初始化参数
    private String mAppId;
    /**
     * mSecretId is sent to the SDK as appKey and mSecretKey as secretKey in the init JSON.
     */
    private String mSecretId;
    private String mSecretKey;
    /**
     * Filled in by createLanvaTiaInitParam when empty and then kept, so a later initialize reuses
     * the resolved provision file.
     */
    private String mProvisionPath;
    private byte[] mProvisionByte;

    @Override
    public synchronized void initialize() {
        // start treats a null mEngine as an initialization failure and calls this method again, so
        // creation can be retried without rebuilding the object.
        Engine.create(mContext, createLanvaTiaInitParam(), new Engine.CreateCallback() {
            @Override
            public void onSuccess(Engine engine) {
                if (mEngine != null && mEngine != engine) {
                    // An engine from an earlier create is already in use; release this one.
                    engine.destroy();
                    return;
                }
                mEngine = engine;
            }

            @Override
            public void onFail(RetValue retValue) {
                Log.e(TAG, retValue.errId + " : " + retValue.error);
                // A failed create leaves no engine, so the next start reports INIT_FAIL_CHI_VOX
                // and triggers another create.
                mEngine = null;
            }
        });

    }

    @Override
    public synchronized void start(SOEEvaluationParam param, final SOEStartEvaluationCallback callback) {
        // coreType and rank are boxed, so they are checked for null here:
        // createLanvaTiaEvaluationParam unboxes coreType and writes rank into the request.
        if(param == null ||
                TextUtils.isEmpty(param.refText) ||
                param.coreType == null ||
                param.rank == null){
            callback.error(SOEError.error(SOEConstant.EVALUATION_PARAM_TEXT_ERROR," chi vox evaluation parameter error ",SOEEngineType.CHI_VOX));
            return;
        }
        // Aliases the caller's object, so the fileName rewrite below is visible to the caller
        // afterwards.
        final SOEEvaluationParam engineParam = param;

        // The caller gets the error for this attempt while initialize starts a fresh create.
        if(mEngine == null){
            callback.error(SOEError.error(SOEConstant.INIT_FAIL_CHI_VOX,"chi vox engine init fail ",SOEEngineType.CHI_VOX));
            initialize();
            return;
        }

        // A session still marked running is cancelled with no callback, so the outcome is only
        // logged. The thread then sleeps 300 ms before the new session starts, and the method's
        // lock is held throughout the pause.
        if(isStarted){
            cancel(null);
            SystemClock.sleep(300);
        }

        JSONObject requestParam = createLanvaTiaEvaluationParam(engineParam);
        // Null means coreType matched none of the mapped values or the JSON build threw. Both
        // cases are reported as EVALUATION_PARAM_TYPE_ERROR.
        if(requestParam == null){
            callback.error(SOEError.error(SOEConstant.EVALUATION_PARAM_TYPE_ERROR," chi vox evaluation coreType does not match ",SOEEngineType.CHI_VOX));
            return;
        }

        // 设置语音名称
        if(TextUtils.isEmpty(engineParam.fileName)){
            // With no fileName, the recording is named after System.currentTimeMillis, for example
            // 1234567890123.wav. Two starts in the same millisecond would therefore get the same
            // name.
            engineParam.fileName = System.currentTimeMillis()+ SOEConstant.DEFAULT_WAV_SUFFIX;
        }else{
            engineParam.fileName = SOEFileUtils.getFileNameNoEx(engineParam.fileName)+SOEConstant.DEFAULT_WAV_SUFFIX;
        }
        // 设置评测语音路径
        currentRecordPath = SOEFileUtils.getRecordDir(mContext, SOEEngineName.CHI_VOX)+ engineParam.fileName;

        AudioSrc.InnerRecorder recorder = new AudioSrc.InnerRecorder();
        // The recorder saves audio to currentRecordPath, which is the record directory and file
        // name joined by plain concatenation. parseResult later hands this same path to the
        // parser.
        recorder.recordParam.saveFile = new File(currentRecordPath);
        // Passed to the SDK's start and read back afterwards as the session id, for both the
        // success and the error callback.
        final StringBuilder sessionId = new StringBuilder();
        RetValue retValue = relStart(recorder, sessionId, requestParam, engineParam, callback);
        // A non-zero errId means no session is running, so the flag is cleared and only the error
        // is reported. Otherwise the session id goes to callback.success.
        if (retValue.errId != 0) {
            isStarted =false;
            callback.error(SOEError.error(SOEConstant.ENGINE_START_FAIL, sessionId.toString(), retValue.errId + " : " + retValue.error, SOEEngineType.CHI_VOX));
        } else {
            isStarted = true;
            callback.success(sessionId.toString());
        }

    }

    @Override
    public void stop(SOEEvaluationCallback callback) {
        // stop leaves isStarted alone. The flag is cleared only when the last result or an error
        // arrives, or by cancel or destroy.
        if(mEngine == null){
            callError(callback, SOEError.error(SOEConstant.ENGINE_STOP_FAIL," engine init failed "));
            return;
        }
        RetValue retValue = mEngine.stop();
        if (retValue.errId != 0) {
            callError(callback, SOEError.error(SOEConstant.ENGINE_STOP_FAIL, retValue.errId + " : " + retValue.error));
        } else {
            callSuccess(callback," stop success ");
        }
    }

    @Override
    public void cancel(SOEEvaluationCallback callback) {
        // Cleared before the null check, so cancel always drops the running mark, even when no
        // engine exists.
        isStarted = false;
        if(mEngine == null){
            callError(callback, SOEError.error(SOEConstant.ENGINE_STOP_FAIL," engine init failed "));
            return;
        }
        mEngine.cancel();
        callSuccess(callback," cancel success ");
    }

    @Override
    public String getRecordDir() {
        return SOEFileUtils.getRecordDir(mContext, SOEEngineName.CHI_VOX);
    }

    @Override
    public void destroy() {
        isStarted = false;
        if(mEngine !=null){
            mEngine.destroy();
            mEngine = null;
            Log.d(TAG, "engine deleted: ");
        }
    }

    private RetValue relStart(AudioSrc.InnerRecorder src, final StringBuilder sessionId, JSONObject cfg, final SOEEvaluationParam engineParam, final SOEStartEvaluationCallback callback) {
        // The returned RetValue only tells whether the session started. Results, volume and errors
        // arrive later through this listener.
        return mEngine.start(mContext, src, sessionId, cfg, new EvalResultListener() {
            @Override
            public void onError(String session, EvalResult result) {
                // An error ends the session: the flag is cleared and the engine cancelled before
                // the caller sees ENGINE_START_FAIL with the session id and the SDK's error text.
                isStarted =false;
                // 关闭引擎
                if (null != mEngine) {
                    mEngine.cancel();
                }
                callback.error(
                        SOEError.error(
                                SOEConstant.ENGINE_START_FAIL,
                                session,
                                result.text(),
                                SOEEngineType.CHI_VOX));
            }

            @Override
            public void onBinResult(String session, EvalResult result) {

            }

            @Override
            public void onEvalResult(String session, EvalResult result) {
                // Only the final result is parsed and delivered; intermediate results are dropped.
                if(result.isLast()){
                    isStarted =false;
                    sendResult(engineParam, result, callback);
                }
            }

            @Override
            public void onVad(String session, EvalResult result) {
                Log.d(TAG, "onVad" + result.text());
            }

            @Override
            public void onSoundIntensity(String session, EvalResult result) {
                // Sound intensity arrives as JSON text. Only the integer "sound_intensity" key is
                // forwarded to onVolumeChanged, and text that does not parse is printed and
                // ignored.
                try {
                    JSONObject jsonObject = new JSONObject(result.text());
                    if (jsonObject.has("sound_intensity")) {
                        int i = jsonObject.optInt("sound_intensity");
                        callback.onVolumeChanged(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOther(String session, EvalResult result) {
            }
        });
    }

    /**
     * Lets stop and cancel run with a null callback, as start does when it cancels a running
     * session; the outcome is then logged instead.
     */
    private void callError(SOEEvaluationCallback callback, SOEError error){
        if(callback != null){
            callback.error(error);
        }else{
            Log.d(TAG,error.code+" : "+error.desc);
        }
    }

    private void callSuccess(SOEEvaluationCallback callback,String desc){
        if(callback != null){
            callback.success(desc);
        }else{
            Log.d(TAG,desc);
        }
    }

    /**
     * 构造方法
     * */
    private SOELanvaTiaEngine(Builder builder) {
        mContext = builder.mContext;
        mAppId = builder.mAppId;
        mSecretId = builder.mSecretId;
        mSecretKey = builder.mSecretKey;
        mProvisionPath = builder.mProvisionPath;
        mProvisionByte = builder.mProvisionByte;
    }

    /**
     * 推送结果
     * */
    private void sendResult(SOEEvaluationParam engineParam,EvalResult result,SOEStartEvaluationCallback callback){
        // Parse failures do not escape the listener. They become RESULT_FORMAT_ERROR carrying the
        // exception message.
        try {
            SOEEvaluationResult evaluationResult = parseResult(engineParam, result.text());
            callback.onEvaluationData(evaluationResult);
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(SOEError.error(SOEConstant.RESULT_FORMAT_ERROR," chi vox result format is wrong:"+e.getMessage()));
        }
    }

    /**
     * 解析数据
     * @param engineParam 引擎参数
     * @param resultJson 结果数据
     * @return 解析数据
     * */
    @Override
    public SOEEvaluationResult parseResult(SOEEvaluationParam engineParam, String resultJson) throws JSONException {
        // Reads currentRecordPath at parse time, so the path is the one set by the most recent
        // start.
        return SOEParseResultUtils.parseLanvaTiaResult(engineParam, resultJson,currentRecordPath);
    }

    /**
     * 初始化引擎的json
     * @return 初始化json
     * */
    private JSONObject createLanvaTiaInitParam(){
        JSONObject initParam = new JSONObject();
        try {
            // The provision file is chosen in this order: the path given to the Builder, then a
            // file written from the Builder's bytes, then extractResourceOnce with false. The
            // chosen path is stored for later calls.
            if(TextUtils.isEmpty(mProvisionPath)){
                if(mProvisionByte != null && mProvisionByte.length > 0){
                    mProvisionPath = SOELanvaTiaHelper.extractResourceOnce(mContext, SOEConstant.PROVISION_NAME,mProvisionByte);
                }
            }
            if(TextUtils.isEmpty(mProvisionPath)){
                mProvisionPath = SOELanvaTiaHelper.extractResourceOnce(mContext, SOEConstant.PROVISION_NAME,false);
            }

            // The engine profile log is Log.txt, appended to the LanvaTia record directory with no
            // separator added.
            String logPath = SOEFileUtils.getRecordDir(mContext, SOEEngineName.CHI_VOX)+"Log.txt";
            initParam.put("appKey",mSecretId);
            initParam.put("secretKey",mSecretKey);
            initParam.put("provision",mProvisionPath);
            // 日志信息
            JSONObject prof = new JSONObject();
            prof.put("enable",1);
            prof.put("output",logPath);
            initParam.put("prof",prof);

            // 云端服务
            JSONObject cloud = new JSONObject();
            // Cloud service is switched on for the engine, and every evaluation request also sets
            // coreProvideType to cloud.
            cloud.put("enable",1);
            initParam.put("cloud",cloud);
        } catch (JSONException e) {
            // On a JSONException the partly filled initParam is still returned and passed to
            // Engine.create.
            e.printStackTrace();
            Log.e(TAG, "init param error : " + e.getMessage());
        }
        return initParam;
    }

    /**
     * 创建评测json
     * */
    private JSONObject createLanvaTiaEvaluationParam(SOEEvaluationParam engineParam){
        JSONObject param = new JSONObject();
        try {
            // Defaults are set before extraParam is read: sound intensity on here and
            // attachAudioUrl 1 in the request. Matching extraParam entries override them below.
            param.put("coreProvideType","cloud");
            param.put("soundIntensityEnable",1);
            JSONObject vad = new JSONObject();
            vad.put("vadEnable",1);
            vad.put("refDuration",2);
            vad.put("speechLowSeek",20);
            param.put("vad",vad);

            JSONObject app = new JSONObject();
            app.put("userId", "soe_android");
            param.put("app",app);
            JSONObject audio = new JSONObject();
            // Audio is declared as mono, 2 bytes per sample (16-bit) wav at 16000 Hz.
            audio.put("audioType","wav");
            audio.put("channel",1);
            audio.put("sampleBytes",2);
            audio.put("sampleRate",16000);
            param.put("audio",audio);
            JSONObject request = new JSONObject();
            request.put("rank", engineParam.rank);
            request.put("attachAudioUrl",1);
            JSONObject result = new JSONObject();
            JSONObject details = new JSONObject();
            result.put("details",details);
            request.put("result",result);

            // All optional values start null and stay null when extraParam is null or empty. The
            // coreType branches below then see null for keywords, precision, refAudio and the two
            // paragraph flags.
            Object accent = null,needAttachAudioUrl = null,slack = null,needSoundIntensity =null,
                        needPhonemeOutputInWord=null,refAudio=null,needRequestParamsInResult=null,
                        keywords = null,precision = null,needWordScore    = null,
                        needSentenceAutoConvertParagraph    = null;
            if(engineParam.extraParam != null && engineParam.extraParam.size() >0){
                // 口音
                accent = engineParam.extraParam.get("accent");
                // 调节音节评分
                slack = engineParam.extraParam.get("slack");
                // 是否使用音量
                needSoundIntensity = engineParam.extraParam.get("needSoundIntensity");
                // 是否需要返回音频url
                needAttachAudioUrl = engineParam.extraParam.get("needAttachAudioUrlInResult");
                // 是否需要返回音节，目前不返回
                needPhonemeOutputInWord = engineParam.extraParam.get("needPhonemeOutputInWord");
                // 是否需要返回请求参数，目前不返回
                needRequestParamsInResult = engineParam.extraParam.get("needRequestParamsInResult");
                // 参考音频
                refAudio = engineParam.extraParam.get("refAudio");
                // 关键词得分点
                keywords = engineParam.extraParam.get("keywords");
                // 结果精度
                precision = engineParam.extraParam.get("precision");
                // 是否需要返回段落中的单词得分
                needWordScore = engineParam.extraParam.get("needWordScoreInParagraph");
                // 是否需要将句子评价自动转为段评价
                needSentenceAutoConvertParagraph = engineParam.extraParam.get("needSentenceAutoConvertParagraph");
                // Each option is applied only when its runtime type matches. For example, slack
                // given as Integer 1 instead of Double 1.0 fails the Double check, and no
                // gop_adjust is sent.
                if(accent instanceof Integer){
                    request.put("accent",accent);
                }
                if(needAttachAudioUrl  instanceof Boolean){
                    request.put("attachAudioUrl",(Boolean)needAttachAudioUrl?1:0);
                }
                if(slack instanceof Double){
                    details.put("gop_adjust",slack);
                }
                if(needSoundIntensity instanceof Boolean){
                    param.put("soundIntensityEnable",((Boolean)needSoundIntensity)?1 : 0);
                }
            }

            // Unboxes coreType, which start has already checked for null. Each branch sets the
            // request coreType string and refText, and a value with no branch returns null.
            if(engineParam.coreType == 5){
                request.put("coreType","en.pred.score");
                request.put("refText",engineParam.refText);
                if(needWordScore instanceof Boolean){
                    details.put("word",(Boolean)needWordScore?1:0);
                }
            }else if(engineParam.coreType == 3 ||
                    engineParam.coreType == 4 ){
                String[] refs = engineParam.refText.split(SOEConstant.SPLIT_SPACE);
                details.put("phone",1);
                if(refs.length > 19 || (needSentenceAutoConvertParagraph instanceof Boolean && (Boolean) needSentenceAutoConvertParagraph)){
                    request.put("coreType","en.pred.score");
                    details.put("word",1);
                }else{
                    request.put("coreType","en.sent.score");
                }
                request.put("refText",engineParam.refText);
            }else if(engineParam.coreType == 1 ||
                    engineParam.coreType == 2 ){
                request.put("coreType","en.word.score");
                request.put("refText",engineParam.refText);
            }else if(engineParam.coreType == 6){
                request.put("coreType","en.prtl.exam");
                // Here refText is sent as the object {"lm":[{"text": refText}]} rather than a
                // plain string. keywords pass through unchanged, and precision defaults to Integer
                // 1.
                JSONObject refTextObj = new JSONObject();
                JSONArray lmArr = new JSONArray();
                JSONObject lmObj = new JSONObject();
                lmObj.put("text",engineParam.refText);
                lmArr.put(lmObj);
                refTextObj.put("lm",lmArr);
                request.put("refText",refTextObj);
                if(keywords != null){
                    request.put("keywords",keywords);
                }
                if(precision == null){
                    precision = 1;
                }
                request.put("precision",precision);
            }else if(engineParam.coreType == 7 ){
                request.put("coreType","en.sent.rec");
                request.put("refText",engineParam.refText);
            }else if(engineParam.coreType == 9 ||
                    engineParam.coreType == 10){
                // coreType 9 and 10 build the same request.
                request.put("coreType","en.asr.rec");
                request.put("res","en.asr.G4");
                request.put("refText",engineParam.refText);
            }else if(engineParam.coreType == 8
                    ){
                request.put("coreType","en.comm.cont");
                request.put("refText",engineParam.refText);
                // A String refAudio becomes a "standard" object holding the URL and the extension
                // from getExtensionName; a value of any other type is ignored.
                if(refAudio instanceof String){
                    JSONObject standard = new JSONObject();
                    standard.put("url",(String)refAudio);
                    standard.put("type", SOEFileUtils.getExtensionName((String) refAudio));
                    request.put("standard",standard);
                }
            }else {
                // Reached for every coreType not listed above, including 0 and negative values.
                return null;
            }
            param.put("request",request);
            return param;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException.
        return null;
    }

    @Override
    public String getName() {
        return SOEEngineName.CHI_VOX;
    }

    @Override
    public int getType() {
        return SOEEngineType.CHI_VOX;
    }

    public static class Builder{

        private Context mContext;
        private String mAppId;
        private String mSecretId;
        private String mSecretKey;
        private String mProvisionPath;
        private byte[] mProvisionByte;

        /**
         * The context is used for engine creation, provision extraction and record directories, so
         * it must be set before build.
         */
        public Builder setContext(Context context){
            mContext = context;
            return this;
        }

        public Builder setAppId(String appId){
            mAppId = appId;
            return this;
        }

        public Builder setSecretId(String secretId){
            mSecretId = secretId;
            return this;
        }

        public Builder setSecretKey(String secretKey){
            mSecretKey = secretKey;
            return this;
        }

        public Builder setProvisionPath(String path){
            mProvisionPath = path;
            return this;
        }

        public Builder setProvisionByte(byte[] bytes){
            mProvisionByte = bytes;
            return this;
        }

        /**
         * build starts engine creation at once through initialize, so context, credentials and
         * provision data must all be set before it is called.
         */
        public SOELanvaTiaEngine build(){
            SOELanvaTiaEngine lanvaTiaEngine = new SOELanvaTiaEngine(this);
            lanvaTiaEngine.initialize();
            return lanvaTiaEngine;
        }
    }
}
