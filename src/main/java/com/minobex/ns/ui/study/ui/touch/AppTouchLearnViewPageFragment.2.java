package com.minobex.ns.ui.study.ui.touch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.syririx.xwidget.OnMultiClickListener;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.ToastUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;

/**
 * Hosts the touch-learning pager and its tool bars, and reacts to a set of in-process broadcasts
 * from the touch-learning screens. Which tools show depends on the purchase permission and on the
 * book id.
 */
public class AppTouchLearnViewPageFragment extends BaseFragment {

    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;


    ViewPagerFixed mViewPager;
    ImageButton translateButton;
    ImageButton continueReadButton;
    ImageButton reReadButton;
    ImageButton singleReadButton;
    ImageButton settingButton;
    TextView title;
    TextView tvPoint;
    TextView tvTranslate;
    TextView tvKeyworkds;
    TextView tvLanguage;
    TextView tvReReadTitleTip;
    View touchVpRoot;

    protected LinearLayout tryagainLL;
    protected LinearLayout touchPlayBarView;
    protected LinearLayout bootomLL;
    protected RelativeLayout moduleTouchPlayBarView;
    private TextView currentTimeTv;
    private TextView endTimerTv;
    private ImageView playAndPauseIv;
    private ImageView closePbIv;
    private SeekBar mPlayBarSeekBar;
    private ImageView playerbarAudioSpeedIv;

    private ImageView moduleClosePbIv;
    private ImageView modulelayAndPauseIv;
    private LocalBroadcastManager localBroadcastManager;

    protected RelativeLayout settingLL;
    protected RelativeLayout translateLL;
    protected RelativeLayout continueReadLL;
    protected RelativeLayout reReadLL;
    protected RelativeLayout singleReadLL;

    protected RelativeLayout muluView;

    protected Button tryAgainRefleshBtn;

    private ImageButton ivBack2;
    private ImageView mTopTipReReadIv;
    private ImageView mTopTipTranslateIv;
    private ImageView mTopTipSingleReadIv;
    private TextView mTouchSingleReadTv;
    private TextView mTouchReReadTv;

    private ImageView mTopTipContinueReadIv;
    private TextView mTouchCotinueReadTv;
    private TextView mTouchTopTranslateTv;
    private RelativeLayout guideRv;
    private RelativeLayout dguideRv;
    private ImageView guideIv;


