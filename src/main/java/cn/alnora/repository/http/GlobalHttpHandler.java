/*
 * Hooks that let a caller replace each outgoing request and each received response inside an
 * OkHttp interceptor chain.
 */
package cn.alnora.repository.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求前与响应后的全局处理
 */
public interface GlobalHttpHandler {
    Request onHttpRequestBefore(Interceptor.Chain chain, Request request);

    Response onHttpResultResponse(Interceptor.Chain chain, Response response);
}
