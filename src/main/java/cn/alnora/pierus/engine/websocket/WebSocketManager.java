/*
 * Process-wide entry point that binds WebSocketService and forwards socket calls to its
 * WebSocketBind. init() starts the bind, and onServiceConnected stores the binder; until then,
 * sends and status checks return false. While the binder is missing, those calls retry the bind
 * with the stored Application. While the socket is down, they ask the binder to connect or
 * reconnect, so callers simply try again later.
 */
package cn.alnora.pierus.engine.websocket;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.alnora.pierus.engine.entity.SigInfo;
import cn.alnora.pierus.engine.utils.PierusEngineLog;

import okhttp3.WebSocketListener;

/**
 * @brief websocket 管理器
 */

public class WebSocketManager {

    private static final String TAG = "WebSocketManager";

    /**
     * volatile so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile WebSocketManager mInstance;
    private WebSocketService.WebSocketBind webSocketBinder;
    private Application mContext;
    private WebSocketListener mSocketListener;
    private volatile SigInfo mSigInfo;

    public static WebSocketManager getInstance() {
        if (mInstance==null){
            synchronized (WebSocketManager.class){
                if (mInstance==null) {
                    mInstance = new WebSocketManager();
                }
            }
        }
        return mInstance;
    }
    private WebSocketManager(){}


    /**
     * Returns early for a null context or once a binder is held; BIND_AUTO_CREATE lets the bind
     * itself create the service.
     */
    public void init(final Application context) {
        try {
            PierusEngineLog.d(TAG, " init service ");
            if (context==null){
                return;
            }
            if (webSocketBinder != null){
                return;
            }
            mContext = context;
            Intent bindIntent = new Intent(mContext, WebSocketService.class);
            mContext.bindService(bindIntent, webSocketConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 重置评测服务信息
    public void resetSigInfo(){
         mSigInfo=null;
    }

    // 获取评测接口
    public SigInfo getSigInfo(){
        return mSigInfo;
    }

    private ServiceConnection webSocketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The instanceof check accepts the binder only when the service runs in this process,
            // where the object returned by onBind arrives unchanged.
            if (service instanceof WebSocketService.WebSocketBind) {
                PierusEngineLog.d(TAG, " bind webSocket success ");
                webSocketBinder = (WebSocketService.WebSocketBind) service;
                connect(webSocketBinder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            PierusEngineLog.d(TAG, "  webSocket disconnected ");
            // Dropping the binder makes the next sendData or isConnected call rebind through init.
            webSocketBinder = null;
        }
    };

    private void connect(WebSocketService.WebSocketBind webSocketBinder) {
    }



    /**
     * Returns true only when the text reached a connected socket; otherwise it starts a connect or
     * a rebind and returns false, so the caller must resend. The binder's connect works only after
     * its init(url) has run.
     */
    public boolean sendData(String text){
        if (webSocketBinder != null) {
            if (webSocketBinder.isConnected()) {
                webSocketBinder.sendData(text);
                return true;
            } else {
                webSocketBinder.connect();
            }
        }else{
            init(mContext);
        }
        return false;
    }

    /**
     * Same flow as the text variant; code and length are passed on to the service as the offset
     * and byte count.
     */
    public boolean sendData(byte[] bytes,int code,int length){
        if (webSocketBinder != null) {
            if (webSocketBinder.isConnected()) {
                 webSocketBinder.sendData(bytes,code, length);
                return true;
            } else {
                webSocketBinder.connect();
            }
        }else{
            init(mContext);
        }
        return false;
    }

    public void reconnect(){

        if (mContext==null){
            return;
        }

        if (webSocketBinder != null) {
            webSocketBinder.reconnect();
        }
    }

    // 连接状态
    public boolean isConnected(){
        // With no context stored yet, init(null) returns at once, so this stays false until init
        // is given an Application.
        if (webSocketBinder==null||mContext==null) {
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
    public void setSocketListener(WebSocketListener listener){
        mSocketListener = listener;
    }

    /**
     * Keeps the binder so a later sendData can reconnect; destroy also drops it, which forces a
     * rebind on next use.
     */
    public void close(){
            if (webSocketBinder != null) {
                webSocketBinder.close();
            }
    }

    public void destroy() {
        if (webSocketBinder != null) {
            webSocketBinder.close();
        }
        webSocketBinder = null;
    }
}
