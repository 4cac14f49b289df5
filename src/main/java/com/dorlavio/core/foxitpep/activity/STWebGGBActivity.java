/*
 * Opens the url passed in the intent in a WebView with JavaScript, file access, DOM storage and
 * zoom enabled, behind a back button that closes the screen. When PepApp.isExamine is set, it
 * shows a ResExamineView set up from the intent's bookId, page, resId and tittle extras, and
 * forwards activity results to the fragment tagged ExamineCommitQuestionFragment. onPause and
 * onResume pause and resume the WebView. onDestroy deletes ggb_index_show.html under the
 * SubjectToolsManager path, then detaches and destroys the WebView.
 */
package com.dorlavio.core.foxitpep.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jaeger.library.StatusBarUtil;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.manager.SubjectToolsManager;
import com.dorlavio.core.foxitpep.view.ResExamineView;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.io.File;

public class STWebGGBActivity extends AppCompatActivity {

    public String url;

    public WebView webView;
    public ImageView backView;
    public RelativeLayout rootContainer;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PepApp.isExamine){
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ExamineCommitQuestionFragment");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested once content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_ggb_activity);
        StatusBarUtil.setColor(this,0);
        backView=findViewById(R.id.back_iv);
        rootContainer=findViewById(R.id.ggb_root_container);
        webView = findViewById(R.id.ggb_web);
        ResExamineView resExamineView=findViewById(R.id.res_examine_view);
        if (PepApp.isExamine){
            resExamineView.setVisibility(View.VISIBLE);
        }else {
            resExamineView.setVisibility(View.GONE);
        }
        assert savedInstanceState != null;
        //获取数据
        Intent intent = getIntent();
        // url is null when the extra is missing. Callers must use the key spelled tittle for the
        // title, and page defaults to 0.
        url =  intent.getStringExtra("url");
        String resId =  intent.getStringExtra("resId");
        String title =  intent.getStringExtra("tittle");
        int page =  intent.getIntExtra("page",0);
        resExamineView.initData(this,
                intent.getStringExtra("bookId"),
                page, resId, title);
        //设置webView属性
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//是否支持JS
        webSettings.setAllowFileAccess(true);//是否允许访问文件
        // Together with setAllowFileAccess, this lets pages loaded from file: URLs reach other
        // local files from script.
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);//是否需要用户操作才可以实现比如audio和video等自动播放
        webSettings.setUseWideViewPort(true);//是否支持(广泛）宽阔的视点
        webView.setHorizontalScrollBarEnabled(false);//是否显示水平滚动条
        webView.setVerticalScrollBarEnabled(true);//是否显示竖直滚动条
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        webSettings.setDomStorageEnabled(true);//dom存储API是否可用
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//是否允许JS自动弹出窗口
        webSettings.setLoadsImagesAutomatically(true);//是否自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//字符编码
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//指定布局算法
        webSettings.setBuiltInZoomControls(true);//是否使用内置缩放控件
        webSettings.setSupportMultipleWindows(false);//是否允许多窗口
        webSettings.setAppCacheEnabled(true);//是否启用应用缓存
        webSettings.setGeolocationEnabled(true);//定位是否可用
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);//应用缓存大小
        webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());//应用缓存路径
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());//数据库存储路径
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());//定位数据库存储路径
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);//插件
        webSettings.setSaveFormData(true);//是否保存表单数据
        webSettings.setSupportZoom(true);//是否支持缩放
        webSettings.setDisplayZoomControls(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http subresources. The setting exists only on API 21 and
            // later, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//允许混合模式
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int dpi = displayMetrics.densityDpi;
        // Only 120, 160 and 240 dpi get an explicit default zoom. Any other density keeps the
        // WebView's own default.
        if (dpi == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (dpi == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (dpi == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        // 字体大小
        webSettings.setTextZoom(100);


        //设置监听
        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);


        //判断网络连接
        boolean isNetWorking = false;
        // Prefers the context from UmsAgent and falls back to this activity. The page has already
        // started loading, so a missing or unavailable active network only adds a short toast and
        // does not stop the load.
        Context context = UmsAgent.getContext() != null ? UmsAgent.getContext() : this;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                isNetWorking = info.isAvailable();
            }
        }
        if (!isNetWorking) {
            Toast.makeText(context, "网络异常，请检查网络",Toast.LENGTH_SHORT).show();
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STWebGGBActivity.this.finish();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers applies to every WebView in the process, so onResume must call
            // resumeTimers to restart them.
            webView.pauseTimers();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // The file is deleted before the WebView is torn down. The path is fixed, so the file is
        // removed whichever url was opened.
        String imgPath = SubjectToolsManager.getSTpath() + "resource/pub_cloud/110/data/ggb_index_show.html";
        File imgFile = new File(imgPath);
        if (imgFile.exists()) {
            imgFile.delete();
        }
        if (webView != null) {
            // The WebView is removed from its container before destroy(). The field is then set to
            // null, so the null checks in onPause and onResume skip it afterwards.
            rootContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
