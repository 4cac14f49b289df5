package com.minobex.ns.ui.study.ui.touch;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.syririx.xbase.utils.EyeProtectionController;
import com.syririx.xwidget.OnMultiClickListener;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.ToastUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.DragLayout;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import java.util.List;

/**
 * Hosts the touch-read page pager together with the header mode buttons, the two playback bars and
 * the retry view, and reacts to local broadcasts registered in initWidget.
 */
public class TouchLearnViewPageFragment extends BaseFragment {

    private String bookId;
    private long startTime;
    private long endTime;
    /**
     * When true, the back button finishes the hosting activity directly instead of going through
     * onTouchLearnBackPressed.
     */
    private boolean isFirstDownLoad = false;

    private ImageView closePbIv;
    private ImageView modulelayAndPauseIv;
    private ImageView moduleClosePbIv;

    View touchVpRoot;

    /**
     * viewpage布局
     */
    ViewPagerFixed mViewPager;
    /**
     * 错误布局
     */
    EmptyLayout mErrorLayout;

    /***
     * 头部布局的一些TextView
     */
    TextView title;
    /***
     * 点读
     */
    TextView tvPoint;
    /***
     * 重读标题提示
     */
    TextView tvReReadTitleTip;
    /***
     * 翻译
     */
    TextView tvTranslate;
    /***
     * 关键字
     */
    TextView tvKeyworkds;

    /****
     * 语言
     */
    TextView tvLanguage;

    ImageButton translateButton;
    ImageButton continueReadButton;
    ImageButton reReadButton;
    ImageButton singleReadButton;

    ImageButton settingButton;
    ImageButton moduleButton;
    public RelativeLayout mActionBar;
    /***
     * 引导图布局
     */
    private RelativeLayout guideRv;

    RelativeLayout rlModule;
    RelativeLayout rlContinue;
    RelativeLayout rlReread;
    RelativeLayout rlSingleRead;
    RelativeLayout trans;
    RelativeLayout rlTranslate;
    RelativeLayout rlSetting;
    private View transRelativeLayout;
    private DragLayout drag;
    private TextView yiData;
    private RelativeLayout dguideRv;
    private ImageView guideIv;

    ImageButton ivBack;
    /***
     * 继续学习
     */
    protected RelativeLayout continueReadLL;
    /***
     * 重读布局
     */
    protected RelativeLayout reReadLL;
    /***
     * 单句布局
     */
    protected RelativeLayout singleReadLL;
    /***
     * 底部布局
     */
    protected LinearLayout bootomLL;
    /***
     * 设置
     */
    protected RelativeLayout settingLL;
    /***
     * 句子翻译
     */
    protected RelativeLayout translateLL;

    private LinearLayout touchPlayBarView;
    /*** 教材自动播放时布局 */
    protected RelativeLayout moduleTouchPlayBarView;
    private TextView currentTimeTv;
    private TextView endTimerTv;
    private ImageView playAndPauseIv;
    private ImageView playerbarAudioSpeedIv;
    private SeekBar mPlayBarSeekBar;

    private LocalBroadcastManager localBroadcastManager;

    private List<PageParams> pageParamsPointList;

    /**
     * Returns null when the list is null or position is past its end. A negative position passes
     * the size check and makes get throw IndexOutOfBoundsException.
     */
    private PageParams getNextPageParam(int position) {
        if (pageParamsPointList != null && pageParamsPointList.size() > position) {
            return pageParamsPointList.get(position);
        }
        return null;
    }

    /***
     * 头部布局
     */
    private ImageView mTopTipContinueReadIv;
    private ImageView mTopTipReReadIv;
    private ImageView mTopTipSingleReadIv;
    private ImageView mTopTipTranslateIv;

    private TextView mTouchModuleTv;
    private TextView mTouchCotinueReadTv;
    private TextView mTouchReReadTv;
    private TextView mTouchSingleReadTv;
    private TextView mTouchTopTranslateTv;
    private TextView mTouchSettingTv;

