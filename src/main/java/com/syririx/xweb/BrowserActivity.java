/*
 * Hosts a web page under a native title bar and maps the page's bridge calls to native actions.
 * onPre reads the URL, theme colour and back behaviour from the launching intent. initPageView
 * colours the bar and status bar from those values and may hide the bar based on a URL parameter.
 * getConfig builds the bridge setup in a fixed order, so subclasses can add or replace named
 * executors through three public hooks.
 */
package com.syririx.xweb;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syririx.xweb.js.PopWindowExecutor;
import com.syririx.xweb.js.PushWindowExecutor;
import com.syririx.xweb.js.abs.AbsJsExecutor;
import com.syririx.xweb.nat.NativeCallJsExecutor;
import com.syririx.xwidget.XStatusBar;
import com.syririx.xwidget.utils.XDensityUtils;
import com.blankj.utilcode.util.BarUtils;

import java.net.URLDecoder;

public class BrowserActivity extends AbsH5Activity {
    public FrameLayout mContent;
    public RelativeLayout mActionBar;
    public TextView mTvTitle;
    public ImageButton mBtBack;
    /**
     * A value of 1 makes the back button step back through web history before closing; any other
     * value closes the screen at once.
     */
    public int canGoBack;

    protected LinearLayout mRightOptionLayout;


    /**
     * Fallback that onPre uses when the intent supplies no primaryColor.
     */
    public String defaultColor = "#FF6200EE";


    public String primaryColor = "#FF6200EE";
    public String mUrl = "";

