/*
 * Drives BridgeWebView's JavaScript bridge from Java by taking the object registered under
 * JS_INTERFACE_NAME from the shadow WebView and calling its send method as a page would. Replies
 * are read back as the last JavaScript the shadow recorded. Page calls reach handlers by name,
 * answers return through _fromNative with the page's callback id, and native calls get ids that
 * the page's "_response" messages are matched against.
 */
package com.syririx.xweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.syririx.xweb.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridge dispatch: page calls reach only their own handler, answers go back by callback id, and a
 * native call's answer reaches its callback once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeWebViewTest {

    @Test
    public void dispatchesByNameAndCallbackId() {
        Application app = RuntimeEnvironment.getApplication();
        BridgeWebView webView = new BridgeWebView(app);
        ShadowWebView shadow = shadowOf(webView);
        BridgeWebView.NativeBridge page = (BridgeWebView.NativeBridge) shadow.getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME);
        final List<String> calls = new ArrayList<>();
        webView.registerHandler("getGrade", (data, function) -> {
            calls.add("getGrade " + data);
            function.onCallBack("{\"grade\":3}");
        });

        // No handler is registered under this name, so nothing runs and no JavaScript is
        // evaluated.
        page.send("unknown", "x", "js_9");
        // Dispatch runs on the main looper, so it is idled before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
        assertNull(shadow.getLastEvaluatedJavascript());

        page.send("getGrade", "{}", "js_1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("getGrade {}"), calls);
        // The handler's JSON reply is quoted as a JS string with its inner quotes escaped, and is
        // passed along with the page's callback id js_1.
        assertEquals("window.WebViewJavascriptBridge._fromNative(\"js_1\",\"{\\\"grade\\\":3}\");",
                shadow.getLastEvaluatedJavascript());

        final List<String> answers = new ArrayList<>();
        // The first native call gets the id native_1, which the evaluated script carries after the
        // handler name and its data.
        webView.callHandler("didBecomeActive", "{}", answers::add);
        assertTrue(shadow.getLastEvaluatedJavascript().contains("\"didBecomeActive\",\"{}\",\"native_1\""));
        page.send("_response", "ok", "native_1");
        page.send("_response", "again", "native_1");
        shadowOf(Looper.getMainLooper()).idle();
        // The second response with the same id does not reach the callback, so only "ok" is
        // recorded.
        assertEquals(List.of("ok"), answers);
    }
}
