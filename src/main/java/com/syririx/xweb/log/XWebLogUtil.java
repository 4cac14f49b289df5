/*
 * Reports WebView page-load failures, SSL errors and JS bridge traffic in either direction to the
 * statistics logger. Each public static method puts the current network type, the user's access
 * token, a type label, a moduleTopic and the view's current URL into a fresh HashMap, then adds
 * fields specific to the event. It serializes the map to a JSON string with fastjson and passes it
 * to StatisticsEventManager.onLog under a topic equal to its moduleTopic. The methods share no
 * state, so they can be called in any order.
 */
package com.syririx.xweb.log;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syririx.xbase.common.UserManager;
import com.syririx.xbase.mvp.utils.StatisticsEventManager;
import com.syririx.xbase.utils.XNetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class XWebLogUtil {

    /**
     * web页面加载失败
     */
    public static void onLogLoadError(WebView view, WebResourceRequest request, WebResourceError error) {
        Map<String, Object> params = new HashMap<>();
        params.put("network", XNetworkUtils.getNetworkType(view.getContext()));
        params.put("isForMainFrame", request.isForMainFrame());
        params.put("accessToken", UserManager.getInstance().getAccessToken());

        params.put("type", "web页面加载失败");
        params.put("moduleTopic", "webLoadErrorLog");
        params.put("url", view.getUrl());
        // requestUrl is written only when both the request and its Uri are non-null; otherwise the
        // key is simply absent from the JSON.
        if (request != null && request.getUrl() != null) {
            params.put("requestUrl", request.getUrl().toString());
        }
        // WebResourceError.getDescription and getErrorCode exist only from API 23 (M), so on older
        // devices the record carries no errorUserInfo at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Map<String, Object> errorUserInfo = new HashMap<>();
            errorUserInfo.put("localizedDescription", error.getDescription());
            errorUserInfo.put("errorCode", error.getErrorCode());

            params.put("errorUserInfo", errorUserInfo);
        }
        StatisticsEventManager.onLog("webLoadErrorLog", JSONObject.toJSONString(params));
    }

    /**
     * js bridge发送
     */
    public static void onLogSendJsBridge(WebView view, String handlerName, String data) {
        // A null view returns before any work, so nothing is logged; the view is needed for both
        // the context and the URL below.
        if (view == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("network", XNetworkUtils.getNetworkType(view.getContext()));
        params.put("accessToken", UserManager.getInstance().getAccessToken());

        params.put("type", "JavascriptBridge--SEND");
        params.put("url", view.getUrl());
        params.put("moduleTopic", "JavascriptBridgeBaseLog");

        // The bridge payload is nested under jsContent, so handlerName and data sit one level
        // below the shared fields in the logged JSON.
        Map<String, Object> jsContent = new HashMap<>();
        jsContent.put("data", data);
        jsContent.put("handlerName", handlerName);

        params.put("jsContent", jsContent);
        StatisticsEventManager.onLog("JavascriptBridgeBaseLog", JSONObject.toJSONString(params));
    }

    /**
     * js bridge接收
     */
    public static void onLogReceivedJsBridge(WebView view, String handlerName, String data) {
        if (view == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("network", XNetworkUtils.getNetworkType(view.getContext()));
        params.put("accessToken", UserManager.getInstance().getAccessToken());

        // Identical to the send path except for this RCVD label, which lets both directions share
        // the JavascriptBridgeBaseLog topic and still be told apart.
        params.put("type", "JavascriptBridge--RCVD");
        params.put("url", view.getUrl());
        params.put("moduleTopic", "JavascriptBridgeBaseLog");

        Map<String, Object> jsContent = new HashMap<>();
        jsContent.put("data", data);
        jsContent.put("handlerName", handlerName);

        params.put("jsContent", jsContent);
        StatisticsEventManager.onLog("JavascriptBridgeBaseLog", JSONObject.toJSONString(params));
    }

    /**
     * SSL错误
     */
    public static void onLogSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (view == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("network", XNetworkUtils.getNetworkType(view.getContext()));
        params.put("accessToken", UserManager.getInstance().getAccessToken());
        // The type label matches the page-load failure record, so only moduleTopic and the
        // webLoadSslErrorLog topic set SSL errors apart.
        params.put("type", "web页面加载失败");
        params.put("moduleTopic", "webLoadSslErrorLog");
        params.put("url", view.getUrl());
        params.put("sslErrorMsg", error);

        StatisticsEventManager.onLog("webLoadSslErrorLog", JSONObject.toJSONString(params));
    }
}
