/*
 * Runs one online speech evaluation session for SpeechEval. start refreshes the token and then
 * opens a WebSocket through SoeOkhttpWsClient, which sends a StartEvaluation JSON. setData then
 * streams buffered PCM as Opus frames, and stop flushes the rest and sends StopEvaluation. Server
 * events reach the caller through a wrapping WsListener, which drops them once a timeout has fired
 * and clears the pending timeout when the server makes progress. If the socket is lost,
 * startWebSocket1 opens a second client in wav format, or startHttp sets retry so that stop
 * uploads the saved wav file by HTTP form post. Shared flags and the lock-guarded saveData buffer
 * coordinate the main-looper handler, the connection threads and the callers, so start must run
 * before setData and stop.
 */
package com.selrarel.speech_eval_sdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.selrarel.libopus.Opus;
import com.selrarel.speech_eval_sdk.auth.Auth;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class SpeechEvalOnline {
    /**
     * Wrapper built in the constructor around the caller's listener. Every WsListener handed to a
     * client is this wrapper, so the timeout and handler logic applies to all events.
     */
    private final WsListener listener;
    /**
     * Main-looper handler that holds the connect and response timeout runnables.
     * removeCallbacksAndMessages(null) clears every pending one at once.
     */
    private final Handler handler;
    /**
     * Set when a timeout runnable fires. After that, the wrapper drops every event except
     * onError's own bookkeeping.
     */
    private boolean timeout;
    /**
     * Set only by the non-retry path of stop. It makes startWebSocket1 and startHttp return, so a
     * socket loss after stopping does not start a fallback.
     */
    private boolean stopEnd;
    /**
     * True once the first client has sent its start message. A repeated OPEN state then just ends
     * the connection thread.
     */
    private boolean startSent;
    /**
     * When true, the wrapper's onStart calls eval.doStop as soon as the server reports the task
     * id.
     */
    private boolean sendDataAndStop;
    /**
     * Set by the wrapper's onError. Timeout runnables check it so they do not report a second
     * error.
     */
    private boolean onErrorCalled;
    /**
     * True while a fallback path is active. setData stops buffering audio, and stop uploads the
     * wav file by HTTP instead of streaming. A successful HTTP response clears it.
     */
    private boolean retry = false;
    /**
     * True once client2 has sent its start message. startPolling only pings after this.
     */
    private boolean startSent2;
    private boolean startSent3;
    /**
     * Ping timer from startPolling. The wrapper's onError cancels it.
     */
    private Timer timer;
    /**
     * These three fields are stored only by the fallback entry points, for later use in stop and
     * requestHttpSpeech.
     */
    private SpeechEval eval;
    private SpeechEval.StartListener StartListener;
    private Context context;
    private SpeechEvalOnline online;
    /**
     * Set by cancel(). stop then clears the buffer and returns without sending stop or arming the
     * response timeout.
     */
    private boolean cancel;
    /**
     * PCM bytes not yet encoded. sendPkt replaces the list with a new one holding the remainder,
     * so hold lock while reading or swapping it.
     */
    private List<Byte> saveData = new ArrayList<>();
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Primary socket, which streams Opus frames with format "opus_raw". It is set to null when a
     * fallback begins.
     */
    private SoeOkhttpWsClient client;
    /**
     * Fallback socket created by startWebSocket1, which sends format "wav".
     */
    private SoeOkhttpWsClient client2;
    boolean offline = true;
    /**
     * Sent as the payload "format" by getStartJson. startWebSocket resets it to "opus_raw" and
     * startWebSocket1 sets it to "wav".
     */
    String format = "opus_raw";
    /**
     * Receives the result of init: the token, or an error code and message.
     */
    interface InitListener {
        void onError(String code, String msg);

        void onGetToken(String token);

        void onWarning(String status, String statusText);
    }

    /**
     * Told when stop has finished sending, or has given up on sending.
     */
    interface StopListener {
        void onStopSending();
    }

    /**
     * Events that mirror the server's evaluation event names, with the task id or JSON payload for
     * each.
     */
    interface WsListener {
        void onStart(String taskId);

        void onResult(String json);

        void onRealtimeResult(String json);

        void onWarning(String status, String statusText);

        void onCompleted();

        void onError(String code, String msg);
    }

    /**
     * The wrapper reads timeout, handler and timer at call time, so assigning handler after
     * building the wrapper is fine.
     */
    SpeechEvalOnline(SpeechEval eval, WsListener listener) {
        this.listener = new WsListener() {
            @Override
            public void onStart(String taskId) {
                // Once a timeout has been reported, later server events are ignored so the caller
                // sees no result after the error.
                if (timeout) {
                    return;
                }
                listener.onStart(taskId);

                if (sendDataAndStop) {
                    eval.doStop();
                }
                // The server answered, so the pending connect timeout runnable is removed.
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onResult(String json) {
                if (timeout) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The timeout is cleared before reading "payload". A message without that
                    // field still cancels the timeout, but getString throws, so nothing reaches
                    // the caller.
                    handler.removeCallbacksAndMessages(null);
                    String payload = jsonObject.getString("payload");
                    listener.onResult(payload);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRealtimeResult(String json) {
                if (timeout) {
                    return;
                }
                try {
                    // Same unwrapping as onResult: the caller receives only the "payload" string
                    // of the server JSON.
                    JSONObject jsonObject = new JSONObject(json);
                    handler.removeCallbacksAndMessages(null);
                    String payload = jsonObject.getString("payload");
                    listener.onRealtimeResult(payload);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                if (timeout) {
                    return;
                }
                listener.onCompleted();
            }

            @Override
            public void onWarning(String status, String statusText) {
                if (timeout) {
                    return;
                }
                listener.onWarning(status, statusText);
            }

            @Override
            public void onError(String code, String msg) {
                // Marked before the timeout check so any runnable that is still queued knows an
                // error was already reported.
                onErrorCalled = true;

                handler.removeCallbacksAndMessages(null);
                if (timeout) {
                    return;
                }

                // Stops the ping timer started by startPolling.
                if (timer != null) {
                    timer.cancel();
                }
                listener.onError(code, msg);
            }
        };
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Delegates token creation to SpeechEvalAuth. It forwards the token or the error to the
     * InitListener and logs auth errors through eval.logOnlineError.
     */
    void init(Context context, SpeechEval eval, String appId, String appKey, String secretKey, InitListener listener) {
        SpeechEvalAuth.createToken(context, appId, appKey, secretKey, new SpeechEvalAuth.Listener() {
            @Override
            public void onAuth(String token) {
                listener.onGetToken(token);
            }

            @Override
            public void onError(String code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void logErrorMsg(String code, String msg) {
                eval.logOnlineError(ErrorCodes.newError(code, msg));
            }
        });
    }

    /**
     * Resets the per-session flags and clears leftover audio, then refreshes the token. An auth
     * error goes to both eval.onErrorOnline and the StartListener.
     */
    void start(SpeechEval eval, Context context, String appId, String appKey, String secretKey, SpeechEval.StartListener listener, SpeechEvalOnline evalOnline) {
        timeout = false;
        onErrorCalled = false;
        cancel = false;
        saveData.clear();
        Auth.updateToken(context, appId, appKey, secretKey, false, new Auth.UpdateTokenListener() {
            @Override
            public void onError(String code, String msg) {
                ErrorCodes.ErrorCode error = ErrorCodes.newError(code, msg);
                eval.onErrorOnline(error);
                if (listener == null) {
                    return;
                }
                listener.onStart(error);
            }

            @Override
            public void onResult(String token, boolean isNewToken) {
                // Only a freshly issued token continues the session. When isNewToken is false,
                // this callback returns without opening a socket.
                if (!isNewToken) {
                    return;
                }

                // Opus must be initialised before sendPkt or stop encode frames. stop releases it
                // on every path except when client is null.
                Opus.init();
                eval.startSave();
                startWebSocket(context, eval, listener, evalOnline);
            }
        });
    }

    /**
     * Resets the per-connection flags and creates the primary client with the wrapping listener. A
     * background thread then waits for the socket to open and sends the start message.
     */
    private void startWebSocket(Context context, SpeechEval eval, SpeechEval.StartListener listener, SpeechEvalOnline onlineListener) {
        SpeechEval.Params params = eval.params;
        this.StartListener = listener;
        stopEnd = false;
        startSent = false;
        format = "opus_raw";
        client2 = null;
        retry = false;
        sendDataAndStop = false;
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + SpUtils.getString(context, "soe-token-" + eval.getAppId()));
        headers.put("sdk", "android");
        headers.put("version", "1.2.10.5");
        headers.put("os", "Android " + Build.VERSION.RELEASE);
        headers.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        // The endpoint depends on both the language and the evaluation mode.
        String url = Constants.getWsUrl(params.getLangType(), params.getMode());
        SoeTestLog.log("ws-send-client", "准备建立链接");
        client = new SoeOkhttpWsClient(context, url, eval, this.listener, onlineListener);
        // The thread polls the ready state every 10 ms while NOT_YET_CONNECTED, and ends on any
        // other state.
        new Thread(() -> {
            while (true) {
                // Reads the field into a local each round, so setting client to null from another
                // path ends this loop.
                SoeOkhttpWsClient wsClient = client;
                if (wsClient == null) {
                    return;
                }
                SoeOkhttpWsClient.ReadyStates status = wsClient.getReadyState();
                switch (status) {
                    case NOT_YET_CONNECTED:
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case OPEN:
                        if (startSent) {
                            return;
                        }
                        SoeTestLog.log("ws-send-open", "open");
                        // If the static stopAudio flag is already set when the socket opens, the
                        // start and stop messages are sent back to back. No connect timeout is
                        // armed, startSent is not set, and the StartListener is not called.
                        if (SpeechEval.stopAudio) {
                            eval.stop();
                            String str = getStartJson(params);
                            client.send(str);
                            String stopJson = getStopJson();
                            client.send(stopJson);
                            eval.stop();
                        } else {
                            String str = getStartJson(params);
                            client.send(str);
                            // Connect timeout. If nothing clears the handler within connectTimeout
                            // seconds, it reports errWsConnFail, sets timeout and disconnects. For
                            // example, connectTimeout 10 fires after 10000 ms.
                            Runnable runnable = () -> {
                                if (onErrorCalled) {
                                    return;
                                }
                                handler.removeCallbacksAndMessages(null);
                                eval.onErrorOnline(ErrorCodes.errWsConnFail);
                                timeout = true;
                                if (null != client) {
                                    client.disconnect();
                                }
                            };
                            int seconds = params.getConnectTimeout();

                            handler.postDelayed(runnable, seconds * 1000L);

                            startSent = true;
                            if (listener != null) {
                                listener.onStart(ErrorCodes.success);
                            }
                        }
                        return;
                    case WS_CLOSED:
                        client.disconnect();
                        return;
                    // A socket that closed before opening is reported as errWsConnLost1 to both
                    // the StartListener and eval, unless cancel was already called.
                    case CLOSED:
                    case CLOSING:
                        if (listener != null && !eval.isCancelCalled()) {
                            listener.onStart(ErrorCodes.errWsConnLost1);
                            eval.onErrorOnline(ErrorCodes.errWsConnLost1);
                        }
                        return;
                }
            }
        }).start();
    }

    /**
     * Fallback connection that uses format "wav". It reuses the StartListener saved by
     * startWebSocket, and the wrapping listener field is passed to client2.
     */
    public void startWebSocket1(Context context, SpeechEval eval, SpeechEvalOnline onlineListener) {
        if (stopEnd) {
            return;
        }
        stopEnd = false;
        this.eval = eval;
        this.context = context;
        this.online = onlineListener;
        SpeechEval.Params params = eval.params;

        // Dropping the primary client ends its connection thread and makes later setData and
        // sendPkt calls return early.
        client = null;
        retry = true;
        format = "wav";
        startSent2 = false;
        sendDataAndStop = false;
        // retry is now true, so setData no longer buffers; the buffer is emptied here.
        saveData.clear();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + SpUtils.getString(context, "soe-token-" + eval.getAppId()));
        headers.put("sdk", "android");
        headers.put("version", "1.2.10.5");
        headers.put("os", "Android " + Build.VERSION.RELEASE);
        headers.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        String url = Constants.getWsUrl(params.getLangType(), params.getMode());
        client2 = new SoeOkhttpWsClient(context, url, eval, listener, onlineListener);
        new Thread(() -> {
            while (true) {
                SoeOkhttpWsClient wsClient = client2;
                if (wsClient == null) {
                    return;
                }
                SoeOkhttpWsClient.ReadyStates status = wsClient.getReadyState();
                switch (status) {
                    case NOT_YET_CONNECTED:
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case OPEN:
                        if (startSent2) {
                            return;
                        }
                        String str = getStartJson(params);
                        client2.send(str);
                        // Unlike the primary connect timeout, this one only reports errWsConnFail
                        // and sets timeout. It does not disconnect client2.
                        Runnable runnable = () -> {
                            if (onErrorCalled) {
                                return;
                            }
                            handler.removeCallbacksAndMessages(null);
                            eval.onErrorOnline(ErrorCodes.errWsConnFail);
                            timeout = true;
                        };
                        int seconds = params.getConnectTimeout();

                        handler.postDelayed(runnable, seconds * 1000L);
                        startSent2 = true;
                        if (StartListener != null) {
                            StartListener.onStart(ErrorCodes.success);
                        }

                        return;
                    case WS_CLOSED:
                        client2.disconnect();
                        return;
                    case CLOSED:
                    case CLOSING:
                        if (StartListener != null && !eval.isCancelCalled()) {
                            StartListener.onStart(ErrorCodes.errWsConnLost1);
                            eval.onErrorOnline(ErrorCodes.errWsConnLost1);
                        }
                        return;
                }
            }

        }).start();
    }

    /**
     * Fallback that skips the socket entirely. It sets retry so the next stop uploads the wav file
     * by HTTP, and it drops the client and buffered audio. Network availability is only logged.
     */
    public void startHttp(Context context, SpeechEval eval, SpeechEvalOnline onlineListener) {
        if (stopEnd) {
            SoeTestLog.log("ws-startHttp", "已停止");
            return;
        }
        SoeTestLog.log("ws-onError", "ws断开 启用Http");
        retry = true;
        this.eval = eval;
        this.context = context;
        this.online = onlineListener;
        client = null;
        saveData.clear();
        boolean isAvailable = SoeOkhttpWsClient.isNetworkAvailable(context);
        SoeTestLog.log("ws-isNetworkAvailable", isAvailable + "");
    }

    // 启动定时器，每 5 秒执行一次
    public void startPolling() {
        // The first ping runs 5000 ms after this call and then every 5000 ms. A ping is sent only
        // after client2 has sent its start message, and the timer cancels itself once client2 is
        // null.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (startSent2) {
                    if (client2 == null) {
                        timer.cancel();
                        return;
                    }
                    client2.send(getPingJson());
                }
            }
        }, 5000, 5000);
    }

    // 停止定时器
    public void stopPolling() {
        if (timer != null) {
            timer.cancel(); // 停止定时器
        }
    }

    /**
     * Has no effect before a primary client exists. Otherwise it marks the session cancelled so
     * stop skips the stop message, then disconnects.
     */
    public void cancel() {
        if (client == null) {
            return;
        }
        cancel = true;
        client.disconnect();
    }

    void finish() {

    }

    /**
     * With useCallback true, bytes reach eval.saveAudio before the retry check, so the saved wav
     * keeps growing during a fallback that HTTP later uploads.
     */
    void setData(SpeechEval eval, byte[] data, boolean useCallback) {
        SoeTestLog.log("online,setData", "length:" + data.length);
        // Empty chunks are ignored entirely and are neither saved nor buffered.
        if (data.length == 0) {
            SoeTestLog.log("ws-setData", "data.length == 0");
            return;
        }
        if (useCallback) {
            eval.saveAudio(data);
        }

        if (retry) {
            SoeTestLog.log("ws-setData", "ws断开saveData不添加数据");
            return;
        }
        // Audio is buffered even when the socket is not ready yet. It waits in saveData until a
        // later call finds the client open and started, and that call flushes everything.
        lock.lock();
        for (byte datum : data) {
            saveData.add(datum);
        }

        lock.unlock();
        if (client == null) {
            SoeTestLog.log("ws-setData", "client == null111");
            return;
        }
        if (client == null || client.getReadyState() == SoeOkhttpWsClient.ReadyStates.NOT_YET_CONNECTED || !client.isOpen()) {
            SoeTestLog.log("ws-setData", "client.getReadyState() == SoeOkhttpWsClient.ReadyStates.NOT_YET_CONNECTED" + client.getReadyState());
            return;
        }

        if (!client.isStarted()) {
            SoeTestLog.log("ws-setData", "!client.isStarted()");
            return;
        }

        if (saveData.size() == 0) {
            SoeTestLog.log("ws-setData", "saveData.size() == 0");
            return;
        }
        if (saveData.isEmpty()) {
            SoeTestLog.log("ws-setData", "saveData.isEmpty()");
            return;
        }
        // Only full frames are sent here. Any remainder under 1920 bytes waits for more data or
        // for stop.
        sendPkt(eval);
    }

    /**
     * Sends saveData in 1920-byte frames, each Opus-encoded and sent as binary. For example, 5000
     * buffered bytes send two frames (3840 bytes) and leave 1160 in the buffer.
     */
    private synchronized void sendPkt(SpeechEval eval) {
        lock.lock();
        while (saveData.size() >= 1920) {
            byte[] bytes = new byte[1920];
            for (int i = 0; i < 1920; i++) {
                if (i > saveData.size()) {
                    SoeTestLog.log("ws-setData", "i > saveData.size()");
                    return;
                }
                bytes[i] = saveData.get(i);
            }

            int MinSizeLine = 1920;

            // The remainder after the first frame is copied into a new list, which then replaces
            // saveData.
            List<Byte> remainingAudioData = new ArrayList<>(saveData.size() - MinSizeLine);
            for (int i = MinSizeLine; i < saveData.size(); i++) {
                if (saveData == null && saveData.size() <= 0) {
                    SoeTestLog.log("ws-setData", "setData为空");
                    lock.unlock();
                    return;
                }
                if (i >= saveData.size()) {
                    SoeTestLog.log("ws-setData", "i >= saveData.size()");
                    lock.unlock();
                    return;
                }
                if (saveData.size() == 0) {
                    SoeTestLog.log("ws-setData", "saveData.size() == 0");
                    lock.unlock();
                    return;
                }
                if (saveData.isEmpty()) {
                    lock.unlock();
                    SoeTestLog.log("ws-setData", "isEmpty()");
                    return;
                }
                Byte item = saveData.get(i);
                if (item != null) {
                    remainingAudioData.add(item);
                }
            }
            saveData = remainingAudioData;


            byte[] bs = Opus.encode(bytes);
            if (bs == null) {
                SoeTestLog.log("ws-setData", "bytes == null");
                lock.unlock();
                return;
            }
            // An empty encoding throws away all buffered audio instead of retrying it.
            if (bs.length == 0) {
                SoeTestLog.log("ws-setData", "bytes.length == 0");
                saveData.clear();
                lock.unlock();
                return;
            }

            if (client == null) {
                SoeTestLog.log("ws-setData", "client == null");
                lock.unlock();
                return;
            }
            // When the socket has dropped, the buffer is discarded. errWsConnLost is reported only
            // if the session had started and was not cancelled.
            if (!client.isOpen()) {
                saveData.clear();
                if (client.isStarted() && !eval.isCancelCalled()) {
                    eval.onErrorOnline(ErrorCodes.errWsConnLost);
                }
                lock.unlock();
                SoeTestLog.log("ws-setData", "!client.isOpen()" + client.getReadyState());
                return;
            }

            client.sends(bs);
        }
        lock.unlock();
    }

    /**
     * Prefers the primary client's state, then the fallback's. Returns null when neither exists.
     */
    public SoeOkhttpWsClient.ReadyStates getReadyState() {
        if (client != null) {
            return client.getReadyState();
        } else if (client2 != null) {
            return client2.getReadyState();
        }

        return null;
    }

    public void setSendDataAndStop(boolean sendDataAndStop) {
        this.sendDataAndStop = sendDataAndStop;
    }

    /**
     * Form fields for the HTTP upload, mirroring the start payload with every value as a string.
     * format is fixed to "wav" because the uploaded body is the saved wav file.
     */
    private static Map<String, String> getBodyInfo(SpeechEval eval) {
        SpeechEval.Params params = eval.params;
        String userId = params.getUserId();

        Map<String, String> bodyInfo = new HashMap<>();
        bodyInfo.put("langType", params.getLangType().getValue());// 评测语言
        bodyInfo.put("format", "wav");

        bodyInfo.put("sampleRate", params.getSampleRate() + "");
        bodyInfo.put("realtime", params.isRealtime() + "");
        bodyInfo.put("connti", params.getConnti() + "");

        bodyInfo.put("mini", params.getMini() + "");
        bodyInfo.put("connectTimeout", params.getConnectTimeout() + "");
        bodyInfo.put("responseTimeout", params.getResponseTimeout() + "");
        bodyInfo.put("looseness", params.getLooseness() + "");
        bodyInfo.put("scale", params.getScale() + "");

        bodyInfo.put("audioUrl", params.isAudioUrl() + "");
        bodyInfo.put("ratio", params.getRatioStr());

        bodyInfo.put("userId", userId);
        bodyInfo.put("params", params.getParamsJson().toString());
        return bodyInfo;
    }

    /**
     * Bearer token read from the "soe-token-" + appId preference, plus SDK and device headers. The
     * file argument is not read.
     */
    private static Map<String, String> getHeaders(Context context, SpeechEval eval, File file) {
        String str = SpUtils.getString(context, "soe-token-" + eval.getAppId());

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + str);
        headers.put("sdk", "android");
        headers.put("version", "1.2.10.5");
        headers.put("os", "Android " + Build.VERSION.RELEASE);
        headers.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        return headers;
    }

    /**
     * Ends the session. On the retry path it uploads the wav file; otherwise it flushes the buffer
     * and sends StopEvaluation. Both paths that reach the end arm a response timeout of
     * responseTimeout + 2 seconds, call onStopSending and release Opus.
     */
    void stop(SpeechEval eval, boolean saveFile, StopListener listener) {
        SoeTestLog.log("ws-stop-isRetry", "停止" + retry);
        if (retry) {
            // The recording is finalised before the file is checked and uploaded.
            eval.stopSave();
            SoeTestLog.log("ws-stop", "http停止");
            boolean isAvailable = SoeOkhttpWsClient.isNetworkAvailable(context);

            SoeTestLog.log("ws-isNetworkAvailable", "http :" + isAvailable);

            File file = new File(eval.getWavPath());
            if (file.exists()) {
                // Starts the upload with five retries on failure, so up to six attempts in all.
                requestHttpSpeech(context, eval.params, 5, file, saveFile);
            } else {
                System.out.println("File does not exist.");
                SoeTestLog.log("ws-getWavPath", "文件不存在");
            }
        } else {
            // From here on, startWebSocket1 and startHttp do nothing for this session.
            stopEnd = true;
            if (client == null) {
                // No client means no session was started. This returns without onStopSending or
                // Opus.release.
                return;
            }
            if (cancel) {
                saveData.clear();
                listener.onStopSending();
                Opus.release();
                return;
            }

            // A dropped socket ends the stop early. Each early exit still finalises the session
            // for the caller through onStopSending and Opus.release.
            if (!client.isOpen()) {
                saveData.clear();
                if (client.isStarted() && !eval.isCancelCalled()) {
                    eval.onErrorOnline(ErrorCodes.errWsConnLost);
                }
                eval.stopSave();
                listener.onStopSending();
                Opus.release();
                return;
            }

            if (!client.isStarted()) {
                saveData.clear();
                eval.stopSave();
                listener.onStopSending();
                Opus.release();
                return;
            }
            // Full frames go first through sendPkt. The tail left after that, usually under 1920
            // bytes, is encoded below as one shorter frame; for example, 1160 bytes become a
            // single last frame.
            if (saveData.size() >= 1920) {
                sendPkt(eval);
            }
            if (saveData.size() > 0) {
                lock.lock();
                byte[] bytes = new byte[saveData.size()];
                for (int i = 0; i < saveData.size(); i++) {
                    bytes[i] = saveData.get(i);
                }
                byte[] bs = Opus.encode(bytes);
                if (!client.isOpen()) {
                    saveData.clear();
                    if (client.isStarted()) {
                        eval.onErrorOnline(ErrorCodes.errWsConnLost);
                    }
                    eval.stopSave();
                    listener.onStopSending();
                    Opus.release();
                    lock.unlock();
                    return;
                }

                client.sends(bs);
                saveData.clear();
                lock.unlock();
            }

            eval.stopSave();
            File file = new File(eval.getWavPath());
            // The recording is kept only when the caller asked to save it.
            if (!saveFile) {
                if (file.exists()) {
                    file.delete();
                }
            }
            SoeTestLog.log("ws-stop", "正常停止");
            String str = getStopJson();
            // The stop message goes last, after all audio frames, so the server sees the complete
            // audio before it evaluates.
            client.send(str);
        }


        // Response timeout. With responseTimeout 5, the runnable fires after 7000 ms unless an
        // error was already reported or a result cleared the handler.
        int seconds = eval.params.getResponseTimeout();

        Runnable runnable = () -> {
            if (onErrorCalled) {
                return;
            }
            handler.removeCallbacksAndMessages(null);
            eval.onErrorOnline(ErrorCodes.errResponseTimeout);
            if (null != client) {
                client.disconnect();
            }
            timeout = true;
            saveData.clear();
        };
        handler.postDelayed(runnable, (seconds + 2) * 1000L);
        if (listener != null) {
            listener.onStopSending();
        }
        Opus.release();
    }

    /**
     * Posts the wav file as a multipart form. Results go through online.listener, the wrapping
     * listener of the instance stored by the fallback entry point, so the timeout and payload
     * logic still applies.
     */
    private void requestHttpSpeech(Context context, SpeechEval.Params params, int retryTimes, File file, boolean saveFile) {

        Map<String, String> bodyInfo = getBodyInfo(eval);
        Map<String, String> headers = getHeaders(context, eval, file);
        String url = Constants.getHttpUrl(params.getLangType(), params.getMode());
        HttpUtils.postFormAudioFile(
                url,
                bodyInfo,
                headers,
                file,
                HttpUtils.TEXT,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Runs on the HTTP callback thread. It waits 400 ms before each retry,
                        // then recurses with one fewer retry: 5, 4, 3, 2, 1, 0.
                        try {
                            Thread.sleep(400);
                            System.out.println("retryTimes = " + retryTimes);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        if (retryTimes > 0) {
                            requestHttpSpeech(context, params, retryTimes - 1, file, saveFile);
                        } else {
                            e.printStackTrace();
                            // After the last failed attempt, the failure is reported as
                            // errNoInternetConnection.
                            online.listener.onError(ErrorCodes.errNoInternetConnection.getCode(), ErrorCodes.errNoInternetConnection.getMsg());
                            SoeTestLog.log("ws-http-onError", e.toString());
                            SoeTestLog.log("ws-http-onError", "13011,无网络连接");
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseBody = response.body().string();

                        SoeTestLog.log("ws-http-resp", responseBody);
                        // A response of any kind ends the fallback mode, so the next session
                        // streams again.
                        retry = false;
                        if (!saveFile) {
                            file.delete();
                        }
                        try {
                            JSONObject jsonRespond = new JSONObject(responseBody);
                            if (jsonRespond.has("header")) {
                                String headerJson = jsonRespond.getString("header");
                                JSONObject respondHeader = new JSONObject(headerJson);

                                String eventName = respondHeader.getString("name");

                                // Dispatches on header.name the same way the socket events do. The
                                // whole response is passed to the wrapper, which extracts
                                // "payload" itself.
                                switch (eventName) {
                                    case "EvaluationStarted": // 评测开始事件
                                        online.listener.onStart(respondHeader.getString("taskId"));

                                        SoeTestLog.log("ws-http-EvaluationStarted", "taskId :" + respondHeader.getString("taskId"));
                                        break;
                                    case "EvaluationWarning": // 评测警告事件
                                        String statusWarning = respondHeader.getString("status");
                                        String statusTextWarning = respondHeader.getString("statusText");
                                        online.listener.onWarning(statusWarning, statusTextWarning);

                                        break;
                                    case "EvaluationResult": // 评测结果事件
                                        SoeTestLog.log("ws-http-Result", "Result :" + jsonRespond.toString());
                                        online.listener.onResult(jsonRespond.toString());

                                        break;
                                    case "EvaluationRealtimeResult": // 评测实时结果事件
                                        online.listener.onRealtimeResult(jsonRespond.toString());

                                        break;
                                    case "EvaluationCompleted": // 评测完成事件
                                        online.listener.onCompleted();

                                        break;
                                    case "EvaluationError": // 评测错误事件
                                        String status = respondHeader.getString("status");
                                        String statusText = respondHeader.getString("statusText");
                                        online.listener.onError(status, statusText);
                                        SoeTestLog.log("ws-http-Error", status + statusText);

                                        break;

                                }
                            } else {
                                // A body without a "header" object is treated as a connection
                                // failure, and the HTTP status code is logged.
                                online.listener.onError(ErrorCodes.errNoInternetConnection.getCode(), ErrorCodes.errNoInternetConnection.getMsg());
                                SoeTestLog.log("ws-http-onError", "13011,无网络连接" + "response.code ：" + response.code());
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }
        );
    }

    /**
     * Builds the StartEvaluation message from params and the current format. realtime_full is
     * added for Chinese sentence, chapter, poem and recite modes and for English sentence and
     * chapter. phonemes and enable_fluency_dict are added only for English chapter.
     */
    String getStartJson(SpeechEval.Params params) {
        JSONObject json = new JSONObject();

        try {
            JSONObject headerJson = new JSONObject();
            headerJson.put("namespace", "SpeechEvaluator");
            headerJson.put("name", "StartEvaluation");

            JSONObject payloadJson = new JSONObject();
            payloadJson.put("langType", params.getLangType().getValue());
            payloadJson.put("format", format);

            payloadJson.put("sampleRate", params.getSampleRate());
            payloadJson.put("realtime", params.isRealtime());
            payloadJson.put("connti", params.getConnti());
            payloadJson.put("mini", params.getMini());
            /** 建立连接超时时间，单位为s */
            payloadJson.put("connectTimeout", params.getConnectTimeout());
            /** 等待结果超时时间，单位为s */
            payloadJson.put("responseTimeout", params.getResponseTimeout());
            payloadJson.put("looseness", params.getLooseness());
            payloadJson.put("scale", params.getScale());
            payloadJson.put("maxPrefixSilence", params.getMaxPrefixSilence());
            payloadJson.put("maxSuffixSilence", params.getMaxSuffixSilence());
            payloadJson.put("audioUrl", params.isAudioUrl());
            /** 占位，序列化后替换为数值 */
            payloadJson.put("ratio", "");
            payloadJson.put("userId", params.getUserId());

            if (params.getLangType().getValue().equals(SpeechEval.LangType.zhHans.getValue()) &&
                    (params.getMode() == SpeechEval.Mode.SENTENCE || params.getMode() == SpeechEval.Mode.CHAPTER
                            || params.getMode() == SpeechEval.Mode.POEM || params.getMode() == SpeechEval.Mode.RECITE)) {
                payloadJson.put("realtime_full", params.getRealtimeFull());
            }
            if (params.getLangType().getValue().equals(SpeechEval.LangType.enUS.getValue())) {
                if (params.getMode() == SpeechEval.Mode.SENTENCE || params.getMode() == SpeechEval.Mode.CHAPTER) {
                    payloadJson.put("realtime_full", params.getRealtimeFull());
                }
                if (params.getMode() == SpeechEval.Mode.CHAPTER) {
                    payloadJson.put("phonemes", params.getPhonemes());
                    payloadJson.put("enable_fluency_dict", params.getEnableFluencyDict());
                }
            }
            payloadJson.put("params", params.getParamsJson());

            json.put("header", headerJson);
            json.put("payload", payloadJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ratio is written as a bare number instead of a string, by replacing the empty
        // placeholder after serialisation. For example, ratio 0.8 becomes 0.8001, which formats as
        // "0.8", so the output contains "ratio":0.8. The US locale keeps the decimal point a dot.
        DecimalFormat decimalFormat = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        double number = params.getRatio() + 0.0001;
        String ratioStr = decimalFormat.format(number);

        String string = json.toString();
        // This relies on JSONObject writing "ratio":"" with no spaces around the colon.
        return string.replaceAll("\"ratio\":\"\"", "\"ratio\":" + ratioStr);
    }

    /**
     * Header-only message that ends the evaluation. stop and the stopAudio branch send it after
     * the audio.
     */
    String getStopJson() {
        JSONObject json = new JSONObject();
        try {
            JSONObject headerJson = new JSONObject();
            headerJson.put("namespace", "SpeechEvaluator");
            headerJson.put("name", "StopEvaluation");
            json.put("header", headerJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Header-only keep-alive message sent by the startPolling timer on client2.
     */
    String getPingJson() {
        JSONObject json = new JSONObject();
        try {
            JSONObject headerJson = new JSONObject();
            headerJson.put("namespace", "SpeechEvaluator");
            headerJson.put("name", "Ping");
            json.put("header", headerJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
