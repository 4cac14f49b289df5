package com.norvivel.core.utils.http;

/**
 * 响应处理接口（android-async-http 的 ResponseHandlerInterface）
 */
public interface ResponseHandlerInterface extends com.loopj.android.http.ResponseHandlerInterface {
}