    protected LinearLayout tryagainLL;
    protected Button tryAgainRefleshBtn;

    /** 情景对话  测试 口语练习**/
    private RelativeLayout qingjingduihuaLL;
    private RelativeLayout testLLL;
    private RelativeLayout exerciseLL;
    private ImageButton testll;
    private ImageButton qingjingduihuall;
    private ImageButton exercisell;

    private String groupName;

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        touchVpRoot = (View) root.findViewById(R.id.touch_vp_root);
        mErrorLayout = (EmptyLayout) root.findViewById(R.id.error_layout);
        mErrorLayout.setVisibility(View.GONE);
        mViewPager = (ViewPagerFixed) root.findViewById(R.id.pager);
        title = (TextView) root.findViewById(R.id.tv_title);
        tvPoint = (TextView) root.findViewById(R.id.tv_point);
        tvReReadTitleTip = (TextView) root.findViewById(R.id.re_read_title_tv);
        tvTranslate = (TextView) root.findViewById(R.id.tv_translate);
        tvKeyworkds = (TextView) root.findViewById(R.id.tv_key_words);
        tvLanguage = (TextView) root.findViewById(R.id.tv_language);
        mActionBar = (RelativeLayout) root.findViewById(R.id.actionbar);
        guideRv = (RelativeLayout) root.findViewById(R.id.touch_guide_view);

        rlModule = (RelativeLayout) root.findViewById(R.id.ll_module);
        rlContinue = (RelativeLayout) root.findViewById(R.id.ll_continue_read);
        rlReread = (RelativeLayout) root.findViewById(R.id.ll_re_read);
        rlSingleRead = (RelativeLayout) root.findViewById(R.id.ll_single_read);
        trans = (RelativeLayout) root.findViewById(R.id.trans);
        rlTranslate = (RelativeLayout) root.findViewById(R.id.ll_translate);
        rlSetting = (RelativeLayout) root.findViewById(R.id.ll_setting);

        transRelativeLayout = root.findViewById(R.id.rl_trans);
        drag = (DragLayout) root.findViewById(R.id.drag);
        yiData = (TextView) root.findViewById(R.id.yi_data);

