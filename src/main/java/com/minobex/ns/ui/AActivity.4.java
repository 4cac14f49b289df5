package com.minobex.ns.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.syririx.xbase.utils.EyeProtectionController;
import com.syririx.xwidget.OnMultiClickListener;
import com.minobex.GenduStarAdapter;
import com.minobex.KeyboardUtils;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.Keyboard4Utils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.ToastUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.utils.XMainActivityStatusBarUtil;
import com.minobex.ns.widget.DragLayout;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import java.util.ArrayList;

/**
 * 点读
 */
public class AActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout mRlModule;
    public RelativeLayout mSearch;
    public RelativeLayout mTip;
    View moduleAllView;

    /**
     * Last keyboard height seen by the keyboard listener; it starts at 0, so the first nonzero
     * report counts as a rise.
     */
    int oldheight = 0;

    private ImageView closePbIv;
    private TextView endTimerTv;
    private SeekBar mPlayBarSeekBar;
    private TextView currentTimeTv;
    private ImageView playAndPauseIv;
    private WebView webView;
    private TextView okTv;
    private EditText editText;
    private View v2;
    private LocalBroadcastManager localBroadcastManager;
    ImageView picIv;
    private RelativeLayout rlPicIv;
    private View transRelativeLayout;
    private TextView yuanwenTv;
    private ImageView jiantouIv;
    private ImageButton genduButton;
    private ImageButton settingButton;
    private ImageButton moduleButton;
    private ImageButton translateButton;
    private ImageButton continueReadButton;
    private ImageButton reReadButton;
    private long startTime;
    protected RelativeLayout moduleTouchPlayBarView;
    private ImageView modulelayAndPauseIv;
    private ImageView moduleClosePbIv;
    private RelativeLayout msbView;
    private TextView moduleBBView;
    private TextView bqTview;
    private RelativeLayout bqTView;
    private ImageView bqRedTip;
    private RelativeLayout wordRl;
    private RelativeLayout knowRl;
    private RelativeLayout wordYIRl;
    private ImageView wordTitlePIv;
    private ImageView wordLiPIv;
    private RecyclerView wordLiRv;
    protected LinearLayout tryagainLL;
    protected Button tryAgainRefleshBtn;
    protected RelativeLayout genduLL;
    private RelativeLayout guideRv;
    private RelativeLayout dguideRv;
    private ImageView guideIv;
    private TextView titleTv;
    private TextView oneTitleTv;
    private TextView yiTv;
    private ImageView playerbarAudioSpeedIv;
    private ImageView playerbarListIv;

    public ImageView mCloseIv;

    private ImageView titBack;
    private ImageView titBack222;
    private TextView title;
    private TextView tvPoint;
    private TextView tvReReadTitleTip;
    private TextView tvTranslate;
    private TextView tvKeyworkds;
    private TextView tvLanguage;


    private ViewPagerFixed mViewPager;
    RecyclerView moduleRv;
    ImageView moduleCloseView;
    RelativeLayout moduleView;
    RecyclerView searchRv;

    RelativeLayout touchGenduView;
    public LinearLayout touchPlayBarView;
    private WordLiAdapter wordLiAdapter;
    private GenduStarAdapter genduStarAdapter;
    private DragLayout drag;
    protected RelativeLayout exitwordRl;
    private EmptyLayout mErrorLayout;
    protected RelativeLayout mDTDTView;
    protected RelativeLayout mLanageView;

    public RelativeLayout mActionBar;
    private String currentUnitId;
    private String bookId;
    private String groupName;
    RelativeLayout moduleRealView;
    RelativeLayout searchRealRl;
    private RecyclerView starRv;
    private ScrollView sv;
    public ImageView mGdLeftIv;
    public ImageView mGdRightIv;
    public ImageView mRecordIv;
    public ImageView mRecordIv2;
    private  CircleProgressBar circleProgressBar ;
    public RelativeLayout mRecordRl;
    public RelativeLayout mRecordRl2;
    private CountDownTimer timer ;

    public ImageView mRecordPlayIv;
    public ImageView mResultIv;
    public ImageView mYuanyinIv;

    EditText searchETView;
    private TextView searchTView;
    TextView searchTv;
    ImageView searchTipIv;
    private TextView yiData;
    private TextView mContentTv;
    private RelativeLayout mEditRl;
    private TextView mDeleteTv;
    private TextView mEditTv;
    private TextView countTv;
    private RelativeLayout mResultRl;
    private ImageView mBQCloseIv;
    private TextView mbqrootRl;
    private TextView mTouchTopTranslateTv;
    private TextView mGenduTv;
    private TextView mTouchReReadTv;
    private TextView mTouchModuleTv;
    private TextView mTouchCotinueReadTv;
    private TextView mTouchSettingTv;
    TextView scloseIv;
    private ImageView mlanClose;
    private TextView mlanTitleTv;
    private ImageView mTopTipContinueReadIv;
    private ImageView mTopTipGenduIv;
    private ImageView mTopTipReReadIv;
    private ImageView mTopTipTranslateIv;
    RelativeLayout searchView;
    private View touchVpRoot;



    SdkColorTextView mColorGenduTitleTv;
    private RelativeLayout continueReadLL;
    private RelativeLayout reReadLL;
    private RelativeLayout setRl;
    private RelativeLayout translateLL;

    /**
     * When true, back finishes the activity directly instead of using the custom back handling;
     * nothing here sets it to true.
     */
    private boolean isFirstDownLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate(), because the window decor is built from it
        // there; setting it afterwards would not remove the action bar.
        this.setTheme(R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        // Portrait is locked only on phones of the NAMIBOX and HENAN channels; tablets and other
        // channels keep the manifest orientation.
        if(!XAPPdeviceUtil.isTabletDevice(getBaseContext())){
            if(ChannelUtils.getCHANNEL().equals("NAMIBOX") || ChannelUtils.getCHANNEL().equals("HENAN")){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The database is initialised only when no book DAO exists yet, so reopening this page
        // does not initialise it twice.
        if (DBManager.get().getBookInfoDao() == null) {
            DBManager.get().init(this);
        }
        // These SDK singletons now point at this activity as the current context, so they hold it
        // beyond any single call.
        UniNseSDK.getInstance().setNewKbBook(true);
        UniNseSDK.getInstance().setmCurentActivityContext(this);
        XMainActivityStatusBarUtil.fullScreen(this);
        XMainActivityStatusBarUtil.changeStatusColor(this, true);
        Log.d("openbookx", "AA -->onCreate");
        UniNseSDK.getInstance().setShowSun(false);
        // The layout depends on both the channel and whether the device is a tablet, and every
        // findViewById below relies on these layouts sharing the same ids.
        if(ChannelUtils.getChanel().equals("XINBIAOZHUNAPP")){
            if (XAPPdeviceUtil.isTabletDevice(this)) {
                setContentView(R.layout.us_touch_learn_viewpage_fragment_new_lanscrope_xbz);
            } else {
                setContentView(R.layout.us_touch_learn_viewpage_fragment_new_xbz);
            }
        } else {
            if (XAPPdeviceUtil.isTabletDevice(this)) {
                setContentView(R.layout.us_touch_learn_viewpage_fragment_new_lanscrope);
            } else {
                setContentView(R.layout.us_touch_learn_viewpage_fragment_new);
            }
        }

        // The keyboard pans the window instead of resizing it, so layout heights stay fixed while
        // the height listener below adjusts the note panel.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        touchVpRoot = findViewById(R.id.touch_vp_root);
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mViewPager = findViewById(R.id.pager);

        title = findViewById(R.id.tv_title);
        tvPoint = findViewById(R.id.tv_point);
        tvReReadTitleTip = findViewById(R.id.re_read_title_tv);

        tvTranslate = findViewById(R.id.tv_translate);
        tvKeyworkds = findViewById(R.id.tv_key_words);
        tvLanguage = findViewById(R.id.tv_language);
        titBack = findViewById(R.id.iv_back);
        titBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        transRelativeLayout = findViewById(R.id.rl_trans);
        drag = findViewById(R.id.drag);
        yiData = findViewById(R.id.yi_data);
        // The custom font is skipped for NAMIBOX. Any failure loading the asset is swallowed and
        // the text keeps its default typeface.
        try {
            if(!ChannelUtils.getCHANNEL().equals("NAMIBOX")){
                Typeface font = Typeface.createFromAsset(getAssets(), "aaaa.ttf");
                yiData.setTypeface(font);
            }
        } catch (Exception e) {
        }

        titBack222 = findViewById(R.id.iv_back222);
        titBack222.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        guideRv = findViewById(R.id.touch_guide_view);
        dguideRv = findViewById(R.id.rv_guide);
        guideIv = findViewById(R.id.iv_image);

        bqTView = findViewById(R.id.touch_bq_view);
        msbView = findViewById(R.id.touch_search_tip_view_new);
        moduleBBView = msbView.findViewById(R.id.tv_module_b);
        bqTview = msbView.findViewById(R.id.tv_bq);
        searchTView = msbView.findViewById(R.id.tv_search);

        // The listener reports the absolute keyboard height, so it is compared with the last
        // reported value. A drop hides the note panel's v2 spacer and a rise shows it; an
        // unchanged height leaves it as it is. For example, 0 then 700 shows v2, and 700 then 0
        // hides it. oldheight is updated only after the comparison.
        Keyboard4Utils.registerKeyboardHeightListener(this,new Keyboard4Utils.KeyboardHeightListener(){
            @Override
            public void onKeyboardHeightChanged(int heigth){
                Log.e("xxxaa1223111", heigth+" ");
                int diffrent = heigth - oldheight;
                Log.e("xxxaa1223222", diffrent+" ");
                if(diffrent < 0){
                    bqTView.findViewById(R.id.v2).setVisibility(View.GONE);
                }else if(diffrent > 0){
                    bqTView.findViewById(R.id.v2).setVisibility(View.VISIBLE);
                }

                oldheight = heigth;
            }
        });

        findSetingView();

        wordYIRl = findViewById(R.id.rl_1);
        continueReadLL = findViewById(R.id.ll_continue_read);
        genduLL = findViewById(R.id.ll_gendu);
        wordRl = findViewById(R.id.touch_word_view);
        exitwordRl = findViewById(R.id.touch_module_exit_word_view);
        knowRl = findViewById(R.id.touch_knowlege_view);
        reReadLL = findViewById(R.id.ll_re_read);
        translateLL = findViewById(R.id.ll_translate);
        setRl = findViewById(R.id.ll_setting);
        tryagainLL = findViewById(R.id.touch_error_try_view);

        // When the page opens offline, the retry view is shown and the error layout is hidden, so
        // only one of the two is visible.
        if (NetworkUtils.isNetworkConnected(this)) {
            tryagainLL.setVisibility(View.GONE);
        } else {
            tryagainLL.setVisibility(View.VISIBLE);
            mErrorLayout.setVisibility(View.GONE);
        }
        bqRedTip = findViewById(R.id.red_tip);
        wordTitlePIv = findViewById(R.id.play_title_iv);
        wordLiPIv = findViewById(R.id.p_li_title_iv);
        picIv = findViewById(R.id.pic_iv);
        rlPicIv = findViewById(R.id.pic_iv_rssl);
        titleTv = findViewById(R.id.title_tv);
        oneTitleTv = findViewById(R.id.one_title_tv);
        yiTv = findViewById(R.id.yi_tv);

        tryAgainRefleshBtn = findViewById(R.id.btn_try_again_reflesh);
        tryAgainRefleshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button checks the network again. Only when it is connected does it
                // reload resources and book config and swap the retry view for the error/loading
                // layout; offline it just shows a toast.
                if(NetworkUtils.isNetworkConnected(AActivity.this)){
                    getMyRes();
                    requestBookConfigData();
                    tryagainLL.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                }else{
                    ToastUtils.show(AActivity.this,"无网络，请打开网络设置");
                }
            }
        });
        touchPlayBarView = findViewById(R.id.touch_playbar_view);
        mActionBar = findViewById(R.id.actionbar);
        moduleTouchPlayBarView = findViewById(R.id.touch_module_playbar_view);
        mDTDTView = findViewById(R.id.touch_dtdt_view);

        mLanageView = findViewById(R.id.touch_lanage_view);
        moduleView = findViewById(R.id.touch_module_view_new);
        moduleRealView = findViewById(R.id.s_m_rl);

        moduleAllView = findViewById(R.id.module_empty_view);
        // Tapping the empty area outside the module list closes the module panel.
        moduleAllView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                moduleView.setVisibility(View.GONE);
            }
        });


        moduleCloseView = moduleView.findViewById(R.id.btn_cancel);
        moduleRv = moduleView.findViewById(R.id.recyclerView);

        searchView = findViewById(R.id.touch_search_view_new);
        searchRealRl = findViewById(R.id.s_r_rl);
        searchETView = findViewById(R.id.search_editText);
        scloseIv = findViewById(R.id.s_close_v);
        searchTv = findViewById(R.id.m_tv_search);
        searchTipIv = findViewById(R.id.iv_search_tip);
        searchRv = findViewById(R.id.search_recyclerView);

        if(!XAPPdeviceUtil.isTabletDevice(this)){
            if(ChannelUtils.getCHANNEL().equals("HENAN")){
                mActionBar.setBackgroundResource(R.drawable.bg_point_pad);
            }
        }

        // Closing search also clears the query and hides the soft keyboard, so the next search
        // starts empty.
        scloseIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                searchView.setVisibility(View.GONE);
                searchETView.setText("");
                KeyboardUtils.hideSoftInput(AActivity.this);
            }
        });

        webView = findViewById(R.id.wb);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.clearCache(true);
        WebSettings mWebSettings = webView.getSettings();

        mWebSettings.setJavaScriptEnabled(true);
        // The web view starts with webviewData and no base URL. The language panel's close button
        // reloads the same data, which resets any content shown in the meantime.
        webView.loadDataWithBaseURL(null, webviewData, "text/html", "utf-8", null);

        mlanClose = findViewById(R.id.lan_close_btn);
        mlanClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.loadDataWithBaseURL(null, webviewData, "text/html", "utf-8", null);
                }
                mLanageView.setVisibility(View.GONE);
            }
        });
        mlanTitleTv = findViewById(R.id.lan_title_tv);
        yuanwenTv = findViewById(R.id.tv_yuanwen);
        jiantouIv = findViewById(R.id.jiantou_iv);

        sv = findViewById(R.id.sv);


        currentTimeTv = touchPlayBarView.findViewById(R.id.playerbar_start_timer_tv);
        endTimerTv = touchPlayBarView.findViewById(R.id.playerbar_end_timer_tv);
        playAndPauseIv = touchPlayBarView.findViewById(R.id.playerbar_pauseandplay_btn);
        closePbIv = touchPlayBarView.findViewById(R.id.playerbar_close_btn);
        mPlayBarSeekBar = touchPlayBarView.findViewById(R.id.playerbar_pb);


        // Passing null still marks the play bar clickable with no action, so taps on the bar are
        // consumed and do not fall through to the page underneath.
        touchPlayBarView.setOnClickListener(null);
        mTopTipContinueReadIv = findViewById(R.id.iv_continue_read);
        mTopTipGenduIv = findViewById(R.id.iv_gendu);
        mTopTipReReadIv = findViewById(R.id.iv_re_read);
        mTopTipTranslateIv = findViewById(R.id.iv_translate);
        touchGenduView = findViewById(R.id.touch_gendu_view);

        mCloseIv = touchGenduView.findViewById(R.id.close_btn);
        mGdLeftIv = findViewById(R.id.iv_left);
        mGdRightIv = findViewById(R.id.iv_right);


        mResultIv = touchGenduView.findViewById(R.id.result_iv);
        mYuanyinIv = touchGenduView.findViewById(R.id.yuanyin_iv);

        mRecordIv = touchGenduView.findViewById(R.id.record_iv);
        mRecordPlayIv = touchGenduView.findViewById(R.id.record_play_iv);
        mRecordIv2 = touchGenduView.findViewById(R.id.record_iv1);

        mColorGenduTitleTv = (SdkColorTextView) touchGenduView.findViewById(R.id.gendu_title_tv_color);
        mRecordRl = touchGenduView.findViewById(R.id.record_rl);
        mRecordRl2 = touchGenduView.findViewById(R.id.record_rl2);
        circleProgressBar = touchGenduView.findViewById(R.id.cp_progress);

        starRv = touchGenduView.findViewById(R.id.star_rv);
        // The star row starts hidden with an empty horizontal adapter; results are filled in
        // later.
        starRv.setVisibility(View.GONE);
        starRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        genduStarAdapter = new GenduStarAdapter(this, new ArrayList<>());
        starRv.setAdapter(genduStarAdapter);


        wordLiRv = findViewById(R.id.li_rv);
        wordLiRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        wordLiAdapter = new WordLiAdapter(this, new ArrayList<>());
        wordLiRv.setAdapter(wordLiAdapter);

        mTouchModuleTv = findViewById(R.id.tv_module);
        mTouchCotinueReadTv = findViewById(R.id.tv_continue_read);
        mGenduTv = findViewById(R.id.tv_gendu);
        mTouchReReadTv = findViewById(R.id.tv_re_read);
        mTouchTopTranslateTv = findViewById(R.id.tv_top_translate);
        mTouchSettingTv = findViewById(R.id.tv_setting);


        modulelayAndPauseIv = moduleTouchPlayBarView.findViewById(R.id.module_playerbar_pauseandplay_btn);
        moduleClosePbIv = moduleTouchPlayBarView.findViewById(R.id.module_playerbar_close_btn);

        playerbarAudioSpeedIv = touchPlayBarView.findViewById(R.id.playerbar_audio_speed);
        playerbarListIv = touchPlayBarView.findViewById(R.id.playerbar_module);


        mRlModule = findViewById(R.id.rl_module);
        mRlModule.setOnClickListener(this);
        mSearch = findViewById(R.id.x_search);
        mTip = findViewById(R.id.tip);
        mSearch.setOnClickListener(this);
        mTip.setOnClickListener(this);
        mContentTv = bqTView.findViewById(R.id.tv_content);
        mEditRl = bqTView.findViewById(R.id.rl_edit);
        mResultRl = bqTView.findViewById(R.id.rl_bq_result);
        mbqrootRl = findViewById(R.id.bq_root);
        mBQCloseIv = bqTView.findViewById(R.id.close_btn);
        mDeleteTv = bqTView.findViewById(R.id.tv_delete);

        mEditTv = bqTView.findViewById(R.id.tv_edit);

        editText = bqTView.findViewById(R.id.editText);
        countTv = bqTView.findViewById(R.id.edit_count);
        okTv = bqTView.findViewById(R.id.tv_bq_ok);
        v2 = bqTView.findViewById(R.id.v2);

        // The NAMIBOX channel never shows the note tip; other channels show it only when the saved
        // "isbianqianOn" preference is true, which defaults to false.
        if(ChannelUtils.getCHANNEL().equals("NAMIBOX")){
            mTip.setVisibility(View.GONE);
        }else{
            if (SharedPreferencesUtils.getBoolean(this, "isbianqianOn", false)) {
                mTip.setVisibility(View.VISIBLE);
            } else {
                mTip.setVisibility(View.GONE);
            }
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // Entering from synchronous learning hides the module entry, except on the XINBIAOZHUNAPP
        // channel, which keeps it.
        if(!ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            if (UniNseSDK.getInstance().isFromTongBuXue) {
                mRlModule.setVisibility(View.GONE);
            }
        }

        // Only broadcasts sent through LocalBroadcastManager inside this process reach mReceiver.
        // Every action added here must have a matching case in mReceiver, or it is received and
        // ignored.
        IntentFilter filter = new IntentFilter("com.minobex.ns.ui.study.ui.touch.playerbar.chanage");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.Tvpf.module.hide.translateview");
        filter.addAction("com.minobex.ns.sdk.lanage");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.show.download");
        filter.addAction("com.minobex.ns.ui.touch.right.page");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.zd.word");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.zd.know");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
        filter.addAction("com.minobex.ns.sdk.module.change");
        filter.addAction("com.minobex.ns.ui.touch.stop.other.voice");
        filter.addAction("com.minobex.ns.sdk.hide.allvoice");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.gendu");
        filter.addAction("com.minobex.ns.ui.hide.gendu");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.eye");
        filter.addAction("com.minobex.ns.ui.touch.playerbar.show");
        filter.addAction("com.minobex.ns.ui.touch.playerbar.hide");
        filter.addAction("com.minobex.ns.ui.touch.stop.reread");
        filter.addAction("com.minobex.ns.ui.touch.stop.continueread");
        filter.addAction("com.minobex.ns.ui.touch.playerbar.stop");
        filter.addAction("com.minobex.ns.ui.touch.point.nextpage");
        filter.addAction("com.minobex.ns.ui.bookdetail.refresh.prevPage");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.sort.data.notexist");
        filter.addAction("com.minobex.ns.ui.reread.module.playerbar.show");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.reread.change.sound");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.sound");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.end.sound");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clear.reread.change.sound");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clearall.read.sound");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.refresh.current.view");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.anim.detail.view");
        filter.addAction("com.minobex.ns.activity.jump.next");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.tip");
        filter.addAction("com.minobex.ns.ui.touch.dydt.webview");
        filter.addAction("com.minobex.ns.ui.touch.exit.wordm");
        filter.addAction("com.minobex.ns.sdk.hide.all.dialog");
        filter.addAction("com.minobex.ns.sdk.new.diandu.trans");
        filter.addAction("com.minobex.ns.sdk.new.diandu.trans.tv");
        localBroadcastManager.registerReceiver(mReceiver, filter);
        // This listener replaces the plain finish() listener attached to titBack above, because a
        // view keeps only one click listener. When the page was opened from synchronous learning
        // or an exercise, back does not finish the activity. It sends the middle-exit broadcast,
        // hides the module play bar and stops all point-read audio. Otherwise isFirstDownLoad
        // decides between the custom back handling and a direct finish().
        titBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()) {
                    Intent intent = new Intent();
                    intent.setAction("com.minobex.ns.sdk.middleexit");
                    UIHelper.sendBroadcast(AActivity.this, intent);
                    AActivity.this.hideModulePlayBar();
                    NewStandantPointAudioManager.getInstance().stopAllStatus();
                } else {
                    if (!isFirstDownLoad) {
                        onTouchLearnBackPressed();
                    } else {
                        finish();
                    }
                }
            }
        });
        tvPoint.setOnClickListener(this);
        tvTranslate.setOnClickListener(this);
        tvKeyworkds.setOnClickListener(this);
        tvLanguage.setOnClickListener(this);
        mErrorLayout.setOnClickListener(this);
        findViewById(R.id.tit_module).setOnClickListener(this);
        findViewById(R.id.tit_setting).setOnClickListener(this);
        translateButton = findViewById(R.id.tit_translate);
        continueReadButton = findViewById(R.id.tit_continue_read);
        genduButton = findViewById(R.id.tit_gendu);
        reReadButton = findViewById(R.id.tit_re_read);
        moduleButton = findViewById(R.id.tit_module);
        settingButton = findViewById(R.id.tit_setting);
        genduButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        moduleButton.setOnClickListener(this);
        translateButton.setOnClickListener(this);
        continueReadButton.setOnClickListener(this);
        reReadButton.setOnClickListener(this);
        // Tapping the error layout restarts loading through initData().
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // Resets the point-read audio manager's status to 0 and binds it to this activity before
        // any playback starts.
        NewKBStandantPointAudioManager.getInstance().setStatus(0);
        NewKBStandantPointAudioManager.getInstance().setMcontext(this);

        // Clears the AI-entry flag on every open, so an earlier entry path does not carry over.
        UniNseSDK.getInstance().setFromAIUrl(false);
        // The module button is hidden only for synchronous learning; the exercise branch and the
        // default branch both show it.
        if (UniNseSDK.getInstance().isFromTongBuXue()) {
            moduleButton.setVisibility(View.GONE);
            mTouchModuleTv.setVisibility(View.GONE);
        } else if (UniNseSDK.getInstance().isFromExercise()) {
                moduleButton.setVisibility(View.VISIBLE);
                mTouchModuleTv.setVisibility(View.VISIBLE);
        } else {
            moduleButton.setVisibility(View.VISIBLE);
            mTouchModuleTv.setVisibility(View.VISIBLE);
        }

        // Drives the recording ring for one second, ticking every 100 ms. Progress is 100 minus
        // the remaining share: with 700 ms left, a = 700 * 100 / 1000 = 70, so progress is 30.
        // Ticks come with the time still remaining, so the ring may stop short of 100 before
        // onFinish calls cancelTimer(). The timer is only created here, not started.
        timer = new CountDownTimer(1000, 100) {
            @Override
            public void onTick(long time) {
                int a = (int) (time * 100 / 1000);
                circleProgressBar.setProgress(100 - a);
            }

            @Override
            public void onFinish() {
                cancelTimer();
            }
        };
        NsData.initSkEgn(this);
        // An empty bookId from the intent falls back to the SDK's current book id. groupName and
        // unitId are taken as given and may be null.
        if (getIntent() != null) {
            bookId = getIntent().getExtras().getString("bookId");
            groupName = getIntent().getExtras().getString("groupName");
            if (StringUtils.isEmpty(bookId)) {
                bookId = UniNseSDK.getInstance().getBookid();
            }
            currentUnitId = getIntent().getExtras().getString("unitId");
        }

        startTime = System.currentTimeMillis();
        // Both values are overwritten every time the activity is created, before initData() runs.
        // Anything read during loading sees false and -1 until they are set again.
        SharedPreferencesUtils.setBoolean(this, "book_is_free", false);
        SharedPreferencesUtils.setInt(this, "book_module_no", -1);
        saveGroupName(groupName);

        // Logging the visit must not abort onCreate, so any failure is caught and only logged.
        try {
            UniNseSDK.getInstance().dotDatalog(this, "课文点读", "课文点读", bookId);
        } catch (Exception e) {
            Log.d("log_error", e.getMessage().toString());
        }


        initData();
        setWebView(webView);
        // Stores the current eye-protection state back and applies its level to this window; when
        // protection is off, level 0 is applied instead.
        EyeProtectionController.getInstance().saveEyeProtectOn(EyeProtectionController.getInstance().isEyeProtectOn());
        EyeProtectionController.getInstance().setProtectionLevel(getWindow(), EyeProtectionController.getInstance().isEyeProtectOn() ? EyeProtectionController.getInstance().getProtectionLevel() : 0);

        //适配新标准课标
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            mTip.setVisibility(View.GONE);
            mSearch.setVisibility(View.GONE);
            findViewById(R.id.ll_gendu).setVisibility(View.GONE);
            mActionBar.setBackground(getResources().getDrawable(R.drawable.bg_point_xinbiaozhun));
            if (!UniNseSDK.getUniNseSDK().getNewAppBuyBookPermission()) {
                findViewById(R.id.ll_gendu).setVisibility(View.GONE);
                findViewById(R.id.ll_continue_read).setVisibility(View.GONE);
                findViewById(R.id.ll_re_read).setVisibility(View.GONE);
                findViewById(R.id.ll_translate).setVisibility(View.GONE);
                findViewById(R.id.ll_setting).setVisibility(View.GONE);
            } else if (!UniNseSDK.getInstance().getNewAppBuyVideoPermission() && !UniNseSDK.getUniNseSDK().getNewAppBuyBookPermission()) {
                findViewById(R.id.ll_gendu).setVisibility(View.GONE);
                findViewById(R.id.ll_continue_read).setVisibility(View.GONE);
                findViewById(R.id.ll_re_read).setVisibility(View.GONE);
                findViewById(R.id.ll_translate).setVisibility(View.GONE);
                findViewById(R.id.ll_setting).setVisibility(View.GONE);
            }
        } else {
            // For the other channels, search is hidden only when the page was opened from
            // synchronous learning.
            if (UniNseSDK.getInstance().isFromTongBuXue) {
                mSearch.setVisibility(View.GONE);
            } else {
                mSearch.setVisibility(View.VISIBLE);
            }
            mActionBar.setBackground(getResources().getDrawable(R.drawable.bg_point_pad));
        }
        // Runs last, after all layout and visibility setup above.
        setHeNanChannelData();
    }


}
