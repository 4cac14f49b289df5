/*
 * Drives speech evaluation sessions over a shared websocket. start validates the input, builds an
 * auth message and a parameter message for the session, and stores them under a generated session
 * id. A recorder callback then sends those messages, raw audio frames and a stop message. Results
 * and errors arrive through the socket listener, are matched to sessions by id, and go to each
 * session's start callback; delivery also removes the session. A main-looper handler enforces
 * timeouts for the connection, for the result after stop, and for the result after a forced
 * reconnect, and the session bookkeeping methods are synchronized on the manager.
 */
package cn.alnora.clio.engine.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.alnora.clio.engine.EngineError;
import cn.alnora.clio.engine.EvaluationCallback;
import cn.alnora.clio.engine.StartEvaluationCallback;
import cn.alnora.clio.engine.common.EngineConstant;
import cn.alnora.clio.engine.config.EngineConfig;
import cn.alnora.clio.engine.entity.EvaluationParam;
import cn.alnora.clio.engine.entity.SigInfo;
import cn.alnora.clio.engine.entity.WebSocketAuth;
import cn.alnora.clio.engine.entity.WebSocketParam;
import cn.alnora.clio.engine.entity.WebSocketSession;
import cn.alnora.clio.engine.utils.EngineLog;
import cn.alnora.clio.engine.utils.EngineUUIDUtil;
import cn.alnora.clio.engine.websocket.WebSocketManager;
import cn.alnora.clio.engine.websocket.WebSocketStatusListener;
import cn.alnora.record.OnRecordCallback;
import cn.alnora.record.audio.RecordBaseException;
import cn.alnora.record.entity.AudioRecordConfig;
import cn.alnora.record.entity.RecordParam;
import cn.alnora.record.entity.RecordType;
import cn.alnora.record.manager.RecordManager;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineManager {

    private static final String TAG = "EngineManager";

    private static final String EVALUATION_PROTOCOL = "websocket";
    private static final String EVALUATION_ALG = "sha1";
    private static final String EVALUATION_AUDIO_TYPE_WAV = "wav";
    private static final String EVALUATION_AUDIO_TYPE_AAC = "aac";
    private static final String EVALUATION_AUDIO_TYPE_MP3 = "mp3";
    private static final String EVALUATION_SAMPLE_RATE = "16000";
    /**
     * Time to wait after stop for any text frame before the socket is closed and reopened. 55 s
     * plus the 15 s reconnect wait gives the 70000 quoted in the final timeout error.
     */
    private static final int EVALUATION_STOP_TIME_OUT = 55 * 1000;
    /**
     * Used twice: as the wait for a socket open after a queued start, and as the wait for a result
     * after a forced reconnect.
     */
    private static final int EVALUATION_RECONNECT_TIME_OUT = 15 * 1000;
    private static final int EVALUATION_CHANNEL = 1;
    private static final int EVALUATION_SOURCE = 4;
    private static final int EVALUATION_SAMPLE_BYTES = 2;
    /**
     * Volatile so that the double-checked lock in init publishes a fully built instance.
     */
    private static volatile EngineManager mInstance;
    private EngineConfig mEngineConfig;
    private Application mContext;
    private EngineWebSocketStatusListener mWebSocketListener;
    private Gson mGson = new Gson();
    private Handler mHandler;
    /**
     * Open sessions keyed by session id, which is also the tokenId sent to the server and the
     * finalResult uuid expected back. A session leaves the map on its result or on an error, or
     * when cancel or destroy clears the map.
     */
    private ConcurrentHashMap<String, WebSocketSession> mSessionMap; // 可接收多并发
    /**
     * Scratch copy used only by callError, to fail every session after the main map has been
     * emptied.
     */
    private ConcurrentHashMap<String, WebSocketSession> mTempSessionMap; // 可接收多并发

    private EngineManager(Application context, EngineConfig config) {
        mContext = context;
        mEngineConfig = config;
        // Bound to the main looper, so timeout messages and the errors they raise run on the main
        // thread.
        mHandler = new EngineHandler(Looper.getMainLooper());
        mSessionMap = new ConcurrentHashMap<>();
        mTempSessionMap = new ConcurrentHashMap<>();
        mWebSocketListener = new EngineWebSocketStatusListener();
        EngineLog.init();
        EngineLog.setIsEnabled(config.debug);
        // Socket opens, text messages and failures reach this manager through the listener
        // registered here.
        WebSocketManager.getInstance().init(context);
        WebSocketManager.getInstance().setSocketListener(mWebSocketListener);
    }

    /**
     * 初始化
     */
    public static EngineManager init(Application context, EngineConfig options) {
        // Only the first call builds the instance. Later calls return it unchanged, and their
        // context and config are ignored.
        if (mInstance == null) {
            synchronized (EngineManager.class) {
                if (mInstance == null) {
                    mInstance = new EngineManager(context, options);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null until init has run; createWebSocketAuth reads the config through it.
     */
    public static EngineManager getInstance() {
        return mInstance;
    }

    /**
     * 开始录音，连接 websocket
     */
    public synchronized void start(final EvaluationParam evaluationParam, final StartEvaluationCallback callback) {
        // A missing parameter object or an empty transcript fails at once, and no session is
        // created. The callback is used without a null check, so it must be non-null.
        if (evaluationParam == null || TextUtils.isEmpty(evaluationParam.transcript)) {
            callback.error(EngineError.error(EngineConstant.EVALUATION_PARAM_TEXT_ERROR, " evaluation parameter error"));
            return;
        }

        // 发送数据中断录音重开一次请求，等待300毫秒，以免数据未发送
        if (RecordManager.getInstance(mContext).isRecording(RecordType.AUDIO)
                || mSessionMap.size() >= 1) {
            // A running recording or any open session is cancelled first. The earlier session gets
            // no callback, because cancel only clears the map.
            cancel(null);
            // This runs while the manager lock is held, so other synchronized calls also wait out
            // the 300 ms.
            SystemClock.sleep(300);
        }

        SigInfo sigInfo = WebSocketManager.getInstance().getSigInfo();
        // Error 1004 here is the same code that callEvaluationData treats as an expired signature.
        if (sigInfo == null) {
            callback.error(EngineError.error(1004, " sig info is null "));
            return;
        }

        // 创建基础信息
        final String sessionId = EngineUUIDUtil.generate();
        final WebSocketSession webSocketSession = new WebSocketSession();
        webSocketSession.evaluationParam = evaluationParam;
        webSocketSession.startCallback = callback;
        webSocketSession.webSocketAuth = createWebSocketAuth(evaluationParam, sigInfo);
        // Building the parameters also strips recorder keys from evaluationParam.parameters and
        // may push a recorder config. Both happen before relStart begins recording.
        webSocketSession.webSocketParam = createWebSocketParam(evaluationParam, sessionId, sigInfo);
        // Status 0 marks the session as queued; reSendPrevMessage starts recording for it once the
        // socket opens.
        webSocketSession.status = 0;
        mSessionMap.put(sessionId, webSocketSession);

        // 连接 websocket，开始发送数据
        if (WebSocketManager.getInstance().isConnected()) {
            relStart(webSocketSession, sessionId);
        } else {
            // The session waits in the map. onOpen calls reSendPrevMessage, which removes this
            // timer and starts the session. If no open arrives within 15 s, the handler fails
            // every open session with ERROR_CODE_TIMEOUT.
            mHandler.sendEmptyMessageDelayed(EngineConstant.MESSAGE_WHAT_START, EVALUATION_RECONNECT_TIME_OUT);
        }
    }

    /**
     * The stop message itself is sent from the recorder's onSuccess in relStart. The success
     * callback here only confirms the request, and the score still arrives through the session's
     * start callback.
     */
    public synchronized void stop(EvaluationCallback callback) {
        // Clears every pending timer, including a pending start timeout, before arming the 55 s
        // result wait.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(EngineConstant.MESSAGE_WHAT_STOP, EVALUATION_STOP_TIME_OUT);
        RecordManager.getInstance(mContext).stopRecord(RecordType.AUDIO);
        if (callback != null) {
            callback.success(null);
        }
    }

    /**
     * Clearing the map first means any result or error that arrives later for these sessions finds
     * no entry and is dropped.
     */
    public synchronized void cancel(EvaluationCallback callback) {
        mSessionMap.clear();
        mHandler.removeCallbacksAndMessages(null);
        RecordManager.getInstance(mContext).cancel(RecordType.AUDIO);
        if (callback != null) {
            callback.success(null);
        }
    }

    /**
     * Same teardown as cancel, but the recorder is asked to destroy rather than cancel, and no
     * callback is taken. The instance and its socket listener remain.
     */
    public synchronized void destroy() {
        mSessionMap.clear();
        mHandler.removeCallbacksAndMessages(null);
        RecordManager.getInstance(mContext).destroy(RecordType.AUDIO);
    }

    public EngineConfig getConfig() {
        return mEngineConfig;
    }

    /**
     * Resolution order: with no config, the production address is used. With a config but no URL,
     * debug selects the test address and otherwise the production one. A non-empty configured URL
     * is returned as is.
     */
    public String getWebSocketBaseUrl() {
        if (mEngineConfig == null) {
            return "wss://speech.example/speech/proxy/wss";
        }
        if (TextUtils.isEmpty(mEngineConfig.clioWebSocketBaseUrl)) {
            if (mEngineConfig.debug) {
                return "wss://test-speech.example/speech/proxy/wss";
            } else {
                return "wss://speech.example/speech/proxy/wss";
            }
        }
        return mEngineConfig.clioWebSocketBaseUrl;
    }

    /**
     * Starts recording for one session and wires the recorder callbacks to the socket. Auth and
     * parameters go out on start, PCM frames while recording, a stop message on success and a
     * cancel message on error.
     */
    private void relStart(final WebSocketSession webSocketSession, final String sessionId) {
        RecordParam recordParam = new RecordParam();
        recordParam.recordType = RecordType.AUDIO;
        recordParam.fileName = webSocketSession.evaluationParam.fileName;
        recordParam.filePath = webSocketSession.evaluationParam.filePath;

        RecordManager.getInstance(mContext).startRecord(recordParam, new OnRecordCallback() {
            @Override
            public void onStart() {
                // 发送验证
                boolean sendAuth = WebSocketManager.getInstance().sendData(mGson.toJson(webSocketSession.webSocketAuth));
                // Auth goes out first, then parameters, both before any audio frame. Both sends
                // are attempted even if the first one fails.
                boolean sendParameter = WebSocketManager.getInstance().sendData(mGson.toJson(webSocketSession.webSocketParam));
                if (sendAuth && sendParameter) {
                    // send parameter and auth info success, then means start success
                    webSocketSession.status = 1;
                    // Start success is reported only here, with the id that later errors also
                    // carry.
                    webSocketSession.startCallback.success(sessionId);
                } else {
                    // If either send fails, the session is removed, recording is cancelled and
                    // ENGINE_CONNECTION_FAIL is reported.
                    callError(sessionId, createConnectionFailError());
                }
            }

            @Override
            public void onProgress(int progress, int volume) {}

            @Override
            public void onSuccess(RecordParam param) {
                // 录音结束
                boolean sendStop = WebSocketManager.getInstance().sendData(createStopJson());
                if (sendStop) {
                    // Status 2 marks the session for a parameter resend if the socket reopens
                    // before the result arrives.
                    webSocketSession.status = 2;
                } else {
                    callError(sessionId, createConnectionFailError());
                }
            }

            @Override
            public void onError(Exception e) {
                // 发送取消，并且通知调用者录音失败
                WebSocketManager.getInstance().sendData(createCancelJson());
                if (e instanceof RecordBaseException) {
                    // Recorder exceptions keep their own error code; any other exception maps to
                    // ENGINE_START_FAIL.
                    callError(sessionId, EngineError.error(((RecordBaseException) e).getErrorCode(), e.getMessage()));
                } else {
                    callError(sessionId, EngineError.error(EngineConstant.ENGINE_START_FAIL, e.getMessage()));
                }
            }

            @Override
            public void data(byte[] pcmData, int size, boolean isMute) {
                if (!isMute) {
                    // Only the first size bytes of the buffer are sent.
                    boolean sendSuccess = WebSocketManager.getInstance().sendData(pcmData, 0, size);
                    if (!sendSuccess) {
                        callError(sessionId, createConnectionFailError());
                    }
                } else {
                    // A frame flagged as mute sends a cancel message instead of audio.
                    boolean sendCancel = WebSocketManager.getInstance().sendData(createCancelJson());
                    if (!sendCancel) {
                        callError(sessionId, createConnectionFailError());
                    }
                }
            }
        });
    }

    /**
     * Returns null when either input is null. start has already rejected both cases, so the auth
     * it stores is not null.
     */
    private WebSocketAuth createWebSocketAuth(EvaluationParam evaluationParam, SigInfo sigInfo) {
        if (evaluationParam == null || sigInfo == null) {
            return null;
        }

        EngineConfig config = EngineManager.getInstance().getConfig();

        WebSocketAuth webSocketAuth = new WebSocketAuth();
        webSocketAuth.sdk = new WebSocketAuth.SdkInfo();
        webSocketAuth.app = new WebSocketAuth.AppInfo();

        webSocketAuth.msgType = 1;
        webSocketAuth.sdk.source = EVALUATION_SOURCE;
        webSocketAuth.sdk.version = getVersionCode();
        webSocketAuth.sdk.protocol = EVALUATION_PROTOCOL;
        webSocketAuth.app.alg = EVALUATION_ALG;
        // applicationId comes from the config's appKey, or is an empty string when no config is
        // set.
        webSocketAuth.app.applicationId = config == null ? "" : config.appKey;
        webSocketAuth.app.sig = sigInfo.sig;
        webSocketAuth.app.timestamp = sigInfo.timestamp;
        webSocketAuth.app.userId = evaluationParam.userId;

        return webSocketAuth;
    }

    /**
     * Defaults to wav, one channel, sample rate 16000 and 2-byte samples. It copies the request
     * fields and the signature, then pulls recorder settings out of the extra parameters.
     */
    private WebSocketParam createWebSocketParam(EvaluationParam evaluationParam, String sessionId, SigInfo sigInfo) {
        if (evaluationParam == null || sigInfo == null) {
            return null;
        }

        WebSocketParam webSocketParam = new WebSocketParam();
        webSocketParam.audio = new WebSocketParam.AudioInfo();

        webSocketParam.tokenId = sessionId;
        webSocketParam.msgType = 2;
        webSocketParam.audio.audioType = EVALUATION_AUDIO_TYPE_WAV;
        webSocketParam.audio.channel = EVALUATION_CHANNEL;
        webSocketParam.audio.sampleRate = EVALUATION_SAMPLE_RATE;
        webSocketParam.audio.sampleBytes = EVALUATION_SAMPLE_BYTES;

        webSocketParam.request = new WebSocketParam.RequestParam();
        webSocketParam.request.rank = evaluationParam.rank;
        webSocketParam.request.apiName = evaluationParam.apiName;
        webSocketParam.request.transcript = evaluationParam.transcript;
        webSocketParam.request.userId = evaluationParam.userId;
        webSocketParam.request.sig = sigInfo.sig;
        webSocketParam.request.timestamp = sigInfo.timestamp;
        // extraParam is the same map as evaluationParam.parameters. The keys removed below are
        // therefore absent from the JSON, which is written only when relStart sends the message.
        webSocketParam.request.extraParam = evaluationParam.parameters;

        if (evaluationParam.parameters != null && evaluationParam.parameters.size() > 0) {
            // Example: parameters {audioType: "mp3", vadEnabled: true, x: 1} leave {x: 1} to send.
            // They set audioFormatType 2 and vadEnabled true in the recorder config, and change
            // audio.audioType to mp3.
            Object audioType = evaluationParam.parameters.remove("audioType");
            Object nsEnabled = evaluationParam.parameters.remove("nsEnabled");
            Object vadEnabled = evaluationParam.parameters.remove("vadEnabled");
            Object agcEnabled = evaluationParam.parameters.remove("agcEnabled");

            // setAudioConfig is called only when at least one of the four keys was present.
            if (audioType != null || nsEnabled != null || vadEnabled != null || agcEnabled != null) {
                AudioRecordConfig config = new AudioRecordConfig();

                // 录音格式：0 wav，1 aac，2 mp3
                if (EVALUATION_AUDIO_TYPE_WAV.equals(audioType)) {
                    config.audioFormatType = 0;
                } else if (EVALUATION_AUDIO_TYPE_AAC.equals(audioType)) {
                    config.audioFormatType = 1;
                    webSocketParam.audio.audioType = EVALUATION_AUDIO_TYPE_AAC;
                } else if (EVALUATION_AUDIO_TYPE_MP3.equals(audioType)) {
                    config.audioFormatType = 2;
                    webSocketParam.audio.audioType = EVALUATION_AUDIO_TYPE_MP3;
                }

                // A non-Boolean value for any of these flags has already been removed from the map
                // and is not applied.
                if (nsEnabled instanceof Boolean) {
                    config.nsEnabled = (Boolean) nsEnabled;
                }

                if (vadEnabled instanceof Boolean) {
                    config.vadEnabled = (Boolean) vadEnabled;
                }

                if (agcEnabled instanceof Boolean) {
                    config.agcEnabled = (Boolean) agcEnabled;
                }

                RecordManager.getInstance(mContext).setAudioConfig(config);
            }
        }
        return webSocketParam;
    }

    private String createStopJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType", EngineConstant.MESSAGE_TYPE_STOP);
            jsonObject.put("stop", true);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String createCancelJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType", EngineConstant.MESSAGE_TYPE_CANCEL);
            jsonObject.put("cancel", true);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private EngineError createConnectionFailError() {
        return EngineError.error(EngineConstant.ENGINE_CONNECTION_FAIL, " connection failure ");
    }

    /**
     * Any text message clears the post-stop and post-reconnect timers before its payload is
     * parsed, even an error or a result for another session.
     */
    private synchronized void callEvaluationData(String message) {
        mHandler.removeMessages(EngineConstant.MESSAGE_WHAT_STOP);
        mHandler.removeMessages(EngineConstant.MESSAGE_WHAT_RECONNECT);

        // With no open session, the message is ignored after the timers are cleared.
        if (mSessionMap == null || mSessionMap.size() == 0) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(message);
            // optInt yields 0 when code is absent, so a message without a code takes the success
            // path.
            int errorCode = jsonObject.optInt("code");
            String errorType = jsonObject.optString("msg");

            if (errorCode == 0) {
                JSONObject finalResult = jsonObject.optJSONObject("finalResult");
                // uuid is the tokenId sent for the session. remove ensures each session's result
                // is delivered at most once.
                String uuid = finalResult.optString("uuid");
                // An empty uuid drops the message without touching any session.
                if (TextUtils.isEmpty(uuid)) {
                    return;
                }
                WebSocketSession webSocketSession = mSessionMap.remove(uuid);
                if (webSocketSession != null && webSocketSession.startCallback != null) {
                    webSocketSession.status = 5;
                    // The callback receives only the finalResult object, re-serialized as a
                    // string.
                    webSocketSession.startCallback.onEvaluationData(finalResult.toString());
                }
            } else {
                // 错误处理
                callError(EngineError.error(errorCode, errorType));
                // The error above goes to every open session, with the server's code and msg. Code
                // 1004 also triggers resetSigInfo.
                if (errorCode == 1004) {
                    // 签名失效
                    WebSocketManager.getInstance().resetSigInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // JSON parse failures, and any exception thrown on the success path, fail every open
            // session with RESULT_FORMAT_ERROR.
            callError(EngineError.error(EngineConstant.RESULT_FORMAT_ERROR, e.getMessage()));
        }
    }

    private void callError(EngineError error) {
        callError(null, error);
    }

    /**
     * Every path shown passes isCancelRecord as true, so reporting an error also cancels
     * recording.
     */
    private void callError(String sessionId, EngineError error) {
        callError(sessionId, error, true);
    }

    private synchronized void callError(String sessionId, EngineError error, boolean isCancelRecord) {
        if (isCancelRecord) {
            RecordManager.getInstance(mContext).cancel(RecordType.AUDIO);
        }
        // With an id, only that session is removed and failed. An id no longer in the map, such as
        // after cancel, is ignored.
        if (!TextUtils.isEmpty(sessionId)) {
            WebSocketSession webSocketSession = mSessionMap.remove(sessionId);
            if (webSocketSession != null && webSocketSession.startCallback != null) {
                error.sessionId = sessionId;
                webSocketSession.status = 6;
                webSocketSession.startCallback.error(error);
            }
        } else {
            if (mSessionMap == null || mSessionMap.size() == 0) return;

            // The map is copied and emptied before any callback runs. A session that a callback
            // opens through start lands in the emptied map and is not failed by this loop.
            mTempSessionMap.clear();
            mTempSessionMap.putAll(mSessionMap);
            mSessionMap.clear();

            for (Map.Entry<String, WebSocketSession> entry : mTempSessionMap.entrySet()) {
                String itemKey = entry.getKey();
                WebSocketSession webSocketSession = entry.getValue();
                if (webSocketSession == null) continue;
                // One EngineError instance is shared, and its sessionId is overwritten on each
                // pass, so a callback must read it during the call. With sessions a and b, both
                // receive the same object, which ends holding whichever id came last.
                error.sessionId = itemKey;
                webSocketSession.status = 6;
                webSocketSession.startCallback.error(error);
            }
            mTempSessionMap.clear();
        }
    }

    /**
     * Runs on each socket open. It clears the start timeout, starts queued sessions, and resends
     * setup for sessions waiting on a result; sessions in status 1 are left as they are.
     */
    private synchronized void reSendPrevMessage() {
        mHandler.removeMessages(EngineConstant.MESSAGE_WHAT_START);
        if (mSessionMap == null || mSessionMap.size() == 0) return;

        for (Map.Entry<String, WebSocketSession> entry : mSessionMap.entrySet()) {
            String itemKey = entry.getKey();
            WebSocketSession webSocketSession = entry.getValue();
            if (webSocketSession == null) continue;

            if (webSocketSession.status == 0) {
                // 未发送，继续发送录音
                relStart(webSocketSession, itemKey);
            } else if (webSocketSession.status == 2) {
                // 已发送，录音结束，重发鉴权、参数信息
                webSocketSession.webSocketParam.msgType = EngineConstant.MESSAGE_TYPE_RECONNECTION;
                // Only auth and parameters are resent, under the reconnection msgType; audio
                // already sent is not replayed. The changed msgType stays on the session.
                boolean sendAuth = WebSocketManager.getInstance().sendData(mGson.toJson(webSocketSession.webSocketAuth));
                boolean sendParameter = WebSocketManager.getInstance().sendData(mGson.toJson(webSocketSession.webSocketParam));
                if (!sendAuth || !sendParameter) {
                    // 发送失败
                    callError(itemKey, createConnectionFailError());
                }
            }
        }
    }

    /**
     * Sent as sdk.version in the auth message.
     */
    public static int getVersionCode() {
        return 10000;
    }

    public static String getVersionName() {
        return "0.1.4";
    }

    /**
     * start arms START, stop arms STOP, and STOP in turn arms RECONNECT. callEvaluationData and
     * reSendPrevMessage clear these timers as messages and opens arrive.
     */
    class EngineHandler extends Handler {

        public EngineHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // No socket open within 15 s of a queued start, so every open session fails.
            if (msg.what == EngineConstant.MESSAGE_WHAT_START) {
                callError(EngineError.error(EngineConstant.ERROR_CODE_TIMEOUT, " evaluation start time out : " + EVALUATION_RECONNECT_TIME_OUT));

            } else if (msg.what == EngineConstant.MESSAGE_WHAT_STOP) {
                // 发送结束命令后 55s 未接收到结果，重新连接
                WebSocketManager.getInstance().close();
                WebSocketManager.getInstance().reconnect();
                // Example: stop at t=0, no text frame by t=55 s, so the socket is reset and
                // RECONNECT is armed. Without a message by t=70 s, every open session fails, hence
                // the 70000 in the text.
                mHandler.sendEmptyMessageDelayed(EngineConstant.MESSAGE_WHAT_RECONNECT, EVALUATION_RECONNECT_TIME_OUT);
            } else if (msg.what == EngineConstant.MESSAGE_WHAT_RECONNECT) {
                // 重新连接 15s 后如果未曾接收到，告知接口调用方评测失败
                callError(EngineError.error(EngineConstant.ERROR_CODE_TIMEOUT, " evaluation result time out : " + 70000));
            }
        }
    }

    /**
     * Routes socket events into the manager. Text goes to callEvaluationData, binary frames are
     * ignored, and a failure fails every open session.
     */
    class EngineWebSocketStatusListener extends WebSocketStatusListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // 连接成功
            reSendPrevMessage();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // 接收数据
            EngineLog.d(TAG, " msg : " + text);
            callEvaluationData(text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {}

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            EngineLog.d(TAG, " failed : " + t.getMessage());
            // The failure is reported at once as ENGINE_CONNECTION_ERROR, and no reconnect is
            // started from this class.
            callError(EngineError.error(EngineConstant.ENGINE_CONNECTION_ERROR, t.getMessage()));
        }
    }

}
