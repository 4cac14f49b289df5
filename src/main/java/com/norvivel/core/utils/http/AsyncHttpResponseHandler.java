/*
 * Library response handler that also implements this package's ResponseHandlerInterface, so
 * AsyncHttpClient routes its requests through the overridable factory.
 */
package com.norvivel.core.utils.http;

import android.os.Looper;

/**
 * 响应处理基类：结果回到创建它的线程（主线程创建时即主线程）。由 android-async-http 完成
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler
        implements ResponseHandlerInterface {

    public AsyncHttpResponseHandler() {
        super();
    }

    /**
     * Results are delivered on the given Looper.
     */
    public AsyncHttpResponseHandler(Looper looper) {
        super(looper);
    }
}
