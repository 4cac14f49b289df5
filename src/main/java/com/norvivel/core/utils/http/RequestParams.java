/*
 * Thin subclass of the library's request parameters that adds nothing of its own.
 */
package com.norvivel.core.utils.http;

/**
 * 请求参数（android-async-http 的 RequestParams）
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    public RequestParams() {
        super();
    }
}
