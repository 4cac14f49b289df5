/*
 * Keeps one shared static async HTTP client and routes GET, POST, PUT and DELETE calls through it.
 * init must run before any request: it creates the client subclass, sets timeouts, installs the
 * TLS socket factory, adds default headers including Kyh-Agent, then adds the stored cookie.
 * Relative paths are expanded with the API_URL format template, while the Direct methods send the
 * URL unchanged. Each request the client builds is a CheckNetAsyncHttpRequest, which schedules its
 * own cancellation one second after start when the device has no connection.
 */
package com.norvivel.core.services.api;

import android.content.Context;
import android.os.SystemClock;

import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TDevice;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.utils.http.AsyncHttpClient;
import com.norvivel.core.utils.http.AsyncHttpRequest;
import com.norvivel.core.utils.http.AsyncHttpResponseHandler;
import com.norvivel.core.utils.http.RequestParams;
import com.norvivel.core.utils.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.impl.client.AbstractHttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Locale;

import javax.net.ssl.SSLContext;

/**
 * API客户端接口：网络数据交互层
 *
 */
public class ApiHttpClient {

    public static final String HOST = "";
    /**
     * Format template with one %s slot filled by getAbsoluteApiUrl; setApiUrl replaces it, which
     * affects only URLs expanded afterwards.
     */
    private static String API_URL = "http:///api/%s";

    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";

    /**
     * Null until init or setHttpClient runs; every request method dereferences it.
     */
    public static AsyncHttpClient client;
    /**
     * Cached cookie text, loaded lazily from the stored "cookie" property.
     */
    private static String appCookie;

    public static void init(BaseAppContext context) {
        AsyncHttpClient temp = new ApiAsyncHttpClient();
        // Both limits are in milliseconds, so connect and response each get three seconds.
        temp.setConnectTimeout(3000);
        temp.setResponseTimeout(3000);
        initSSL(temp);
        setHttpClient(temp);
        // Must follow setHttpClient, because setCookie writes to the static client field that call
        // assigns.
        setCookie(getCookie(context));
    }

    public static AsyncHttpClient getHttpClient() {
        return client;
    }

    public static void cancelAll(Context context) {
        client.cancelRequests(context, true);
    }

    /**
     * 删除请求
     */
    public static void delete(String url, AsyncHttpResponseHandler handler) {
        client.delete(getAbsoluteApiUrl(url), handler);
        TLog.log(DELETE + " " + url);
    }

    /**
     * 不带参数获取json对象或列表
     */
    public static void get(String url, AsyncHttpResponseHandler handler) {
        client.get(getAbsoluteApiUrl(url), handler);
        TLog.log(GET + " " + url);
    }

