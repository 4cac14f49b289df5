/*
 * Plays a web page from the "url" intent extra in a full-screen WebView, with an exam panel
 * (ResExamineView) shown only while PepApp.isExamine is set. onCreate builds the WebView in code
 * and inserts it beneath the layout's own views. It then configures the WebView, attaches a
 * HanziWebViewClient and loads the URL either as given or as a local file path. buildJsResponse is
 * a static helper that serves a requested script from files under jsPath. The lifecycle overrides
 * pause, resume and finally destroy the WebView, and each one checks the field for null because
 * onDestroy clears it.
 */
package com.dorlavio.core.foxitpep.activity;

import app.ui.listener.HanziWebViewClient;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jaeger.library.StatusBarUtil;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.manager.SubjectToolsManager;
import com.dorlavio.core.foxitpep.view.AndroidBug5497Workaround;
import com.dorlavio.core.foxitpep.view.ResExamineView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class HanziPlayer extends AppCompatActivity {
    public WebView webView;
    /**
     * Read once when the class loads and shared by every instance; buildJsResponse appends the
     * file name to it directly, with no separator added.
     */
    public static String jsPath = SubjectToolsManager.getJsPath();
    public String url;
    public RelativeLayout rootLayout;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PepApp.isExamine) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ExamineCommitQuestionFragment");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is added, so this comes ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hanzi_pep);
        StatusBarUtil.setColor(this, Color.TRANSPARENT);
        rootLayout = findViewById(R.id.rl_player);
        ResExamineView resExamineView = findViewById(R.id.res_examine_view);
        if (PepApp.isExamine) {
            resExamineView.setVisibility(View.VISIBLE);
        } else {
            resExamineView.setVisibility(View.GONE);
        }
        // The WebView is created here rather than inflated, so onDestroy can detach and destroy
        // this exact instance.
        webView = new WebView(HanziPlayer.this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Index 0 places the WebView under the other children of rl_player, so the cancel button
        // and the exam panel stay drawn on top of the page.
        rootLayout.addView(webView, 0, layoutParams);
        //基本设置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);


        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setBuiltInZoomControls(true);
        settings.setSupportMultipleWindows(false);


        settings.setAppCacheEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(this.getDir("appcache", 0).getPath());
        settings.setDatabasePath(this.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Fixes page text at 100% so the system font-size setting does not rescale the page
        // layout.
        settings.setTextZoom(100);
        webView.setWebViewClient(new HanziWebViewClient(this));


        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        String resId = intent.getStringExtra("resId");
        String tit = intent.getStringExtra("tittle");
        int page = intent.getIntExtra("page", 0);
        String bookId = intent.getStringExtra("bookId");
        resExamineView.initData(this, bookId, page, resId, tit);

        if (url.contains("http")) {
            webView.loadUrl(url);
        } else {
            url = url.replace("//", "/");
            webView.loadUrl("file://" + url);
        }
        AndroidBug5497Workaround.assistActivity(this);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //沉浸式全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Takes the text after the first "/20/" in the URL and drops any query string, then opens that
     * name under jsPath as a JavaScript response; e.g. ".../20/hanzi.js?v=3" gives jsPath +
     * "hanzi.js". It returns null when the file cannot be opened.
     */
    public static WebResourceResponse buildJsResponse(HanziPlayer hanziPlayer, String url) {
        String[] split = url.split("/20/");
        String name = split[1];
        if (name.contains("?")) {
            // String.split takes a regex, so the "?" has to be escaped.
            String[] split1 = name.split("\\?");
            name = split1[0];
        }
        String jsBaseUrl = jsPath;
        File tokenBaseFile = new File(jsBaseUrl + name);

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(tokenBaseFile);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            return null;
        }

        return new WebResourceResponse("application/x-javascript", "utf-8", fileInputStream);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy(), and the field is nulled so the
        // pause and resume guards skip it afterwards.
        if (webView != null) {
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != webView) {
            webView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
            // one; onResume undoes both calls.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            webView.resumeTimers();
            webView.onResume();
        }
    }
}
