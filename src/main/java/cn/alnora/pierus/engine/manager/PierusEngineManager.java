/*
 * Runs a speech evaluation: it gets audio, sends it to a server and reports the reply to the
 * caller. A process-wide singleton is created by init and then reached through getInstance. start
 * checks the input, cancels any recording in progress and builds a WebSocketSession. It then
 * records through RecordManager or, when the parameters carry an audioUrl, submits at once.
 * submitEvaluation posts the JSON and any recorded file as a multipart form with OkHttp.
 * callEvaluationData passes a reply with return_code 0 to onEvaluationData, and every other
 * outcome goes through callError; status moves from START through RECORDING and RESULT to SUCCESS
 * or ERROR.
 */
package cn.alnora.pierus.engine.manager;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.alnora.pierus.engine.EngineError;
import cn.alnora.pierus.engine.EvaluationCallback;
import cn.alnora.pierus.engine.StartEvaluationCallback;
import cn.alnora.pierus.engine.annotaition.EvaluationStatus;
import cn.alnora.pierus.engine.common.EngineConstant;
import cn.alnora.pierus.engine.config.EngineConfig;
import cn.alnora.pierus.engine.entity.EvaluationParam;
import cn.alnora.pierus.engine.entity.WebSocketParam;
import cn.alnora.pierus.engine.entity.WebSocketSession;
import cn.alnora.pierus.engine.utils.EngineUUIDUtil;
import cn.alnora.pierus.engine.utils.PierusEngineLog;
import cn.alnora.record.OnRecordCallback;
import cn.alnora.record.audio.RecordBaseException;
import cn.alnora.record.entity.AudioRecordConfig;
import cn.alnora.record.entity.RecordParam;
import cn.alnora.record.entity.RecordType;
import cn.alnora.record.manager.RecordManager;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class PierusEngineManager {

    private final static String TAG = "PierusEngineManager";

    /**
     * volatile lets the double-checked locking in init publish a fully built instance to other
     * threads.
     */
    private volatile static PierusEngineManager mInstance;

    private EngineConfig mEngineConfig;
    private static final String EVALUATION_AUDIO_TYPE_WAV = "wav";
    private static final String EVALUATION_SAMPLE_RATE = "16000";
    private static final int EVALUATION_CHANNEL = 1;


    private Application mContext;

    private Gson mGson = new Gson();
    private OkHttpClient okHttpClient;

    /**
     * Logging is enabled only for a debug config. The single OkHttpClient, with a 60 s connect
     * timeout and 30 s read and write timeouts, is reused for every upload.
     */
    private PierusEngineManager(Application application, EngineConfig config) {
        //初始化配置参数
        mContext = application;
        mEngineConfig = config;
        PierusEngineLog.init();
        PierusEngineLog.setIsEnabled(config.debug);
        okHttpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    }

    /**
     * Only the first call's application and config take effect; later calls return the existing
     * instance and ignore their arguments.
     */
    public static PierusEngineManager init(Application application, EngineConfig config) {
        if (mInstance == null) {
            synchronized (PierusEngineManager.class) {
                if (mInstance == null) {
                    mInstance = new PierusEngineManager(application, config);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null until init has run.
     */
    public static PierusEngineManager getInstance() {
        return mInstance;
    }

    /**
     * 开始评测
     *
     * @param evaluationParam 评测参数
     * @param callback        成功回调EvaluationResult字符串
     */
    public synchronized void start(EvaluationParam evaluationParam, StartEvaluationCallback callback) {
        // callback must not be null, because a missing param or an empty transcript is reported
        // through it directly.
        if (null == evaluationParam || TextUtils.isEmpty(evaluationParam.transcript)) {
            callback.error(EngineError.error(EngineConstant.EVALUATION_PARAM_TEXT_ERROR, " evaluation parameter error"));
            return;
        }
        // A running recording is cancelled without a callback. The 300 ms sleep then blocks the
        // caller while it holds this object's lock, before a new recording begins.
        boolean isRecording = RecordManager.getInstance(this.mContext).isRecording(RecordType.AUDIO);
        if (isRecording) {
            cancel(null);
            SystemClock.sleep(300);
        }
        // The same uuid goes into the request JSON, the onStart success callback and the sessionId
        // of any error.
        String uuid = EngineUUIDUtil.generate();
        WebSocketSession webSocketSession = new WebSocketSession();
        webSocketSession.evaluationParam = evaluationParam;
        webSocketSession.startCallback = callback;

        //赋值
        webSocketSession.webSocketParam = createWebSocketParam(evaluationParam, uuid);
        webSocketSession.status = EvaluationStatus.START;
        // Without an audio_url the audio must be recorded first. Otherwise the request is
        // submitted at once with no file part, and the URL travels inside the JSON.
        if (TextUtils.isEmpty(webSocketSession.webSocketParam.request.audio_url)) {
            //需要录音
            relStart(webSocketSession, uuid);
        } else {
            submitEvaluation(webSocketSession, null, uuid);

        }
    }


    /**
     * Description:停止录音
     */
    public synchronized void stop(EvaluationCallback callback) {
        // success(null) fires as soon as stopRecord returns. Any evaluation result still arrives
        // later, through the session's StartEvaluationCallback.
        RecordManager.getInstance(this.mContext).stopRecord(RecordType.AUDIO);
        if (callback != null) {
            callback.success(null);
        }
    }

    /**
     * Description:取消录音评测
     */
    public synchronized void cancel(EvaluationCallback callback) {
        // start also calls this with a null callback to clear a previous recording.
        RecordManager.getInstance(this.mContext).cancel(RecordType.AUDIO);
        if (callback != null) {
            callback.success(null);
        }
    }

    /**
     * Description:销毁
     */
    public synchronized void destroy() {
        RecordManager.getInstance(this.mContext).destroy(RecordType.AUDIO);
    }

    public EngineConfig getConfig() {
        return mEngineConfig;
    }

    /**
     * Resolves the base in the same order as EngineConfig: a configured base wins, otherwise debug
     * picks the test or production default. With no config at all, the production default is used.
     */
    public String getWebSocketBaseUrl() {
        if (null == mEngineConfig) {
            return EngineConstant.WEB_SOCKET_URL;
        }
        if (TextUtils.isEmpty(mEngineConfig.baseUrl)) {
            return mEngineConfig.debug ? EngineConstant.WEB_SOCKET_TEST_URL : EngineConstant.WEB_SOCKET_URL;
        } else {
            return mEngineConfig.baseUrl;
        }
    }


    /**
     * 开始录音
     */
    private void relStart(final WebSocketSession session, final String uuid) {
        // The recorder's file location comes from the caller's fileName and filePath, and
        // submitEvaluation later reads the file at filePath + fileName.
        RecordParam recordParam = new RecordParam();
        recordParam.recordType = RecordType.AUDIO;
        recordParam.fileName = session.evaluationParam.fileName;
        recordParam.filePath = session.evaluationParam.filePath;
        RecordManager.getInstance(this.mContext).startRecord(recordParam, new OnRecordCallback() {
            @Override
            public void data(byte[] bytes, int length, boolean isVolume) {

            }

            @Override
            public void onStart() {
                // Here the caller's success receives the uuid, not a result; scores arrive later
                // through onEvaluationData.
                session.status = EvaluationStatus.RECORDING;
                session.startCallback.success(uuid);

            }

            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onSuccess(RecordParam recordParam) {
                // The upload starts from the recorder's callback, using the RecordParam passed
                // here to find the file.
                session.status = EvaluationStatus.RESULT;
                //上传数据
                submitEvaluation(session, recordParam, uuid);
            }

            @Override
            public void onError(Exception e) {
                // A RecordBaseException keeps its own error code; any other exception is reported
                // as ENGINE_START_FAIL (99000).
                if (e instanceof RecordBaseException) {
                    callError(session, uuid, EngineError.error(((RecordBaseException) e).getErrorCode(), e.getMessage()));
                } else {
                    callError(session, uuid, EngineError.error(EngineConstant.ENGINE_START_FAIL, e.getMessage()));
                }
            }
        });
    }

    /**
     * 上传评测参数及录音文件
     */
    private void submitEvaluation(final WebSocketSession session, RecordParam recordParam, final String uuid) {
        String data = mGson.toJson(session.webSocketParam);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("json_data", data);
        if (null != recordParam) {
            // The two parts are joined with no separator, so filePath needs a trailing slash:
            // "dir/" plus "a.wav" gives "dir/a.wav", but "dir" would give "dira.wav".
            String path = recordParam.filePath + recordParam.fileName;
            File file = new File(path);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            builder.addFormDataPart("audio", file.getName(), requestBody);
        }
        // The endpoint is the resolved base plus WEB_SOCKET_SUFFIX. enqueue delivers the callbacks
        // on an OkHttp background thread, not on the thread that called start.
        Request request = new Request.Builder().url(getWebSocketBaseUrl() + EngineConstant.WEB_SOCKET_SUFFIX).post(builder.build()).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures map to ENGINE_CONNECTION_FAIL (99100).
                callError(session, uuid, EngineError.error(EngineConstant.ENGINE_CONNECTION_FAIL, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    String body;
                    try {
                        // string() reads the whole body and closes it; a read failure is reported
                        // as 99100, the same as a network failure.
                        body = responseBody.string();
                    } catch (IOException e) {
                        callError(session, uuid, EngineError.error(EngineConstant.ENGINE_CONNECTION_FAIL, e.getMessage()));
                        return;
                    }
                    callEvaluationData(session, uuid, body);
                } else {
                    // A non-2xx reply is closed and reported as 99101, with desc set to the status
                    // code and message, such as "500:Internal Server Error".
                    response.close();
                    callError(session, uuid, EngineError.error(EngineConstant.ENGINE_CONNECTION_ERROR, response.code() + ":" + response.message()));
                }
            }
        });
    }

    /**
     * 创建上传数据的参数
     *
     * @return 上传的参数
     */
    private WebSocketParam createWebSocketParam(EvaluationParam evaluationParam, String uuid) {
        if (evaluationParam == null) {
            return null;
        }
        WebSocketParam wsParam = new WebSocketParam();
        wsParam.audio = new WebSocketParam.AudioInfo();
        wsParam.audio.audioType = EVALUATION_AUDIO_TYPE_WAV;
        wsParam.audio.channel = EVALUATION_CHANNEL;
        wsParam.audio.sampleRate = EVALUATION_SAMPLE_RATE;
        wsParam.request = new WebSocketParam.RequestParam();
        wsParam.request.transcript = evaluationParam.transcript;
        wsParam.request.userId = evaluationParam.userId;
        wsParam.request.uuid = uuid;
        // Only a String value under audioUrl is used. A missing entry, or a value of another type,
        // leaves audio_url null, which makes start record.
        if (null != evaluationParam.parameters && evaluationParam.parameters.size() > 0) {
            Object urlObject = evaluationParam.parameters.get("audioUrl");
            if (urlObject instanceof String) {
                String audioUrl = (String) urlObject;
                wsParam.request.audio_url = audioUrl;
            }
        }
        // Installs a freshly constructed AudioRecordConfig on every request, including URL-based
        // ones that do not record.
        AudioRecordConfig audioRecordConfig=new AudioRecordConfig();
        RecordManager.getInstance(this.mContext).setAudioConfig(audioRecordConfig);
        return wsParam;
    }


    private synchronized void callEvaluationData(WebSocketSession session, String uuid, String msg) {
        try {
            PierusEngineLog.d("call evaluation data:"+msg);
            JSONObject jsonObject = new JSONObject(msg);
            // optInt returns 0 when return_code is absent, so a reply without it counts as
            // success; optString gives an empty error message when error_msg is absent.
            int code= jsonObject.optInt(EngineConstant.RESPONSE_RETURN_CODE);
            String errorMsg=jsonObject.optString(EngineConstant.RESPONSE_ERROR_MSG);
            if(code==0){
                if (null != session && null != session.startCallback) {
                    session.status = EvaluationStatus.SUCCESS;
                    // onEvaluationData receives the raw reply string, not a parsed
                    // EvaluationResult.
                    session.startCallback.onEvaluationData(msg);
                }
            }else{
                callError(session,uuid,EngineError.error(code,errorMsg));
            }


        } catch (Exception e) {
            // The try also wraps the caller's onEvaluationData, so an exception thrown there is
            // reported as RESULT_FORMAT_ERROR (99702), the same as malformed JSON.
            e.printStackTrace();
            callError(session, uuid, EngineError.error(EngineConstant.RESULT_FORMAT_ERROR, e.getMessage()));
        }
    }

    /**
     * Synchronized on the manager like callEvaluationData, so delivering an error cannot
     * interleave with start, stop or cancel.
     */
    private synchronized void callError(WebSocketSession session, String uuid, EngineError error) {
        PierusEngineLog.d("call error: " + error.code + " msg: " + error.desc);
        // An error with no session or callback is only logged; otherwise sessionId is set to the
        // uuid and status becomes ERROR before the error is delivered.
        if (null != session && null != session.startCallback) {
            error.sessionId = uuid;
            session.status = EvaluationStatus.ERROR;
            session.startCallback.error(error);
        }
    }

    public static int getVersionCode() {
        return 10000;
    }

    public static String getVersionName() {
        return "0.0.1";
    }
}
