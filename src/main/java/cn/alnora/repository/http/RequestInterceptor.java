/*
 * Passes every OkHttp call through an optional GlobalHttpHandler before sending and again after
 * receiving. It logs the method and URL, then the status code, through Timber at the chosen level.
 * The request the handler returns is the one logged and sent, and the handler sees the response
 * only after it has been logged.
 */
package cn.alnora.repository.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * 交给 GlobalHttpHandler 处理请求与响应，按级别打印
 */
public class RequestInterceptor implements Interceptor {
    public enum Level {
        NONE, REQUEST, RESPONSE, ALL
    }

    private final GlobalHttpHandler mHandler;
    private final Level mPrintLevel;

    public RequestInterceptor(GlobalHttpHandler handler, Level printLevel) {
        this.mHandler = handler;
        // A null level is treated as NONE, so nothing is logged.
        this.mPrintLevel = printLevel == null ? Level.NONE : printLevel;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mHandler != null) {
            request = mHandler.onHttpRequestBefore(chain, request);
        }
        if (mPrintLevel == Level.ALL || mPrintLevel == Level.REQUEST) {
            Timber.tag("RequestInterceptor").d("%s %s", request.method(), request.url());
        }
        Response response = chain.proceed(request);
        if (mPrintLevel == Level.ALL || mPrintLevel == Level.RESPONSE) {
            Timber.tag("RequestInterceptor").d("%d %s", response.code(), request.url());
        }
        // Without a handler the network response is returned unchanged; otherwise the handler's
        // result replaces it.
        return mHandler == null ? response : mHandler.onHttpResultResponse(chain, response);
    }
}
