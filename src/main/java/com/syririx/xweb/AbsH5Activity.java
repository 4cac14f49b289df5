/*
 * Hosts a bridge-enabled web page inside a layout supplied by the subclass. initView creates the
 * web view, lets the subclass find its views, reads the config and parent layout, adds the web
 * view and a progress bar, registers bridge handlers through JsApiNew and loads getLoadUrl. The
 * inner web client re-injects the bridge after each page load, covers main-frame failures with the
 * error view and cancels SSL errors. Resume and pause are forwarded to the page as events.
 */
package com.syririx.xweb;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.syririx.xweb.jsbridge.BridgeWebView;
import com.syririx.xweb.log.XWebLogUtil;

/**
 * 网页容器：子类在 onPre 中设内容布局、在 initPageView 中找控件，并给出网页的父布局、地址和桥配置。
 * 这里建 BridgeWebView，按 getConfig 注册 JS 与原生执行器，加载地址；回到前台、进入后台时通知页面
 */
public abstract class AbsH5Activity extends AppCompatActivity {

    public BridgeWebView mBridgeWebView;
    public JsApiNew mJsApi;
    protected HybridConfig mConfig;
    protected ProgressBar mProgressBar;

    /**
     * onPre runs first so a subclass can read its intent and set the content layout before
     * initPageView looks up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPre();
        initView();
    }

    /**
     * 设置内容布局之前的准备（读取 intent 等）
     */
    protected void onPre() {
    }

    public void initView() {
        mBridgeWebView = new BridgeWebView(this);
        initPageView();
        mConfig = getConfig();
        ViewGroup parent = getAgentWebParentView();
        // The configured agent is appended after a space: a default agent D plus config X gives "D
        // X". Nothing changes when the configured agent is empty.
        if (!Judge.isEmpty(mConfig.getUserAgent())) {
            mBridgeWebView.getSettings().setUserAgentString(
                    mBridgeWebView.getSettings().getUserAgentString() + " " + mConfig.getUserAgent());
        }
        mBridgeWebView.getSettings().setDomStorageEnabled(true);
        // This switch is static and process-wide, so the config of the most recently created page
        // decides debugging for every WebView.
        WebView.setWebContentsDebuggingEnabled(mConfig.isDebug());
        mBridgeWebView.setWebViewClient(new H5WebViewClient());
        mBridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100, and it reappears for any lower value or
                // when a new page starts.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        parent.addView(mBridgeWebView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setProgressTintList(ColorStateList.valueOf(mConfig.getProgressColor()));
        // Added after the web view and 6 pixels high, so in a FrameLayout parent it is drawn
        // across the top of the page.
        parent.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));

        mJsApi = new JsApiNew(mBridgeWebView);
        // Handlers are registered before loadUrl so they exist by the time the page can call them.
        mJsApi.registerForJs(this, mConfig);
        mBridgeWebView.loadUrl(getLoadUrl());
    }

    protected abstract void initPageView();

    /**
     * 网页放入的父布局
     */
    protected abstract ViewGroup getAgentWebParentView();

    protected abstract String getLoadUrl();

    protected abstract void setTitle(String title);

    /**
     * 主页面加载失败时盖在网页上的视图，null 为不显示
     */
    public abstract View getErrorView();

    public abstract HybridConfig getConfig();

    /**
     * 页面加载完成（桥脚本已注入）
     */
    protected void onPageFinish(WebView view, String url) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mJsApi != null) {
            mJsApi.nativeCallJs("didBecomeActive");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mJsApi != null) {
            mJsApi.nativeCallJs("didEnterBackground");
        }
    }

    /**
     * Releases the JS API first, detaches the web view from its parent before destroying it, and
     * calls super last.
     */
    @Override
    public void onDestroy() {
        if (mJsApi != null) {
            mJsApi.release();
        }
        if (mBridgeWebView != null) {
            ((ViewGroup) mBridgeWebView.getParent()).removeView(mBridgeWebView);
            mBridgeWebView.destroy();
            mBridgeWebView = null;
        }
        super.onDestroy();
    }

    private class H5WebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each navigation gives the page a fresh window, so the bridge is injected after every
            // load, and the script returns early if the bridge already exists. onPageFinish is
            // called after the injection has been queued.
            mBridgeWebView.injectBridge();
            onPageFinish(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            XWebLogUtil.onLogLoadError(view, request, error);
            View errorView = getErrorView();
            // Only main-frame failures cover the page, while sub-resource errors are just logged.
            // The parent check stops a second add, which would throw because a view can have only
            // one parent.
            if (request.isForMainFrame() && errorView != null && errorView.getParent() == null) {
                getAgentWebParentView().addView(errorView);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            XWebLogUtil.onLogSslError(view, handler, error);
            // Cancelling stops the load, so a page with a certificate error does not load.
            handler.cancel();
        }
    }
}
