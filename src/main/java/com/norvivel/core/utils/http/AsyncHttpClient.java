/*
 * Subclass of the android-async-http client that intercepts request creation. Handlers
 * implementing this package's ResponseHandlerInterface are sent to a narrower factory method,
 * while any other handler follows the library's own path. Subclasses override that narrower method
 * to supply their own AsyncHttpRequest for each call.
 */
package com.norvivel.core.utils.http;

import android.content.Context;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 异步 HTTP 客户端（android-async-http），子类可用 newAsyncHttpRequest 换掉每次请求的执行
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    public AsyncHttpClient() {
        super();
    }

    /**
     * Default factory that wraps the client, HTTP context, request and handler in this package's
     * AsyncHttpRequest; contentType and context are not passed on.
     */
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                                                   HttpUriRequest uriRequest, String contentType,
                                                   ResponseHandlerInterface responseHandler, Context context) {
        return new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler);
    }

    @Override
    protected com.loopj.android.http.AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                                                                          HttpUriRequest uriRequest, String contentType,
                                                                          com.loopj.android.http.ResponseHandlerInterface responseHandler,
                                                                          Context context) {
        // This check decides which factory runs, so a handler built only on the library classes
        // never reaches the overridable method.
        if (responseHandler instanceof ResponseHandlerInterface) {
            return newAsyncHttpRequest(client, httpContext, uriRequest, contentType,
                    (ResponseHandlerInterface) responseHandler, context);
        }
        return super.newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
    }
}
