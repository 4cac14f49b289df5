/*
 * Shows a web page in a full-screen browser activity with a transparent status bar and no action
 * bar. It exposes a JavaScript object named dissmissWebView whose methods go back or close the
 * activity. The page address comes from the url intent extra through getLoadUrl.
 */
package com.minobex.ns.ui.study.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.syririx.xweb.BrowserActivity;
import com.syririx.xweb.HybridConfig;
import com.syririx.xwidget.XStatusBar;
import com.blankj.utilcode.util.BarUtils;
import com.minobex.sdkns.R;

public class DtActivity extends BrowserActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The theme and window flags are set before super.onCreate, so they are in place when the
        // content view is built.
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);

        mUrl = "http://test.app.example/digitalZip/gameTempData/dist-sdk/index.html#/";
    }

    @Override
    protected void onPre() {
        super.onPre();
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        mActionBar.setVisibility(View.GONE);

        XStatusBar.fullScreen(this);
        BarUtils.setStatusBarLightMode(this, false);
        BarUtils.setStatusBarColor(this, Color.parseColor("#00000000"));
        // Pages reach these methods as window.dissmissWebView.
        mBridgeWebView.addJavascriptInterface(new WordListJavaScriptObject(), "dissmissWebView");
    }

    @Override
    protected synchronized String getLoadUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public HybridConfig getConfig() {
        return super.getConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    class WordListJavaScriptObject {
        @JavascriptInterface
        public void goBack() {
            runOnUiThread(() -> back());
        }

        @JavascriptInterface
        public void dissmissWebView() {
            runOnUiThread(() -> back());
        }


        @JavascriptInterface
        public void close() {
            runOnUiThread(() -> finish());
        }
    }

}
