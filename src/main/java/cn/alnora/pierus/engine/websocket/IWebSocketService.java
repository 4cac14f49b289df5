/*
 * Contract for one WebSocket connection: set it up with init(url), then connect, send text or byte
 * ranges, check state, and close.
 */
package cn.alnora.pierus.engine.websocket;

import okhttp3.WebSocketListener;

/**
 * @brief webSocket接口 类
 */

public interface IWebSocketService {

    void init(String url);

    void connect();

    void reconnect();

    void sendData(String text);

    void sendData(byte[] data, int code, int length);

    boolean isConnected();

    void setSocketListener(WebSocketListener listener);

    void close();
}
