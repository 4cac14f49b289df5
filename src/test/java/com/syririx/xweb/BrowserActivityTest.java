/*
 * Starts BrowserActivity and DtActivity with a url extra and inspects their bridge WebView through
 * Robolectric's ShadowWebView, after initialising preferences and XWidget in each test. The main
 * test sends page calls through the bridge object and reads replies as the last evaluated
 * JavaScript. It covers hiding the native bar, a pushWindow without a url, a pause that notifies
 * the page, and popWindow finishing the activity. The other tests check that a hideNav=1 query
 * hides the bar on load, and that DtActivity's separately named JavaScript interface closes the
 * page.
 */
package com.syririx.xweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.minobex.ns.ui.study.ui.activity.DtActivity;
import com.syririx.xbase.utils.SPUtils;
import com.syririx.xweb.jsbridge.BridgeWebView;
import com.syririx.xwidget.XWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app browser opens the URL of its intent; a page call to a registered executor runs it and
 * its result goes back through the bridge; going to the background notifies the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserActivityTest {

    @Test
    public void opensUrlAndAnswersPageCalls() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.initialize(app, "newstandard");
        XWidget.init(app);
        Intent intent = new Intent(app, BrowserActivity.class)
                .putExtra("url", "http%3A%2F%2F127.0.0.1%2Flesson.html%3Fid%3D7");
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        BrowserActivity activity = controller.get();
        ShadowWebView webView = shadowOf(activity.mBridgeWebView);
        assertEquals("http://127.0.0.1/lesson.html?id=7", webView.getLastLoadedUrl());

        BridgeWebView.NativeBridge page = (BridgeWebView.NativeBridge) webView.getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME);
        page.send("hideNativeNavBar", "{}", "js_1");
        shadowOf(Looper.getMainLooper()).idle();
        // hideNativeNavBar hides the action bar and answers js_1 with code 0 and msg "success".
        assertEquals(View.GONE, activity.mActionBar.getVisibility());
        assertTrue(webView.getLastEvaluatedJavascript(),
                webView.getLastEvaluatedJavascript().contains("_fromNative(\"js_1\",\"{\\\"code\\\":0,\\\"msg\\\":\\\"success\\\"}\")"));

        page.send("pushWindow", "{}", "js_2");
        shadowOf(Looper.getMainLooper()).idle();
        // pushWindow with empty data answers with an error message saying the url is empty.
        assertTrue(webView.getLastEvaluatedJavascript().contains("url 为空"));

        // Pausing the activity sends didEnterBackground to the page; the script first checks that
        // window.WebViewJavascriptBridge exists.
        controller.pause();
        assertTrue(webView.getLastEvaluatedJavascript().startsWith(
                "window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._callFromNative(\"didEnterBackground\""));

        // popWindow with empty data and an empty callback id is enough to finish the activity.
        page.send("popWindow", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hideNavOfTheUrlHidesTheBar() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.initialize(app, "newstandard");
        XWidget.init(app);
        // This url is not encoded; the hideNav=1 query alone hides the bar by the end of setup.
        Intent intent = new Intent(app, BrowserActivity.class).putExtra("url", "http://127.0.0.1/lesson.html?hideNav=1");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.mActionBar.getVisibility());
    }

    @Test
    public void sdkGamePageOpensItsUrlAndClosesFromThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.initialize(app, "newstandard");
        XWidget.init(app);
        Intent intent = new Intent(app, DtActivity.class).putExtra("url", "http://127.0.0.1/game.html");
        DtActivity activity = Robolectric.buildActivity(DtActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf(activity.mBridgeWebView);
        assertEquals("http://127.0.0.1/game.html", webView.getLastLoadedUrl());

        // The game page is closed through an interface registered under its own name, not through
        // the bridge object.
        Object page = webView.getJavascriptInterface("dissmissWebView");
        java.lang.reflect.Method close = page.getClass().getMethod("close");
        // The close method is found by reflection, and setAccessible lets the call go through even
        // if the interface's class is not public.
        close.setAccessible(true);
        close.invoke(page);
        // Idling lets any work posted by close run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
