/*
 * Gives empty implementations of every WebSocketListener callback so subclasses override only the
 * ones they need; WebSocketService subclasses it anonymously for each connection.
 */
package cn.alnora.clio.engine.websocket;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketStatusListener extends WebSocketListener {
    private String sessionId;

    /**
     * Leaves sessionId null.
     */
    public WebSocketStatusListener() {
    }

    public WebSocketStatusListener(String sessionId) {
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
