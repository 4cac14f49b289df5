/*
 * Bound Android service that keeps one OkHttp WebSocket connection open and reconnects it with
 * backoff. A client binds, gets WebSocketBind, calls init with the URL and then connect. A fresh
 * listener per connection updates mSocketConnectStatus and forwards callbacks to the client's
 * listener. On failure, reconnect posts a delayed message to SocketHandler, whose handleMessage
 * calls connect again, so retries run on the service's Handler thread while socket callbacks
 * arrive on OkHttp threads. close or onDestroy mark the link disconnected, drop pending retries
 * and close the socket.
 */
package cn.alnora.clio.engine.websocket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.alnora.clio.engine.utils.EngineLog;
import cn.alnora.clio.engine.utils.EngineSSLSocketUtils;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketService extends Service {
    private static final String TAG = "WebSocketService";
    /**
     * Values held in mSocketConnectStatus; SOCKET_RECONNECTING also serves as the Handler message
     * code for a pending retry, which closeWebSocket removes by that code.
     */
    private static final int SOCKET_CONNECT_UNKNOWN = 0;//未连接状态
    private static final int SOCKET_CONNECTING = 1;//正在连接中
    private static final int SOCKET_CONNECT_SUCCESS = 2;//连接成功
    private static final int SOCKET_DISCONNECT = 3;//连接断开
    private static final int SOCKET_RECONNECTING = 4;//正在重连中
    private static final int SOCKET_RECONNECT_FAILED = 5;//重连失败
    /**
     * reconnect keeps scheduling retries while the backoff's getAttempts() is no larger than this;
     * above it the backoff is reset and the state becomes SOCKET_RECONNECT_FAILED.
     */
    private static final int SOCKET_MAX_NUM = 3; //socket 尝试重连次数

    private WebSocketBind mBind;
    private Handler mHandler;

    /**
     * Given to WebSocketBackoff in init as its minimum (1000 ms), maximum (300000 ms) and jitter;
     * how the delay grows between the bounds is decided by that class.
     */
    private static final int SOCKET_RECONNECT_MILLIS = 1000;//重连1秒
    private static final int SOCKET_RECONNECT_MILLIS_MAX = 5 * 60 * 1000;//重连上限5分钟
    private static final double SOCKET_RECONNECT_JITTER = 0.5;// 抖动

    @Override
    public void onCreate() {
        super.onCreate();
        EngineLog.d(TAG, " onCreate webSocket service ");
        mBind = new WebSocketBind();
        // Created on the thread running onCreate (the main thread for a service), so delayed
        // reconnect messages are handled on that thread's Looper.
        mHandler = new SocketHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBind != null) {
            mBind.closeWebSocket();
        }
        // Clears queued reconnects so no connect runs after the service is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBind;
    }

    /**
     * Binder returned from onBind; it owns the client, request, status and backoff. init, connect
     * and reconnect are synchronized on this object because callers and OkHttp listener threads
     * both reach them.
     */
    public class WebSocketBind extends Binder implements IWebSocketService {
        private OkHttpClient mClient;
        private Request mRequest;
        /**
         * volatile because isConnected and the listener callbacks read and write it without
         * holding the lock.
         */
        private volatile int mSocketConnectStatus;
        /**
         * Set only in onOpen, so it stays null until a connection first opens and then refers to
         * the most recent open socket; callbacks are filtered against it.
         */
        private WebSocket mWebSocket;
        private WebSocketListener mSocketListener;
        private WebSocketBackoff mBackoff;

        @Override
        public synchronized void init(String text) {
            EngineLog.d(TAG, " init webSocket : ");
            // Only the first call builds anything; a later call, even with another URL, returns
            // here and keeps the first request.
            if (mClient != null) {
                return;
            }

            TrustManager[] trustManager = EngineSSLSocketUtils.getTrustManager();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp pings every 25 s to keep an idle link alive; a handshake may take up to 60 s
            // before onFailure fires.
            builder.pingInterval(25, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.connectTimeout(60, TimeUnit.SECONDS);
            // The first trust manager from EngineSSLSocketUtils must be an X509TrustManager,
            // otherwise this cast throws.
            builder.sslSocketFactory(
                    EngineSSLSocketUtils.getSSLSocketFactory(trustManager),
                    (X509TrustManager) trustManager[0]);
            builder.hostnameVerifier(EngineSSLSocketUtils.getHostnameVerifier());

            mClient = builder.build();
            mRequest = new Request.Builder().url(text).build();
            mBackoff = new WebSocketBackoff();
            mBackoff.setMin(SOCKET_RECONNECT_MILLIS);
            mBackoff.setMax(SOCKET_RECONNECT_MILLIS_MAX);
            mBackoff.setJitter(SOCKET_RECONNECT_JITTER);
            //设置连接状态
            mSocketConnectStatus = SOCKET_CONNECT_UNKNOWN;
            // Drops any retry queued before this setup.
            mHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public synchronized void connect() {
            EngineLog.d(TAG, " connect webSocket status : " + mSocketConnectStatus);
            // A call while a handshake is in flight or the link is up does nothing, so repeated
            // connect calls never open parallel sockets; from RECONNECTING the call proceeds,
            // which is how the delayed retry gets through.
            if (mSocketConnectStatus == SOCKET_CONNECT_SUCCESS || mSocketConnectStatus == SOCKET_CONNECTING) {
                return;
            }
            mSocketConnectStatus = SOCKET_CONNECTING;
            // The socket is stored only when onOpen fires; until then the status alone marks the
            // attempt.
            mClient.newWebSocket(mRequest, createListener());//建立连接
        }

        @Override
        public synchronized void reconnect() {
            EngineLog.d(TAG, " reconnect webSocket status : " + mSocketConnectStatus);
            // A retry is already pending or a connection exists, so a second failure does not
            // queue a second message.
            if (mSocketConnectStatus == SOCKET_CONNECT_SUCCESS
                    || mSocketConnectStatus == SOCKET_RECONNECTING
                    || mSocketConnectStatus == SOCKET_CONNECTING) {
                return;
            }

            //未超过重试次数时延迟重连
            if (mBackoff.getAttempts() <= SOCKET_MAX_NUM) {
                mSocketConnectStatus = SOCKET_RECONNECTING;
                // Trace: after a failure the status is DISCONNECT, so this posts
                // SOCKET_RECONNECTING after duration() ms; SocketHandler then calls connect, which
                // sees RECONNECTING and opens a new socket.
                mHandler.sendEmptyMessageDelayed(SOCKET_RECONNECTING, mBackoff.duration());
            } else {
                // Resetting here means the next reconnect call starts the backoff from its minimum
                // again.
                mBackoff.reset();
                mSocketConnectStatus = SOCKET_RECONNECT_FAILED;
                EngineLog.d(TAG, "reconnect over " + SOCKET_MAX_NUM + ",please check url or network");
            }
        }

        @Override
        public void sendData(String text) {
            EngineLog.d(TAG, " send text : " + text);
            mWebSocket.send(text);
        }

        @Override
        public void sendData(byte[] data, int offset, int byteCount) {
            EngineLog.d(TAG, " send data : " + (data == null ? "null" : data.length));
            // Sends byteCount bytes starting at offset; the log line above prints the whole array
            // length instead.
            ByteString byteString = ByteString.of(data, offset, byteCount);
            mWebSocket.send(byteString);
        }

        @Override
        public boolean isConnected() {
            return mSocketConnectStatus == SOCKET_CONNECT_SUCCESS;
        }

        @Override
        public void setSocketListener(WebSocketListener listener) {
            mSocketListener = listener;
        }

        @Override
        public void close() {
            closeWebSocket();
        }

        public void closeWebSocket() {
            EngineLog.d(TAG, " close webSocket service ");
            // Status is set first so callbacks arriving during the close see DISCONNECT; 1001 is
            // the WebSocket going-away close code.
            mSocketConnectStatus = SOCKET_DISCONNECT;
            mBackoff.reset();
            mHandler.removeMessages(SOCKET_RECONNECTING);
            if (mWebSocket != null) {
                mWebSocket.close(1001, "close");
            }
        }

        /**
         * Each callback receives its own WebSocket argument, which is compared with mWebSocket so
         * events from a socket that is no longer current are not forwarded.
         */
        private WebSocketListener createListener() {
            return new WebSocketStatusListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    EngineLog.d(TAG, "WebSocket connect success ");
                    mWebSocket = webSocket;//建立新的连接
                    // A successful open clears the retry count, so later failures start again from
                    // the minimum delay.
                    mBackoff.reset();
                    mSocketConnectStatus = SOCKET_CONNECT_SUCCESS;
                    if (mSocketListener != null) {
                        mSocketListener.onOpen(webSocket, response);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    if (mSocketListener != null && mWebSocket == webSocket) {
                        mSocketListener.onMessage(webSocket, text);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    if (mSocketListener != null && mWebSocket == webSocket) {
                        mSocketListener.onMessage(webSocket, bytes);
                    }
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    EngineLog.d(TAG, "WebSocket onClosing ");
                    mBackoff.reset();
                    mSocketConnectStatus = SOCKET_DISCONNECT;
                    if (mSocketListener != null && mWebSocket == webSocket) {
                        mSocketListener.onClosing(webSocket, code, reason);
                    }
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    EngineLog.d(TAG, "WebSocket onClosed ");
                    mBackoff.reset();
                    mSocketConnectStatus = SOCKET_DISCONNECT;
                    if (mSocketListener != null && mWebSocket == webSocket) {
                        mSocketListener.onClosed(webSocket, code, reason);
                    }
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    if (response != null) {
                        EngineLog.d(TAG, " WebSocket connect failed ：" + response.message());
                    }

                    String errorMsg = t.getMessage();

                    mSocketConnectStatus = SOCKET_DISCONNECT;

                    EngineLog.d(TAG, " WebSocket error msg：" + errorMsg);
                    // mWebSocket is null when no connection has ever opened, so a failure on the
                    // very first connect still reaches the client listener.
                    if (mSocketListener != null && (mWebSocket == null || mWebSocket == webSocket)) {
                        mSocketListener.onFailure(webSocket, t, response);
                    }
                    // A failure whose message is empty or exactly "Socket closed" does not retry
                    // and only resets the backoff; any other message triggers reconnect.
                    if (!TextUtils.isEmpty(errorMsg) && !errorMsg.equals("Socket closed")) {
                        reconnect();//重连
                    } else {
                        mBackoff.reset();
                    }
                }
            };
        }
    }

    /**
     * Every message leads to connect, whatever its message code.
     */
    class SocketHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (mBind == null) {
                return;
            }
            mBind.connect();
        }
    }
}
