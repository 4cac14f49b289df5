/*
 * Per-session record stored under its session id. It holds both prepared messages, the caller's
 * input and callback, and a status code that decides what is resent.
 */
package cn.alnora.clio.engine.entity;

import cn.alnora.clio.engine.StartEvaluationCallback;

public class WebSocketSession {

    public WebSocketAuth webSocketAuth;
    public WebSocketParam webSocketParam;
    public EvaluationParam evaluationParam;
    public StartEvaluationCallback startCallback;
    public int status; // 0: ready, 1: started, 2: stop sent, 5: result, 6: error

}
