/*
 * Per-evaluation state shared by start's callbacks: the input, the caller's callback, the built
 * request and the current EvaluationStatus.
 */
package cn.alnora.pierus.engine.entity;

import cn.alnora.pierus.engine.StartEvaluationCallback;

public class WebSocketSession {
    public EvaluationParam evaluationParam;
    public StartEvaluationCallback startCallback;
    public WebSocketParam webSocketParam;
    public WebSocketAuth webSocketAuth;
    public int status;
}