        try {
            // The asset font is applied on every channel except NAMIBOX. Any failure, including a
            // missing asset or a null activity, is swallowed so the text keeps its default
            // typeface.
            if(!ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
                Typeface typeface =Typeface.createFromAsset(getActivity().getAssets(),"aaaa.ttf");
                yiData.setTypeface(typeface);
            }
        }catch (Exception e) {
            // 字体加载失败时保持默认字体
        }
        dguideRv = (RelativeLayout) root.findViewById(R.id.rv_guide);
        guideIv = (ImageView) root.findViewById(R.id.iv_image);
        ivBack = (ImageButton) root.findViewById(R.id.iv_back222);
        ivBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                TouchLearnViewPageFragment.this.onBackPressed();
            }
        });


        // These look up the same ids as rlContinue, rlReread, rlSingleRead, rlSetting and
        // rlTranslate, so both fields of each pair point to one view and visibility set through
        // either affects both.
        continueReadLL = (RelativeLayout) root.findViewById(R.id.ll_continue_read);
        reReadLL = (RelativeLayout) root.findViewById(R.id.ll_re_read);
        singleReadLL = (RelativeLayout) root.findViewById(R.id.ll_single_read);
        bootomLL = (LinearLayout) root.findViewById(R.id.ll_bottom);
        settingLL = (RelativeLayout) root.findViewById(R.id.ll_setting);
        translateLL = (RelativeLayout) root.findViewById(R.id.ll_translate);

        tryagainLL = (LinearLayout) root.findViewById(R.id.touch_error_try_view);
        // Connectivity is checked only once here. If the network comes back later, the retry view
        // stays until the retry button is pressed.
        if(NetworkUtils.isNetworkConnected(getActivity())) {
            tryagainLL.setVisibility(View.GONE);
        } else {
            tryagainLL.setVisibility(View.VISIBLE);
        }
        tryAgainRefleshBtn = (Button) root.findViewById(R.id.btn_try_again_reflesh);
        tryAgainRefleshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry only runs with a connection. On success the retry view is hidden and
                // mErrorLayout is made visible while getMyRes runs. Without a network only a toast
                // is shown and nothing changes.
                if(NetworkUtils.isNetworkConnected(mContext)) {
                    getMyRes();
                    tryagainLL.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(mContext, "无网络，请打开网络设置");
                }
            }
        });

        touchPlayBarView = (LinearLayout) root.findViewById(R.id.touch_playbar_view);
        moduleTouchPlayBarView = (RelativeLayout) root.findViewById(R.id.touch_module_playbar_view);
        // These views are looked up inside touchPlayBarView so the ids resolve within that bar.
        // The module bar's controls are looked up separately under their own ids.
        currentTimeTv = (TextView) touchPlayBarView.findViewById(R.id.playerbar_start_timer_tv);
        endTimerTv = (TextView) touchPlayBarView.findViewById(R.id.playerbar_end_timer_tv);
        playAndPauseIv = (ImageView) touchPlayBarView.findViewById(R.id.playerbar_pauseandplay_btn);
        closePbIv = (ImageView) touchPlayBarView.findViewById(R.id.playerbar_close_btn);
        mPlayBarSeekBar = (SeekBar) touchPlayBarView.findViewById(R.id.playerbar_pb);
        // On Android, setting even a null click listener makes the view clickable, so taps on the
        // play bar are consumed and do not reach the page beneath it.
        touchPlayBarView.setOnClickListener(null);

        mTopTipContinueReadIv = (ImageView) root.findViewById(R.id.iv_continue_read);
        mTopTipReReadIv = (ImageView) root.findViewById(R.id.iv_re_read);
        mTopTipSingleReadIv = (ImageView) root.findViewById(R.id.iv_single);
        mTopTipTranslateIv = (ImageView) root.findViewById(R.id.iv_translate);

        mTouchModuleTv = (TextView) root.findViewById(R.id.tv_module);
        mTouchCotinueReadTv = (TextView) root.findViewById(R.id.tv_continue_read);
        mTouchReReadTv = (TextView) root.findViewById(R.id.tv_re_read);
        mTouchSingleReadTv = (TextView) root.findViewById(R.id.tv_top_single);
        mTouchTopTranslateTv = (TextView) root.findViewById(R.id.tv_top_translate);
        mTouchSettingTv = (TextView) root.findViewById(R.id.tv_setting);

        qingjingduihuaLL = (RelativeLayout) root.findViewById(R.id.ll_qingjing);
        testLLL = (RelativeLayout) root.findViewById(R.id.ll_test);
        exerciseLL = (RelativeLayout) root.findViewById(R.id.ll_kylx);
        testll = (ImageButton) root.findViewById(R.id.tit_test);
        qingjingduihuall = (ImageButton) root.findViewById(R.id.tit_qj);
        exercisell = (ImageButton) root.findViewById(R.id.tit_kylx);

        testll.setOnClickListener(this);
        qingjingduihuall.setOnClickListener(this);
        exercisell.setOnClickListener(this);
        // The dialogue, test and speaking-exercise entries are shown only on the ALIYUN channel
        // and are hidden on every other channel.
        if(ChannelUtils.getCHANNEL().equals("ALIYUN")) {
            qingjingduihuaLL.setVisibility(View.VISIBLE);
            testLLL.setVisibility(View.VISIBLE);
            exerciseLL.setVisibility(View.VISIBLE);
        }else {
            qingjingduihuaLL.setVisibility(View.GONE);
            testLLL.setVisibility(View.GONE);
            exerciseLL.setVisibility(View.GONE);
        }


        modulelayAndPauseIv = (ImageView) moduleTouchPlayBarView.findViewById(R.id.module_playerbar_pauseandplay_btn);
        moduleClosePbIv = (ImageView) moduleTouchPlayBarView.findViewById(R.id.module_playerbar_close_btn);

        // mReceiver gets only the actions listed here. Each string must match the sender's action
        // exactly, or that broadcast is silently ignored.
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter("com.minobex.ns.ui.study.ui.touch.playerbar.chanage");
        intentFilter.addAction("com.minobex.ns.ui.touch.playerbar.show");
        intentFilter.addAction("com.minobex.ns.ui.touch.lan.show");
        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.eye");
        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.gide");
        intentFilter.addAction("com.minobex.ns.sdk.new.diandu.trans");
        intentFilter.addAction("com.minobex.ns.ui.touch.right.page");
        intentFilter.addAction("com.minobex.ns.sdk.new.diandu.trans.tv");
        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.hide.xx.trans");
        intentFilter.addAction("com.minobex.ns.ui.touch.playerbar.hide");
        intentFilter.addAction("com.minobex.ns.ui.touch.playerbar.stop");
        intentFilter.addAction("com.minobex.ns.ui.touch.point.nextpage");
        intentFilter.addAction("com.minobex.ns.ui.bookdetail.refresh.prevPage");
        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.sort.data.notexist");
        intentFilter.addAction("com.minobex.ns.ui.reread.module.playerbar.show");
        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.reread.change.sound");
        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.sound");
        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.end.sound");
        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clear.reread.change.sound");
        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clearall.read.sound");
        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.refresh.current.view");
        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.anim.detail.view");
        intentFilter.addAction("com.minobex.ns.activity.jump.next");
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);

        tvPoint.setOnClickListener(this);
        tvTranslate.setOnClickListener(this);
        tvKeyworkds.setOnClickListener(this);
        tvLanguage.setOnClickListener(this);
        mErrorLayout.setOnClickListener(this);
        root.findViewById(R.id.tit_module).setOnClickListener(this);
        root.findViewById(R.id.tit_setting).setOnClickListener(this);
        translateButton = (ImageButton) root.findViewById(R.id.tit_translate);
        continueReadButton = (ImageButton) root.findViewById(R.id.tit_continue_read);
        reReadButton = (ImageButton) root.findViewById(R.id.tit_re_read);
        singleReadButton = (ImageButton) root.findViewById(R.id.tit_single_read);
        moduleButton = (ImageButton) root.findViewById(R.id.tit_module);
        settingButton = (ImageButton) root.findViewById(R.id.tit_setting);
        settingButton.setOnClickListener(this);
        moduleButton.setOnClickListener(this);
        translateButton.setOnClickListener(this);
        continueReadButton.setOnClickListener(this);
        reReadButton.setOnClickListener(this);
        singleReadButton.setOnClickListener(this);

        /***
         * 护眼模式设置
         */
        EyeProtectionController.getInstance().saveEyeProtectOn(EyeProtectionController.getInstance().isEyeProtectOn());
        // The eye-protection flag is saved back as it already is, and the window is then given the
        // stored level, or 0 when protection is off.
        EyeProtectionController.getInstance().setProtectionLevel(getActivity().getWindow(),
                EyeProtectionController.getInstance().isEyeProtectOn() ? EyeProtectionController.getInstance().getProtectionLevel() : 0);

        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        titBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from the synchronous-study or exercise entry, back sends the
                // middle-exit broadcast, hides the module play bar and stops all point-read audio
                // instead of leaving the screen. This path never calls onTouchLearnBackPressed.
                if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()) {
                    Intent intent = new Intent("com.minobex.ns.sdk.middleexit");
                    UIHelper.sendBroadcast(mContext, intent);
                    hideModulePlayBar();
                    NewStandantPointAudioManager.getInstance().stopAllStatus();
                } else {
                    if (!isFirstDownLoad) {
                        // The else branch casts mContext to Activity, so this fragment must be
                        // attached with an Activity as its context.
                        onTouchLearnBackPressed();
                    } else {
                        ((Activity) mContext).finish();
                    }
                }
            }
        });

        //显示语言
        if(groupName != null && showLanguage(groupName)) {
            // A null groupName always hides the language tab. This check runs only once, so
            // groupName has to be set before initWidget.
            tvLanguage.setVisibility(View.VISIBLE);
        } else {
            tvLanguage.setVisibility(View.GONE);
        }

        // Resets the shared audio manager to status 0 and points it at this fragment's context,
        // because the singleton keeps state left over from an earlier screen.
        NewStandantPointAudioManager.getInstance().setStatus(0);
        NewStandantPointAudioManager.getInstance().setMcontext(mContext);
        UniNseSDK.getInstance().setFromAIUrl(false);

        // Book ids containing "joinin" hide the continue, reread, single-sentence and translate
        // modes. bookId must be set through setBookId before initWidget for this to apply.
        if(bookId != null && bookId.contains("joinin")) {
            continueReadLL.setVisibility(View.GONE);
            reReadLL.setVisibility(View.GONE);
            singleReadLL.setVisibility(View.GONE);
            translateLL.setVisibility(View.GONE);
        }

        // The module button is hidden only for the synchronous-study entry. The exercise entry and
        // the normal entry both show it.
        if (UniNseSDK.getInstance().isFromTongBuXue()) {
            moduleButton.setVisibility(View.GONE);
            mTouchModuleTv.setVisibility(View.GONE);
        } else if(UniNseSDK.getInstance().isFromExercise()) {
            moduleButton.setVisibility(View.VISIBLE);
            mTouchModuleTv.setVisibility(View.VISIBLE);
        }else {
            moduleButton.setVisibility(View.VISIBLE);
            mTouchModuleTv.setVisibility(View.VISIBLE);
        }
        playerbarAudioSpeedIv = (ImageView) touchPlayBarView.findViewById(R.id.playerbar_audio_speed);

        // The point-read tab starts in the highlighted color and the other tabs start in the
        // normal text color.
        tvPoint.setTextColor(getResources().getColor(R.color.sdk_main_color));
        tvTranslate.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
        tvLanguage.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
        tvKeyworkds.setTextColor(getResources().getColor(R.color.sdk_main_text_color));

        // For "joinin" books the settings entry stays visible. The bottom bar is INVISIBLE rather
        // than GONE, so it still takes up its layout space.
        if(bookId != null && bookId.contains("joinin")) {
            continueReadLL.setVisibility(View.GONE);
            reReadLL.setVisibility(View.GONE);
            singleReadLL.setVisibility(View.GONE);
            translateLL.setVisibility(View.GONE);
            settingLL.setVisibility(View.VISIBLE);
            bootomLL.setVisibility(View.INVISIBLE);
        }

        // The HENAN action bar background is applied only on devices that are not tablets.
        if (!XAPPdeviceUtil.isTabletDevice(getActivity())) {
            if (ChannelUtils.getCHANNEL().equals("HENAN")) {
                mActionBar.setBackgroundResource(R.drawable.bg_point_pad);
            }
        }
        // Sentence translation always starts switched off when the page opens.
        NewStandantPointAudioManager.getInstance().setShowTranslate(false);


        //河南渠道
        setHeNanChannelData();
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Stamps endTime at the moment of the call and saves the module name before broadcasting.
     * startTime is sent as it currently stands, so it must be set before this is called for the
     * duration to be meaningful.
     */
    public void setActivityBack() {
        endTime = System.currentTimeMillis();
        saveModuleName();
        Intent intent = new Intent("com.minobex.ns.sdk.attivity.back");
        intent.putExtra("ACTIVITY_BACK", "32");
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("START_TIME", startTime);
        intent.putExtra("END_TIME", endTime);
        UIHelper.sendBroadcast(mContext, intent);
    }
}