    @Override
    protected int getLayoutId() {
        // Tablets get a channel-specific layout: the "XINBIAOZHUNAPP" channel gets the xbz layout
        // and every other channel gets the app layout. Phones use app2 on every channel, so any
        // view looked up in initWidget must exist in all three layouts.
        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            if(XAPPdeviceUtil.isTabletDevice(mContext)){
                return R.layout.us_touch_learn_viewpage_fragment_app_xbz;
            }else{
                return R.layout.us_touch_learn_viewpage_fragment_app2;
            }

        }else{
            if(XAPPdeviceUtil.isTabletDevice(mContext)){
                return R.layout.us_touch_learn_viewpage_fragment_app;
            }else{
                return R.layout.us_touch_learn_viewpage_fragment_app2;
            }

        }

    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * The result is truncated, not rounded. For example, 52dp at density 2.0 gives 104px, and at
     * density 1.33 it gives 69.16, which becomes 69px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * (context.getResources().getDisplayMetrics().density));
    }
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        touchVpRoot = root.findViewById(R.id.touch_vp_root);
        mViewPager = (ViewPagerFixed) root.findViewById(R.id.pager);

        title  =  (TextView)root.findViewById(R.id.tv_title);
        tvPoint = (TextView) root.findViewById(R.id.tv_point);
        Drawable drawable = getResources().getDrawable(R.drawable.su_touch_tab_point_pad);
        // setCompoundDrawables draws the drawable at whatever bounds it already has. The bounds
        // must be set first, or the icon has no size and does not appear.
        drawable.setBounds(0, 0, dpToPx(mContext, 52.0f), dpToPx(mContext, 52.0f));
        tvPoint.setCompoundDrawables(null, drawable, null, null);
        guideRv = (RelativeLayout) root.findViewById(R.id.touch_guide_view);
        dguideRv = (RelativeLayout) root.findViewById(R.id.rv_guide);
        guideIv = (ImageView)root.findViewById(R.id. iv_image);


        tvReReadTitleTip = (TextView)root.findViewById(R.id.re_read_title_tv);

        tvTranslate = (TextView) root.findViewById(R.id.tv_translate);
        Drawable drawable2 = getResources().getDrawable(R.drawable.su_touch_tab_translate_pad);
        drawable2.setBounds(0, 0, dpToPx(mContext, 52.0f), dpToPx(mContext, 52.0f));
        tvTranslate.setCompoundDrawables(null, drawable2, null, null);
        tvKeyworkds = (TextView) root.findViewById(R.id.tv_key_words);
        Drawable keywordsDrawable = getResources().getDrawable(R.drawable.su_touch_tab_key_words_pad_app);
        keywordsDrawable.setBounds(0, 0, dpToPx(mContext, 52.0f), dpToPx(mContext, 52.0f));
        tvKeyworkds.setCompoundDrawables(null, keywordsDrawable, null, null);
        tvLanguage = (TextView) root.findViewById(R.id.tv_language);
        Drawable drawable3 = getResources().getDrawable(R.drawable.su_touch_tab_language_pad);
        drawable3.setBounds(0, 0, dpToPx(mContext, 52.0f), dpToPx(mContext, 52.0f));
        tvLanguage.setCompoundDrawables(null, drawable3, null, null);
        continueReadLL = (RelativeLayout)root.findViewById(R.id.ll_continue_read);
        reReadLL = (RelativeLayout)root.findViewById(R.id.ll_re_read);
        singleReadLL = (RelativeLayout)root.findViewById(R.id.ll_single_read);
        translateLL = (RelativeLayout)root.findViewById(R.id.ll_translate);
        settingLL = (RelativeLayout)root.findViewById(R.id.ll_setting);
        muluView = (RelativeLayout) root.findViewById(R.id.ll_module);

        tryagainLL = (LinearLayout) root.findViewById(R.id.touch_error_try_view);
        tryagainLL.setVisibility(View.GONE);


        tryAgainRefleshBtn = (Button) root.findViewById(R.id.btn_try_again_reflesh);
        tryAgainRefleshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content reloads and the error view is hidden only when a network is present.
                // Otherwise a toast is shown and the error view stays visible, so the user can
                // retry.
                if(NetworkUtils.isNetworkConnected(mContext)){
                    getMyRes();
                    tryagainLL.setVisibility(View.GONE);
                }else{
                    ToastUtils.show(mContext, "无网络，请打开网络设置");
                }
            }
        });

        ivBack2 = (ImageButton)root.findViewById(R.id.iv_back222);
        // The module play bar is hidden and all audio is stopped before the activity finishes, so
        // nothing keeps playing after the screen closes. mContext must be an Activity, or the cast
        // throws.
        ivBack2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                ((Activity )mContext).finish();
            }
        });

        muluView.setOnClickListener(this);

        touchPlayBarView = (LinearLayout) root.findViewById(R.id.touch_playbar_view);
        moduleTouchPlayBarView = (RelativeLayout) root.findViewById(R.id.touch_module_playbar_view);
        // These ids are looked up inside the play bar, not the root, so they only need to be
        // unique within that bar.
        currentTimeTv = touchPlayBarView.findViewById(R.id.playerbar_start_timer_tv);
        endTimerTv = touchPlayBarView.findViewById(R.id.playerbar_end_timer_tv);
        playAndPauseIv = touchPlayBarView.findViewById(R.id.playerbar_pauseandplay_btn);
        playerbarAudioSpeedIv = touchPlayBarView.findViewById(R.id.playerbar_audio_speed);
        closePbIv = touchPlayBarView.findViewById(R.id.playerbar_close_btn);
        mPlayBarSeekBar = (SeekBar) touchPlayBarView.findViewById(R.id.playerbar_pb);
        touchPlayBarView.findViewById(R.id.playerbar_module).setEnabled(false);
        // Setting a listener, even a null one, makes the view clickable. Taps on the bar are then
        // consumed here and do not fall through to the views underneath.
        touchPlayBarView.setOnClickListener(null);
        bootomLL = (LinearLayout) root.findViewById(R.id.ll_bottom);
        modulelayAndPauseIv = (ImageView)moduleTouchPlayBarView.findViewById(R.id.module_playerbar_pauseandplay_btn);
        moduleClosePbIv = (ImageView)moduleTouchPlayBarView.findViewById(R.id.module_playerbar_close_btn);

        // The receiver gets only broadcasts sent inside this process through
        // LocalBroadcastManager. Each action string must match the sender's string exactly, or
        // that event is silently never delivered.
        localBroadcastManager  = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter
                ("com.minobex.ns.ui.study.ui.touch.playerbar.chanage");
        intentFilter.addAction("com.minobex.ns.ui.touch.playerbar.show");
        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.hide.xx.trans");
        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.eye");

        intentFilter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.gide");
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
        root.findViewById(R.id.tit_module).setOnClickListener(this);

        root.findViewById(R.id.tit_setting).setOnClickListener(this);
        translateButton = (ImageButton) root.findViewById(R.id.tit_translate);
        continueReadButton = (ImageButton) root.findViewById(R.id.tit_continue_read);
        reReadButton = (ImageButton) root.findViewById(R.id.tit_re_read);
        singleReadButton = (ImageButton) root.findViewById(R.id.tit_single_read);
        settingButton = (ImageButton) root.findViewById(R.id.tit_setting);
        settingButton.setOnClickListener(this);
        translateButton.setOnClickListener(this);
        continueReadButton.setOnClickListener(this);
        reReadButton.setOnClickListener(this);
        // tit_single_read may be absent from the inflated layout, so its listener is set only when
        // the view is found. The other title buttons are used without this check.
        if(singleReadButton != null){
            singleReadButton.setOnClickListener(this);
        }


        mTopTipReReadIv = (ImageView)root.findViewById(R.id.iv_re_read);;
        mTopTipTranslateIv = (ImageView)root.findViewById(R.id.iv_translate);;
        mTopTipSingleReadIv = (ImageView)root.findViewById(R.id.iv_single);;
        mTouchReReadTv = (TextView)root.findViewById(R.id.tv_re_read);;
        mTouchSingleReadTv = (TextView)root.findViewById(R.id.tv_top_single);;
        mTopTipContinueReadIv  =(ImageView)root.findViewById(R.id.iv_continue_read);;
        mTouchCotinueReadTv = (TextView)root.findViewById(R.id.tv_continue_read);;
        mTouchTopTranslateTv = (TextView)root.findViewById(R.id.tv_top_translate);;

        // This uses the same exit sequence as the second back button, so both ways out leave the
        // audio in the same state.
        titBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                ((Activity)mContext).finish();
            }
        });


        // The language tab shows only when groupName is non-null and showLanguage accepts it. In
        // every other case it is hidden.
        if(groupName != null){
            if(showLanguage(groupName)){
                tvLanguage.setVisibility(View.VISIBLE);
            }else{
                tvLanguage.setVisibility(View.GONE);
            }

        }else{
            tvLanguage.setVisibility(View.GONE);
        }


        String bookId;
        boolean newAppBuyBookPermission;
        // The audio manager's status and context are reset on every widget setup, so state from an
        // earlier screen is not carried over.
        NewStandantPointAudioManager.getInstance().setStatus(0);

        NewStandantPointAudioManager.getInstance().setMcontext(mContext);
        UniNseSDK.getInstance().setFromAIUrl(false);
        newAppBuyBookPermission = UniNseSDK.getInstance().getNewAppBuyBookPermission();
        // Without purchase permission the reading tools are hidden
        if( !newAppBuyBookPermission){
            continueReadLL.setVisibility(View.GONE);
            reReadLL.setVisibility(View.GONE);
            singleReadLL.setVisibility(View.GONE);
            translateLL.setVisibility(View.GONE);
            settingLL.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the bottom bar's space in the layout, so the views
            // around it do not shift.
            bootomLL.setVisibility(View.INVISIBLE);
        }
        // A "joinin" book always hides the four reading tools, whatever the permission. The
        // setting entry still follows the permission.
        bookId = this.bookId;
        if (bookId != null) {
            if (bookId.contains("joinin")) {
                continueReadLL.setVisibility(View.GONE);
                reReadLL.setVisibility(View.GONE);
                singleReadLL.setVisibility(View.GONE);
                translateLL.setVisibility(View.GONE);
                if( !newAppBuyBookPermission){
                    settingLL.setVisibility(View.GONE);
                }else{
                    settingLL.setVisibility(View.VISIBLE);
                }
                bootomLL.setVisibility(View.INVISIBLE);
            }
        }


        bookId = this.bookId;
        if (bookId != null) {
            // This is a plain substring test, so any id with "sh" anywhere in it matches. Unlike
            // the "joinin" case, it leaves the bottom bar as the earlier steps set it.
            if (bookId.contains("sh")) {
                continueReadLL.setVisibility(View.GONE);
                reReadLL.setVisibility(View.GONE);
                singleReadLL.setVisibility(View.GONE);
                translateLL.setVisibility(View.GONE);
                if( !newAppBuyBookPermission){
                    settingLL.setVisibility(View.GONE);
                }else{
                    settingLL.setVisibility(View.VISIBLE);
                }
            }
        }

        // The point tab starts selected, and currentTouchTypeEnum is set to match. The tab
        // highlight and the stored type must change together.
        tvPoint.setSelected(true);
        tvTranslate.setSelected(false);
        tvLanguage.setSelected(false);
        tvKeyworkds.setSelected(false);
        currentTouchTypeEnum = TouchTypeEnum.POINT;
    }
    private String groupName;

    private long startTime;
    private long endTime;

    private String bookId;
    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * The end time is taken before the module name is saved. The broadcast then reports the book
     * id and the open and close times, both as epoch milliseconds from System.currentTimeMillis.
     */
    public void setActivityBack() {
        endTime = System.currentTimeMillis();
        saveModuleName();
        Intent intentBack = new Intent("com.minobex.ns.sdk.attivity.back");
        intentBack.putExtra("ACTIVITY_BACK", "32");
        intentBack.putExtra("BOOK_ID", bookId);//被打开绘本的ID
        intentBack.putExtra("START_TIME", startTime);//绘本打开时间 long
        intentBack.putExtra("END_TIME", endTime);//绘本被关闭时的时间 long
        UIHelper.sendBroadcast(mContext, intentBack);

    }
}
