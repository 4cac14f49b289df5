/*
 * Library request runnable narrowed so it can only be built with this package's
 * ResponseHandlerInterface, which is the handler type AsyncHttpClient's factory passes in.
 */
package com.norvivel.core.utils.http;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.AbstractHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 在线程池中执行的一次请求
 */
public class AsyncHttpRequest extends com.loopj.android.http.AsyncHttpRequest {

    public AsyncHttpRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
                            ResponseHandlerInterface responseHandler) {
        super(client, context, request, responseHandler);
    }
}