    @Override
    protected void initPageView() {
        mContent = findViewById(R.id.container);
        mActionBar = findViewById(R.id.rl_bar);
        mTvTitle = findViewById(R.id.tv_title);
        mBtBack = findViewById(R.id.bt_back);
        mRightOptionLayout = findViewById(R.id.option_layout);

        mBtBack.setOnClickListener(view -> {
            back();
        });

        // Only an exact #FFFFFF, in any letter case, counts as white and gets a black icon and
        // title; #FFFFFFFF, for example, still gets white ones.
        if (primaryColor.equalsIgnoreCase("#FFFFFF")){
            mBtBack.getDrawable().setTint(Color.parseColor("#000000"));
            mTvTitle.setTextColor(Color.parseColor("#000000"));
        }else {
            mBtBack.getDrawable().setTint(Color.parseColor("#ffffff"));
            mTvTitle.setTextColor(Color.parseColor("#ffffff"));
        }
        mActionBar.setBackgroundColor(Color.parseColor(primaryColor));
        mBtBack.setBackgroundColor(Color.parseColor(primaryColor));
        BarUtils.setStatusBarColor(this,Color.parseColor(primaryColor));

        // Copies the bar's current layout params and adds a top margin equal to the status bar
        // height, so the bar sits below the status bar, which is drawn in the same colour.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mActionBar.getLayoutParams());
        int statusBarHeight = BarUtils.getStatusBarHeight();
        layoutParams.setMargins(0,statusBarHeight,0,0);
        mActionBar.setLayoutParams(layoutParams);

        if (Judge.isNotEmpty(mUrl)) {
            Uri uri = Uri.parse(mUrl);
            // A hideNav value of "1" hides the bar and any other non-empty value shows it; an
            // absent or empty value leaves the layout's visibility unchanged. For example,
            // ...?hideNav=1 gives GONE.
            if (Judge.isNotEmpty(uri.getQueryParameterNames()) && uri.getQueryParameterNames().contains("hideNav")) {
                String hideNav = uri.getQueryParameter("hideNav");
                if (Judge.isNotEmpty(hideNav)) {
                    mActionBar.setVisibility("1".equals(hideNav) ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onPre() {
        super.onPre();
        setContentView(R.layout.activity_webview);

        // Missing extras leave mUrl and primaryColor null, and canGoBack defaults to 1.
        mUrl = getIntent().getStringExtra("url");
        primaryColor = getIntent().getStringExtra("primaryColor");
        canGoBack = getIntent().getIntExtra("canGoBack", 1);

        if (Judge.isEmpty(primaryColor)) {
            primaryColor = defaultColor;
        }
    }

    @Override
    protected ViewGroup getAgentWebParentView() {
        return mContent;
    }

    @Override
    protected String getLoadUrl() {
        // Decodes percent-escapes only for loading; mUrl itself stays as received, and that is the
        // form initPageView parses.
        return URLDecoder.decode(mUrl);
    }

    @Override
    protected void setTitle(String title) {
        mTvTitle.setText(title);

    }

    @Override
    public View getErrorView() {
        return null;
    }

    @Override
    public HybridConfig getConfig() {
        // A later registration under an existing name replaces the earlier one in the builder's
        // map. Because of this order, prepareConfig, addJsExecutor and addNativeExecutor overrides
        // can replace the default executors, which are added first.
        HybridConfig.Builder builder = HybridConfig.Builder
                .with();
        builder.setProgressColor(Color.parseColor(primaryColor));

        addDefaultExecutor(builder);

        prepareConfig(builder);

        addJsExecutor(builder);

        addNativeExecutor(builder);

        return builder.build();
    }

    private void addDefaultExecutor(final HybridConfig.Builder builder) {
        builder.addJsExecutor("showNativeNavBar", new AbsJsExecutor() {
            @Override
            public String nativeToJsData(AbsH5Activity webActivity, String data, HybridConfig config) {
                mActionBar.setVisibility(View.VISIBLE);
                return ExecutorResult.createSuccessResult();
            }
        }).addJsExecutor("hideNativeNavBar", new AbsJsExecutor() {
            @Override
            public String nativeToJsData(AbsH5Activity webActivity, String data, HybridConfig config) {
                mActionBar.setVisibility(View.GONE);
                return ExecutorResult.createSuccessResult();
            }
        }).addJsExecutor("hiddenStatusBar", new AbsJsExecutor() {
            @Override
            public String nativeToJsData(AbsH5Activity webActivity, String data, HybridConfig config) {
                // The data is parsed as JSON. foregroundDark defaults to true when the object or
                // the key is absent, and it is passed to setStatusBarLightMode.
                JSONObject param = JSONObject.parseObject(data);
                boolean foregroundDark = true;
                if(Judge.isNotEmpty(param) && param.containsKey("foregroundDark")){
                    foregroundDark = param.getBoolean("foregroundDark");
                }

                // Goes full screen with a transparent status bar and hides the native bar, then
                // returns the status bar height, converted by px2dp, as a plain string.
                XStatusBar.fullScreen(BrowserActivity.this);
                BarUtils.setStatusBarLightMode(BrowserActivity.this, foregroundDark);
                BarUtils.setStatusBarColor(BrowserActivity.this,Color.parseColor("#00000000"));
                mActionBar.setVisibility(View.GONE);
                return XDensityUtils.px2dp(XStatusBar.getStatusBarHeight(BrowserActivity.this)) +"";
            }
        }).addJsExecutor("showStatusBar", new AbsJsExecutor() {
            @Override
            public String nativeToJsData(AbsH5Activity webActivity, String data, HybridConfig config) {
                JSONObject param = JSONObject.parseObject(data);
                boolean foregroundDark = true;
                if(Judge.isNotEmpty(param) && param.containsKey("foregroundDark")){
                    foregroundDark = param.getBoolean("foregroundDark");
                }
                // Reverses hiddenStatusBar: it shows the status bar again, restores primaryColor
                // on it and shows the native bar, then returns the same height string.
                BarUtils.setStatusBarVisibility(BrowserActivity.this, true);
                BarUtils.setStatusBarLightMode(BrowserActivity.this,foregroundDark);
                BarUtils.setStatusBarColor(BrowserActivity.this,Color.parseColor(primaryColor));
                mActionBar.setVisibility(View.VISIBLE);
                return XDensityUtils.px2dp(XStatusBar.getStatusBarHeight(BrowserActivity.this)) +"";
            }
        });
    }

    /**
     * Empty hook that runs after the default executors and before addJsExecutor, so subclasses can
     * add builder settings or executors.
     */
    public void prepareConfig(HybridConfig.Builder builder) {

    }

    public void addJsExecutor(HybridConfig.Builder builder) {
        // Two names map to the pop executor, and each registration creates its own instance.
        builder.addJsExecutor("dissmissWebView", new PopWindowExecutor())
                .addJsExecutor("popWindow", new PopWindowExecutor())
                .addJsExecutor("pushWindow", new PushWindowExecutor())
        ;
    }

    public void addNativeExecutor(HybridConfig.Builder builder) {
        builder.addNativeExecutor("didEnterBackground", new NativeCallJsExecutor())
                .addNativeExecutor("didBecomeActive", new NativeCallJsExecutor())
                .addNativeExecutor("postMassageForH5", new NativeCallJsExecutor())
        ;
    }

    /**
     * When canGoBack is 1 and there is no web view yet, the press does nothing; with history it
     * goes back one page, and otherwise the screen finishes.
     */
    public void back() {
        if (canGoBack == 1) {
            if (Judge.isEmpty(mBridgeWebView)) {
                return;
            }
            if (mBridgeWebView.canGoBack()) {
                mBridgeWebView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

}
