/*
 * OkHttp interceptor that logs each request line through Timber, then the response's status, URL
 * and elapsed milliseconds, and optionally its body.
 */
package cn.alnora.network.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * 打印请求与响应的日志
 */
public class BaseLoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean printBody;

    public BaseLoggerInterceptor(String tag, boolean printBody) {
        this.tag = tag == null ? "BaseLogger" : tag;
        this.printBody = printBody;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Timber.tag(tag).d("--> %s %s", request.method(), request.url());
        // If this throws, the exception passes through and no response line is logged.
        Response response = chain.proceed(request);
        // nanoTime is monotonic, so clock changes do not affect the duration; dividing by
        // 1,000,000 converts it to milliseconds.
        long tookMs = (System.nanoTime() - start) / 1000000;
        if (printBody) {
            Timber.tag(tag).d("<-- %d %s (%dms) %s", response.code(), request.url(), tookMs,
                    response.peekBody(64 * 1024).string());
        } else {
            Timber.tag(tag).d("<-- %d %s (%dms)", response.code(), request.url(), tookMs);
        }
        return response;
    }
}
