package cn.alnora.clio.engine.websocket;

/**
 * websocket 服务接口，与 pierus 引擎相同
 */
public interface IWebSocketService extends cn.alnora.pierus.engine.websocket.IWebSocketService {
}
