/*
 * Builds one diagnostic HTTP request step by step and sends it asynchronously on a shared OkHttp
 * client with 30-second connect and read timeouts. Callers set url and params first, then call
 * get() or post() to fix the method and target, then async(). Params added after get() or post()
 * are not sent. Results arrive on OkHttp's worker threads, not on the caller's thread.
 */
package cn.alnora.netdiag.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 诊断用 OkHttp 请求，与 NDHttpURLConnectionUtils 对照
 */
public class NDOkHttpUtils {
    /**
     * One static client, so all requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private String url;
    private final Map<String, String> paramMap = new LinkedHashMap<>();
    private final Request.Builder requestBuilder = new Request.Builder();

    public static NDOkHttpUtils builder() {
        return new NDOkHttpUtils();
    }

    public NDOkHttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public NDOkHttpUtils addParam(Map<String, String> params) {
        if (params != null) {
            paramMap.putAll(params);
        }
        return this;
    }

    public NDOkHttpUtils addHeader(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    public NDOkHttpUtils get() {
        // HttpUrl.get throws IllegalArgumentException on a malformed url. That exception escapes
        // get() and never reaches a callback.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        requestBuilder.url(urlBuilder.build()).get();
        return this;
    }

    public NDOkHttpUtils post() {
        // Params are sent as a JSON object body; for example, a=1 is sent as {"a":"1"}.
        requestBuilder.url(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(paramMap)));
        return this;
    }

    /**
     * Any exception from building or enqueueing the request, such as no url having been set, is
     * reported as onError with code 0.
     */
    public void async(final ICallBack callBack) {
        try {
            CLIENT.newCall(requestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callBack.onError(0, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body() == null ? "" : response.body().string();
                    // Only status 200 counts as success. Other 2xx codes go to onError with the
                    // status message.
                    if (response.code() == 200) {
                        callBack.onSuccess(body);
                    } else {
                        callBack.onError(response.code(), response.message());
                    }
                }
            });
        } catch (Exception e) {
            callBack.onError(0, e.getMessage());
        }
    }
}
