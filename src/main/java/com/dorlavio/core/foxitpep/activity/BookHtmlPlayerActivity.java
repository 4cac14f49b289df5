/*
 * Hosts one embedded HTML textbook resource in a full-screen WebView, with an optional draggable
 * video panel and next/previous/close controls for dynamic mode. initView builds the views and the
 * WebView, and initData then reads the launch extras, configures the WebView, installs its clients
 * and loads the page, so initView must run first. Pages talk back through JavaScript prompts: the
 * default value selects a command that starts or stops speech evaluation or checks permissions.
 * Finished evaluations have their score and recording upload sent back to the page through
 * javascript: URLs. Requests for paths containing "/20/" are served from local files, and
 * onDestroy reports viewing time and deletes the recording cache.
 */
package com.dorlavio.core.foxitpep.activity;

import app.ui.listener.StoragePermissionListener;
import app.ui.listener.WebPermissionRequestListener;
import app.util.ThreadPools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.fragment.CommonDialogFragment;
import com.dorlavio.core.foxitpep.fragment.DraggablePEPVideoFragment;
import com.dorlavio.core.foxitpep.fragment.EvaluatingFragment;
import com.dorlavio.core.foxitpep.fragment.SwitchDialogFragment;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.CollectionEvent;
import com.dorlavio.core.foxitpep.model.DynamicEvent;
import com.dorlavio.core.foxitpep.model.PepSubjectModel;
import com.dorlavio.core.foxitpep.util.FileUploadUtil;
import com.dorlavio.core.foxitpep.util.H5BigDataUtil;
import com.dorlavio.core.foxitpep.util.PicSelectUtil;
import com.dorlavio.core.foxitpep.util.SubjectCollectionHelper;
import com.dorlavio.core.foxitpep.view.AndroidBug5497Workaround;
import com.dorlavio.core.foxitpep.view.ResExamineView;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.libcommon.PermissionUtils;
import com.dorlavio.evaluation.result.Result;
import com.dorlavio.evaluation.result.xml.XmlResultParser;
import com.velvalix.frame.bigdata.ums.ActionParam;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and the WebView are looked up or created in initView, and initData only wires them up, so
 * the base class must call initView before initData.
 */
public class BookHtmlPlayerActivity extends PepBookBaseActivity {

