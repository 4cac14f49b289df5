/*
 * Keeps a single process-wide connection to the evaluation websocket. init binds WebSocketService,
 * and the binding callback sets the binder's URL from EngineManager and its stored listener, then
 * connects. Send, reconnect and status calls go through that binder. Calls made before binding
 * completes return false and start a bind instead. A request signature, hashed with SHA-1 from the
 * engine config's key, a millisecond timestamp and the secret, is cached until resetSigInfo clears
 * it.
 */
package cn.alnora.clio.engine.websocket;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.alnora.clio.engine.config.EngineConfig;
import cn.alnora.clio.engine.entity.SigInfo;
import cn.alnora.clio.engine.manager.EngineManager;
import cn.alnora.clio.engine.utils.EngineLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.WebSocketListener;

/**
 * websocket 管理器：绑定 WebSocketService，连到 EngineManager 的评测地址，并生成签名
 * sig = sha1(appKey + timestamp + appSecret)
 */
public class WebSocketManager {

    private static final String TAG = "WebSocketManager";

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the finished
     * object visible to other threads.
     */
    private static volatile WebSocketManager mInstance;
    /**
     * Null until the service binds and null again after it disconnects; the send, status,
     * reconnect and close calls all check it.
     */
    private WebSocketService.WebSocketBind webSocketBinder;
    private Application mContext;
    /**
     * Kept so that a listener set before binding is applied once the binder arrives.
     */
    private WebSocketListener mSocketListener;
    private volatile SigInfo mSigInfo;

    public static WebSocketManager getInstance() {
        if (mInstance == null) {
            synchronized (WebSocketManager.class) {
                if (mInstance == null) {
                    mInstance = new WebSocketManager();
                }
            }
        }
        return mInstance;
    }

    private WebSocketManager() {
    }

    public void init(final Application context) {
        try {
            EngineLog.d(TAG, " init service ");
            // A second init while already bound is ignored. A null context also stops here, which
            // is what init(mContext) does before the first init.
            if (context == null || webSocketBinder != null) {
                return;
            }
            mContext = context;
            Intent bindIntent = new Intent(mContext, WebSocketService.class);
            mContext.bindService(bindIntent, webSocketConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重置签名，下次评测重新生成
    public void resetSigInfo() {
        mSigInfo = null;
    }

    // 获取签名，没有时用引擎的 appKey 与 appSecret 生成
    public SigInfo getSigInfo() {
        if (mSigInfo == null) {
            EngineManager manager = EngineManager.getInstance();
            EngineConfig config = manager == null ? null : manager.getConfig();
            // Without an engine config, key or secret, no signature is made and null is returned;
            // nothing is cached, so the next call tries again.
            if (config == null || config.appKey == null || config.appSecret == null) {
                return null;
            }
            SigInfo sigInfo = new SigInfo();
            // The stored timestamp is the same string that is hashed, so the pair stays consistent
            // until reset.
            sigInfo.timestamp = String.valueOf(System.currentTimeMillis());
            sigInfo.sig = sha1(config.appKey + sigInfo.timestamp + config.appSecret);
            mSigInfo = sigInfo;
        }
        return mSigInfo;
    }

    private ServiceConnection webSocketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored, which leaves the manager unbound.
            if (service instanceof WebSocketService.WebSocketBind) {
                EngineLog.d(TAG, " bind webSocket success ");
                webSocketBinder = (WebSocketService.WebSocketBind) service;
                connect(webSocketBinder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            EngineLog.d(TAG, "  webSocket disconnected ");
            webSocketBinder = null;
        }
    };

    private void connect(WebSocketService.WebSocketBind webSocketBinder) {
        EngineManager manager = EngineManager.getInstance();
        if (manager == null) {
            return;
        }
        // The URL and listener are set before connect so the first connection already uses them.
        webSocketBinder.init(manager.getWebSocketBaseUrl());
        webSocketBinder.setSocketListener(mSocketListener);
        webSocketBinder.connect();
    }

    public boolean sendData(String text) {
        if (webSocketBinder != null) {
            if (webSocketBinder.isConnected()) {
                webSocketBinder.sendData(text);
                return true;
            } else {
                // A bound but disconnected socket gets a connect attempt and the call still
                // returns false; the text is not kept, so the caller must send it again.
                webSocketBinder.connect();
            }
        } else {
            init(mContext);
        }
        return false;
    }

    /**
     * Follows the same flow as the text version, passing code and length to the binder unchanged.
     */
    public boolean sendData(byte[] bytes, int code, int length) {
        if (webSocketBinder != null) {
            if (webSocketBinder.isConnected()) {
                webSocketBinder.sendData(bytes, code, length);
                return true;
            } else {
                webSocketBinder.connect();
            }
        } else {
            init(mContext);
        }
        return false;
    }

    public void reconnect() {
        if (mContext == null) {
            return;
        }
        if (webSocketBinder != null) {
            webSocketBinder.reconnect();
        }
    }

    // 连接状态，未绑定时绑定，未连上时重连
    public boolean isConnected() {
        // Checking status has side effects: an unbound manager starts a bind and a disconnected
        // one reconnects, and both report false for now.
        if (webSocketBinder == null || mContext == null) {
            init(mContext);
            return false;
        }
        if (!webSocketBinder.isConnected()) {
            reconnect();
            return false;
        }
        return true;
    }

    // 设置 socket 监听
    public void setSocketListener(WebSocketListener listener) {
        mSocketListener = listener;
        if (webSocketBinder != null) {
            webSocketBinder.setSocketListener(listener);
        }
    }

    public void close() {
        if (webSocketBinder != null) {
            webSocketBinder.close();
        }
    }

    /**
     * Returns the digest as 40 lowercase hex characters; b & 0xff turns a byte of -1 into 255,
     * printed as ff.
     */
    private static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Failures are wrapped unchecked, so callers never handle a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
