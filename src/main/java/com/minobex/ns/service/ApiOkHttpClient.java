/*
 * Sends HTTP requests through one shared OkHttpClient and passes the results to callback-style
 * response handlers. Relative paths are made absolute through a fixed URL template. GET query
 * strings are re-encoded. POST bodies are built either as JSON from params.urlParams or from
 * params.toBody(). Each request method enqueues its call asynchronously and wraps the handler in
 * CallbackTrans, which turns the OkHttp response into a status code, a header array from
 * transHeadersFromOkHttp and the body bytes. The static client field is built on the first
 * getClient call and then reused.
 */
package com.minobex.ns.service;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.minobex.ns.AppContext;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.utils.http.AsyncHttpClient;
import com.norvivel.core.utils.http.AsyncHttpResponseHandler;
import com.norvivel.core.utils.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.ParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiOkHttpClient {
    /**
     * Being public, static and not final, this field can be replaced from outside, and getClient
     * then returns whatever it holds.
     */
    public static OkHttpClient client;

    /**
     * Timeouts are in milliseconds: 60 s for reading and writing, 10 s for connecting.
     */
    private static final long readTimeout = 60000;
    private static final long writeTimeout = 60000;
    private static final long connectionTimeout = 10000;

    private static final String API_URL = "http:///api/%s";

    /**
     * Any string starting with "http" (so "https" too) counts as absolute and is returned
     * unchanged; anything else, such as "user/info", is put in place of %s in API_URL.
     */
    public static String getAbsoluteApiUrl(String relativeUrl) {
        if(!StringUtils.startsWith(relativeUrl, "http"))
            return String.format(API_URL, relativeUrl);
        return relativeUrl;
    }

    /**
     * The client is built only while the field is null and is cached for all later calls.
     */
    protected static OkHttpClient getClient() {
        if(client == null) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            builder.connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS);

            // Logs each outgoing request through TLog, then passes it on unchanged.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    TLog.d("request", request.toString());
                    return chain.proceed(request);
                }
            });

            // TLS uses the platform's default certificate and hostname checks
            builder.retryOnConnectionFailure(true);
            // Host lookups go through OkHttpDns, so AppContext.context() is read when the first
            // client is built.
            builder.dns(OkHttpDns.getInstance(AppContext.context()));


            client = builder.build();
        }
        return client;
    }


    /**
     * Only when params gives a non-empty string is the path made absolute and given a re-encoded
     * query; otherwise url goes into the request exactly as passed, relative or not.
     */
    public static void get(String url, RequestParams params, final AsyncHttpResponseHandler responseHandler) {
        if (params != null && !StringUtils.isEmpty(params.toString()))
            url = getUrlWithQueryString(true, getAbsoluteApiUrl(url) + "?" + params.toString());
        Log.e("sdk_url",url);
        Request request = new Request.Builder().url(url).get()
                .addHeader("content-Type", "application/json;charset=utf-8")
                .addHeader("connection", "keep-alive")
                .addHeader("sdk-version", "3.4.4")
                .addHeader("platform","android")
                .build();
        // The call runs on OkHttp's dispatcher threads, and the result reaches the handler through
        // CallbackTrans.
        getClient().newCall(request).enqueue(new CallbackTrans(responseHandler));
    }


    public static void getWithRequest(String url, Request request, RequestParams params, final TextHttpResponseHandler responseHandler) {
        if (params != null && !StringUtils.isEmpty(params.toString()))
            url = getUrlWithQueryString(true, getAbsoluteApiUrl(url) + "?" + params.toString());
        Log.e("sdk_url",url);
        // The request is sent exactly as the caller built it.
        getClient().newCall(request).enqueue(new CallbackTrans(responseHandler));
    }

    /**
     * Returns null for a null url. Returns the input unchanged when shouldEncodeUrl is false or
     * when parsing fails before url is reassigned; the exception is only logged.
     */
    public static String getUrlWithQueryString(boolean shouldEncodeUrl, String url) {
        if (url == null)
            return null;
        if (shouldEncodeUrl) {
            try {
                // Each part is decoded on its own first, so an already escaped "%20" does not
                // become "%2520"; query names and values are escaped again one by one.
                URL _url = new URL(url);
                String userInfo = _url.getUserInfo() == null ? null : URLDecoder.decode(_url.getUserInfo(), "UTF-8");
                String ref = _url.getRef() == null ? null : URLDecoder.decode(_url.getRef(), "UTF-8");
                // The multi-argument URI constructor escapes characters that are illegal in each
                // part. The query is passed as null here so that it can be encoded on its own
                // below.
                URI _uri = new URI(_url.getProtocol(), userInfo, _url.getHost(), _url.getPort(), URLDecoder.decode(_url.getPath(), "UTF-8"), null, ref);
                // toASCIIString also percent-encodes non-ASCII characters as UTF-8.
                url = _uri.toASCIIString();
                if (_url.getQuery() != null) {
                    // The encoded query must go before any fragment, so "/a#top" with query "x=1
                    // 2" becomes "/a?x=1+2#top".
                    int hash = url.indexOf('#');
                    String query = "?" + encodeQuery(_url.getQuery());
                    url = hash < 0 ? url + query : url.substring(0, hash) + query + url.substring(hash);
                }
            } catch (Exception ex) {
                AsyncHttpClient.log.e("AsyncHttpClient", "getUrlWithQueryString encoding URL", ex);
            }
        }
        return url;
    }

    private static String encodeQuery(String query) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // A limit of -1 keeps trailing empty pairs, so "a=1&" still ends with '&'.
        String[] pairs = query.split("&", -1);
        for (int i = 0; i < pairs.length; i++) {
            if (i > 0)
                sb.append('&');
            // Only the first '=' separates name from value, so "k=a=b" gets "a%3Db" as its value.
            // A pair without '=' is written as a name alone.
            int eq = pairs[i].indexOf('=');
            String name = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
            // URLDecoder turns '+' into a space and URLEncoder turns a space back into '+', so
            // "a+b" comes out unchanged while "a b" becomes "a+b".
            sb.append(URLEncoder.encode(URLDecoder.decode(name, "UTF-8"), "UTF-8"));
            if (eq >= 0)
                sb.append('=').append(URLEncoder.encode(URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * The caller's prebuilt request fixes the method, URL and body.
     */
    public static void newPost(Request request,final TextHandler handler) {
        getClient().newCall(request).enqueue(new CallbackTrans(handler));
    }


    /**
     * Sends params.urlParams as a JSON object wrapped in a one-element array, so {"a":1} goes out
     * as [{"a":1}]. params must not be null.
     */
    public static void postArray(String url, RequestParams params, final TextHandler handler) {
        final MediaType FORM_CONTENT_TYPE
                = MediaType.parse("application/json; charset=utf-8");
        String json = "[" + new JSONObject(params.urlParams).toString() + "]";
        RequestBody body = RequestBody.create(FORM_CONTENT_TYPE, json);
        Log.e("xxxdahshua", json);
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .url(getAbsoluteApiUrl(url))
                .post(body).build();

        getClient().newCall(request).enqueue(new CallbackTrans(handler));
        Log.e("asasasxcxx", url + "&" + params);
    }

    /**
     * Same as postArray, except that the body is the bare JSON object without the array brackets.
     */
    public static void post(String url, RequestParams params, final TextHandler handler) {


        final MediaType FORM_CONTENT_TYPE
                = MediaType.parse("application/json; charset=utf-8");
        String json = new JSONObject(params.urlParams).toString();
        RequestBody body = RequestBody.create(FORM_CONTENT_TYPE, json);
        Log.e("xxxdahshua", json);
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .url(getAbsoluteApiUrl(url))
                .post(body).build();

        getClient().newCall(request).enqueue(new CallbackTrans(handler));
        Log.e("asasasxcxx", url + "&" + params);
    }


    /**
     * A TextHandler argument selects the JSON overload above instead, because it is the more
     * specific type. This overload sends params.toBody() to the absolute URL.
     */
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {


        Request request = new Request.Builder()
                .url(getAbsoluteApiUrl(url))
                .post(params.toBody()).build();

        getClient().newCall(request).enqueue(new CallbackTrans(responseHandler));
        TLog.log("POST " + url + "&" + params);
    }

    /**
     * Like post, except that url is used exactly as given, without getAbsoluteApiUrl.
     */
    public static void postDirect(String url, RequestParams params, final AsyncHttpResponseHandler responseHandler) {


        Request request = new Request.Builder()
                .url(url)
                .post(params.toBody()).build();
        getClient().newCall(request).enqueue(new CallbackTrans(responseHandler));
        TLog.log("POST " + url + "&" + params);
    }

    /**
     * Caller headers are added in array order, and addHeader keeps duplicate names rather than
     * replacing them. The body string is sent unchanged as JSON.
     */
    public static void postJson(String url, Header[] headers, String body, final AsyncHttpResponseHandler responseHandler) {


        Request.Builder builder = new Request.Builder();
        builder.url(getAbsoluteApiUrl(url));
        if (headers != null) {
            for (Header header : headers) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        builder.post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body)).build();

        Request request = builder.build();
        getClient().newCall(request).enqueue(new CallbackTrans(responseHandler));
        TLog.log("POST " + url + "&" + body);
    }


    /**
     * names() yields each header name once, and get returns only the last value for a repeated
     * name, so each name becomes a single HeaderTrans. On an exception, the headers collected so
     * far are returned.
     */
    private static Header[] transHeadersFromOkHttp(Headers headers) {
        List<Header> list = new ArrayList<Header>();
        if (headers != null) {
            try {
                for (String name : headers.names()) {
                    String val = headers.get(name);
                    list.add(new HeaderTrans(name, val));
                }
            } catch (Exception e) {
                return list.toArray(new Header[list.size()]);
            }
        }
        return list.toArray(new Header[list.size()]);
    }

    /**
     * A minimal Header adapter. getElements returns an empty array, so code that parses header
     * elements finds none.
     */
    static class HeaderTrans implements Header {
        private final String name;
        private final String value;


        public HeaderTrans(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public HeaderElement[] getElements() throws ParseException {
            return new HeaderElement[0];
        }
    }

    /**
     * Runs on OkHttp's background thread and forwards each outcome to the handler's send*Message
     * methods.
     */
    public static class CallbackTrans implements Callback {
        private final AsyncHttpResponseHandler handler;

        public CallbackTrans(AsyncHttpResponseHandler responseHandler) {
            handler = responseHandler;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Network errors are reported with status 400, no headers and no body, together with
            // the IOException.
            handler.sendFailureMessage(400, null, null, e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (handler == null)
                return;
            // Every HTTP status, 4xx and 5xx included, goes to sendSuccessMessage. bytes() reads
            // the whole body into memory and closes it.
            handler.sendSuccessMessage(response.code(), transHeadersFromOkHttp(response.headers()), response.body().bytes());
        }
    }
}