    /**
     * Static so that static helpers such as startEvaluating can reach the page without an
     * instance; onDestroy destroys it and sets it back to null.
     */
    public static WebView webView;
    public LinearLayout webContainer;
    public FrameLayout videoLayout;
    /**
     * Set in initData and read in onDestroy to get the viewing time in whole seconds.
     */
    public long startTime;
    public LinearLayout closeLayout, collectionLayout,closeImageLayout;
    /**
     * The empty default is replaced by initData with whatever the intent holds, which can be null
     * when the extra is missing.
     */
    public String bookId = "";
    /**
     * Page number of the book; defaults to 0 when the intent has no "realPage".
     */
    public int realPage;
    public String subjectId;
    public String extraParams;
    public String resId = "";
    /**
     * Shown only in examine mode, and only when collection is needed and the launch did not come
     * from the collection screen.
     */
    public ResExamineView examineView;
    /**
     * True only when launched through startDynamic; it shows the left/right switch bar and makes
     * close post a DynamicEvent.
     */
    public boolean isDynamic = false;
    public boolean isFirst = false;
    public boolean isLast = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_html_player;
    }


    /**
     * Reads launch extras, sets up navigation buttons, the speech evaluator, WebView settings and
     * clients, then loads the page and the optional video. It uses closeLayout, webView,
     * examineView and collectionLayout, which are only assigned in initView.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        String htmlUrl = intent.getStringExtra("htmlUrl");
        String urlVideo = intent.getStringExtra("urlVedio");
        resId = intent.getStringExtra("resId");

        subjectId = intent.getStringExtra("subjectId");
        String videoId = intent.getStringExtra("videoId");
        // Neither start nor startDynamic puts this extra, so those launches keep the default true
        // and show the collection button.
        boolean isNeedCollection = intent.getBooleanExtra("isNeedCollection", true);
        boolean fromCollection = intent.getBooleanExtra("fromCollection", false);
        // The key is spelled "tittle" to match what start and startDynamic write.
        String title = intent.getStringExtra("tittle");
        bookId = intent.getStringExtra("bookId");
        realPage = intent.getIntExtra("realPage", 0);
        extraParams = intent.getStringExtra("parameter");
        isDynamic = getIntent().getBooleanExtra("isDynamic", false);
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        isLast = getIntent().getBooleanExtra("isLast", false);

        LinearLayout ll_dynamic_change_container = findViewById(R.id.ll_dynamic_change);
        LinearLayout ll_dynamic_left = findViewById(R.id.ll_dynamic_left);
        LinearLayout ll_dynamic_right = findViewById(R.id.ll_dynamic_right);

        if (isDynamic) {
            ll_dynamic_change_container.setVisibility(View.VISIBLE);
        } else {
            ll_dynamic_change_container.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the arrow's space, so the other arrow does not shift
        // when the first or last item is shown.
        if (isFirst) {
            ll_dynamic_left.setVisibility(View.INVISIBLE);
        } else {
            ll_dynamic_left.setVisibility(View.VISIBLE);
        }
        if (isLast) {
            ll_dynamic_right.setVisibility(View.INVISIBLE);
        } else {
            ll_dynamic_right.setVisibility(View.VISIBLE);
        }

        // Left and right post a DynamicEvent with one flag set and close this screen; whatever
        // listens on the default EventBus opens the neighbouring item.
        ll_dynamic_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicEvent dynamicEvent = new DynamicEvent();
                dynamicEvent.isLeft = true;
                EventBus.getDefault().post(dynamicEvent);
                finish();
            }
        });

        ll_dynamic_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicEvent dynamicEvent = new DynamicEvent();
                dynamicEvent.isRight = true;
                EventBus.getDefault().post(dynamicEvent);
                finish();
            }
        });


        // Close posts a DynamicEvent with isClose only in dynamic mode; in normal mode it just
        // finishes.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDynamic) {
                    DynamicEvent dynamicEvent = new DynamicEvent();
                    dynamicEvent.isClose = true;
                    EventBus.getDefault().post(dynamicEvent);
                }
                finish();
            }
        });

        // The speech utility is created before the evaluator is requested. startEvaluating and the
        // "end" command both check evaluator for null before using it.
        SpeechUtility.createUtility(BookHtmlPlayerActivity.this, "appid=YOUR_APP_ID");
        evaluator = SpeechEvaluator.createEvaluator(BookHtmlPlayerActivity.this, null);
        Setting.setLocationEnable(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        // 设置地理定位服务 ，是否允许WebView使用定位服务
        webSettings.setGeolocationEnabled(true);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());

        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Text zoom is fixed at 100 percent so the system font size setting does not rescale page
        // text.
        webSettings.setTextZoom(100);
        webSettings.setMinimumFontSize(0);

        // The analytics start event is keyed by subjectId when there is no resource id and by
        // resId otherwise; onDestroy uses the same split for the matching end event.
        if (TextUtils.isEmpty(resId)) {
            startTime = System.currentTimeMillis();
            UmsAgent.onEventSyn("jx510024", subjectId);
        } else {
            startTime = System.currentTimeMillis();
            UmsAgent.onEventSyn("jx200305", resId);
        }

        //评阅资源
        if (PepApp.isExamine&&isNeedCollection&&!fromCollection) {
            examineView.setVisibility(View.VISIBLE);
            examineView.initData(BookHtmlPlayerActivity.this, bookId, realPage, resId,title);
        } else {
            examineView.setVisibility(View.GONE);
        }

        if (isNeedCollection) {
            collectionLayout.setVisibility(View.VISIBLE);
        } else {
            collectionLayout.setVisibility(View.GONE);
        }

        final Uri startUri = Uri.parse(htmlUrl.contains("http") ? htmlUrl : "file://" + htmlUrl.replaceAll("\\\\", "/"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Uri pageUri = Uri.parse(url);
                if (!TextUtils.equals(pageUri.getScheme(), startUri.getScheme())
                        || !TextUtils.equals(pageUri.getHost(), startUri.getHost())) {
                    return;
                }
                String accessToken = PepApp.getAccessTokenModel().dataMap.access_token.access_token;
                webView.loadUrl("javascript:gettoken('" + accessToken + "')");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.contains("pepdata.html")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("pepdata.html")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                String url = request.getUrl().toString();
                if (url.contains("/20/") || url.contains("../20/")) {
                    WebResourceResponse interceptedResponse = getInterceptedResponse(url);
                    if (interceptedResponse != null) {
                        return interceptedResponse;
                    }
                }

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                if (url.contains("/20/") || url.contains("../20/")) {
                    WebResourceResponse interceptedResponse = getInterceptedResponse(url);
                    if (interceptedResponse != null) {
                        return interceptedResponse;
                    }
                }

                return super.shouldInterceptRequest(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e("TAG", "onJsAlert: " + message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if ("start".equals(defaultValue)) {
                    startEvaluating(BookHtmlPlayerActivity.this, message);
                } else if ("end".equals(defaultValue)) {
                    if (evaluator != null && evaluator.isEvaluating()) {
                        evaluator.stopEvaluating();
                    }
                } else if ("init".equals(defaultValue)) {

                    // Clears recordings left from earlier items so that a new session starts with
                    // an empty resAudio folder.
                    resetAudioCache(BookHtmlPlayerActivity.this);


                    // The page learns of granted permissions only through isjurisdiction('true');
                    // when they are missing, the dialog's listener takes over and the page is not
                    // called here.
                    if (PermissionUtils.hasAllPermissions(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO)) {
                        webView.loadUrl("javascript:isjurisdiction('true')");
                    } else {
                        // 没有授予录音权限，展示自定义的权限申请弹窗
                        CommonDialogFragment commonDialogFragment = new CommonDialogFragment("情景对话功能,需要授权麦克风权限", "去授权", "取消");
                        commonDialogFragment.show(getSupportFragmentManager(), "CommonDialogFragmentRes");
                        StoragePermissionListener listener = new StoragePermissionListener(BookHtmlPlayerActivity.this);
                        commonDialogFragment.setOnSelectListener(listener);
                    }
                } else {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
                // a bridge command is answered here, so the page goes on and no prompt dialog shows
                result.confirm();
                return true;
            }

            // 录音等权限回调
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // 检查是否已经授予录音权限
                if (PermissionUtils.hasAllPermissions(getApplicationContext(), Manifest.permission.RECORD_AUDIO)) {
                    // 已授予权限，直接处理WebView的权限请求
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        request.grant(request.getResources());
                    }
                } else {
                    // 没有授予录音权限，展示自定义的权限申请弹窗
                    showPermissionDialog(BookHtmlPlayerActivity.this, request);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                SwitchDialogFragment switchDialogFragment = new SwitchDialogFragment(null, "相机", "相册", "");
                switchDialogFragment.show(getSupportFragmentManager(), "SwitchDialogFragmentPhoto");
                switchDialogFragment.setOnSwitchPicSourceClickListener(new SwitchDialogFragment.OnSwitchPicSourceClickListener() {
                    @Override
                    public void onSwitch(String type) {
                        if ("select_first" == type) {//相机
                            PicSelectUtil.takePhoto(BookHtmlPlayerActivity.this, filePathCallback, new PicSelectListener(BookHtmlPlayerActivity.this, filePathCallback));
                        } else if ("select_second" == type) {//相册
                            PicSelectUtil.openAlbum(BookHtmlPlayerActivity.this, filePathCallback, new PicSelectListener(BookHtmlPlayerActivity.this, filePathCallback));
                        } else {
                            // Any other choice, such as cancelling the dialog, answers with an
                            // empty array so the page's file input does not wait forever.
                            filePathCallback.onReceiveValue(new Uri[0]);
                        }

                    }
                });

                return true;
            }


        });

        //添加后webview可直接在xhtml下直接调用指定的方法 对Js端暴露
        webView.addJavascriptInterface(new JsBridge(BookHtmlPlayerActivity.this, bookId, realPage), "Cef");

        // A URL containing "http" is loaded remotely with extraParams appended and analytics
        // parameters added for the section on this page. Any other value is treated as a local
        // path.
        if (htmlUrl.contains("http")) {
            if (!TextUtils.isEmpty(extraParams)) {
                htmlUrl = htmlUrl + extraParams;
            }

            // The section is looked up by book and page number; when there is none, an empty
            // section id is passed to the analytics helper.
            Section section = PepApp.getBookDataBase().getSectionDao().getSectionByPagenum(bookId, String.valueOf(realPage));
            String sectionId = "";
            if (section != null) {
                sectionId = section.id;
            }
            String appendBigData = H5BigDataUtil.addBigDataParameter(BookHtmlPlayerActivity.this, htmlUrl, resId, sectionId);

            Log.e("TAG", "initData: " + appendBigData);

            webView.loadUrl(appendBigData);
        } else {
            webView.loadUrl("file://" + htmlUrl.replaceAll("\\\\", "/"));
        }

        // The video panel appears only when a video URL is given. A remote URL and a local path
        // pass different mode numbers to setData.
        if (urlVideo != null && !urlVideo.isEmpty()) {
            DraggablePEPVideoFragment videoFragment = new DraggablePEPVideoFragment();
            if (urlVideo.contains("http")) {
                videoFragment.setData(3, urlVideo, videoId);
            } else {
                videoFragment.setData(1, urlVideo, videoId);
            }
            videoLayout.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_vedio, videoFragment);
            transaction.commit();
            // The close listener is set after commit, which only schedules the transaction, so it
            // is in place before the user can tap the panel.
            videoFragment.setOnCloseListener(view -> onVideoCloseClick(fragmentManager, videoFragment, view));
        }

        collectionLayout.setOnClickListener(this::onCollectionClick);

        // Downloads started by the page are accepted and ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            }
        });
    }

    /**
     * Removes the video fragment and hides its container, so the page takes the space back.
     */
    private void onVideoCloseClick(FragmentManager fragmentManager, DraggablePEPVideoFragment videoFragment, View view) {
        fragmentManager.beginTransaction().remove(videoFragment).commit();
        videoLayout.setVisibility(View.GONE);
    }


    @Override
    public void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        webContainer = findViewById(R.id.ll_web_base);
        videoLayout = findViewById(R.id.fl_vedio);
        closeLayout = findViewById(R.id.ll_close);
        collectionLayout = findViewById(R.id.ll_collection);
        closeImageLayout = findViewById(R.id.ll_close_image);
        examineView = findViewById(R.id.res_examine_view);

        Configuration configuration = new Configuration();
        // The WebView is built in code from a context made from a fresh Configuration, and is
        // added to the container rather than inflated from the layout.
        webView = new WebView(createConfigurationContext(configuration));

        webView.requestFocus();
        webView.requestFocusFromTouch();
        webContainer.addView(webView);
        LinearLayout.LayoutParams webLayoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
        // A height of -1 equals MATCH_PARENT, so the WebView fills the container's height.
        webLayoutParams.weight = -1;
        webLayoutParams.height = -1;
        webView.setLayoutParams(webLayoutParams);

        // On tablets the bottom margin is set in a posted task, because root window insets are
        // only available once the view is attached and laid out.
        if (ScreenUtils.isTabletDevice(this)) {
            // 调用getRootWindowInsets()方法获取WindowInsets对象
            webContainer.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(findViewById(android.R.id.content));
                        if (windowInsets != null) {
                            boolean hasSoftKeyboard = windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars())
                                    && windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > 0;
                            if (hasSoftKeyboard) {

                                // 获取导航栏顶部高度
                                int statusBarHeight = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).top;

                                // 获取底部高度
                                int bottomHeight = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;

                                // 计算高度差
                                int marginDiff = Math.abs(bottomHeight - statusBarHeight);

                                // marginDiff is an absolute value, so this catches only a zero
                                // result. For example, bottom 48 and top 0 give 48, while equal
                                // insets fall back to the system navigation_bar_height dimension.
                                if (marginDiff <= 0) {
                                    marginDiff = getNavigationBarHeight(BookHtmlPlayerActivity.this);
                                }
                                LinearLayout.LayoutParams webLayoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                                webLayoutParams.weight = -1;
                                webLayoutParams.height = -1;
                                webLayoutParams.bottomMargin = marginDiff;
                                webView.setLayoutParams(webLayoutParams);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Installed after the WebView is in place, so the layout adjustments that
        // AndroidBug5497Workaround makes cover the page content.
        AndroidBug5497Workaround.assistActivity(BookHtmlPlayerActivity.this);
    }

    /**
     * Reads the system navigation_bar_height dimension in pixels, returning 0 when the resource is
     * absent or the lookup throws.
     */
    public static int getNavigationBarHeight(Context context) {
        try {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                return resources.getDimensionPixelSize(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PepApp.isExamine) {
            Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag("ExamineCommitQuestionFragment");
            if (fragmentByTag != null) {
                fragmentByTag.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        if (TextUtils.isEmpty(resId)) {
            long endTime = System.currentTimeMillis();
            // The duration is integer-divided to seconds, so a 125400 ms visit is reported as
            // "ut:125".
            UmsAgent.onRetEvent("jx510025", subjectId, "", "ut:" + String.valueOf((endTime - startTime) / 1000));
        } else {
            try {
                ActionParam actionParam = new ActionParam();
                actionParam.setAction_type("jx_resource_view");
                actionParam.setGroup_type("数字教材_内嵌资源_浏览");
                actionParam.setAction_title("sys_999999");
                actionParam.setPassive_object(resId);
                String resName = "";
                String resourceFormat = "";
                Resource resourceInfo = PepApp.getBookDataBase().getResourceDao().getResource(resId);
                if (resourceInfo != null) {
                    resName = resourceInfo.resourceName;
                    resourceFormat = resourceInfo.fileFormat;
                }
                long endTime = System.currentTimeMillis();
                String viewTime = String.valueOf((endTime - startTime) / 1000);
                // For example, resId r1 named Song in mp3 format in book b1 viewed for 30 s gives
                // "resource_id:r1,resource_name:Song,resource_format:mp3,textbook_id:b1,play_ratio:,view_duration:30".
                // play_ratio is always sent empty.
                actionParam.setPassive_type("resource_id:" + resId + ",resource_name:" + resName + ",resource_format:" + resourceFormat + ",textbook_id:" + bookId + ",play_ratio:,view_duration:" + viewTime);
                UmsAgent.onParamEvent(actionParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Destroyed and nulled so that later prompt commands or startEvaluating calls see no
        // evaluator.
        if (evaluator != null) {
            evaluator.destroy();
            evaluator = null;
        }

        //清理音频缓存文件
        clearAudioCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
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

    /**
     * Launches the player in normal mode. Page number, title and fromCollection come from the
     * annotation model, and subjectId and parameter are left unset, so they read as null in
     * initData.
     */
    public static void start(Context context, String bookId, String htmlUrl, String urlVedio, String resId, String videoId, AnnotContentModel annotContentModel) {
        Intent intent = new Intent(context, BookHtmlPlayerActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("htmlUrl", htmlUrl);
        intent.putExtra("urlVedio", urlVedio);
        intent.putExtra("resId", resId);
        intent.putExtra("videoId", videoId);
        intent.putExtra("realPage", annotContentModel.PageNum);
        intent.putExtra("tittle", annotContentModel.title);
        intent.putExtra("fromCollection", annotContentModel.fromCollection);
        context.startActivity(intent);
    }



    /**
     * Same extras as start, plus the dynamic flags. isFirst and isLast hide the left or right
     * arrow at the ends of the sequence.
     */
    public static void startDynamic(Context context, String bookId, String htmlUrl, String urlVedio, String resId, String videoId, AnnotContentModel annotContentModel, boolean isFirst, boolean isLast) {
        Intent intent = new Intent(context, BookHtmlPlayerActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("htmlUrl", htmlUrl);
        intent.putExtra("urlVedio", urlVedio);
        intent.putExtra("resId", resId);
        intent.putExtra("videoId", videoId);
        intent.putExtra("realPage", annotContentModel.PageNum);
        intent.putExtra("tittle", annotContentModel.title);
        intent.putExtra("fromCollection", annotContentModel.fromCollection);
        intent.putExtra("isDynamic", true);
        intent.putExtra("isFirst", isFirst);
        intent.putExtra("isLast", isLast);
        context.startActivity(intent);
    }

    /**
     * Posts a CollectionEvent only when there is a resource id; for a null or empty resId the tap
     * does nothing.
     */
    private void onCollectionClick(View view) {
        if (resId != null && !resId.isEmpty()) {
            EventBus.getDefault().post(new CollectionEvent(resId));
        }
    }

    /**
     * Exposed to page JavaScript as "Cef". It keeps the activity, book id and page from
     * construction so that saved items are tied to the page that opened it.
     */
    public static class JsBridge {
        public Activity activity;
        public String bookId;
        public int realPage;

        public JsBridge(Activity activity, String bookId, int realPage) {
            this.activity = activity;
            this.bookId = bookId;
            this.realPage = realPage;
        }

        @JavascriptInterface
        public void pepSubjectSave(String json) {
            try {
                Log.d("TAG", "pepSubjectSave: " + json);
                Gson gson = new Gson();
                PepSubjectModel pepSubjectModel = gson.fromJson(json, PepSubjectModel.class);

                // A non-empty base64 selects collectSubject. Failing that, a non-empty Thumbnail
                // selects download or collectSubjectNei, and when both are empty nothing happens.
                if (!TextUtils.isEmpty(pepSubjectModel.base64)) {
                    SubjectCollectionHelper.collectSubject(activity, bookId, realPage, pepSubjectModel);
                } else if (!TextUtils.isEmpty(pepSubjectModel.Thumbnail)) {
                    if (pepSubjectModel.type == null) {
                        // type 为空时用 ToolType 代替
                        pepSubjectModel.type = pepSubjectModel.ToolType;
                    }
                    // Only the exact title "下载" triggers a download; every other title is
                    // collected instead.
                    if ("下载".equals(pepSubjectModel.Title)) {
                        SubjectCollectionHelper.downloadSubject(activity, bookId, realPage, pepSubjectModel);
                    } else {
                        SubjectCollectionHelper.collectSubjectNei(activity, bookId, realPage, pepSubjectModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Passes the first picked image back to the WebView's file chooser as a content or file URI.
     */
    public static class PicSelectListener implements OnResultCallbackListener<LocalMedia> {
        public Context context;
        public ValueCallback<Uri[]> filePathCallback;

        public PicSelectListener(Context context, ValueCallback<Uri[]> filePathCallback) {
            this.context = context;
            this.filePathCallback = filePathCallback;
        }

        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            try {
                LocalMedia localMedia = result.get(0);
                String realPath = localMedia.getRealPath();
                File file = new File(realPath);
                Uri[] uris = new Uri[1];
                uris[0] = getFileUri(context, file);
                filePathCallback.onReceiveValue(uris);
            } catch (Exception e) {
                filePathCallback.onReceiveValue(new Uri[0]);
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {
            filePathCallback.onReceiveValue(new Uri[0]);
        }
    }

    public static Uri getFileUri(Context context, File imageFile) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context,
                    context.getPackageName() + ".myfileprovider.pep", imageFile);
        } else {
            return Uri.fromFile(imageFile);
        }
    }


    /**
     * Static entry point used by the prompt handler; it just clears the instance's recording
     * folder.
     */
    public static void resetAudioCache(BookHtmlPlayerActivity bookHtmlPlayerActivity) {
        bookHtmlPlayerActivity.clearAudioCache();
    }

    /**
     * Shows the microphone rationale dialog; WebPermissionRequestListener receives the pending
     * PermissionRequest so it can grant or deny it after the user chooses.
     */
    public static void showPermissionDialog(BookHtmlPlayerActivity bookHtmlPlayerActivity, PermissionRequest request) {
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment("情景对话功能,需要授权麦克风权限", "去授权", "取消");
        commonDialogFragment.show(bookHtmlPlayerActivity.getSupportFragmentManager(), "CommonDialogFragmentRes");
        WebPermissionRequestListener listener = new WebPermissionRequestListener(bookHtmlPlayerActivity, request);
        commonDialogFragment.setOnSelectListener(listener);
    }

    /**
     * Runs on the caller's thread, which is the WebChromeClient callback. A missing evaluator or
     * bad JSON is reported to the page through xfyunEvaluatorResult with Code 0 and a message, and
     * no recording is started.
     */
    public static void startEvaluating(BookHtmlPlayerActivity bookHtmlPlayerActivity, String message) {
        Log.e("TAG", "startEvaluating: " + message);
        if (bookHtmlPlayerActivity.evaluator == null) {
            String errorContent = "{\"Content\":null,\"Code\":" + 0 + "," + "\"Msg\":" + "\"模块初始化失败\"" + "}";
            webView.loadUrl("javascript:xfyunEvaluatorResult(" + errorContent + "," + ")");
        } else {
            // Any session still running is stopped first, so a new "start" replaces it instead of
            // overlapping.
            if (bookHtmlPlayerActivity.evaluator.isEvaluating()) {
                bookHtmlPlayerActivity.evaluator.stopEvaluating();
            }
            try {
                // Every one of ent, text, category, index and resourceId must be present;
                // getString throws JSONException for a missing key, which leads to the
                // parse-failure reply.
                JSONObject jsonObject = new JSONObject(message);
                String ent = jsonObject.getString("ent");
                String content = jsonObject.getString("text");
                String category = jsonObject.getString("category");
                String index = jsonObject.getString("index");
                String resourceId = jsonObject.getString("resourceId");
                // String concatenation, not addition: resourceId "r1" and index "3" give audioName
                // "r13", and the recording goes to filesDir/resAudio/r13.wav, the same path
                // onResult reads back.
                bookHtmlPlayerActivity.audioName = resourceId + index;
                bookHtmlPlayerActivity.evaluator.setParameter("ise_audio_path",
                        bookHtmlPlayerActivity.getApplication().getFilesDir().getAbsolutePath() + "/resAudio/" + bookHtmlPlayerActivity.audioName + ".wav");
                bookHtmlPlayerActivity.evaluator.setParameter("audio_format", "wav");
                bookHtmlPlayerActivity.evaluator.setParameter("VAD_BOS", "5000");
                bookHtmlPlayerActivity.evaluator.setParameter("VAD_EOS", "10000");
                bookHtmlPlayerActivity.evaluator.setParameter("ent", ent);
                bookHtmlPlayerActivity.evaluator.setParameter("sub", "ise");
                bookHtmlPlayerActivity.evaluator.setParameter("category", category);
                bookHtmlPlayerActivity.evaluator.setParameter("text_encoding", "utf-8");

                // evaluatorListener receives the session's callbacks; the final score arrives in
                // its onResult.
                bookHtmlPlayerActivity.evaluator.startEvaluating(content, null, bookHtmlPlayerActivity.evaluatorListener);
            } catch (JSONException e) {
                String errorContent = "{\"Content\":null,\"Code\":" + 0 + "," + "\"Msg\":" + "\"解析数据失败\"" + "}";
                webView.loadUrl("javascript:xfyunEvaluatorResult(" + errorContent + "," + ")");
                e.printStackTrace();
            }
        }
    }

    /**
     * Created in initData, released in onDestroy; null means evaluation is unavailable.
     */
    public SpeechEvaluator evaluator;
    /**
     * Holds the raw result string of the last finished session.
     */
    public String evaluationResult;
    /**
     * Set by startEvaluating and read by onResult to find and name the recording, so it always
     * refers to the most recently started session.
     */
    public String audioName;

    /**
     * Relays speech start and end to evaluatingListener when one is set, and turns the final
     * result into a score plus an uploaded recording URL for the page.
     */
    public final EvaluatorListener evaluatorListener = new EvaluatorListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onBeginOfSpeech() {
            Toast.makeText(BookHtmlPlayerActivity.this, "开始录音", Toast.LENGTH_SHORT).show();
            if (evaluatingListener != null) {
                evaluatingListener.onBeginOfSpeech();
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (evaluatingListener != null) {
                evaluatingListener.onEndOfSpeech();
            }
        }

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            if (isLast) {
                evaluationResult = result.getResultString();
                evaluationResult = "" + evaluationResult;
                XmlResultParser parse = new XmlResultParser();
                Result rst;
                rst = parse.parse(evaluationResult);
                // Math.round rounds half up to a whole number, so a total_score of 86.6 is sent as
                // 87.
                String score = String.valueOf(Math.round(rst.total_score));

                Log.e("TAG", "onResult: " + score);
                // Rebuilt from the same base path and audioName that startEvaluating gave the
                // evaluator.
                String filePath = getApplication().getFilesDir().getAbsolutePath() + "/resAudio/" + audioName + ".wav";
                File audioFile = new File(filePath);
                if (audioFile.exists()) {
                    String uploadFilePath = PepApp.getUploadPath() + audioName + ".wav";

                    // Upload runs on a pool thread because it is blocking, and the javascript:
                    // call goes back through runOnUiThread, since the WebView may only be used on
                    // the UI thread.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            boolean success = FileUploadUtil.uploadFile(audioFile, uploadFilePath);
                            if (success) {
                                String resId = "10002";
                                String urlSignature = HostsConfig.getHostThreadDownload(resId, uploadFilePath);

                                Log.e("TAG", "urlSignature录音地址: " + urlSignature);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:xfyunEvaluatorResult(" + score + ",'" + urlSignature + "')");
                                    }
                                });
                            } else {
                                Log.d("TAG", "onResult: 失败");
                            }
                        }
                    };


                    ThreadPools.poolExecutor.execute(runnable);

                } else {
                    Log.d("TAG", "onResult 文件不存在");
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle data) {
            switch (eventType) {
                // 返回的session id 一般用于排查问题
                case 20001: {
                    String sid = data.getString("session_id");
                    if (evaluatingListener != null) {
                        evaluatingListener.onEvent(sid);
                    }
                }
                break;
            }
        }

        @Override
        public void onError(SpeechError error) {

            Log.d("TAG", "onJsPrompt: error" + error);
            if (error != null) {
                webView.loadUrl("javascript:xfyunEvaluatorResult(" + -1 + "," + "" + ")");
            }
        }


    };

    /**
     * Optional receiver of speech start, end and session-id callbacks; each forward is skipped
     * while it is null.
     */
    public EvaluatingFragment.OnEvaluatingListener evaluatingListener;


    // 删除文件夹及其子文件
    public final void clearAudioCache() {
        // Clears filesDir/resAudio, the folder where startEvaluating writes recordings; called
        // from the "init" prompt and from onDestroy.
        File file = new File(getApplication().getFilesDir().getAbsolutePath() + "/resAudio");
        deleteRecursively(file);
    }

    /**
     * Depth-first: children are deleted before their folder, because File.delete fails on a
     * non-empty directory. Failures are ignored, and a missing path does nothing.
     */
    public static void deleteRecursively(File file) {
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    // 删除文件
                    file.delete();
                } else if (file.isDirectory()) {
                    // 递归删除文件夹及其子文件
                    File[] files = file.listFiles();
                    // listFiles returns null when the folder cannot be read; the folder delete is
                    // then still attempted.
                    if (files != null) {
                        for (File childFile : files) {
                            deleteRecursively(childFile);
                        }
                    }
                    // 删除文件夹
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Maps a request URL to a file under the root's resource/pub_cloud/20 folder and serves it as
     * JavaScript. Any failure returns null, so the WebView loads the URL normally.
     */
    public WebResourceResponse getInterceptedResponse(String url) {
        try {

            String regex = "/20/";
            // Only the text between the first and second "/20/" is kept. A URL ending in "/20/"
            // yields a single part, and parts[1] throws, which leads to null.
            String[] parts = url.split(regex);
            String targetString = parts[1];
            String regex1 = "\\?";
            // The query is dropped, so ".../20/js/a.js?v=2" maps to the file js/a.js under the
            // local folder.
            if (targetString.contains("?")) {
                String[] parts1 = targetString.split(regex1);
                targetString = parts1[0];
            }

            String jsUrl = PepApp.getRootPath() + "/resource/pub_cloud/20/" + targetString;
            File myJsFile = new File(jsUrl);
            String baseDir = new File(PepApp.getRootPath() + "/resource/pub_cloud/20/").getCanonicalPath();
            // The canonical path must lie inside the base folder; a target such as "../x.js"
            // resolves outside it and gets null.
            if (!myJsFile.getCanonicalPath().startsWith(baseDir + File.separator)) {
                return null;
            }
            FileInputStream fis = new FileInputStream(myJsFile);
            // The MIME type is always application/x-javascript, whatever the file is. The WebView
            // reads and closes the stream, and a missing file throws FileNotFoundException above,
            // leading to null.
            WebResourceResponse webResourceResponse = new WebResourceResponse("application/x-javascript", "utf-8", fis);

            return webResourceResponse;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
