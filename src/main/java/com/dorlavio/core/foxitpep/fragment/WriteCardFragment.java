/*
 * Hosts a handwriting card page, bundled in the app assets, inside a WebView, and exchanges the
 * written image with that page through localStorage. When the page finishes loading, any PNG saved
 * earlier for this book and answer is put into localStorage under 'imgData' as a data URL, or an
 * empty string is stored, and the page's genWriteCard() is called. When the page raises a
 * JavaScript prompt whose default value is "saveWrittenWords", the fragment reads 'imgData' back,
 * writes it to the same PNG path, posts a WriteAnswerEvent with that path and the answer id, and
 * dismisses itself. The book id and answer id arrive through setData.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.adapter.util.AppUtils;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.WriteAnswerEvent;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class WriteCardFragment extends PEPBaseDialogFragment {
    public WebView webView;
    public LinearLayout llWebBase;
    /**
     * These defaults stay in place only when the fragment has no arguments.
     */
    public String bookId = "";
    public String answerId = "";
    public int page = -1;


    @Override
    public int getLayoutId() {
        return R.layout.pep_fragment_write_card;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            bookId = getArguments().getString("bookId");
            answerId = getArguments().getString("answerId");
            // getInt returns 0 when no "page" entry exists, replacing the default of -1.
            page = getArguments().getInt("page");
        }
        // The page comes from the app's bundled assets, so the file-access settings in
        // initWebSetings apply to it.
        webView.loadUrl("file:android_asset/writeCard/index.html");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // With answerId "a7", the file name is "tempa7.png" inside the book's
                    // annotation directory. The save handler writes to this same path, so
                    // reopening the card shows the earlier writing.
                    String imgPath = PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + "temp" + answerId + ".png";
                    File imgFile = new File(imgPath);
                    if (imgFile.exists()) {
                        //传递图片给webview
                        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getPath());
                        String base64 = FileUtil.bitmapToBase64(bitmap);
                        base64 = "data:image/png;base64," + base64;
                        // A line break inside the single-quoted JavaScript string would break the
                        // injected script, so all newlines are removed from the encoded data
                        // first.
                        base64 = base64.replace("\n", "");
                        webView.evaluateJavascript("window.localStorage.setItem('imgData','" + base64 + "');", null);
                    }else{
                        // An empty value clears any image left in localStorage from an earlier
                        // card.
                        webView.evaluateJavascript("window.localStorage.setItem('imgData','');", null);
                    }
                    // genWriteCard is called only after imgData has been set on either branch.
                    webView.loadUrl("javascript:genWriteCard()");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                // The page uses the prompt's default value as a command. Any other prompt falls
                // through to the standard WebChromeClient handling.
                if ("saveWrittenWords".equals(defaultValue)) {
                    webView.evaluateJavascript("window.localStorage.getItem('" + "imgData" + "');", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            String res = value.toString();
                            // evaluateJavascript returns a JSON-encoded result, so a missing item
                            // arrives as "null" and an empty string arrives as two quote
                            // characters. In those cases nothing is saved and the dialog stays
                            // open.
                            if (!"".equals(res) && !"null".equals(res) && !"\"\"".equals(res)) {
                                try {
                                    String outPath = PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + "temp" + answerId + ".png";
                                    //解码
                                    String[] split = res.split(",");
                                    byte[] bytes = Base64.decode(split[1], Base64.DEFAULT);
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    FileUtil.saveBitmap(bitmap, outPath);
                                    WriteAnswerEvent writeEvent = new WriteAnswerEvent();
                                    writeEvent.path = outPath;
                                    writeEvent.id = answerId;
                                    EventBus.getDefault().post(writeEvent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The dialog closes once a non-empty value has been read, even if
                                // decoding or saving failed.
                                dismiss();
                            }
                        }
                    });
                    // Confirming the prompt and returning true resolves it without showing a
                    // native prompt dialog.
                    result.confirm();
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    @Override
    public void initView() {
        llWebBase = findViewById(R.id.pep_web_container);
        // The WebView is created in code on a context built from an empty Configuration, rather
        // than on the activity itself, and is then added to the container.
        webView = new WebView(getActivity().createConfigurationContext(new Configuration()));
        llWebBase.addView(webView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.weight = -1;
        // A value of -1 is the MATCH_PARENT constant, so the WebView fills the container's height.
        // The cast above relies on addView having given the view LinearLayout parameters.
        layoutParams.height = -1;
        webView.setLayoutParams(layoutParams);
        initWebSetings();
    }

    private void initWebSetings() {
        WebSettings ws = webView.getSettings();
        // JavaScript and DOM storage must both be on for the localStorage exchange and the save
        // prompt to work.
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);//设置在WebView内部是否允许访问文件
        ws.setAllowFileAccessFromFileURLs(true);//允许file域下执行的js访问其他file域的内容
        ws.setMediaPlaybackRequiresUserGesture(false);// 播放媒体不需要用户手势
        ws.setUseWideViewPort(true);// 视图是否使用大内容，让视图在正常的画面看。设置为true;
        ws.setLoadWithOverviewMode(true);// 设置缩小到屏幕大小。设置为true;
        ws.setSupportZoom(false);// 设置是否支持变焦
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存模式
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setDefaultTextEncodingName("utf-8");//设置编码格式
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 排版适应屏幕
        ws.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        ws.setSupportMultipleWindows(false);//多窗口
        ws.setAppCacheEnabled(true);//应用可以有缓存
        ws.setGeolocationEnabled(true); // 启用地理定位
        ws.setLoadWithOverviewMode(true);
        ws.setAppCacheMaxSize(Long.MAX_VALUE); // 缓存大小
        ws.setAppCachePath(getActivity().getDir("appcache", 0).getPath());
        ws.setDatabasePath(getActivity().getDir("databases", 0).getPath());
        ws.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0).getPath());
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);//插件按需加载
        ws.setTextZoom(100);

    }

    /**
     * 设置数据
     *
     * @param answerId
     * @param bookId
     * @param page
     */
    public void setData(String bookId, String answerId, int page) {
        // initData reads these arguments back, so call this before the dialog is shown.
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        args.putString("answerId", answerId);
        args.putInt("page", page);
        setArguments(args);
    }

    @Override
    public int getAnimateStart(){
        return 5;
    }
}
