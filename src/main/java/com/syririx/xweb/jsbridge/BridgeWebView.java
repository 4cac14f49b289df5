/*
 * Two-way message bridge over a WebView. Page calls arrive through NativeBridge.send, are posted
 * to the main thread and routed by dispatch to a registered handler, whose result returns through
 * _fromNative with the page's callback id. callHandler works in the other direction with a
 * "native_" id, and the page's answer comes back as a "_response" call matched to the stored
 * callback.
 */
package com.syririx.xweb.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * 带 JS 桥的 WebView。页面经 window.WebViewJavascriptBridge.callHandler(name, data, cb) 调用原生
 * registerHandler 注册的方法，原生经 callHandler(name, data, cb) 调用页面 registerHandler 注册的方法；
 * 双方的回调按 callbackId 对应。桥脚本在页面加载完成后注入（injectBridge）
 */
@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView {

    /**
     * Global name of NativeBridge in the page; the script reads it as b to send calls.
     */
    public static final String JS_INTERFACE_NAME = "XWebBridgeNative";

    /**
     * Page-side script. h keeps page handlers, c keeps pending page callbacks keyed "js_N", and
     * non-string data is JSON-stringified. Re-running it does nothing, and it fires
     * WebViewJavascriptBridgeReady once installed.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var h={},c={},n=0,s=function(d){return typeof d==='string'?d:JSON.stringify(d);},"
            + "b=window." + JS_INTERFACE_NAME + ";"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){h[name]=fn;},"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='js_'+(++n);c[id]=cb;}b.send(name,s(data),id);},"
            + "_fromNative:function(id,data){var cb=c[id];if(cb){delete c[id];cb(data);}},"
            + "_callFromNative:function(name,data,id){var fn=h[name];if(fn)fn(data,function(r){b.send('_response',s(r),id);});}"
            + "};document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counter for native callback ids "native_1", "native_2" and so on; the prefix keeps them
     * apart from the page's "js_" ids.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), JS_INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // Null handlers are ignored, and registering the same name again replaces the earlier
        // handler.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * 调用页面注册的方法，页面的返回交给 responseCallback
     */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        // An empty id means no reply is wanted. The page still runs its handler, but its
        // "_response" with id "" finds no stored callback.
        String callbackId = "";
        if (responseCallback != null) {
            callbackId = "native_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
        }
        // JSON.toJSONString turns each string into a quoted, escaped JS literal. The leading guard
        // makes the call do nothing before injectBridge has run.
        evaluateJavascript("window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._callFromNative("
                + JSON.toJSONString(handlerName) + "," + JSON.toJSONString(data) + ","
                + JSON.toJSONString(callbackId) + ");", null);
    }

    /**
     * 注入页面一侧的桥脚本（页面加载完成后调用）
     */
    public void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    private void dispatch(String handlerName, String data, String callbackId) {
        if ("_response".equals(handlerName)) {
            // Removed on use, so each native callback fires at most once.
            CallBackFunction callback = responseCallbacks.remove(callbackId);
            if (callback != null) {
                callback.onCallBack(data);
            }
            return;
        }
        BridgeHandler handler = messageHandlers.get(handlerName);
        if (handler == null) {
            return;
        }
        handler.handler(data, result -> {
            // Only page calls made with a callback carry an id, so calls without one get no reply.
            if (callbackId != null && !callbackId.isEmpty()) {
                evaluateJavascript("window.WebViewJavascriptBridge._fromNative("
                        + JSON.toJSONString(callbackId) + "," + JSON.toJSONString(result) + ");", null);
            }
        });
    }

    /**
     * 页面调用的入口，在 JS 线程上被调，转到主线程处理
     */
    public class NativeBridge {
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            // JavascriptInterface methods run off the main thread. Posting keeps map access and
            // evaluateJavascript on the main thread.
            mainHandler.post(() -> dispatch(handlerName, data, callbackId));
        }
    }
}
