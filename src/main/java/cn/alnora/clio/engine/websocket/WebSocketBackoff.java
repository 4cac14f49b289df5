package cn.alnora.clio.engine.websocket;

/**
 * 重连退避，与 pierus 引擎相同
 */
public class WebSocketBackoff extends cn.alnora.pierus.engine.websocket.WebSocketBackoff {
}
