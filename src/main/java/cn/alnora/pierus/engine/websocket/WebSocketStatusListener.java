/*
 * No-op base for OkHttp's WebSocketListener, so subclasses, such as the one WebSocketService
 * builds, override only the callbacks they need.
 */
package cn.alnora.pierus.engine.websocket;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketStatusListener extends WebSocketListener {

    /**
     * Set only by the second constructor; it stays null when the no-argument constructor is used.
     */
    private String sessionId;

    public WebSocketStatusListener(){

    }

    public WebSocketStatusListener(String sessionId){
        this.sessionId = sessionId;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {

    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {

    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {

    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {

    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {

    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {

    }
}
