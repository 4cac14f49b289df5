/*
 * Builds and runs one HTTP request through a chained API: set the url, parameters, JSON content
 * and headers, call get() or post() to create the request, then call sync() or async() to send it.
 * Each instance keeps its own state but uses the single shared OkHttp client. Headers are applied
 * at send time, so addHeader may come before or after get() or post(). However, get() or post()
 * must run before sync() or async(), or the request builder is still null.
 */
package cn.alnora.data.http;

import cn.alnora.data.utils.DataGsonUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DataOkHttpUtils {

    /**
     * Keeps insertion order, so GET query pairs follow the order they were added; a repeated key
     * keeps its first position and takes the new value.
     */
    private Map<String, String> paramMap;
    /**
     * When set, this raw JSON takes priority over paramMap in post().
     */
    private String contentJson;
    private String url;
    private Map<String, String> headerMap;
    private OkHttpClient okHttpClient;
    private Request.Builder request;

    private DataOkHttpUtils() {
        okHttpClient = DataOkHttpClientUtils.getOkHttpClient();
    }

    public static DataOkHttpUtils builder() {
        return new DataOkHttpUtils();
    }

    public DataOkHttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public DataOkHttpUtils addParam(String key, String value) {
        if (paramMap == null) {
            paramMap = new LinkedHashMap<String, String>(16);
        }
        paramMap.put(key, value);
        return this;
    }

    /**
     * Creates an empty map even when params is null; get() then appends '?' and removes it again,
     * so the URL stays unchanged.
     */
    public DataOkHttpUtils addParam(Map<String, String> params) {
        if (paramMap == null) {
            paramMap = new LinkedHashMap<String, String>(16);
        }
        if (params != null) {
            paramMap.putAll(params);
        }
        return this;
    }

    public DataOkHttpUtils addContent(String content) {
        this.contentJson = content;
        return this;
    }

    public DataOkHttpUtils addHeader(String key, String value) {
        if (headerMap == null) {
            headerMap = new LinkedHashMap<String, String>(16);
        }
        headerMap.put(key, value);
        return this;
    }

    public DataOkHttpUtils addHeader(Map<String, String> headers) {
        if (headerMap == null) {
            headerMap = new LinkedHashMap<String, String>(16);
        }
        if (headers != null) {
            headerMap.putAll(headers);
        }
        return this;
    }

    public DataOkHttpUtils get() {
        // FORCE_NETWORK bypasses any response cache, so each GET goes to the server.
        request = new Request.Builder().cacheControl(CacheControl.FORCE_NETWORK).get();
        StringBuilder urlBuilder = new StringBuilder(url);
        if (paramMap != null) {
            urlBuilder.append("?");
            try {
                // 拼接参数
                for (Map.Entry<String, String> param : paramMap.entrySet()) {
                    // Keys and values are URL-encoded as UTF-8, a null value becomes an empty
                    // string, and each pair ends with '&'. Example: a=1 and b="x y" give
                    // "url?a=1&b=x+y&" before trimming.
                    urlBuilder.append(URLEncoder.encode(param.getKey(), "utf-8")).append("=")
                            .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "utf-8")).append("&");
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Removes the trailing '&', or the lone '?' when the map is empty, so the URL never
            // ends with a separator.
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        }
        //设置get的地址
        request.url(urlBuilder.toString());
        return this;
    }

    public DataOkHttpUtils post() {
        RequestBody requestBody;
        // The body is contentJson if it is set, otherwise paramMap as JSON, otherwise an empty
        // string. The media type is JSON in every case.
        String json = "";
        if (contentJson != null) {
            json = contentJson;
        }else {
            if (paramMap != null) {
                json = DataGsonUtils.toJson(paramMap);
            }
        }
        requestBody =  RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        // Unlike get(), this sets no cache control and adds no query string to the URL.
        request = new Request.Builder()
                .post(requestBody)
                .url(url);
        return this;
    }

    public Response sync() throws IOException {
        // Headers go onto the builder just before the build, so calling sync or async twice on one
        // instance adds each header twice.
        setHeader(request);
        Call call =  okHttpClient.newCall(request.build());
        // Blocks the calling thread until the response arrives; the caller gets the open Response
        // and must close it.
        return call.execute();
    }

    public void async(IDataCallBack callBack) {
        setHeader(request);
        Call call =  okHttpClient.newCall(request.build());
        // Runs on OkHttp's dispatcher threads, so both callback methods run there and not on the
        // caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures, timeouts and cancellations all report code -1 with the
                // exception's message.
                callBack.onError(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 2xx status counts as success. Only then is the body read with string(), which
                // also closes it; an empty body is reported as "".
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    String result = "";
                    if (responseBody != null) {
                        result = responseBody.string();
                    }
                    callBack.onSuccess(result);
                }else {
                    // Closes the response before reporting; the code and message can still be read
                    // because they are not part of the body.
                    response.close();
                    callBack.onError(response.code(), response.message());
                }
            }
        });

    }

    /**
     * Uses addHeader, which appends, so a header name already on the builder gets a second value
     * rather than being replaced.
     */
    private void setHeader(Request.Builder request) {
        if (headerMap != null) {
            try {
                for (Map.Entry<String, String> param : headerMap.entrySet()) {
                    request.addHeader(param.getKey(), param.getValue());
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