    /**
     * 带参数获取json对象或列表
     */
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(getAbsoluteApiUrl(url), params, handler);
        // Logs twice: first the expanded URL, then the relative path with the params appended
        // after "&".
        TLog.log((GET + ":" + getAbsoluteApiUrl(url)));
        TLog.log(GET + " " + url + "&" + params);
    }

    public static String getAbsoluteApiUrl(String url) {
        return  !StringUtils.startsWith(url,"http") ? String.format(API_URL, url) : url;
    }

    /**
     * 获取绝对地址
     */
    public static String getApiUrl() {
        return API_URL;
    }

    /**
     * 带参数不带参数获取字符创或文件流
     */
    public static void getDirect(String url, AsyncHttpResponseHandler handler) {
        // No expansion here, so the caller must pass a complete URL.
        client.get(url, handler);
        TLog.log(GET + " " + url);
    }

    /**
     * 提交数据
     */
    public static void post(String url, AsyncHttpResponseHandler handler) {
        client.post(getAbsoluteApiUrl(url), handler);
        TLog.log(POST + " " + url);
    }

    /**
     * 带参数提交
     */
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(getAbsoluteApiUrl(url), params, handler);
        TLog.log(POST + " " + url + "&" + params);
    }

    /**
     * 向完整地址带参数提交数据
     */
    public static void postDirect(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
        TLog.log(POST + " " + url + "&" + params);
    }

    /**
     * 提交请求
     */
    public static void put(String url, AsyncHttpResponseHandler handler) {
        client.put(getAbsoluteApiUrl(url), handler);
        TLog.log(PUT + " " + url);
    }

    /**
     * 带参数提交
     */
    public static void put(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.put(getAbsoluteApiUrl(url), params, handler);
        TLog.log(PUT + " " + url + "&" + params);
    }

    /**
     * 设置绝对地址
     */
    public static void setApiUrl(String apiUrl) {
        ApiHttpClient.API_URL = apiUrl;
    }

    /**
     * 设置一个HTTP client: #AsyncHttpClient# or #SyncHttpClient# This can be
     * exchanged for a custom made client
     *
     * @param httpClient your HTTP Async Client
     */
    public static void setHttpClient(AsyncHttpClient httpClient) {
        ApiHttpClient.client = httpClient;
        // Taken from the default locale at this moment, e.g. "en_US"; later locale changes are not
        // picked up by this header.
        ApiHttpClient.client.addHeader("Accept-Language", Locale.getDefault().toString());
        ApiHttpClient.client.addHeader("Connection", "Keep-Alive");
        // Computed once here; uptKyhAgent recomputes it when inputs such as the stored user id
        // have changed.
        ApiHttpClient.client.addHeader("Kyh-Agent", ApiClientHelper.getUserAgent(BaseAppContext.getInstance()));
        // Lets the client follow redirects that revisit an earlier URL.
        ApiHttpClient.client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
    }

    public static void uptKyhAgent() {
        // Removing first replaces the existing value instead of adding a second Kyh-Agent header.
        client.removeHeader("Kyh-Agent");
        client.addHeader("Kyh-Agent", ApiClientHelper.getUserAgent(BaseAppContext.getInstance()));
    }

    public static void setUserAgent(String userAgent) {
        client.setUserAgent(userAgent);
    }

    public static void setUserAgent(String headerName, String headerValue) {
        client.removeHeader(headerName);
        client.addHeader(headerName, headerValue);
    }

    public static void setCookie(String cookie) {
        // Sent as a default header on every later request made through this client.
        client.addHeader("Cookie", cookie);
    }

    public static void cleanCookie() {
        // Clears only the cached string; getCookie then reloads from the stored property on its
        // next call.
        appCookie = "";
    }

    public static String getCookie(BaseAppContext context) {
        // Falls back to the stored "cookie" property when nothing is cached.
        if (appCookie == null || appCookie == "") {
            appCookie = context.getProperty("cookie");
        }
        return appCookie;
    }

    private static void initSSL(AsyncHttpClient client) {
        KeyStore trustStore;
        try {
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty keystore, which must happen before the
            // keystore is used.
            trustStore.load(null, null);
            MySSLSocketFactory sf = new MySSLSocketFactory(trustStore);
            sf.setHostnameVerifier(MySSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            // Any exception in these steps is only printed, leaving the client with its previous
            // socket factory.
            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearUserCookies(Context context) {
    }

    /**
     * Changes only which request type is built; the content type and context arguments are not
     * passed on.
     */
    static class ApiAsyncHttpClient extends AsyncHttpClient {

        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client,
                                                       HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler,
                                                       Context context) {
            // Every request created through this client becomes a network-checking request.
            return new CheckNetAsyncHttpRequest(client, httpContext, uriRequest,
                    responseHandler);
        }

    }

    /**
     * 无网络时1秒后取消请求
     */
    static class CheckNetAsyncHttpRequest extends AsyncHttpRequest {
        public CheckNetAsyncHttpRequest(AbstractHttpClient client,
                                        HttpContext context, HttpUriRequest request,
                                        ResponseHandlerInterface responseHandler) {
            super(client, context, request, responseHandler);
        }

        @Override
        public void run() {
            // Connectivity is checked once, when the request starts running.
            if (!TDevice.hasInternet()) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Sleeps on a separate thread so the request below starts at once; it
                            // may fail on its own before the cancel arrives.
                            SystemClock.sleep(1000);
                            cancel(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            // Runs whether or not the device is online.
            super.run();
        }

    }

    /**
     * 使用系统默认信任证书的SSL套接字工厂
     */
    private static class MySSLSocketFactory extends SSLSocketFactory {
        /**
         * Created in a field initializer, so its NoSuchAlgorithmException surfaces through the
         * constructor's throws clause.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public MySSLSocketFactory(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // Null key managers, trust managers and random source select the platform defaults, so
            // certificates are checked against the system trust store rather than the empty store
            // passed to super.
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException {
            // Layers TLS over an already connected plain socket.
            return sslContext.getSocketFactory().createSocket(socket, host,
                    port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected TLS socket for the caller to connect.
            return sslContext.getSocketFactory().createSocket();
        }
    }

}
