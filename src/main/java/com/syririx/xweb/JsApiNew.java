/*
 * Connects a BridgeWebView to the executors in a HybridConfig. registerForJs adds four built-in
 * JavaScript-facing entries and one native entry, then registers one bridge handler per JavaScript
 * name; each incoming call runs its executor, notifies the config callback and is logged. The
 * nativeCallJs methods send calls the other way. One does it through a named native executor that
 * builds the data and handles the reply; the other takes data and reply handling from the caller.
 * registerForJs must run first so that the one-argument nativeCallJs can find a config.
 */
package com.syririx.xweb;

import android.util.Log;

import com.syririx.xweb.js.LogJsExecutor;
import com.syririx.xweb.js.PointJsExecutor;
import com.syririx.xweb.js.WebCallNativeExecutor;
import com.syririx.xweb.js.abs.AbsJsExecutor;
import com.syririx.xweb.js.abs.IJsMethodExecutor;
import com.syririx.xweb.jsbridge.BridgeHandler;
import com.syririx.xweb.jsbridge.BridgeWebView;
import com.syririx.xweb.jsbridge.CallBackFunction;
import com.syririx.xweb.log.XWebLogUtil;
import com.syririx.xweb.nat.NativeCallJsExecutor;
import com.syririx.xweb.nat.abs.INativeMethodExecutor;

import java.util.Map;

public class JsApiNew {
    public BridgeWebView webView;
    public HybridConfig config;

    public JsApiNew(BridgeWebView webView) {
        this.webView = webView;
    }

    public void registerForJs(AbsH5Activity activity, HybridConfig config) {
        this.config = config;
        if (Judge.isEmpty(config) || config.getJsExecutor() == null) {
            return;
        }
        // These puts replace any executor the config already had under the same names.
        config.getJsExecutor().put("buryPointMessage", new PointJsExecutor());
        config.getJsExecutor().put("buryLogMessage", new LogJsExecutor());
        config.getNativeExecutor().put("H5callback", new NativeCallJsExecutor());
        config.getJsExecutor().put("webCallNative", new WebCallNativeExecutor());
        try {
            // 遍历所有的方法，统一设置进webview中
            for (Map.Entry<String, IJsMethodExecutor> executorEntry : config.getJsExecutor().entrySet()) {
                final String jsName = executorEntry.getKey();
                // The handler reads the entry's value when it is called, not when it is
                // registered.
                webView.registerHandler(jsName, new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        Log.d("JsApiNew", jsName + " : " + data);
                        IJsMethodExecutor executor = executorEntry.getValue();
                        if (!Judge.isEmpty(executor)) {
                            // AbsJsExecutor subclasses return their answer, which is sent back at
                            // once; other executors receive the callback function and answer
                            // through it themselves.
                            if (executor instanceof AbsJsExecutor) {
                                function.onCallBack(executor.nativeToJsData(activity, data, config));
                            } else {
                                executor.nativeToJsData(activity, data, function, config);
                            }
                        }
                        if (!Judge.isEmpty(config.getCallback())) {
                            config.getCallback().onMethod(jsName, data);
                        }
                        XWebLogUtil.onLogReceivedJsBridge(webView, jsName, data);
                    }
                });
            }
        } catch (Exception e) {
            // An exception stops the loop, so names after the failing entry get no handler.
            e.printStackTrace();
        }

    }

    public void nativeCallJs(String methodName) {

        if (Judge.isEmpty(config) || Judge.isEmpty(config.getNativeExecutor())) {
            return;
        }
        INativeMethodExecutor executor = config.getNativeExecutor().get(methodName);
        if (Judge.isEmpty(executor)) {
            return;
        }
        String data = executor.makeNativeData();
        // When the page replies, the executor handles the reply data, and the callback receives
        // the reply rather than the data that was sent.
        webView.callHandler(methodName, data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                executor.dealJsBackData(data, config);
                if (!Judge.isEmpty(config.getCallback())) {
                    config.getCallback().onMethod(methodName, data);
                }
            }
        });
        XWebLogUtil.onLogSendJsBridge(webView, methodName, data);

    }

    /**
     * Sends caller-given data without any executor lookup. Only an empty method name is rejected,
     * and the reply goes straight to function.
     */
    public void nativeCallJs(String methodName, String data, CallBackFunction function) {
        if (Judge.isEmpty(methodName)) {
            return;
        }
        webView.callHandler(methodName, data, function);
        XWebLogUtil.onLogSendJsBridge(webView, methodName, data);

    }

    public void release() {
        webView = null;
    }
}
