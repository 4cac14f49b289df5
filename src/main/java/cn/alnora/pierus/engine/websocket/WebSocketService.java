/*
 * Android Service that owns one OkHttp WebSocket and exposes it through the WebSocketBind binder.
 * The binder tracks state in mSocketConnectStatus: connect() sets connecting, onOpen sets success,
 * closes and failures set disconnect, and reconnect() sets reconnecting while a delayed handler
 * message is pending. SocketHandler turns that message back into connect(), and WebSocketBackoff
 * spaces the retries. Callers must run init(url) before connect or reconnect, and sendData needs a
 * socket delivered by onOpen.
 */
package cn.alnora.pierus.engine.websocket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.alnora.pierus.engine.utils.PierusEngineLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * @brief    web Socket 服务
 */

public class WebSocketService extends Service {

    private final static String TAG = "WebSocketService";

    /**
     * The backoff starts at 1 s and is capped at 5 min, and a jitter of 0.5 moves each delay by up
     * to half its value either way.
     */
    private static final int SOCKET_RECONNECT_MILLIS = 1000;//ms
    private static final int SOCKET_RECONNECT_MILLIS_MAX = 5*60000;//ms
    private static final double SOCKET_RECONNECT_JITTER = 0.5;
    private static final int SOCKET_RECONNECT_FAILED = 5;
    /**
     * reconnect() schedules a retry while attempts is 0 to 3, so at most four delayed retries run
     * in a row before the status becomes SOCKET_RECONNECT_FAILED.
     */
    private static final int SOCKET_MAX_NUM = 3;
    private static final int SOCKET_DISCONNECT = 3;
    private static final int SOCKET_CONNECT_SUCCESS = 2;
    private static final int SOCKET_CONNECTING = 1;
    private static final int SOCKET_RECONNECTING = 4;
    private static final int SOCKET_CONNECT_UNKNOWN = 0;
    private WebSocketBind mBind;
    private Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        PierusEngineLog.d(TAG, " onCreate webSocket service ");
        mBind = new WebSocketBind();
        // Created in onCreate, which runs on the main thread, so reconnect messages are handled on
        // the main looper.
        mHandler = new SocketHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBind != null) {
            mBind.closeWebSocket();
        }
        // Removing pending messages stops a queued reconnect from running after the service is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBind;
    }

    class SocketHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (mBind == null)
                return;
            // Every message is treated as "try again"; msg.what is not checked.
            mBind.connect();
        }
    }

    public class WebSocketBind extends Binder implements IWebSocketService {

        private OkHttpClient mClient;
        private Request mRequest;
        private WebSocketListener mSocketListener;
        private WebSocketBackoff mBackoff;
        private WebSocket mWebSocket;
        /**
         * volatile because OkHttp listener callbacks write it on OkHttp's threads while
         * isConnected reads it without the lock.
         */
        private volatile int mSocketConnectStatus;

        /**
         * Only the first call configures anything; later calls, even with another url, return at
         * once. The client pings every 25 s, so OkHttp notices a dead peer and reports it through
         * onFailure, and the backoff factor stays at its default of 2.
         */
        @Override
        public synchronized void init(String url) {
            PierusEngineLog.d(TAG, " init webSocket : ");
            if (mClient != null) {
               return;
            }
            // 创建client
            mClient = new OkHttpClient.Builder()
                    .pingInterval(25, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
            mRequest = new Request.Builder().url(url).build();

            // 建立算法实例
            mBackoff = new WebSocketBackoff();

            mBackoff.setMin(SOCKET_RECONNECT_MILLIS);
            mBackoff.setMax(SOCKET_RECONNECT_MILLIS_MAX);
            mBackoff.setJitter(SOCKET_RECONNECT_JITTER);
            mSocketConnectStatus = SOCKET_CONNECT_UNKNOWN;
            // Clears any reconnect queued before this init.
            mHandler.removeCallbacksAndMessages(null);
        }

        /**
         * Skips when a socket is already open or one is being opened, so repeated calls start only
         * one socket. The reconnecting state passes this check, which is how the handler's delayed
         * connect gets through.
         */
        @Override
        public synchronized void connect() {
            PierusEngineLog.d(TAG, " connect webSocket status : " + mSocketConnectStatus);
            if (mSocketConnectStatus != SOCKET_CONNECT_SUCCESS && mSocketConnectStatus!=SOCKET_CONNECTING) {
                mSocketConnectStatus = SOCKET_CONNECTING;
                mClient.newWebSocket(mRequest, createListener());
            }
        }


        // 超过三次重连后 将暂停操作
        @Override
        public synchronized void reconnect() {
            PierusEngineLog.d(TAG, " reconnect webSocket status : "+mSocketConnectStatus);
            // Ignores the call while a socket is open, opening or already scheduled, so several
            // failures queue only one retry.
            if (mSocketConnectStatus != SOCKET_CONNECT_SUCCESS&&
                    mSocketConnectStatus!=SOCKET_RECONNECTING&&
                    mSocketConnectStatus!=SOCKET_CONNECTING) {
                if (mBackoff.getAttempts() <= SOCKET_MAX_NUM) {
                    mSocketConnectStatus = SOCKET_RECONNECTING;
                    // With these settings the delays are about 1 s, 2 s, 4 s and 8 s, each shifted
                    // by up to half. The message's what value is SOCKET_RECONNECTING so
                    // closeWebSocket can remove it.
                    mHandler.sendEmptyMessageDelayed(SOCKET_RECONNECTING, mBackoff.duration());
                } else {
                    // Resetting the count means a later reconnect() starts again from the first
                    // delay, since this status is not one of those that block it.
                    mBackoff.reset();
                    mSocketConnectStatus = SOCKET_RECONNECT_FAILED;
                    PierusEngineLog.d(TAG, "reconnect over "+SOCKET_MAX_NUM+",please check url or network");
                }
            }
        }

        // 发送指令
        @Override
        public void sendData(String text) {
            PierusEngineLog.d(TAG, " send text : " + text);
            // mWebSocket is set only in onOpen; WebSocketManager calls this only after
            // isConnected() returns true.
            mWebSocket.send(text);
        }

        // 发送数据
        @Override
        public void sendData(byte[] data,int code,int length) {
            PierusEngineLog.d(TAG, " send data : " + (data==null?"null":data.length));
            // code is used as the start offset into data and length as the byte count.
            mWebSocket.send(ByteString.of(data,code,length));
        }

        // 判断是否连接
        @Override
        public boolean isConnected() {
            return mSocketConnectStatus == SOCKET_CONNECT_SUCCESS;
        }

        // 设置普通监听
        @Override
        public void setSocketListener(WebSocketListener listener) {
            this.mSocketListener = listener;
        }

        // 关闭
        @Override
        public void close() {
            closeWebSocket();
        }

        public void closeWebSocket(){
            PierusEngineLog.d(TAG, " close webSocket service ");
            mSocketConnectStatus = SOCKET_DISCONNECT;
            // The reset and the removed message cancel any scheduled retry; 1001 is the WebSocket
            // "going away" close code.
            mBackoff.reset();
            mHandler.removeMessages(SOCKET_RECONNECTING);
            if (mWebSocket != null) {
                mWebSocket.close(1001, "close");
            }
        }

        private WebSocketListener createListener() {
            return new WebSocketStatusListener() {

                @Override
                public void onOpen(WebSocket socket, Response response) {
                    PierusEngineLog.d(TAG, "WebSocket connect success ");
                    // Stores this socket as the current one; the other callbacks compare against
                    // it to ignore events from older sockets.
                    mWebSocket = socket;
                    mBackoff.reset();
                    mSocketConnectStatus = SOCKET_CONNECT_SUCCESS;
                    if (mSocketListener != null)
                        mSocketListener.onOpen(socket, response);
                }

                @Override
                public void onMessage(WebSocket socket, String text) {
                    if (mSocketListener != null && mWebSocket == socket)
                        mSocketListener.onMessage(socket, text);
                }

                @Override
                public void onMessage(WebSocket socket, ByteString bytes) {
                    if (mSocketListener != null && mWebSocket == socket)
                        mSocketListener.onMessage(socket, bytes);
                }

                @Override
                public void onClosing(WebSocket socket, int code, String reason) {
                    PierusEngineLog.d(TAG, "WebSocket onClosing ");
                    mBackoff.reset();
                    // No retry starts here: a closed connection stays down until connect or
                    // reconnect is called.
                    mSocketConnectStatus = SOCKET_DISCONNECT;
                    if (mSocketListener != null && mWebSocket == socket)
                        mSocketListener.onClosing(socket, code, reason);
                }

                @Override
                public void onClosed(WebSocket socket, int code, String reason) {
                    PierusEngineLog.d(TAG, "WebSocket onClosed ");
                    mBackoff.reset();
                    mSocketConnectStatus = SOCKET_DISCONNECT;
                    if (mSocketListener != null && mWebSocket == socket)
                        mSocketListener.onClosed(socket, code, reason);
                }

                @Override
                public void onFailure(WebSocket socket, Throwable t, Response response) {
                    if (response!=null){
                        PierusEngineLog.d(TAG, " WebSocket connect failed ："+response.message());
                    }

                    String msg = t.getMessage();
                    mSocketConnectStatus = SOCKET_DISCONNECT;
                    PierusEngineLog.d(TAG, " WebSocket error msg："+msg);

                    // A null mWebSocket means no socket has opened yet, so failures of the first
                    // connect still reach the listener.
                    if (mSocketListener != null && (mWebSocket == null || mWebSocket == socket))
                        mSocketListener.onFailure(socket,t,response);

                    // An empty message or "Socket closed" ends without a retry and with a fresh
                    // backoff; any other failure schedules a reconnect through the backoff.
                    if(TextUtils.isEmpty(msg)||msg.equals("Socket closed")) {
                        mBackoff.reset();
                    } else {
                        reconnect();
                    }
                }
            };
        }
    }
}
