/*
 * Hosts a hybrid page from a local file in a full-screen activity with every native bar element
 * hidden. onPre sets up the window, inflates the layout and builds the address from the intent
 * extras; getLoadUrl later decodes that address. getConfig wires the progress colour and the named
 * JavaScript and native executors into the bridge. back() either walks the page history or closes
 * the activity, depending on the canGoBack extra.
 */
package com.minobex.ns.ui.study.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syririx.xweb.AbsH5Activity;
import com.syririx.xweb.ExecutorResult;
import com.syririx.xweb.HybridConfig;
import com.syririx.xweb.Judge;
import com.syririx.xweb.R;
import com.syririx.xweb.js.PopWindowExecutor;
import com.syririx.xweb.js.PushWindowExecutor;
import com.syririx.xweb.js.abs.AbsJsExecutor;
import com.syririx.xweb.nat.NativeCallJsExecutor;
import com.syririx.xweb.nat.abs.AbsNativeExecutor;

import java.net.URLDecoder;

public class DTDTActivity extends AbsH5Activity {
    public FrameLayout mContent;
    public String defaultColor = "#FF6200EE";
    /**
     * Replaced in onPre by the primaryColor extra, falling back to defaultColor when that is
     * empty.
     */
    public String primaryColor = defaultColor;//默认颜色为紫色
    /**
     * 1, the default when the extra is absent, lets back() walk the web history first. Any other
     * value closes the activity at once.
     */
    public int canGoBack;
    public RelativeLayout mActionBar;
    public TextView mTvTitle;
    public ImageButton mBtBack;
    protected LinearLayout mRightOptionLayout;
    public String mUrl = "";


    /**
     * Hides the bar, title, back button and option area, so titles sent through setTitle are
     * written but not shown.
     */
    @Override
    protected void initPageView() {
        mContent = findViewById(R.id.container);
        mActionBar = findViewById(R.id.rl_bar);
        mActionBar.setVisibility(View.GONE);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setVisibility(View.GONE);
        mBtBack = findViewById(R.id.bt_back);
        mBtBack.setVisibility(View.GONE);
        mRightOptionLayout = findViewById(R.id.option_layout);
        mRightOptionLayout.setVisibility(View.GONE);

        mActionBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onPageFinish(WebView view, String url) {
        super.onPageFinish(view, url);
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    protected void onPre() {
        super.onPre();
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        setContentView(com.minobex.sdkns.R.layout.activity_dtdtu);
        this.mUrl = getIntent().getStringExtra("url");
        mUrl = "file://" + mUrl;//字符串拼接

        this.primaryColor = getIntent().getStringExtra("primaryColor");
        this.canGoBack = getIntent().getIntExtra("canGoBack", 1);
        if (Judge.isEmpty(primaryColor)) {
            primaryColor = defaultColor;
        }
        mUrl += "?uniousua=OrganStudent";
        Log.e("murlmurl",mUrl);

    }

    @Override
    protected ViewGroup getAgentWebParentView() {
        return mContent;
    }


    @Override
    protected String getLoadUrl() {
        // The one-argument URLDecoder.decode uses the platform default charset and turns percent
        // escapes into characters and '+' into spaces.
        return URLDecoder.decode(mUrl);
    }

    @Override
    protected void setTitle(String title) {
        mTvTitle.setText(title);
    }


    /**
     * get config
     */
    @Override
    public HybridConfig getConfig() {
        HybridConfig.Builder builder = HybridConfig.Builder.with();
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse,
        // and primaryColor comes unchecked from the intent.
        builder.setProgressColor(Color.parseColor(primaryColor));
        // Defaults are added first, then the subclass hook, then the standard JavaScript and
        // native executors. As a result, the name dissmissWebView is registered again after the
        // default.
        addDefaultExecutor(builder);
        prepareConfig(builder);
        addJsExecutor(builder);
        addNativeExecutor(builder);
        return builder.build();
    }

    /**
     * 增加默认的执行器
     */
    private void addDefaultExecutor(HybridConfig.Builder builder) {
        // The two nav bar actions answer with a success result and change no views;
        // hiddenStatusBar answers null.
        builder.addJsExecutor("showNativeNavBar", new AbsJsExecutor() {
            @Override
            public String nativeToJsData(AbsH5Activity activity, String data, HybridConfig config) {
                return ExecutorResult.createSuccessResult();
            }
        }).addJsExecutor("hideNativeNavBar", new AbsJsExecutor() {
            @Override
            public String nativeToJsData(AbsH5Activity activity, String data, HybridConfig config) {

                return ExecutorResult.createSuccessResult();
            }
        }).addJsExecutor("hiddenStatusBar", new AbsJsExecutor() {
            @Override
            public String nativeToJsData(AbsH5Activity activity, String data, HybridConfig config) {

                return null;
            }
        }).addNativeExecutor("dissmissWebView", new AbsNativeExecutor() {
            @Override
            public String makeNativeData() {
                DTDTActivity.this.finish();
                return null;
            }
        });
    }

    /**
     * Left empty so subclasses can add executors between the defaults and the standard ones.
     */
    public void prepareConfig(HybridConfig.Builder builder) {

    }

    public void addJsExecutor(HybridConfig.Builder builder) {
        builder.addJsExecutor("dissmissWebView", new PopWindowExecutor());
        builder.addJsExecutor("popWindow", new PopWindowExecutor());
        builder.addJsExecutor("pushWindow", new PushWindowExecutor());
    }

    public void addNativeExecutor(HybridConfig.Builder builder) {
        builder.addNativeExecutor("dissmissWebView", new NativeCallJsExecutor());
        builder.addNativeExecutor("didEnterBackground", new NativeCallJsExecutor());
        builder.addNativeExecutor("didBecomeActive", new NativeCallJsExecutor());
        builder.addNativeExecutor("postMassageForH5", new NativeCallJsExecutor());
    }

    public void back() {
        if (canGoBack == 1) {
            // Does nothing until the bridge web view exists.
            if (Judge.isEmpty(mBridgeWebView)) {
                return;
            }
            if (mBridgeWebView.canGoBack()) {
                mBridgeWebView.goBack();
            } else {
                this.finish();
            }
        } else {
            this.finish();
        }

    }

    @Override
    public View getErrorView() {
        return null;
    }

}
