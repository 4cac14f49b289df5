/*
 * Runs a book's touch-reading screen in a fixed order. initBundle records bookId, groupName and
 * the start time. initWidget binds the views and registers mReceiver. initData loads the book
 * config and catalog, then builds the ViewPagerFixed adapter through initPageViewWithTongbuxue or
 * initPageView, depending on the channel. The reading mode (0 idle, 1 continuous, 2 repeat, 3
 * single sentence) lives in the NewStandantPointAudioManager singleton. This fragment keeps its
 * top icons, tool buttons and module play bar in step with that status, and keeps curpos in step
 * with the pager. A separate single-clip play bar follows any AudioLoader passed to
 * showTouchPlayBarLayout, driven by a 500 ms Timer that posts progress through the main-thread
 * handler. Catalog title lookups rebuild the catalog list on every call, so they can only run
 * after respBookConfig and respBookCatalogList are filled.
 */
package com.minobex.ns.ui.study.ui.touch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.syririx.xbase.utils.EyeProtectionController;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.DianduTouchAudioLoaderPlayBarManager;
import com.minobex.ns.ui.study.adapter.touch.AppTouchLearnViewPageAdapter;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.core.widget.dialog.ModuleDialog;
import com.minobex.ns.ui.study.core.widget.dialog.TouchReadSettingDialog;
import com.minobex.ns.ui.study.ui.touch.bean.JhExataRespBook;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import com.syririx.xwidget.OnMultiClickListener;
import com.minobex.ns.utils.ToastUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.AppContext;
import com.norvivel.core.BaseAppContext;
import android.media.MediaPlayer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minobex.ns.Constants;
import com.minobex.ns.model.study.RespBook;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.utils.download.DlSimpleCallback;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.bean.DianduStringUtils;
import com.norvivel.core.AppManager;
import com.norvivel.core.utils.TLog;
import cz.msebera.android.httpclient.Header;
import java.io.File;
import java.io.IOException;
import android.view.MotionEvent;
import androidx.viewpager.widget.ViewPager;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import java.util.ArrayList;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import com.syririx.xbase.event.XEvent;
import com.minobex.ns.ui.study.ui.touch.bean.DataReportBean;
import com.minobex.ns.model.study.StudyTypeEnum;

/**
 * 点读主页面
 *
 * Hosts the touch-learning pager and its tool bars, and reacts to a set of in-process broadcasts
 * from the touch-learning screens. Which tools show depends on the purchase permission and on the
 * book id.
 *
 * Fragment that pages through a touch-learning book. It pauses point-read audio on touch and saves
 * the page per book. For SDK callers it also limits swiping to a page range and sends
 * "com.minobex.ns.sdk.dianduend" broadcasts.
 *
 * This fragment maps the ViewPagerFixed position to catalog and module titles. Every call rebuilds
 * the catalog from respBookCatalogList and groupName, so the results follow the current fields.
 *
 * Study fragment with four content tabs (point, translate, keywords, language) and the audio mode
 * buttons. The selected tab is kept in currentTouchTypeEnum. Mode state lives in the
 * NewStandantPointAudioManager singleton, where the continue-read, re-read and single-read buttons
 * set status 1, 2 and 3.
 */
public class AppTouchLearnViewPageFragment extends BaseFragment {
    public static final String BUNDLE_RES_OBJ = "bundle_res_obj";
    public static final String BUNDLE_TOUCH_TYPE = "bundle_touch_type";
    public static final String BUNDLE_BOOK_CONFIG = "bundle_book_config";
    public static final String BUNDLE_GROUP_NAME = "BUNDLE_GROUP_NAME";
    public static final String BUNDLE_PAGE_POS = "bundle_page_pos";
    public static final String BUNDLE_PAGE_FREE = "bundle_page_free";
    public static final String BUNDLE_PAGE_FREEMODULENO = "bundle_page_free_no";
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;

    /**
     * Selected content tab. It is passed to NsData.dealPageParams and to the adapter when the
     * pager is built, and to the adapter again by tabChangeBroadCast, so it shapes both the page
     * list and what each page shows.
     */
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    protected LinearLayout touchPlayBarView;
    protected RelativeLayout moduleTouchPlayBarView;
    protected LinearLayout bootomLL;
    protected RelativeLayout continueReadLL;
    protected RelativeLayout translateLL;
    protected RelativeLayout singleReadLL;
    protected RelativeLayout reReadLL;
    protected RelativeLayout settingLL;
    protected Button tryAgainRefleshBtn;
    protected LinearLayout tryagainLL;
    View touchVpRoot;
    /**
     * Pager over the book pages. Its item index counts cover pages, so code that needs a content
     * page number subtracts respBookConfig.getCoverpages() from getCurrentItem().
     */
    ViewPagerFixed mViewPager;
    /**
     * Created once respBookConfig and pageParamsPointList exist; until then any code that calls
     * getCount() on it would fail, which is why page-related broadcasts only make sense after a
     * pager build path has run.
     */
    protected AppTouchLearnViewPageAdapter mAdapter;
    /**
     * respBookCatalogList
     */
    private List<RespBookCatalog> respBookCatalogList;
    /**
     * Per-page parameters in pager order, indexed by curpos; rebuilt from respBookConfig and the
     * current tab each time a pager is built, and reshaped by initJh1Data for jh1_V books.
     */
    private List<PageParams> pageParamsPointList;
    TextView tvKeyworkds, tvPoint;
    TextView tvTranslate, tvLanguage;
    //顶部浮动
    TextView title, tvReReadTitleTip;
    private ImageButton ivBack2;
    ImageButton ivBackTv;
    ImageButton continueReadButton;
    ImageButton translateButton;
    ImageButton singleReadButton;
    ImageButton reReadButton;
    ImageButton settingButton;
    private AudioLoader audioLoader;
    /**
     * Purchase and visibility data from NsApi.getMyBooks; read by isFree and by the two visibility
     * checks after a successful reload.
     */
    private RespMyBookList mMyRes;
    /**
     * respBookConfig
     */
    private RespBookConfig respBookConfig;
    /**
     * Kept so onDestroy can unregister mReceiver from the same manager instance it was registered
     * on in initWidget.
     */
    private LocalBroadcastManager localBroadcastManager;
    // 底部 （复读）
    /**
     * bookId
     */
    private String bookId;
    /**
     * groupName
     */
    private String groupName;
    /**
     * Set in initBundle; every SDK end broadcast reports System.currentTimeMillis() minus this
     * value as the reading time, and onDestroy reports the same difference as study time.
     */
    private long startTime;
    private long endTime;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private ModuleDialog moduleDialog;
    /**
     * Cleared while the resource download in initPageView reports progress and set again on
     * success; it starts true so books built without a download count as complete.
     */
    private boolean isDownloadComplete = true;
    /**
     * Current pager position, kept in step with onPageSelected and used as the index into
     * pageParamsPointList; it is also moved forward by the next-page broadcast and restored from
     * AppContext under "touch_current_index_" plus bookId.
     */
    private int curpos = 0;//保存位置
    private int startpos = 0;
    /**
     * True only between the start of initPageView's download and its success callback.
     */
    private boolean isFirstDownLoad = false;
    //保存位置
    private boolean mFree = false;
    /**
     * Free module number taken from the POINT index of the book's default list in getMyRes and
     * passed to every adapter built after that.
     */
    private int mFreeModuleNo = 0;

    private boolean isReadVisible = true;
    /**
     * When true the first-open guide is not shown after the pager is built; getReadVisiable sets
     * it whenever any of the four read-visibility flags is 0.
     */
    public boolean isHideGlide = false;

    //反查数据是否已重新加载过
    public boolean hasReLoadSortData = false;
    /**
     * Parsed starter data for jh1_V books, filled by initJh1Data from DianduStringUtils.data; the
     * jh1_V catalog builders read its catalog, so title lookups for those books need it set first.
     */
    public JhExataRespBook jhExataRespBook;
    /**
     * Dispatches the local broadcasts registered in initWidget by comparing the action string.
     * Each branch either updates the play bars, changes the shared NewStandantPointAudioManager
     * state, or moves the pager. Actions that are registered but match no branch, or match an
     * empty branch, do nothing here.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.minobex.ns.ui.touch.playerbar.show")) {
                // The play bar follows the loader held by DianduTouchAudioLoaderPlayBarManager, so
                // the sender must have stored its loader there before broadcasting.
                showTouchPlayBarLayout(DianduTouchAudioLoaderPlayBarManager.getInstance().getAudioLoader());
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.hide.xx.trans")) {
                // Turning translation off keeps the shared flag, the top button state and the two
                // top translate views consistent; the icon is hidden and the text label shown in
                // its place.
                NewStandantPointAudioManager.getInstance().setShowTranslate(false);
                translateButton.setSelected(false);
                mTopTipTranslateIv.setVisibility(View.GONE);
                mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            } else if (action.equals("com.minobex.ns.ui.bookdetail.refresh.prevPage")) {

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.eye")) {
                // Re-saves the current on/off value so it persists, then applies the stored
                // protection level to the activity window, or level 0 when protection is off.
                EyeProtectionController.getInstance().saveEyeProtectOn(EyeProtectionController.getInstance().isEyeProtectOn());
                EyeProtectionController.getInstance().setProtectionLevel(getActivity().getWindow(), EyeProtectionController.getInstance().isEyeProtectOn() ? EyeProtectionController.getInstance().getProtectionLevel() : 0);

            } else if (action.equals("com.minobex.ns.ui.touch.playerbar.hide")) {
                // Hides the single-clip bar and stops its progress timer; audio state itself is
                // left to the sender.
                hideTouchPlayBar();
            } else if (action.equals("com.minobex.ns.ui.reread.module.playerbar.show")) {
                showModulePlayBar();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.gide")) {
                showGuide(1);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.sort.data.notexist")) {
                //反查数据不存在时重新加载一次
                if (!hasReLoadSortData && NetworkUtils.isNetworkConnected(mContext) && !bookId.contains("sh")) {
                    // Reloads the sort package at most once per fragment, and only with a network
                    // connection and for book ids without "sh"; false means the download happens
                    // only if checkSortFileDownLoad reports the file missing.
                    initSortData(false);
                    hasReLoadSortData = true;
                }
            } else if (action.equals("com.minobex.ns.activity.jump.next")) {
            } else if (action.equals("com.minobex.ns.ui.touch.point.nextpage")) {
                // In exercise mode on the TONGBUXUE channel, continuous reading stops at the end
                // of the SDK range instead of advancing. Example: range "3-7", coverpages 2 and
                // curpos 9 give realpage 7, which is at least end 7, so the mode bar hides and all
                // modes stop before curpos moves.
                if (ChannelUtils.getChanel().equals("TONGBUXUE") && UniNseSDK.getInstance().isFromExercise()) {
                    int realpage = curpos - respBookConfig.getCoverpages();
                    Log.e("pppp", curpos + "");
                    String range = UniNseSDK.getInstance().getRange();
                    if (range != null && !StringUtils.isEmpty(range)) {
                        // The range is a "start-end" string; the end is the text after the first
                        // dash, so "3-7" yields 7.
                        int end = Integer.valueOf(range.substring(range.indexOf("-") + 1, range.length()));
                        if (realpage >= end) {
                            //到达范围最后一页，连读结束
                            hideModulePlayBar();
                            NewStandantPointAudioManager.getInstance().stopAllStatus();
                            return;
                        }
                    }
                }
                //连读下一页发通知
                curpos++;
                // curpos was advanced on the line before, so this checks the next page exists; the
                // pager is moved first, then the page's number and position are broadcast so the
                // page fragment can continue reading from its first sentence.
                if (curpos < mAdapter.getCount()) {
                    mViewPager.setCurrentItem(curpos);
                    PageParams pageParams = pageParamsPointList.get(curpos);
                    Intent intent2 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.nextpageread.view");
                    intent2.putExtra("pageno", pageParams.getPageNo());
                    intent2.putExtra("pagecurpos", curpos);
                    UIHelper.sendBroadcast(mContext, intent2);
                } else {
                    // Past the last page, curpos is stepped back so it stays a valid index,
                    // continuous reading is stopped and a toast is shown.
                    curpos--;
                    hideModulePlayBar();
                    NewStandantPointAudioManager.getInstance().stopAllStatus();
                    if (mContext != null) {
                        Toast.makeText(mContext, "\u5df2\u5230\u6700\u540e\u4e00\u9875\uff0c\u8fde\u8bfb\u6a21\u5f0f\u7ed3\u675f", Toast.LENGTH_SHORT).show();
                    }

                }

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.reread.change.sound")) {
                //跳到连读起始页
                if (NewStandantPointAudioManager.getInstance().getStartReReadPos() != 0) {
                    // A stored start position of 0 is treated as unset, so a repeat range starting
                    // on pager item 0 does not cause a jump.
                    mViewPager.setCurrentItem(NewStandantPointAudioManager.getInstance().getStartReReadPos());
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.sound")) {
                //连读时设置起始点
                NewStandantPointAudioManager.getInstance().setStartReReadPos(curpos);

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.end.sound")) {
                // Closes the repeat range in a fixed order: record the end at curpos, sort the
                // collected sentences, jump to the start page, clear pause, then start repeating;
                // sorting before the jump keeps playback in page order even when the end was
                // picked before the start.
                tvReReadTitleTip.setVisibility(View.GONE);
                //设置当前终点
                NewStandantPointAudioManager.getInstance().setEndReReadPos(curpos);
                //连读排序
                NewStandantPointAudioManager.getInstance().sortReReadData();
                //跳页到起点
                NewStandantPointAudioManager.getInstance().jumpToStartReReadPage();
                //取消暂停
                NewStandantPointAudioManager.getInstance().setPause(false);
                //开始连读
                NewStandantPointAudioManager.getInstance().startReRead(1);
                showModulePlayBar();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clear.reread.change.sound")) {
                tvReReadTitleTip.setVisibility(View.GONE);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.refresh.current.view")) {
                // The extra carries the new state; only the paused case writes pause into the
                // shared manager, the playing case only swaps the icon.
                boolean pausemodulestate = intent.getBooleanExtra("ispausemodulestate", false);
                //改变状态
                if (modulelayAndPauseIv != null) {
                    // Each play/pause icon has a second drawable with an _xbz suffix, chosen when
                    // ChannelUtils.getCHANNEL() matches that channel string; the same pair of
                    // checks repeats throughout the class.
                    if (pausemodulestate) {
                        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                        }
                        NewStandantPointAudioManager.getInstance().setPause(true);
                    } else {
                        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                        }
                    }
                }

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clearall.read.sound")) {
                // Full stop requested by a page: hide the repeat tip, stop every mode, hide the
                // module bar and reset all top mode icons.
                tvReReadTitleTip.setVisibility(View.GONE);
                //语音全部停止
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                moduleTouchPlayBarView.setVisibility(View.GONE);

                changeTopModuleStatus("none");
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.anim.detail.view")) {
                //跳转到对应的点读内容动画
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    // Any single-clip audio is rewound and stopped before an animation screen
                    // opens, so the two never play together.
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }

                String playflashname = intent.getStringExtra("playflashname");
                String audioname = intent.getStringExtra("audioname");
                String ziptag = intent.getStringExtra("ziptag");
                // The catalog entry is matched on its video field equal to playflashname alone;
                // audioname is passed in but not compared.
                RespBookCatalog bookCatalog = getCurrentCatelog(playflashname, audioname);
                // The animation page opens only when a catalog entry with a video matched; either
                // way all reading modes are stopped afterwards.
                if (bookCatalog != null && bookCatalog.getVideo() != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("bookId", bookId);
                    mBundle.putString("ziptag", ziptag);
                    mBundle.putSerializable("bookCatalog", bookCatalog);
                    // The SDK is told the animation title before the page opens, so it can attach
                    // it to later reports.
                    UniNseSDK.getInstance().setAnimname(bookCatalog.getTitle());
                    UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.TOUCH_ANI_PLAYER_OLD, mBundle);
                }
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
            }
        }
    };
    private TextView endTimerTv;
    private TextView currentTimeTv;
    private SeekBar mPlayBarSeekBar;
    private ImageView playAndPauseIv, modulelayAndPauseIv;
    private ImageView playerbarAudioSpeedIv;
    private ImageView closePbIv, moduleClosePbIv;
    protected RelativeLayout muluView;
    private RelativeLayout dguideRv, guideRv;
    private TextView mGenduTv;
    private TextView mTouchModuleTv;
    //顶部浮动（复读）
    private TextView mTouchTopTranslateTv;//底部 （翻译）
    private TextView mTouchSingleReadTv;
    private TextView mTouchSettingTv;
    private TextView mTouchCotinueReadTv;
    //底部 （翻译）
    private TextView mTouchReReadTv;// 底部 （复读）
    private ImageView mTopTipContinueReadIv;
    private ImageView mTopTipGenduIv;
    //顶部浮动（翻译）
    private ImageView mTopTipReReadIv;//顶部浮动（复读）
    private ImageView mTopTipSingleReadIv;
    private ImageView mTopTipTranslateIv;//顶部浮动（翻译）
    private ImageView guideIv;
    /**
     * Guide images shown in array order by showG; the index field walks through all three before
     * the guide closes.
     */
    private int[] imageRes = {R.drawable.new_touch_guide_1, R.drawable.new_touch_guide_3, R.drawable.new_touch_guide_2};
    private TouchReadSettingDialog touchReadSettingDialog;
    /**
     * While true the progress timer skips its update, so the seek bar is not pulled back while the
     * user drags it or while audio is paused.
     */
    private boolean isChanging = false;
    /**
     * Tracks whether the single-clip bar believes its audio is playing; the play button, the seek
     * handlers and showTouchPlayBarLayout all read and write it.
     */
    private boolean isplay = false; // record the audio play state
    /**
     * Bound to the looper of the thread that constructs the fragment; Timer and broadcast code
     * post here so view updates run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Progress tick from startTimer: the seek bar value is the player position in
                // milliseconds, matching the max set to the duration in start.
                case 1:
                    Bundle bundle = msg.getData();
                    long progress = bundle.getLong("position");
                    String currenttime = bundle.getString("currenttime");
                    String endtime = bundle.getString("endtime");
                    mPlayBarSeekBar.setProgress((int) progress);
                    currentTimeTv.setText(currenttime);
                    endTimerTv.setText(endtime);
                    break;
                case 2:
                    // Sent 500 ms after a drag ends while paused; pausing again keeps the player
                    // stopped after seekTo.
                    audioLoader.getMediaPlayer().pause();
                    break;
                case 3:
                    // Sent once by initData 1500 ms after loading starts; it asks the current page
                    // to show its animation view, and does nothing when the page list is still
                    // empty at that time.
                    if (pageParamsPointList != null && pageParamsPointList.size() > 0) {
                        PageParams params = pageParamsPointList.get(curpos);
                        if (params != null) {
                            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.anim.view");
                            intent.putExtra("pageno", params.getPageNo());
                            UIHelper.sendBroadcast(mContext, intent);
                        }
                    }
                    break;
            }
        }

        ;
    };
    /**
     * Last unit title reported in exercise mode; a change from it to a new non-empty title
     * triggers the leave/enter reports in onPageSelected.
     */
    private String oldTitle = "";
    /**
     * Flips each time a page past the range end is selected. In the TONGBUXUE range checks the end
     * report is sent only when it was false, so alternate crossings report; in the
     * permission-range check a true value makes onPageSelected return early.
     */
    private boolean hasReadItenEnd = false;
    /**
     * Position in imageRes for the guide, shared by both guide click listeners and reset to 0 when
     * the guide closes.
     */
    int index = 0;

    /**
     * Runs before the views exist. It resets the stored free flag to false and module number to -1
     * until getMyRes sets real values, and stores whether the group is middle or high school.
     */
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            bookId = bundle.getString("bookId");
            groupName = bundle.getString("groupName");
        }
        // The moment reading started; all elapsed times reported later are measured from here.
        startTime = System.currentTimeMillis();
        //设置不免费
        SharedPreferencesUtils.setBoolean(mContext, "book_is_free", false);
        SharedPreferencesUtils.setInt(mContext, "book_module_no", -1);
        //保存分组名
        saveGroupName(groupName);
        try {
            // Logging failures are caught so they cannot stop the fragment from starting.
            UniNseSDK.getInstance().dotDatalog(mContext, "\u8bfe\u6587\u70b9\u8bfb", "\u8bfe\u6587\u70b9\u8bfb", bookId);
        } catch (Exception e) {
            Log.d("log_error", String.valueOf(e.getMessage()));
        }
    }


    /**
     * Tablets use a channel-specific layout; phones use the same layout for both channels.
     */
    @Override
    protected int getLayoutId() {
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
     * Truncates toward zero; 52 dp at density 2.75 gives 143 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * (context.getResources().getDisplayMetrics().density));
    }
    /**
     * Binds all views, wires click handlers, registers the broadcast receiver and then hides tools
     * the user may not use. bookId and groupName must already be set by initBundle because the
     * visibility rules read them.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        touchVpRoot = root.findViewById(R.id.touch_vp_root);
        mViewPager = (ViewPagerFixed) root.findViewById(R.id.pager);

        title  =  (TextView)root.findViewById(R.id.tv_title);
        tvPoint = (TextView) root.findViewById(R.id.tv_point);
        // setCompoundDrawables draws a drawable only within its bounds, so each tab icon is given
        // a 52 dp square first.
        Drawable drawable = getResources().getDrawable(R.drawable.su_touch_tab_point_pad);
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

        // The retry view starts hidden and is shown when a page build or download fails.
        tryagainLL = (LinearLayout) root.findViewById(R.id.touch_error_try_view);
        tryagainLL.setVisibility(View.GONE);


        // Retry reloads purchase data; on success getMyRes calls requestBookConfigData, which
        // rebuilds the pager. Without a network connection only a toast is shown and the retry
        // view stays.
        tryAgainRefleshBtn = (Button) root.findViewById(R.id.btn_try_again_reflesh);
        tryAgainRefleshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isNetworkConnected(mContext)){
                    getMyRes();
                    tryagainLL.setVisibility(View.GONE);
                }else{
                    ToastUtils.show(mContext, "无网络，请打开网络设置");
                }
            }
        });

        ivBack2 = (ImageButton)root.findViewById(R.id.iv_back222);
        // Back stops all reading modes before finishing the host activity, so no shared audio
        // keeps playing; mContext must be an Activity for the cast.
        ivBack2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                ((Activity )mContext).finish();
            }
        });

        // The catalog row shares the fragment's onClick dispatcher.
        muluView.setOnClickListener(this);

        touchPlayBarView = (LinearLayout) root.findViewById(R.id.touch_playbar_view);
        moduleTouchPlayBarView = (RelativeLayout) root.findViewById(R.id.touch_module_playbar_view);
        currentTimeTv = touchPlayBarView.findViewById(R.id.playerbar_start_timer_tv);
        endTimerTv = touchPlayBarView.findViewById(R.id.playerbar_end_timer_tv);
        playAndPauseIv = touchPlayBarView.findViewById(R.id.playerbar_pauseandplay_btn);
        playerbarAudioSpeedIv = touchPlayBarView.findViewById(R.id.playerbar_audio_speed);
        closePbIv = touchPlayBarView.findViewById(R.id.playerbar_close_btn);
        mPlayBarSeekBar = (SeekBar) touchPlayBarView.findViewById(R.id.playerbar_pb);
        // The module button inside the single-clip bar is disabled, and a null click listener is
        // set on the bar itself.
        touchPlayBarView.findViewById(R.id.playerbar_module).setEnabled(false);
        touchPlayBarView.setOnClickListener(null);
        bootomLL = (LinearLayout) root.findViewById(R.id.ll_bottom);
        modulelayAndPauseIv = (ImageView)moduleTouchPlayBarView.findViewById(R.id.module_playerbar_pauseandplay_btn);
        moduleClosePbIv = (ImageView)moduleTouchPlayBarView.findViewById(R.id.module_playerbar_close_btn);

        // Every action the receiver branches on must be added here; an action missing from the
        // filter never reaches mReceiver.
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

        // Paired with the unregister call in onDestroy.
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
        // Some layouts have no single-read button, so its listener is set only when the view
        // exists.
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

        // titBack is not declared in this class, so it comes from BaseFragment; it stops reading
        // modes and finishes the activity the same way as the other back button.
        titBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                ((Activity)mContext).finish();
            }
        });


        // The language tab appears only when showLanguage accepts the group name; a null group
        // name hides it.
        if(groupName != null){
            if(showLanguage(groupName)){
                tvLanguage.setVisibility(View.VISIBLE);
            }else{
                tvLanguage.setVisibility(View.GONE);
            }

        }else{
            tvLanguage.setVisibility(View.GONE);
        }


        // This local bookId shadows the field; it is reassigned from the field before each of the
        // two id checks below.
        String bookId;
        boolean newAppBuyBookPermission;
        // Status 0 clears any mode left in the singleton by an earlier screen, and the singleton
        // gets this fragment's context for its own broadcasts.
        NewStandantPointAudioManager.getInstance().setStatus(0);

        NewStandantPointAudioManager.getInstance().setMcontext(mContext);
        UniNseSDK.getInstance().setFromAIUrl(false);
        newAppBuyBookPermission = UniNseSDK.getInstance().getNewAppBuyBookPermission();
        // Without purchase permission the reading tools are hidden
        if( !newAppBuyBookPermission){
            // Without purchase permission all mode tools and the setting tool are hidden; the
            // bottom bar becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
            continueReadLL.setVisibility(View.GONE);
            reReadLL.setVisibility(View.GONE);
            singleReadLL.setVisibility(View.GONE);
            translateLL.setVisibility(View.GONE);
            settingLL.setVisibility(View.GONE);
            bootomLL.setVisibility(View.INVISIBLE);
        }
        bookId = this.bookId;
        if (bookId != null) {
            // Book ids containing "joinin" never show the mode tools; the setting tool still
            // follows the purchase permission and the bottom bar is made INVISIBLE.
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
            // Book ids containing "sh" also hide the mode tools, but the bottom bar is left as the
            // permission rule above set it.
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

        // The point tab starts selected; getReadVisiable may change the selection later if that
        // tab is not allowed.
        tvPoint.setSelected(true);
        tvTranslate.setSelected(false);
        tvLanguage.setSelected(false);
        tvKeyworkds.setSelected(false);
        currentTouchTypeEnum = TouchTypeEnum.POINT;
    }
    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Sends the back report with this book's id, the open time and the close time; endTime is set
     * here first so both times come from this call.
     */
    public void setActivityBack() {
        endTime = System.currentTimeMillis();
        // The current page's module name is stored before the report, so the module is saved even
        // if the report is not acted on.
        saveModuleName();
        Intent intentBack = new Intent("com.minobex.ns.sdk.attivity.back");
        intentBack.putExtra("ACTIVITY_BACK", "32");
        intentBack.putExtra("BOOK_ID", bookId);//被打开绘本的ID
        intentBack.putExtra("START_TIME", startTime);//绘本打开时间 long
        intentBack.putExtra("END_TIME", endTime);//绘本被关闭时的时间 long
        UIHelper.sendBroadcast(mContext, intentBack);

    }

    /**
     * 展示模块功能条
     */
    public void showModulePlayBar() {
        moduleTouchPlayBarView.setVisibility(View.VISIBLE);
        //显示播放
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
        } else {
            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
        }
        modulelayAndPauseIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When paused, continuous mode restarts from the current page through the
                // singleton, while repeat mode resumes the existing player; in any other status
                // the click leaves the state as it is.
                if (NewStandantPointAudioManager.getInstance().isPause()) {//当前是暂停状态
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {//连读
                        PageParams params = getCurrPageParam(curpos);
                        // checkIsFreeAndDownLoad in this class returns true for any page, so the
                        // restart branch runs.
                        if (checkIsFreeAndDownLoad(params)) {
                            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                            } else {
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                            }
                            // Sends the stop-play broadcast, then stops the singleton's playback
                            // before setting status 1 and the page, so the new run starts clean
                            // from the current page.
                            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                            UIHelper.sendBroadcast(mContext, intent);
                            NewStandantPointAudioManager.getInstance().setPause(false);
                            tvReReadTitleTip.setVisibility(View.GONE);
                            changeTopModuleStatus("continueread");
                            // Calling showModulePlayBar again reinstalls these listeners and sets
                            // the pause icon, so after a restart the icon shows pause although the
                            // line above set play.
                            showModulePlayBar();
                            NewStandantPointAudioManager.getInstance().stopPlay();
                            NewStandantPointAudioManager.getInstance().setStatus(1);
                            NewStandantPointAudioManager.getInstance().setCurentPageParams(params);
                            NewStandantPointAudioManager.getInstance().checkStartPosForCointuneRead();
                        } else {
                            NewStandantPointAudioManager.getInstance().setPause(false);
                            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                            } else {
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                            }
                        }
                    } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {//复读
                        // Repeat mode resumes the paused MediaPlayer directly and clears pause
                        // only when a player exists.
                        if (NewStandantPointAudioManager.getInstance().getAudioLoader() != null && NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                            NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().start();
                            NewStandantPointAudioManager.getInstance().setPause(false);
                        }
                        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                        }
                    }

                } else {//当前是播放状态
                    //暂停
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 1) { //暂停连读播放
                        // removeMessage runs before the pause so the singleton's queued next-step
                        // message cannot restart audio right after it stops.
                        NewStandantPointAudioManager.getInstance().removeMessage();
                        if (NewStandantPointAudioManager.getInstance().getAudioLoader() != null && NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                            NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                            NewStandantPointAudioManager.getInstance().setPause(true);
                        }
                    } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) { //暂停复读播放
                        NewStandantPointAudioManager.getInstance().removeMessage();
                        if (NewStandantPointAudioManager.getInstance().getAudioLoader() != null && NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                            NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                            NewStandantPointAudioManager.getInstance().setPause(true);
                        }
                    }
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                    } else {
                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                    }
                }
            }
        });
        // The close button names the mode being left in a toast, then hides the bar and stops all
        // modes; with status 0 no toast appears.
        moduleClosePbIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) { //停止连读播放
                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) { //停止复读播放
                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) { //单句循环播放
                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                    }
                }
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
            }
        });
    }

    /**
     * 隐藏模块播放栏
     */
    public void hideModulePlayBar() {
        try {
            if (moduleTouchPlayBarView != null) {
                moduleTouchPlayBarView.setVisibility(View.GONE);
            }
            if (tvReReadTitleTip != null) {
                tvReReadTitleTip.setVisibility(View.GONE);
            }
            changeTopModuleStatus("none");
            // Status is read before it is reset to 0, so leaving continuous mode skips the page
            // refresh broadcast while every other mode sends it.
            if (NewStandantPointAudioManager.getInstance().getStatus() != 1) {
                //刷新下view
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, intent);
            }
            NewStandantPointAudioManager.getInstance().setStatus(0);
            if (NewStandantPointAudioManager.getInstance().getAudioLoader() != null && NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                // The player is paused before stop; both run only when the singleton still holds a
                // loader with a player.
                NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().stop();
            }
        } catch (Exception e) {

        }

    }

    /**
     * 隐藏音频播放栏
     */
    public void hideTouchPlayBar() {
        // The timer is cleared before the reset, so a pending tick cannot write a new position
        // after the bar is zeroed.
        clearTimer();
        mPlayBarSeekBar.setProgress(0);
        touchPlayBarView.setVisibility(View.GONE);
    }

    /**
     * 显示音频播放栏
     */
    public void showTouchPlayBarLayout(final AudioLoader audioLoader) {
        if (touchPlayBarView.getVisibility() != View.VISIBLE) {
            touchPlayBarView.setVisibility(View.VISIBLE);
        }

        AppContext.getInstance();
        // The stored speed is an index: 0, 1 and 2 map to the ic_beisu_08, ic_beisu_10 and
        // ic_beisu_12 icons, and a missing value counts as 1; values outside 0 to 2 leave the icon
        // unchanged.
        int speed = BaseAppContext.get("KEY_DEFAULT_SPEED", 1);
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            if (speed == 0) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08_xbz);
            } else if (speed == 1) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10_xbz);
            } else if (speed == 2) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12_xbz);
            }
        } else {
            if (speed == 0) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);
            } else if (speed == 1) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);
            } else if (speed == 2) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);
            }
        }
        // A new clip starts as playing, so progress updates are allowed and the pause icon is
        // shown.
        isChanging = false;
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
        } else {
            playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
        }
        playAndPauseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback; pausing also sets isChanging so the timer stops moving the
                // bar, and resuming clears it.
                if (isplay) {
                    isplay = false;
                    if (audioLoader != null && audioLoader.getMediaPlayer() != null)
                        audioLoader.getMediaPlayer().pause();

                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                    } else {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                    }
                    isChanging = true;

                } else {
                    isplay = true;
                    if (audioLoader != null && audioLoader.getMediaPlayer() != null)
                        audioLoader.getMediaPlayer().start();
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                    } else {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                    }
                    isChanging = false;
                }
            }
        });
        // Closing rewinds and stops the clip, then stops the timer and hides the bar; the loader
        // is the one captured when the bar was shown.
        closePbIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                }
                clearTimer();
                mPlayBarSeekBar.setProgress(0);
                touchPlayBarView.setVisibility(View.GONE);

            }
        });
        // Cycles the stored speed index 0 to 1, 1 to 2 and 2 to 0, saves it, updates the icon and
        // asks the loader to apply it. Example: stored 2 becomes 0 with the ic_beisu_08 icon.
        playerbarAudioSpeedIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppContext.getInstance();
                // The index is read again on each click, so a change made elsewhere is picked up
                // before cycling.
                int speed = BaseAppContext.get("KEY_DEFAULT_SPEED", 1);

                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                    switch (speed) {
                        case 0:
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10_xbz);
                            AppContext.getInstance();
                            BaseAppContext.set("KEY_DEFAULT_SPEED", 1);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;

                        case 1:
                            AppContext.getInstance();
                            BaseAppContext.set("KEY_DEFAULT_SPEED", 2);

                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12_xbz);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;

                        case 2:
                            AppContext.getInstance();
                            BaseAppContext.set("KEY_DEFAULT_SPEED", 0);
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08_xbz);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }

                            break;
                    }
                } else {
                    switch (speed) {
                        case 0:
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);
                            AppContext.getInstance();
                            BaseAppContext.set("KEY_DEFAULT_SPEED", 1);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;

                        case 1:
                            AppContext.getInstance();
                            BaseAppContext.set("KEY_DEFAULT_SPEED", 2);

                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;

                        case 2:
                            AppContext.getInstance();
                            BaseAppContext.set("KEY_DEFAULT_SPEED", 0);
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }

                            break;
                    }
                }


            }
        });
        //音频(播放器)SeekBar拖动事件处理
        mPlayBarSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // seekTo takes milliseconds, matching the seek bar whose max is the clip duration.
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(mPlayBarSeekBar.getProgress());
                    // If audio was paused, it is paused again and a second pause is queued 500 ms
                    // later with message 2, keeping playback stopped after the seek; otherwise
                    // playback resumes from the new position.
                    if (!isplay) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (audioLoader.getMediaPlayer().isPlaying())
                                    audioLoader.getMediaPlayer().pause();
                                Message message = new Message();
                                message.what = 2;
                                message.setData(new Bundle());
                                handler.sendMessageDelayed(message, 500);
                                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                    playAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                } else {
                                    playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                }
                                isChanging = true;
                                isplay = false;
                            }
                        });


                    } else {
                        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                            playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                        } else {
                            playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                        }
                        isChanging = false;
                        audioLoader.getMediaPlayer().start();
                        isplay = true;

                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Blocks timer updates for the whole drag; the icon keeps showing the state from
                // before the drag.
                isChanging = true;
                if (!isplay) {
                    if (audioLoader != null && audioLoader.getMediaPlayer() != null)
                        audioLoader.getMediaPlayer().pause();
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                    } else {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                    }
                } else {
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                    } else {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                    }
                }

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        // The bar starts in the playing state before tracking begins.
        isplay = true;
        start(audioLoader);

    }

    /**
     * Binds the bar to a loader and starts the progress timer. The loader must not be null because
     * its player is read directly, and the max is set only when a player exists.
     */
    public void start(AudioLoader audioLoader) {
        this.audioLoader = audioLoader;
        startTimer();
        mPlayBarSeekBar.setProgress(0);
        if (this.audioLoader.getMediaPlayer() != null) {
            // The seek bar range is the clip length in milliseconds, so progress and seekTo values
            // need no conversion.
            mPlayBarSeekBar.setMax(this.audioLoader.getMediaPlayer().getDuration());
            // 播放结束后重置进度条并隐藏播放栏
            this.audioLoader.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the clip ends the timer stops and the bar resets and hides, the same as
                    // closing it by hand.
                    clearTimer();
                    mPlayBarSeekBar.setProgress(0);
                    touchPlayBarView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Cancels and drops both the Timer and its task so startTimer can create fresh ones;
     * cancelling the Timer also ends its background thread.
     */
    public void clearTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    // 每500毫秒向handler发送一次播放进度
    public void startTimer() {
        // Clearing first keeps only one timer running, even when a new clip starts while one is
        // already tracked.
        clearTimer();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so it only reads the player and hands values to the
                // handler; no views are touched here.
                if (isChanging) {
                    return;
                }
                if (audioLoader.getMediaPlayer() != null) {
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    try {
                        // Ticks are sent only while the player is playing; exceptions from reading
                        // the player are caught and the tick is skipped.
                        if (audioLoader.getMediaPlayer() != null && audioLoader.getMediaPlayer().isPlaying()) {
                            bundle.putString("currenttime", formatTime(audioLoader.getMediaPlayer().getCurrentPosition()));
                            bundle.putString("endtime", formatTime(audioLoader.getMediaPlayer().getDuration()));
                            bundle.putLong("position", audioLoader.getMediaPlayer().getCurrentPosition());
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        // The first tick runs at once and then every 500 ms.
        mTimer.schedule(mTimerTask, 0, 500);
    }

    /**
     * Minutes are not capped at 59, so 3600000 ms gives "60:00".
     */
    private String formatTime(long time) {
        // Minutes and seconds are shown, so 75000 ms gives 01:15.
        return String.format("%02d:%02d", time / 60000, (time / 1000) % 60);
    }

    /**
     * Makes sure the book database is ready, reports the back event, finishes the activity and
     * logs code 34000000, the same key onResume stores a timestamp under.
     */
    public void onTouchLearnBackPressed() {
        if (DBManager.get().getBookInfoDao() == null) {
            DBManager.get().init(mContext);
        }
        endTime = System.currentTimeMillis();
        setActivityBack();
        ((Activity) mContext).finish();
        UIHelper.sendLog(mContext, "34000000", "", bookId);
    }
    
    @Override
    protected void initData() {
        super.initData();
        requestBookConfigData();
        Message msg = new Message();
        msg.what = 3;
        msg.setData(new Bundle());
        handler.sendMessageDelayed(msg, 1500);
    }
    
    /**
     * Loads the book config from the local book_res_package.json when it exists, otherwise from
     * NsApi. Either way it builds the pager through the channel's build method and then loads the
     * catalog and builds the catalog dialog.
     */
    private void requestBookConfigData() {
        //读取本地数据
        String downPath = DlManager.getInstance().getDownLoadLocPathByBookId(bookId);
        File config = new File(downPath+"/book_res_package.json");
        // Without a local config file the config is fetched from the server; the catalog is still
        // read from catalog.json under the download path.
        if(!config.exists()){
            //获取教材数据
            NsApi.getBookConfig(mContext, bookId, new TextHandler(mContext) {
            
                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    super.onSuccess(statusCode, headers, content);
                    // isQuit true means the request ended without usable data, and the current
                    // activity is finished.
                    if (!this.isQuit()) {
                        try {
                            respBookConfig = JSON.parseObject(content, RespBookConfig.class);
                            RespBook book = NsData.getBook(mContext, bookId);
            
                            //初始化BookInfoTable
                            NsData.initBookInfoTable(bookId, book, content);
                            // TONGBUXUE and XINBIAOZHUNAPP channels build the pager from already
                            // present resources; other channels first download the page resources
                            // in initPageView.
                            if (ChannelUtils.getChanel().equals("TONGBUXUE") || ChannelUtils.getChanel().equals("XINBIAOZHUNAPP")) {
                                initPageViewWithTongbuxue();
                            } else {
                                initPageView();
                            }
                            //获取章节信息
                            String downPath1 = DlManager.getInstance().getDownLoadLocPathByBookId(bookId);
                            File config = new File(downPath1+"/catalog.json");
                            String json = null;
                            try {
                                json = ResUNZip.getLocalData(config);
                            } catch (IOException e) {
                                // This RuntimeException is caught by the outer catch below, so a
                                // missing or unreadable catalog file is only logged and the
                                // catalog dialog is not built.
                                throw new RuntimeException(e);
                            }
                            try {
                                // A catalog that fails to parse clears the stored token besides
                                // being logged.
                                respBookCatalogList = JSON.parseArray(json, RespBookCatalog.class);
                                intBookCatalogView();
                            } catch (Exception e) {
                                TLog.e(this.getClass().getName(), e.getMessage());
                                //清空token
                                NsData.clearToken();
                            }
                        } catch (Exception e) {
                            TLog.e(this.getClass().getName(), e.getMessage());
                        }
                    }else{
                        if(AppManager.getAppManager().getAllActivity()!=null){
                            AppManager.getAppManager().finishActivity();;
                        }
                    }
                }
                
                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }else{
            String json = null;
            try {
                json = ResUNZip.getLocalData(config);
            } catch (IOException e) {
                // An unreadable local config is logged and the method returns without a config.
                TLog.e(this.getClass().getName(), e.getMessage());
                return;
            }
    
            try {
                //初始化配置文件
                respBookConfig = JSON.parseObject(json, RespBookConfig.class);
                // An expired-token result clears the token and builds no pages.
                if(StringUtils.equals(respBookConfig.getResult(), Constants.RES_TOKEN_EXPIRE)){
                    NsData.clearToken();
                }else{
                    RespBook book = null;
                    // Book ids containing "joinin" use a RespBook with a fixed group name instead
                    // of a looked-up one.
                    if (bookId.contains("joinin")) {
                        book = new RespBook();
                        book.setGroupName("剑桥英语joinin");
                    } else {
                        book = NsData.getBook(mContext, bookId);
                    }
    
                    //初始化BookInfoTable
                    NsData.initBookInfoTable(bookId, book, json);
                    if (ChannelUtils.getChanel().equals("TONGBUXUE") || ChannelUtils.getChanel().equals("XINBIAOZHUNAPP")) {
                        initPageViewWithTongbuxue();
                    } else {
                        initPageView();
                    }
                    //初始化章节数据
                    String downPath1 = DlManager.getInstance().getDownLoadLocPathByBookId(bookId);
                    config = new File(downPath1+"/catalog.json");
                    // A local catalog.json is preferred; without one the catalog is requested from
                    // the server.
                    if(config.exists()){
                        String jsonCatalog = null;
                        try {
                            jsonCatalog = ResUNZip.getLocalData(config);
                        } catch (IOException e) {
                            // Caught by the outer catch, so an unreadable catalog file is logged
                            // and the method returns.
                            throw new RuntimeException(e);
                        }
                        try {
                            respBookCatalogList = JSON.parseArray(jsonCatalog, RespBookCatalog.class);
                            intBookCatalogView();
                        } catch (Exception e) {
                            TLog.e(this.getClass().getName(), e.getMessage());
                            //清空token
                            NsData.clearToken();
                        }
                    }else{
                        //获取教材数据
                        NsApi.getBookCatalog(mContext, bookId, new TextHandler(mContext) {
            
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String content) {
                                super.onSuccess(statusCode, headers, content);
                                if (!this.isQuit()) {
                                    try {
                                        // Parse failures clear the token; a failure while doing so
                                        // is logged as well.
                                        respBookCatalogList = JSON.parseArray(content, RespBookCatalog.class);
                                        intBookCatalogView();
                                    } catch (Exception e) {
                                        try {
                                            TLog.e(this.getClass().getName(), e.getMessage());
                                            //清空token
                                            NsData.clearToken();
                                        } catch (Exception e1) {
                                            TLog.e(this.getClass().getName(), e1.getMessage());
                                        }
                                    }
                                }
                            }
                
                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                TLog.e(this.getClass().getName(), e.getMessage());
            }
        }
    }
    
    
    /**
     * Fetches the shared sort configuration and compares this book's "ver" with the cached copy.
     * Equal versions download the sort package only if it is missing, while a change, or a ver
     * present on one side only, forces a download. The new content is then cached under
     * "diandusort" plus bookId, and a failed request falls back to the download-if-missing path.
     */
    public void getMySortData() {
        NsApi.baseSortGet(mContext,
        "https://cdn.vendor.example/nse/sdk/books/click_read_res/clickreadBookConfigure.json", null, new TextHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                String serverSortVer = getSortVer(content);
                // With no cached copy getSortVer returns "", so when the server entry also lacks
                // this book both sides are "" and no forced download happens.
                String localSortVer = getSortVer(SharedPreferencesUtils.getString(mContext, "diandusort" + bookId, ""));
                if (serverSortVer != null && localSortVer != null && serverSortVer.equals(localSortVer)) {
                    initSortData(false);
                } else {
                    initSortData(true);
                }
                SharedPreferencesUtils.setString(mContext, "diandusort" + bookId, content);
            }
        
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                super.onFailure(statusCode, headers, content, error);
                initSortData(false);
            }
        
        });
    }
    
    /**
     * Exact match for "初中" but substring match for "高中": "初中英语" is rejected here even though
     * saveGroupName counts it, while "高中英语" passes. The argument must not be null.
     */
    private boolean showLanguage(String s) {
        return (StringUtils.equals("初中", s) || s.contains("高中"));
    }
    
    private void saveGroupName(String group_name) {
        if (group_name != null) {
            // Stores true when the group name contains either level word; a null name leaves the
            // stored value untouched.
            SharedPreferencesUtils.setBoolean(mContext, "group_name", group_name.contains("初中") || group_name.contains("高中"));
        }
    }
    
    /**
     * Reads the version under this book's id. Example: {"bk1":{"ver":"3"}} with bookId bk1 returns
     * "3". Null or empty input, bad JSON or a missing book entry return "", and a book entry
     * without "ver" returns null.
     */
    public String getSortVer(String jsonStr) {
        if (jsonStr == null || jsonStr.equals("")) {
            return "";
        }
        try {
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            JSONObject data = jsonObject.getJSONObject(bookId);
            return data.getString("ver");
        } catch (Exception e) {
            return "";
        }
    }
    
    
    // 异步加载排序包数据
    public synchronized void initSortData(boolean isCheckVerChanged) {
        // true forces a fresh download of the sort package; false first checks
        // checkSortFileDownLoad and downloads only when the file is missing. The method is
        // synchronized on the fragment, so two calls do not start their checks at the same time.
        if (isCheckVerChanged) {
            final String path = bookId;
            NsData.downLoadTouchSortResObjZip(mContext, path, new DlSimpleCallback() {
        
                @Override
                public void success(long ret) {
                    super.success(ret);
                    TLog.log("sdk_module-->复读模式 连读模式 --> TouchLearnViewPageFragment ：initsortdata suc");
                }
        
                @Override
                public void downloaded() {
                    super.downloaded();
                }
        
                @Override
                public void error(Throwable t) {
                    super.error(t);
                    if (mContext != null) {
                        // A failed download is reported through the SDK action log with the book
                        // id, only while a context exists.
                        UniNseSDK.getInstance().uploadSdkActionLog(mContext, "排序接口", path, "", true, "排序接口解压缩失败");
                    }
                }
        
                @Override
                public void progress(String url, long total, long current, int speed, int percent) {
                    super.progress(url, total, current, speed, percent);
                }
            });
        } else {
            try {
                // Exceptions from the check or the download start are caught and dropped.
                boolean isDown = DlManager.getInstance(mContext).checkSortFileDownLoad(bookId);
                if (!isDown) {
                    final String path = bookId;
                    NsData.downLoadTouchSortResObjZip(mContext, path, new DlSimpleCallback() {
                
                        @Override
                        public void success(long ret) {
                            super.success(ret);
                            TLog.log("sdk_module-->复读模式 连读模式 --> TouchLearnViewPageFragment ：initsortdata suc");
                        }
                
                        @Override
                        public void error(Throwable t) {
                            super.error(t);
                            if (mContext != null) {
                                UniNseSDK.getInstance().uploadSdkActionLog(mContext, "排序接口", path, "", true, "排序接口解压缩失败");
                            }
                        }
                
                        @Override
                        public void progress(String url, long total, long current, int speed, int percent) {
                            super.progress(url, total, current, speed, percent);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Builds the page list for jh1_V books from the config and reshapes it: the first page named
     * "cover005" is removed, STARTER pages are renamed by position, and BEFORE MODULE cover pages
     * from index 28 on are renamed and shifted. It parses DianduStringUtils.data, so the caller
     * must store the starter JSON there first.
     */
    public void initJh1Data() {
        pageParamsPointList = NsData.dealPageParams(respBookConfig, currentTouchTypeEnum);
        jhExataRespBook = JSON.parseObject(DianduStringUtils.data, JhExataRespBook.class);
        if (pageParamsPointList != null && pageParamsPointList.size() > 0) {
            for (int i = 0; i < pageParamsPointList.size(); i++) {
                // Only the first match is removed, which shifts every later page one index down
                // before the renaming below.
                if (pageParamsPointList.get(i).getPageNo().equals("cover005")) {
                    pageParamsPointList.remove(i);
                    break;
                }
            }
        }
        
        
        if (pageParamsPointList != null && pageParamsPointList.size() > 0) {
            for (int i = 0; i < pageParamsPointList.size(); i++) {
                if (pageParamsPointList.get(i).getModuleName().equals("STARTER")) {
                    // Names come from the 1-based position: index 0 becomes cover001 and index 9
                    // becomes cover010, so the number always has three digits below 1000.
                    if (i < 9) {
                        pageParamsPointList.get(i).setPageNo("cover00" + (i + 1));
                    } else {
                        pageParamsPointList.get(i).setPageNo("cover0" + (i + 1));
                    }
                }
            }
        }
        
        // From index 28 on, BEFORE MODULE pages that are still covers get a position-based name
        // and start number -7; index 28 becomes cover029.
        for (int i = 28; i < pageParamsPointList.size(); i++) {
            if (pageParamsPointList.get(i).getModuleName().equals("BEFORE MODULE") && pageParamsPointList.get(i).getPageNo().contains("cover")) {
                pageParamsPointList.get(i).setPageNo("cover0" + (i + 1));
                pageParamsPointList.get(i).setPageStartNo(-7);
            }
        }
        pageParamsPointList.size();
    }


    // Sets up the touch learning pager, wires its touch and page-change listeners,
    // and restores the current page position.
    public void initPageViewWithTongbuxue() {
        // This path builds the pager without a download, so both download flags are reset to their
        // finished values.
        isFirstDownLoad = false;
        isDownloadComplete = true;
        BookInfo bookInfo = null;
        // Book ids sh1 through sh8 take the first stored BookInfo row for this id; every other
        // book takes the second.
        if (bookId.equals("sh1") || bookId.equals("sh2") || bookId.equals("sh3") || bookId.equals("sh4") || bookId.equals("sh5") || bookId.equals("sh6") || bookId.equals("sh7") || bookId.equals("sh8")) {
            bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId).get(0);
        } else {
            bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId).get(1);
        }
        // Resources already exist on this path, so the mode buttons are enabled at once.
        showTopTouchViewAble();

        pageParamsPointList = NsData.dealPageParams(respBookConfig, currentTouchTypeEnum);

        if (bookId != null && bookId.contains("jh1_V")) {
            try {
                // The starter JSON comes from the book's "0_7" folder under the download path. It
                // is stored in DianduStringUtils.data before initJh1Data() runs. If this read or
                // any later step throws, the catch logs it, shows the retry view and ends the rest
                // of this branch for jh1_V books.
                String starterJson = (String) ResUNZip.getRes(DlManager.getInstance(mContext).getDownLoadPath() + "/" + bookId + "/0_7", UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), bookId, "", "starter", "starter.json");
                DianduStringUtils.data = starterJson;
                // Reshapes the page list before the adapter is created, so the adapter sees the
                // jh1_V page names.
                initJh1Data();
                // Keeps four pages on each side of the current one alive, so nearby pages keep
                // their state while the user swipes.
                mViewPager.setOffscreenPageLimit(4);
                mAdapter = new AppTouchLearnViewPageAdapter(getChildFragmentManager(), mViewPager, pageParamsPointList, respBookConfig, mFree, mFreeModuleNo, groupName, currentTouchTypeEnum);
                mViewPager.setAdapter(mAdapter);

                // On finger up during any mode, the mode is paused. Continuous mode pauses its
                // player, repeat mode with a set end exits entirely, and single mode pauses and
                // stops. Returning false lets the pager still handle the swipe.
                mViewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if ((event.getAction() == MotionEvent.ACTION_UP)) {
                            if (NewStandantPointAudioManager.getInstance().getStatus() != 0) {
                                NewStandantPointAudioManager.getInstance().setPause(true);
                                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                    } else {
                                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                    }
                                    if (NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().isPlaying()) {
                                        NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                                    }
                                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2
                                        && NewStandantPointAudioManager.getInstance().getEndParams() != null) {
                                    if (mContext != null) {
                                        Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                                    }
                                    hideModulePlayBar();
                                    NewStandantPointAudioManager.getInstance().stopAllStatus();
                                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                                    NewStandantPointAudioManager.getInstance().pauseAudioLoader();
                                    NewStandantPointAudioManager.getInstance().stopPlay();
                                }

                            }
                        }

                        return false;
                    }
                });
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int pos, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int pos) {
                        // When idle or in single mode the previous page's translation is hidden;
                        // continuous and repeat keep theirs while pages advance.
                        if (NewStandantPointAudioManager.getInstance().getStatus() == 0 || NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                            Intent hideIntent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
                            UIHelper.sendBroadcast(mContext, hideIntent);
                        }
                        curpos = pos;
                        // Saving curpos on every selection lets the next opening of this book
                        // resume here.
                        AppContext.getInstance().set("touch_current_index_" + bookId, curpos);
                        // When opened from a module change, swiping is set to direction code 0,
                        // the same code used below for pages inside the range.
                        if (UniNseSDK.getInstance().isFromModuleChange()) {
                            mViewPager.setAllowedSwipeDirection(0);
                        }
                        if (UniNseSDK.getInstance().isFromExercise) {
                            // On the last page in exercise mode two end reports go out, one for
                            // the unit before the current page and one for the current unit.
                            if (pos == mAdapter.getCount() - 1) {
                                Intent lastEndIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                lastEndIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                lastEndIntent.putExtra("type", "diandu");
                                lastEndIntent.putExtra("title", getFirstCurrentTitle());
                                lastEndIntent.putExtra("moduletitle", getNextCurrentModuleTitle());
                                lastEndIntent.putExtra("sourceType", "tongbuexercise");
                                UIHelper.sendBroadcast(mContext, lastEndIntent);

                                Intent currentendIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                currentendIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                currentendIntent.putExtra("type", "diandu");
                                currentendIntent.putExtra("title", getCurrentTitle());
                                currentendIntent.putExtra("moduletitle", getCurrentModuleTitle());
                                currentendIntent.putExtra("sourceType", "tongbuexercise");
                                UIHelper.sendBroadcast(mContext, currentendIntent);
                            }
                            String title = getCurrentTitle();
                            // A unit change is detected when both the old and new titles are
                            // non-empty and differ; the first title seen is only recorded, below,
                            // without a report.
                            if (!StringUtils.isEmpty(oldTitle) && !StringUtils.isEmpty(title) && !title.equals(oldTitle)) {
                                // The previous page's content index is the current item minus the
                                // cover pages minus 1. If that page holds more than one titled
                                // entry with a matching module count, one report per title is
                                // queued 1200 ms later; otherwise one report uses the first title
                                // and the next module title.
                                List<String> currentTitles = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                                List<String> currentModules = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                                if (currentTitles != null && currentTitles.size() > 1 && currentModules != null && currentModules.size() > 1 && currentModules.size() == currentTitles.size()) {
                                    for (int i = 0; i < currentTitles.size(); i++) {
                                        Intent startIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                        startIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                        startIntent.putExtra("type", "diandu");
                                        startIntent.putExtra("title", currentTitles.get(i));
                                        startIntent.putExtra("moduletitle", currentModules.get(i));
                                        startIntent.putExtra("sourceType", "tongbuexercise");
                                        UIHelper.sendBroadcastDelayed(mContext, startIntent, 1200L);
                                    }

                                } else {
                                    Intent startIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                    startIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                    startIntent.putExtra("type", "diandu");
                                    startIntent.putExtra("title", getFirstCurrentTitle());
                                    startIntent.putExtra("moduletitle", getNextCurrentModuleTitle());
                                    startIntent.putExtra("sourceType", "tongbuexercise");
                                    UIHelper.sendBroadcast(mContext, startIntent);
                                }

                                // The same check for the current page sends the reports for the
                                // unit being entered, without delay.
                                List<String> currentTitles1 = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                                List<String> currentModules1 = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                                if (currentTitles1 != null && currentTitles1.size() > 1 && currentModules1 != null && currentModules1.size() > 1 && currentModules1.size() == currentTitles1.size()) {
                                    for (int i = 0; i < currentTitles1.size(); i++) {
                                        Intent enIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                        enIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                        enIntent.putExtra("type", "diandu");
                                        enIntent.putExtra("title", currentTitles1.get(i));
                                        enIntent.putExtra("moduletitle", currentModules1.get(i));
                                        enIntent.putExtra("sourceType", "tongbuexercise");
                                        UIHelper.sendBroadcast(mContext, enIntent);
                                    }

                                } else {
                                    Intent endIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                    endIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                    endIntent.putExtra("type", "diandu");
                                    endIntent.putExtra("title", getCurrentTitle());
                                    endIntent.putExtra("moduletitle", getCurrentModuleTitle());
                                    endIntent.putExtra("sourceType", "tongbuexercise");
                                    UIHelper.sendBroadcast(mContext, endIntent);
                                }

                                oldTitle = title;
                                // Without full permission, paging is held to the SDK range. Pages
                                // whose zip tag starts with "0_" keep swipe code 0 wherever they
                                // are. Other pages past the end stop reading and are pushed back
                                // one page, and pages before the start get swipe code 1.
                                if (!UniNseSDK.getInstance().hasPermission()) {
                                    UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                                    String curentPos = String.valueOf(curpos - respBookConfig.getCoverpages());
                                    String range = UniNseSDK.getInstance().getRange();
                                    if (range != null && !StringUtils.isEmpty(range)) {
                                        String startPos = range.substring(0, range.indexOf("-"));
                                        String endPos = range.substring(range.indexOf("-") + 1, range.length());

                                        PageParams pageParams = pageParamsPointList.get(curpos);
                                        // Compares against end plus 1. Example: range "3-7",
                                        // coverpages 2 and curpos 10 give position 8, which is at
                                        // least 8, so the page is outside the range.
                                        if (Integer.valueOf(curentPos) >= Integer.valueOf(endPos) + 1) {
                                            if (pageParams.getZipTag().startsWith("0_")) {
                                                mViewPager.setAllowedSwipeDirection(0);
                                            } else {
                                                hideModulePlayBar();
                                                NewStandantPointAudioManager.getInstance().stopAllStatus();
                                                mViewPager.setAllowedSwipeDirection(2);
                                                // Selecting the previous page calls onPageSelected
                                                // again, where the hasReadItenEnd flip decides
                                                // whether to return early.
                                                mViewPager.setCurrentItem(curpos - 1);
                                                if (hasReadItenEnd) {
                                                    hasReadItenEnd = false;
                                                    return;
                                                } else {
                                                    hasReadItenEnd = true;
                                                }
                                            }
                                        } else if (Integer.valueOf(curentPos) < Integer.valueOf(startPos) + 1) {
                                            // Example: range "3-7", coverpages 2 and curpos 4 give
                                            // position 2, below 4, so the page is before the
                                            // start.
                                            if (pageParams.getZipTag().startsWith("0_")) {
                                                mViewPager.setAllowedSwipeDirection(0);
                                            } else {
                                                mViewPager.setAllowedSwipeDirection(1);
                                            }

                                        } else {
                                            mViewPager.setAllowedSwipeDirection(0);
                                        }
                                    }
                                }
                            } else {
                                // No unit change: the current title is recorded if non-empty, so
                                // the first page sets the baseline without a report.
                                if (!StringUtils.isEmpty(title)) {
                                    oldTitle = title;
                                }
                            }
                        }

                        // For SDK callers outside module change, paging is held to the range on
                        // every selection, not only on unit changes.
                        if (UniNseSDK.getInstance().isFromTongBuXue() && !UniNseSDK.getInstance().isFromModuleChange()) {

                            int curPage = curpos - respBookConfig.getCoverpages();
                            String range = UniNseSDK.getInstance().getRange();
                            if (range != null && !StringUtils.isEmpty(range)) {
                                String startPos = range.substring(0, range.indexOf("-"));
                                String endPos = range.substring(range.indexOf("-") + 1, range.length());
                                if (curPage >= Integer.valueOf(endPos) + 1) {
                                    hideModulePlayBar();
                                    NewStandantPointAudioManager.getInstance().stopAllStatus();
                                    mViewPager.setAllowedSwipeDirection(2);
                                    mViewPager.setCurrentItem(curpos - 1);
                                    endTime = System.currentTimeMillis();
                                    // finishCount is the number of range pages; "3-7" gives 5.
                                    int count = Integer.valueOf(endPos) - Integer.valueOf(startPos) + 1;
                                    if (hasReadItenEnd) {
                                        hasReadItenEnd = false;
                                    } else {
                                        hasReadItenEnd = true;

                                        Intent endIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                        endIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                        endIntent.putExtra("type", "diandu");
                                        endIntent.putExtra("title", getCurrentTitle());
                                        endIntent.putExtra("moduletitle", getCurrentModuleTitle());
                                        endIntent.putExtra("finishCount", count);
                                        // The end report carries the source set by the SDK,
                                        // checking TONGBUXUE first and then exercise.
                                        if (UniNseSDK.getInstance().isFromTongBuXue()) {
                                            endIntent.putExtra("sourceType", "tongbuxue");
                                        } else if (UniNseSDK.getInstance().isFromExercise()) {
                                            endIntent.putExtra("sourceType", "tongbuexercise");
                                        }

                                        Log.e("sdkmessage", "发送当前章节点读结束广播:" + curPage + "---" + endPos);
                                        UIHelper.sendBroadcast(mContext, endIntent);
                                    }
                                } else if (curPage < Integer.valueOf(startPos) + 1) {
                                    mViewPager.setAllowedSwipeDirection(1);
                                } else {
                                    mViewPager.setAllowedSwipeDirection(0);
                                }

                            }

                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        TLog.log(state + ":state");
                    }
                });

                // The start page comes from the SDK's page when opened through the SDK on the
                // TONGBUXUE channel with a non-zero page, shifted by the cover pages; otherwise it
                // comes from the saved index for this book, or 0. Example: SDK page 5 with 2 cover
                // pages opens item 7.
                int currentIndex = 0;
                if (ChannelUtils.getChanel().equals("TONGBUXUE")) {
                    if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()) {
                        if (UniNseSDK.getInstance().getCurentPage() != 0) {
                            int curPage = UniNseSDK.getInstance().getCurentPage();
                            bookInfo.getPos();
                            bookInfo.getPageStartNo();
                            int v = curPage + respBookConfig.getCoverpages();
                            currentIndex = v;
                        } else {
                            currentIndex = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                        }

                    } else {
                        currentIndex = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                    }
                } else {
                    currentIndex = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                }

                // curpos is set before setCurrentItem so it is correct even if no page-selected
                // callback follows.
                curpos = currentIndex;
                mViewPager.setCurrentItem(currentIndex);


                // The first-open guide appears after the pager exists, unless read-visibility
                // limits asked to hide it.
                if (!isHideGlide) {
                    showGuide(0);
                }
            } catch (Exception e) {
                // Any failure in this jh1_V path, including reading the starter file, shows the
                // retry view so the user can reload.
                TLog.e(this.getClass().getName(), e.getMessage());
                if (tryagainLL != null) {
                    tryagainLL.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Same build for other books on these channels, without the jh1_V starter step, and
            // without a catch, so errors here reach requestBookConfigData's handler.
            mViewPager.setOffscreenPageLimit(4);
            mAdapter = new AppTouchLearnViewPageAdapter(getChildFragmentManager(), mViewPager, pageParamsPointList, respBookConfig, mFree, mFreeModuleNo, groupName, currentTouchTypeEnum);
            mViewPager.setAdapter(mAdapter);

            mViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if ((event.getAction() == MotionEvent.ACTION_UP)) {
                        if (NewStandantPointAudioManager.getInstance().getStatus() != 0) {
                            NewStandantPointAudioManager.getInstance().setPause(true);
                            if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                } else {
                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                }
                                //暂停
                                if (NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().isPlaying()) {
                                    NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                                }
                            } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2
                                    && NewStandantPointAudioManager.getInstance().getEndParams() != null) {
                                if (mContext != null) {
                                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                                }
                                hideModulePlayBar();
                                NewStandantPointAudioManager.getInstance().stopAllStatus();
                            } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                                NewStandantPointAudioManager.getInstance().pauseAudioLoader();
                                NewStandantPointAudioManager.getInstance().stopPlay();
                            }

                        }
                    }

                    return false;
                }
            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pos, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int pos) {
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 0 || NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                        Intent hideIntent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
                        UIHelper.sendBroadcast(mContext, hideIntent);
                    }
                    curpos = pos;
                    AppContext.getInstance().set("touch_current_index_" + bookId, curpos);
                    if (UniNseSDK.getInstance().isFromModuleChange()) {
                        mViewPager.setAllowedSwipeDirection(0);
                    }
                    if (UniNseSDK.getInstance().isFromExercise) {
                        if (pos == mAdapter.getCount() - 1) {
                            Intent lastEndIntent = new Intent("com.minobex.ns.sdk.dianduend");
                            lastEndIntent.putExtra("time", System.currentTimeMillis() - startTime);
                            lastEndIntent.putExtra("type", "diandu");
                            lastEndIntent.putExtra("title", getFirstCurrentTitle());
                            lastEndIntent.putExtra("moduletitle", getNextCurrentModuleTitle());
                            lastEndIntent.putExtra("sourceType", "tongbuexercise");
                            UIHelper.sendBroadcast(mContext, lastEndIntent);

                            Intent currentendIntent = new Intent("com.minobex.ns.sdk.dianduend");
                            currentendIntent.putExtra("time", System.currentTimeMillis() - startTime);
                            currentendIntent.putExtra("type", "diandu");
                            currentendIntent.putExtra("title", getCurrentTitle());
                            currentendIntent.putExtra("moduletitle", getCurrentModuleTitle());
                            currentendIntent.putExtra("sourceType", "tongbuexercise");
                            UIHelper.sendBroadcast(mContext, currentendIntent);
                        }
                        String title = getCurrentTitle();
                        if (!StringUtils.isEmpty(oldTitle) && !StringUtils.isEmpty(title) && !title.equals(oldTitle)) {
                            List<String> currentTitles = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                            List<String> currentModules = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                            if (currentTitles != null && currentTitles.size() > 1 && currentModules != null && currentModules.size() > 1 && currentModules.size() == currentTitles.size()) {
                                for (int i = 0; i < currentTitles.size(); i++) {
                                    Intent startIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                    startIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                    startIntent.putExtra("type", "diandu");
                                    startIntent.putExtra("title", currentTitles.get(i));
                                    startIntent.putExtra("moduletitle", currentModules.get(i));
                                    startIntent.putExtra("sourceType", "tongbuexercise");
                                    // In this path the reports for multiple titles on the previous
                                    // page are sent at once, not after a delay.
                                    UIHelper.sendBroadcast(mContext, startIntent);
                                }

                            } else {
                                Intent startIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                startIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                startIntent.putExtra("type", "diandu");
                                startIntent.putExtra("title", getFirstCurrentTitle());
                                startIntent.putExtra("moduletitle", getNextCurrentModuleTitle());
                                startIntent.putExtra("sourceType", "tongbuexercise");
                                UIHelper.sendBroadcast(mContext, startIntent);
                            }

                            List<String> currentTitles1 = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                            List<String> currentModules1 = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                            if (currentTitles1 != null && currentTitles1.size() > 1 && currentModules1 != null && currentModules1.size() > 1 && currentModules1.size() == currentTitles1.size()) {
                                for (int i = 0; i < currentTitles1.size(); i++) {
                                    Intent enIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                    enIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                    enIntent.putExtra("type", "diandu");
                                    enIntent.putExtra("title", currentTitles1.get(i));
                                    enIntent.putExtra("moduletitle", currentModules1.get(i));
                                    enIntent.putExtra("sourceType", "tongbuexercise");
                                    UIHelper.sendBroadcast(mContext, enIntent);
                                }

                            } else {
                                Intent endIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                endIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                endIntent.putExtra("type", "diandu");
                                endIntent.putExtra("title", getCurrentTitle());
                                endIntent.putExtra("moduletitle", getCurrentModuleTitle());
                                endIntent.putExtra("sourceType", "tongbuexercise");
                                UIHelper.sendBroadcast(mContext, endIntent);
                            }

                            oldTitle = title;
                            if (!UniNseSDK.getInstance().hasPermission()) {
                                UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                                String curentPos = String.valueOf(curpos - respBookConfig.getCoverpages());
                                String range = UniNseSDK.getInstance().getRange();
                                if (range != null && !StringUtils.isEmpty(range)) {
                                    String startPos = range.substring(0, range.indexOf("-"));
                                    String endPos = range.substring(range.indexOf("-") + 1, range.length());

                                    PageParams pageParams = pageParamsPointList.get(curpos);
                                    if (Integer.valueOf(curentPos) >= Integer.valueOf(endPos) + 1) {
                                        if (pageParams.getZipTag().startsWith("0_")) {
                                            mViewPager.setAllowedSwipeDirection(0);
                                        } else {
                                            hideModulePlayBar();
                                            NewStandantPointAudioManager.getInstance().stopAllStatus();
                                            mViewPager.setAllowedSwipeDirection(2);
                                            mViewPager.setCurrentItem(curpos - 1);
                                            if (hasReadItenEnd) {
                                                hasReadItenEnd = false;
                                                return;
                                            } else {
                                                hasReadItenEnd = true;
                                            }
                                        }
                                    } else if (Integer.valueOf(curentPos) < Integer.valueOf(startPos) + 1) {
                                        if (pageParams.getZipTag().startsWith("0_")) {
                                            mViewPager.setAllowedSwipeDirection(0);
                                        } else {
                                            mViewPager.setAllowedSwipeDirection(1);
                                        }

                                    } else {
                                        mViewPager.setAllowedSwipeDirection(0);
                                    }
                                }
                            }
                        } else {
                            if (!StringUtils.isEmpty(title)) {
                                oldTitle = title;
                            }
                        }
                    }
                    if (UniNseSDK.getInstance().isFromTongBuXue() && !UniNseSDK.getInstance().isFromModuleChange()) {
                        // Range limits here apply only on the TONGBUXUE channel, and the end
                        // report carries only time, type, count and source.
                        if (ChannelUtils.getChanel().equals("TONGBUXUE")) {
                            int curPage = curpos - respBookConfig.getCoverpages();
                            Log.e("sdkmessage", "onPageSelected:" + curPage);
                            String range = UniNseSDK.getInstance().getRange();
                            if (range != null && !StringUtils.isEmpty(range)) {
                                String startPos = range.substring(0, range.indexOf("-"));
                                String endPos = range.substring(range.indexOf("-") + 1, range.length());
                                if (curPage >= Integer.valueOf(endPos) + 1) {
                                    hideModulePlayBar();
                                    NewStandantPointAudioManager.getInstance().stopAllStatus();
                                    mViewPager.setAllowedSwipeDirection(2);
                                    mViewPager.setCurrentItem(curpos - 1);
                                    endTime = System.currentTimeMillis();
                                    int count = Integer.valueOf(endPos) - Integer.valueOf(startPos) + 1;
                                    if (hasReadItenEnd) {
                                        hasReadItenEnd = false;
                                    } else {
                                        hasReadItenEnd = true;

                                        Intent endIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                        endIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                        endIntent.putExtra("type", "diandu");
                                        endIntent.putExtra("finishCount", count);
                                        if (UniNseSDK.getInstance().isFromTongBuXue()) {
                                            endIntent.putExtra("sourceType", "tongbuxue");
                                        } else if (UniNseSDK.getInstance().isFromExercise()) {
                                            endIntent.putExtra("sourceType", "tongbuexercise");
                                        }

                                        Log.e("sdkmessage", "发送当前章节点读结束广播:" + curPage + "---" + endPos);
                                        UIHelper.sendBroadcast(mContext, endIntent);
                                    }
                                } else if (curPage < Integer.valueOf(startPos) + 1) {
                                    mViewPager.setAllowedSwipeDirection(1);
                                } else {
                                    mViewPager.setAllowedSwipeDirection(0);
                                }

                            }

                        }

                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            int currentIndex = 0;
            if (ChannelUtils.getChanel().equals("TONGBUXUE")) {
                if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()) {
                    if (UniNseSDK.getInstance().getCurentPage() != 0) {
                        int curPage = UniNseSDK.getInstance().getCurentPage();
                        bookInfo.getPos();
                        bookInfo.getPageStartNo();
                        int v = curPage + respBookConfig.getCoverpages();
                        currentIndex = v;
                    } else {
                        currentIndex = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                    }

                } else {
                    currentIndex = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                }
            } else {
                currentIndex = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
            }

            curpos = currentIndex;
            mViewPager.setCurrentItem(currentIndex);


            if (!isHideGlide) {
                showGuide(0);
            }
        }


    }




    /**
     * Downloads the book's page resources and builds the pager only after success. The callbacks
     * run from the download manager, and success returns early if the fragment is no longer
     * attached.
     */
    protected void initPageView() {
        isFirstDownLoad=true;
        final BookInfo bookInfo;
        // Book ids sh1 through sh8 take the first stored BookInfo row for this id; every other
        // book takes the second, and that row is what the download uses.
        if(bookId.equals("sh1")||bookId.equals("sh2")||bookId.equals("sh3")||bookId.equals("sh4")||
                bookId.equals("sh5")||bookId.equals("sh6")||bookId.equals("sh7")||bookId.equals("sh8")){
            bookInfo=DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId).get(0);
        }else{
            bookInfo=DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId).get(1);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NsData.downLoadTouchResObjZip(mContext, bookInfo, new DlSimpleCallback() {
                    @Override
                    public void progress(String fileName, long progress, long size, int speedKb, int position) {
                        // Any progress report marks the download as unfinished.
                        isDownloadComplete=false;
                    }

                    @Override
                    public void success(long filesize) {

                        isFirstDownLoad=false;
                        // After the fragment is detached its views and child fragment manager must
                        // not be used, so the build is skipped.
                        if(!isAdded()) {
                            return;
                        }
                        isDownloadComplete=true;
                        showTopTouchViewAble();
                        //初始化ViewPager内View的点读信息
                        pageParamsPointList = NsData.dealPageParams(respBookConfig, currentTouchTypeEnum);
                        mViewPager.setOffscreenPageLimit(4);
                        mAdapter = new AppTouchLearnViewPageAdapter(getChildFragmentManager(),mViewPager, pageParamsPointList, respBookConfig, mFree, mFreeModuleNo, groupName,
                                currentTouchTypeEnum);
                        mViewPager.setAdapter(mAdapter);
                        mViewPager.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if(event.getAction()== MotionEvent.ACTION_UP){

                                    if(NewStandantPointAudioManager.getInstance().getStatus()!=0){
                                        NewStandantPointAudioManager.getInstance().setPause(true);
                                        if(NewStandantPointAudioManager.getInstance().getStatus()==1){
                                            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                            }else{
                                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                            }
                                            if(NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().isPlaying()){
                                                NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                                            }
                                        }else if(NewStandantPointAudioManager.getInstance().getStatus()==2){
                                            if(NewStandantPointAudioManager.getInstance().getEndParams()!=null){
                                                if(mContext!=null){
                                                    Toast.makeText(mContext,getResources().getString(R.string.tips_module_touch_out_reread),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                                hideModulePlayBar();
                                                NewStandantPointAudioManager.getInstance().stopAllStatus();
                                            }
                                        }else if(NewStandantPointAudioManager.getInstance().getStatus()==3){
                                            NewStandantPointAudioManager.getInstance().pauseAudioLoader();
                                            NewStandantPointAudioManager.getInstance().stopPlay();
                                        }
                                    }
                                }
                                return false;
                            }
                        });

                        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {
                            }

                            @Override
                            public void onPageSelected(int i) {
                                //滚动时候取消点读&对应的监听
                                if(NewStandantPointAudioManager.getInstance().getStatus()==0||
                                        NewStandantPointAudioManager.getInstance().getStatus()==3){
                                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
                                    UIHelper.sendBroadcast(mContext, intent);
                                }
                                curpos = i;
                                AppContext.getInstance().set("touch_current_index_" + bookId, curpos);

                                // Only the TONGBUXUE channel enforces the SDK range here. Passing
                                // the end stops all modes, moves back one page and sends an end
                                // report typed "anim"; being before the start sets swipe code 1.
                                if(ChannelUtils.getChanel().equals("TONGBUXUE")){
                                    int currentPageIndex=i-respBookConfig.getCoverpages();
                                    Log.e("xxxreceiver","onPageSelected:"+currentPageIndex);
                                    String rangevalue=UniNseSDK.getInstance().getRange();
                                    if(rangevalue!=null&& StringUtils.isEmpty(rangevalue)==false){
                                        String starIndex=rangevalue.substring(0,rangevalue.indexOf("-"));
                                        String endIndex=rangevalue.substring(rangevalue.indexOf("-")+1,rangevalue.length());
                                        Integer.valueOf(endIndex).intValue();
                                        // Same comparison as the other build path: with range
                                        // "3-7" and 2 cover pages, item 10 gives page 8, which is
                                        // at least 8.
                                        if(currentPageIndex>=Integer.valueOf(endIndex).intValue()+1){

                                            hideModulePlayBar();
                                            NewStandantPointAudioManager.getInstance().stopAllStatus();
                                            if(mContext!=null){
                                                Toast.makeText(mContext,"已退出连读模式",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                            changeTopModuleStatus("none");
                                            NewStandantPointAudioManager.getInstance().removeMessage();
                                            mViewPager.setAllowedSwipeDirection(2);
                                            // Moving back re-enters onPageSelected with a page
                                            // inside the range, which sets swipe code 0 there.
                                            mViewPager.setCurrentItem(curpos-1);
                                            endTime=System.currentTimeMillis();
                                            Intent intent=new Intent("com.minobex.ns.sdk.dianduend");
                                            intent.putExtra("time",System.currentTimeMillis()-startTime);
                                            intent.putExtra("type","anim");
                                            if(UniNseSDK.getInstance().isFromTongBuXue()){
                                                intent.putExtra("sourceType","tongbuxue");
                                            }else if(UniNseSDK.getInstance().isFromExercise()){
                                                intent.putExtra("sourceType","tongbuexercise");
                                            }
                                            Log.e("sdkmessage","发送当前章节点读结束广播:"+currentPageIndex);
                                            UIHelper.sendBroadcast(mContext,intent);
                                        }else if(currentPageIndex<Integer.valueOf(starIndex).intValue()+1){
                                            mViewPager.setAllowedSwipeDirection(1);
                                        }else{
                                            mViewPager.setAllowedSwipeDirection(0);
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });
                        // On the TONGBUXUE channel a non-zero SDK page plus the cover pages wins;
                        // otherwise the saved index is used.
                        if(ChannelUtils.getChanel().equals("TONGBUXUE")){
                            if(UniNseSDK.getInstance().getCurentPage()!=0){
                                int currentpage=UniNseSDK.getInstance().getCurentPage();
                                bookInfo.getPos();
                                bookInfo.getPageStartNo();
                                curpos=currentpage+respBookConfig.getCoverpages();
                            }else{
                                curpos =AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                            }
                        }else{
                            curpos =AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                        }
                        mViewPager.setCurrentItem(curpos);

                        if (!isHideGlide)
                        {  showGuide(0);}


                    }

                    @Override
                    public void error(Throwable throwable) {
                        // On failure the retry view appears and all mode buttons are disabled
                        // until showTopTouchViewAble runs after a later successful build;
                        // exceptions here are dropped.
                        try{
                            Log.e("sdk_error_data",throwable.getMessage().toString());
                            if(tryagainLL!=null){
                                tryagainLL.setVisibility(View.VISIBLE);
                            }
                            if(translateButton!=null){
                                translateButton.setEnabled(false);
                            }
                            if(continueReadButton!=null){
                                continueReadButton.setEnabled(false);
                            }
                            if(reReadButton!=null){
                                reReadButton.setEnabled(false);
                            }
                            if(singleReadButton!=null){
                                singleReadButton.setEnabled(false);
                            }
                            if(settingButton!=null){
                                settingButton.setEnabled(false);
                            }

                        }catch (Exception e){

                        }
                    }
                });
            }
        });

    }

    /**
     * 下载完成后点读控件可用
     */
    public void showTopTouchViewAble(){
        // Each button is checked for null because some layouts lack some of them.
        if(translateButton!=null){
            translateButton.setEnabled(true);
        }
        if(continueReadButton!=null){
            continueReadButton.setEnabled(true);
        }
        if(reReadButton!=null){
            reReadButton.setEnabled(true);
        }
        if(singleReadButton!=null){
            singleReadButton.setEnabled(true);
        }
        if(settingButton!=null){
            settingButton.setEnabled(true);
        }
    }


    /**
     * Builds the catalog dialog and the setting dialog, with this fragment as their listener. The
     * section name is the title of the last catalog entry whose page number equals the current
     * content page, or "" when none matches. jh1_V books use the jh1 builder, so jhExataRespBook
     * must be set first.
     */
    private void intBookCatalogView() {
        // Content page index, for example item 6 with 2 cover pages gives page 4.
        int page = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();
        List<RespBookCatalog> catalogList;
        if (bookId.contains("jh1_V")) {
            catalogList = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName, true);
        } else

        {
            catalogList = NsData.buildBookCatalog(respBookCatalogList, groupName);

        }

        String scectionName = "";
        int i;
        for (i = 0; i < catalogList.size(); i++) {
            if (catalogList.get(i).getPNumber() == page) {
                scectionName = catalogList.get(i).getTitle();

            }
        }

        // Both dialogs are created here, so the catalog and setting buttons do nothing until this
        // has run.
        moduleDialog = new ModuleDialog(mContext, scectionName, page, catalogList, this);

        moduleDialog.setBookid(bookId);

        touchReadSettingDialog = new TouchReadSettingDialog(mContext, this);
    }


    /**
     * Returns the first catalog entry whose video equals resid, or null when the list is empty or
     * nothing matches; entries without a video are skipped.
     */
    private RespBookCatalog getCurrentCatelog(String resid, String moudleno) {
        RespBookCatalog rbc = null;
        if (respBookCatalogList != null && respBookCatalogList.size() > 0) {
            for (int index = 0; index < respBookCatalogList.size(); index++) {
                RespBookCatalog rbctemp = respBookCatalogList.get(index);
                if (rbctemp != null && rbctemp.getVideo() != null && rbctemp.getVideo().equals(resid)) {
                    rbc = rbctemp;

                    break;
                }
            }
        }
        return rbc;
    }


    /**
     * Called by the catalog dialog with a catalog page number. "joinin" books and most books add
     * the cover pages, while other ids containing "jh1" subtract 1. "joinin" is checked first, so
     * an id with both words takes the cover-page path. Example: page 3 with 2 cover pages opens
     * item 5.
     */
    @Override
    public void toPos(int pos) {

        if (bookId.contains("joinin")) {
            mViewPager.setCurrentItem(pos+respBookConfig.getCoverpages());
        } else if (bookId.contains("jh1")) {
            mViewPager.setCurrentItem(pos-1);
        } else {
            mViewPager.setCurrentItem(pos+respBookConfig.getCoverpages());
        }

    }
    /**
     * Starter pages of jh1 books are numbered from 1, so page 1 maps to pager item 0.
     */
    @Override
    public void toJh1StarPos(int pos) {
        mViewPager.setCurrentItem(pos-1);
    }
    /**
     * Dialog callback: shows the exit toast and hides the module bar, which also resets status to
     * 0.
     */
    @Override
    public void stopReReadModule() {
        if(mContext!= null){
            Toast.makeText(mContext,"已退出复读模式",
                    Toast.LENGTH_SHORT).show();
        }
        hideModulePlayBar();
    }


    /**
     * Pushes the new tab to the adapter, then shows the mode tools only for the point tab on books
     * whose id lacks "sh", and broadcasts the tab so pages can redraw. The enum goes into the
     * intent as a Serializable extra.
     */
    private void tabChangeBroadCast() {


        if (mAdapter != null) {
            mAdapter.setTouchTypeEnum(currentTouchTypeEnum);
        }
        if (currentTouchTypeEnum == TouchTypeEnum.LANGUAGE ||
                currentTouchTypeEnum == TouchTypeEnum.KEYWORDS ||
                currentTouchTypeEnum == TouchTypeEnum.TRANSLATE
                ) {
            hideModuleTitleView();
        } else {
            if(!bookId.contains("sh")){
                showModuleTitleView();
            }
        }

        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.change");
        intent.putExtra("touchType", currentTouchTypeEnum);

        UIHelper.sendBroadcast(mContext, intent);

    }

    public void showModuleTitleView() {
        continueReadLL.setVisibility(View.VISIBLE);
        reReadLL.setVisibility(View.VISIBLE);
        singleReadLL.setVisibility(View.VISIBLE);
        translateLL.setVisibility(View.VISIBLE);
    }

    public void hideModuleTitleView() {
        continueReadLL.setVisibility(View.GONE);
        reReadLL.setVisibility(View.GONE);
        singleReadLL.setVisibility(View.GONE);
        translateLL.setVisibility(View.GONE);
    }

    /**
     * 获取正在播放的页面的名称
     */
    public String getCurrentTitle() {
        // Returns the unit title for the current page, trimmed, or the last catalog title when no
        // slot matches.
        String modelTitle = "";
        int currentIndex = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();//有封面则需要减一
        List<RespBookCatalog> bookCatalogs = new ArrayList<>();
        if (bookId.contains("jh1_V")) {
            if (jhExataRespBook != null) {
                bookCatalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName, false);
            }
        } else {
            bookCatalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        // For jh1_V books an item at least four pages before the first content page is mapped into
        // the starter range by adding 33 to the content index; other items use the plain content
        // index and skip entries that have a video.
        if (bookId.contains("jh1_V")) {
            int mValue = mViewPager.getCurrentItem();
            int value = 0;
            if (mValue - respBookConfig.getCoverpages() + 33 <= 29) {
                value = mValue - respBookConfig.getCoverpages() + 33;
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    if (i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        // An entry that starts after the page means the page belongs to it.
                        // Example: value 3 with page numbers 5 and 8 picks the first entry at
                        // once.
                        if (bcat.getPNumber() > value) {//目录包含在PNumber之间的
                            modelTitle = bookCatalogs.get(i).getTitle();
                            break;
                        }
                        if (bcat.getPNumber() <= value) {
                            //目录没有标题小模块,现在选择是视频
                            if (bcat1.getVideo() != null && bcat1.getPNumber() > value) {
                                modelTitle = bookCatalogs.get(i).getTitle();
                                break;
                            }
                            // Without a following video, an exact page match on either neighbour
                            // selects the earlier entry.
                            if (bcat1.getVideo() == null && (bcat1.getPNumber() == value || bcat.getPNumber() == value)) {
                                modelTitle = bookCatalogs.get(i).getTitle();
                                break;
                            }
                        }
                    }
                }
            } else {
                value = mValue - respBookConfig.getCoverpages();
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    if (bcat.getVideo() == null && i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        if (bcat.getPNumber() <= value && bcat1.getPNumber() > value) {
                            modelTitle = bookCatalogs.get(i).getTitle();
                            break;
                        }
                        // Without a break, a later entry whose start is at or past the page
                        // overwrites the result, so the scan may keep going to a later entry.
                        if (bcat1.getPNumber() >= value) {
                            modelTitle = bookCatalogs.get(i + 1).getTitle();
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < bookCatalogs.size(); i++) {
                RespBookCatalog bcat = bookCatalogs.get(i);
                if (i <= bookCatalogs.size() - 2) {
                    RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                    // Finds the entry whose start is at most the page while the next start is past
                    // it. Example: starts 0, 4 and 9 with content index 6 give the second title;
                    // index 11 matches nothing and falls back to the last title.
                    if (bcat.getPNumber() <= currentIndex && bcat1.getPNumber() > currentIndex) {
                        modelTitle = bookCatalogs.get(i).getTitle();
                        break;
                    }
                    // A next entry starting at or after the page records its title but does not
                    // stop the scan; a later exact slot can still replace it.
                    if (bcat1.getPNumber() >= currentIndex) {
                        modelTitle = bookCatalogs.get(i + 1).getTitle();
                    }
                }
            }
        }
        // Used when no slot matched, for example a page after the last catalog start.
        if (StringUtils.isEmpty(modelTitle) && bookCatalogs != null && bookCatalogs.size() > 0) {
            modelTitle = bookCatalogs.get(bookCatalogs.size() - 1).getTitle();
        }
        if (!StringUtils.isEmpty(modelTitle)) {
            modelTitle = modelTitle.trim();
        }
        return modelTitle;
    }

    /**
     * 获取指定页的目录名称列表
     */
    public List<String> getCurrentTitleSize(int currentIndex) {
        // Returns every non-null title whose page number equals the given content index, in
        // catalog order; the list is empty when none match.
        List<String> modelTitle = new ArrayList<>();
        List<RespBookCatalog> bookCatalogs = new ArrayList<>();
        if (bookId.contains("jh1_V")) {
            bookCatalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName, false);
        } else {
            bookCatalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }

        for (int i = 0; i < bookCatalogs.size(); i++) {
            RespBookCatalog bcat = bookCatalogs.get(i);
            if (bcat.getPNumber() == currentIndex && bcat.getTitle() != null) {
                modelTitle.add(bcat.getTitle());
            }
        }

        return modelTitle;
    }

    /**
     * 获第一次取正在播放的页面的名称
     */
    public String getFirstCurrentTitle() {
        String modelTitle = "";
        // One page before the current one for books other than jh1_V; the jh1_V branch below
        // computes its value from the current item exactly as getCurrentTitle does, so the shift
        // applies only to other books.
        int currentIndex = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1;//有封面则需要减一
        List<RespBookCatalog> bookCatalogs = new ArrayList<>();
        if (bookId.contains("jh1_V")) {
            bookCatalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName, false);
        } else {
            bookCatalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookId.contains("jh1_V")) {
            int mValue = mViewPager.getCurrentItem();
            int value = 0;
            if (mValue - respBookConfig.getCoverpages() + 33 <= 29) {
                value = mValue - respBookConfig.getCoverpages() + 33;
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    if (i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        if (bcat.getPNumber() > value) {//目录包含在PNumber之间的
                            modelTitle = bookCatalogs.get(i).getTitle();
                            break;
                        }
                        if (bcat.getPNumber() <= value) {
                            //目录没有标题小模块,现在选择是视频
                            if (bcat1.getVideo() != null && bcat1.getPNumber() > value) {
                                modelTitle = bookCatalogs.get(i).getTitle();
                                break;
                            }
                            if (bcat1.getVideo() == null && (bcat1.getPNumber() == value || bcat.getPNumber() == value)) {
                                modelTitle = bookCatalogs.get(i).getTitle();
                                break;
                            }
                        }
                    }
                }
            } else {
                value = mValue - respBookConfig.getCoverpages();
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    if (bcat.getVideo() == null && i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        if (bcat.getPNumber() <= value && bcat1.getPNumber() > value) {
                            modelTitle = bookCatalogs.get(i).getTitle();
                            break;
                        }
                        if (bcat1.getPNumber() >= value) {
                            modelTitle = bookCatalogs.get(i + 1).getTitle();
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < bookCatalogs.size(); i++) {
                RespBookCatalog bcat = bookCatalogs.get(i);
                if (i <= bookCatalogs.size() - 2) {
                    RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                    if (bcat.getPNumber() <= currentIndex && bcat1.getPNumber() > currentIndex) {
                        modelTitle = bookCatalogs.get(i).getTitle();
                        break;
                    }
                    if (bcat1.getPNumber() >= currentIndex) {
                        modelTitle = bookCatalogs.get(i + 1).getTitle();
                    }
                }
            }
        }
        if (StringUtils.isEmpty(modelTitle) && bookCatalogs != null && bookCatalogs.size() > 0) {
            modelTitle = bookCatalogs.get(bookCatalogs.size() - 1).getTitle();
        }
        if (!StringUtils.isEmpty(modelTitle)) {
            modelTitle = modelTitle.trim();
        }
        return modelTitle;
    }

    /**
     * 获取指定页的模块名称列表
     */
    public List<String> getCurrentModuleSize(int currentIndex) {
        // Like getCurrentTitleSize, but only entries in module-title view mode are kept, so the
        // two lists line up when every title on the page is a module title.
        List<String> moduleTitle = new ArrayList<>();
        List<RespBookCatalog> bookCatalogs = new ArrayList<>();
        if (bookId.contains("jh1_V")) {
            bookCatalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName, false);
        } else {
            bookCatalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }

        for (int i = 0; i < bookCatalogs.size(); i++) {
            RespBookCatalog bcat = bookCatalogs.get(i);
            if (bcat.getPNumber() == currentIndex && bcat.getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE && bcat.getTitle() != null) {
                moduleTitle.add(bcat.getTitle());
            }
        }

        return moduleTitle;
    }

    /**
     * 获取正在播放的模块名称name
     */
    public String getCurrentModuleTitle() {
        // Finds the catalog slot for the current page as getCurrentTitle does, then takes the last
        // module-title entry at or before that slot. It returns "" when the catalog is empty or
        // missing.
        String moduleTitle = "";
        int currentIndex = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();//有封面则需要减一
        List<RespBookCatalog> bookCatalogs = null;
        if (bookId.contains("jh1_V")) {
            if (jhExataRespBook != null) {
                bookCatalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName, false);
            }
        } else {
            bookCatalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookCatalogs == null || bookCatalogs.size() == 0) {
            return moduleTitle;
        }

        if (bookId.contains("jh1_V")) {
            int mValue = mViewPager.getCurrentItem();
            int value = 0;
            // jh1_V books compare the raw item index up to 29; above that the item plus 1 is used
            // and entries with a video are skipped.
            if (mValue <= 29) {
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    if (i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        // The inner loop keeps overwriting, so the module title nearest before the
                        // slot wins. Example: module titles at indices 0 and 3 with the slot at 5
                        // give the title at index 3.
                        if (bcat.getPNumber() > mValue) {//目录包含在PNumber之间的
                            //跳转页面获取分属与这个目录下的标题的模块
                            for (int j = 0; j <= i; j++) {
                                if (bookCatalogs.get(j).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                    moduleTitle = bookCatalogs.get(j).getTitle();
                                }
                            }
                            break;
                        }
                        if (bcat.getPNumber() <= mValue) {
                            //目录没有标题小模块,现在选择是视频
                            if (bcat1.getVideo() != null && bcat1.getPNumber() > mValue) {
                                //跳转页面获取分属与这个目录下的标题的模块
                                for (int j = 0; j <= i; j++) {
                                    if (bookCatalogs.get(j).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                        moduleTitle = bookCatalogs.get(j).getTitle();
                                    }
                                }
                                break;
                            }
                            if (bcat1.getVideo() == null && (bcat1.getPNumber() == mValue || bcat.getPNumber() == mValue)) {
                                //跳转页面获取分属与这个目录下的标题的模块
                                for (int j = 0; j <= i; j++) {
                                    if (bookCatalogs.get(j).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                        moduleTitle = bookCatalogs.get(j).getTitle();
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                value = mValue + 1;
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    if (bcat.getVideo() == null && i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        if (bcat.getPNumber() <= value && bcat1.getPNumber() >= value) {
                            for (int j = 0; j <= i; j++) {
                                if (bookCatalogs.get(j).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                    moduleTitle = bookCatalogs.get(j).getTitle();
                                }
                            }
                            break;
                        }
                        if (bcat1.getPNumber() >= value) {
                            //跳转页面获取分属与这个目录下的标题的模块
                            for (int j = 0; j <= i; j++) {
                                if (bookCatalogs.get(j).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                    moduleTitle = bookCatalogs.get(j).getTitle();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < bookCatalogs.size(); i++) {
                RespBookCatalog bcat = bookCatalogs.get(i);
                // Same slot rule as getCurrentTitle; when no slot breaks the loop, a later entry
                // can still overwrite the result, and an empty result falls back to the last
                // catalog title, module or not.
                if (i <= bookCatalogs.size() - 2) {
                    RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                    //目录包含在PNumber之间的
                    if (bcat.getPNumber() <= currentIndex && bcat1.getPNumber() > currentIndex) {
                        //跳转页面获取分属与这个目录下的标题的模块
                        for (int j = 0; j <= i; j++) {
                            if (bookCatalogs.get(j).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                moduleTitle = bookCatalogs.get(j).getTitle();
                            }
                        }
                        break;
                    }
                    if (bcat1.getPNumber() >= currentIndex) {
                        //跳转页面获取分属与这个目录下的标题的模块
                        for (int j = 0; j <= i; j++) {
                            if (bookCatalogs.get(j).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                moduleTitle = bookCatalogs.get(j).getTitle();
                            }
                        }
                    }
                }
            }
        }
        if (StringUtils.isEmpty(moduleTitle) && bookCatalogs != null && bookCatalogs.size() > 0) {
            moduleTitle = bookCatalogs.get(bookCatalogs.size() - 1).getTitle();
        }
        return moduleTitle;
    }

    /**
     * 获取正在播放的页面的模块名称name
     */
    public String getNextCurrentModuleTitle() {
        // Module title for the page before the current one, used in reports for the unit being
        // left; like getFirstCurrentTitle, jh1_V books ignore the shift.
        String moduleTitle = "";
        int currentIndex = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1;//有封面则需要减一
        List<RespBookCatalog> bookCatalogs = new ArrayList<>();
        if (bookId.contains("jh1_V")) {
            bookCatalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName, false);
        } else {
            bookCatalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookId.contains("jh1_V")) {
            int mValue = mViewPager.getCurrentItem();
            int value = 0;
            if (mValue - respBookConfig.getCoverpages() + 33 <= 29) {
                value = mValue - respBookConfig.getCoverpages() + 33;
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    if (i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        if (bcat.getPNumber() > value) {//目录包含在PNumber之间的
                            //跳转页面获取分属与这个目录下的标题的模块
                            for (int j = 0; j <= i; j++) {
                                if (bookCatalogs.get(j).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                    moduleTitle = bookCatalogs.get(j).getTitle();
                                }
                            }

                            break;
                        }
                        if (bcat.getPNumber() <= value) {
                            //目录没有标题小模块,现在选择是视频
                            if (bcat1.getVideo() != null && bcat1.getPNumber() > value) {
                                //跳转页面获取分属与这个目录下的标题的模块
                                for (int j = 0; j <= i; j++) {
                                    if (bookCatalogs.get(j).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                        moduleTitle = bookCatalogs.get(j).getTitle();
                                    }
                                }
                                break;
                            }
                            if (bcat1.getVideo() == null && (bcat1.getPNumber() == value || bcat.getPNumber() == value)) {
                                //跳转页面获取分属与这个目录下的标题的模块
                                for (int j = 0; j <= i; j++) {
                                    if (bookCatalogs.get(j).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                        moduleTitle = bookCatalogs.get(j).getTitle();
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                value = mValue - respBookConfig.getCoverpages();
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    if (bcat.getVideo() == null && i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        if (bcat.getPNumber() <= value && bcat1.getPNumber() > value) {
                            //跳转页面获取分属与这个目录下的标题的模块
                            for (int j = 0; j <= i; j++) {
                                if (bookCatalogs.get(j).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                    moduleTitle = bookCatalogs.get(j).getTitle();
                                }
                            }
                            break;
                        }
                        if (bcat1.getPNumber() >= value) {
                            //跳转页面获取分属与这个目录下的标题的模块
                            for (int j = 0; j <= i; j++) {
                                if (bookCatalogs.get(j).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                    moduleTitle = bookCatalogs.get(j).getTitle();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < bookCatalogs.size(); i++) {
                RespBookCatalog bcat = bookCatalogs.get(i);
                if (i <= bookCatalogs.size() - 2) {
                    RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                    if (bcat.getPNumber() <= currentIndex && bcat1.getPNumber() > currentIndex) {
                        //跳转页面获取分属与这个目录下的标题的模块
                        for (int j = 0; j <= i; j++) {
                            if (bookCatalogs.get(j).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                moduleTitle = bookCatalogs.get(j).getTitle();
                            }
                        }
                        break;
                    }
                    if (bcat1.getPNumber() >= currentIndex) {
                        //跳转页面获取分属与这个目录下的标题的模块
                        for (int j = 0; j <= i; j++) {
                            if (bookCatalogs.get(j).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                moduleTitle = bookCatalogs.get(j).getTitle();
                            }
                        }
                    }
                }
            }
        }
        if (StringUtils.isEmpty(moduleTitle) && bookCatalogs != null && bookCatalogs.size() > 0) {
            moduleTitle = bookCatalogs.get(bookCatalogs.size() - 1).getTitle();
        }

        return moduleTitle;
    }
    /**
     * Routes clicks from the tabs and the top tool buttons. Tab clicks end any conflicting mode,
     * update the tab selection and broadcast it. Tool clicks toggle a reading mode on or off
     * through the shared singleton, and each click is also reported.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_point) {
            // Clicking the selected point tab does nothing, not even a report.
            if (currentTouchTypeEnum == TouchTypeEnum.POINT) {
                return;
            }
            tvPoint.setSelected(true);
            tvTranslate.setSelected(false);
            tvLanguage.setSelected(false);
            tvKeyworkds.setSelected(false);
            currentTouchTypeEnum = TouchTypeEnum.POINT;
            tabChangeBroadCast();

            // Report failures are dropped so they cannot block the tab switch.
            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_module");
                bean.setBookName(bookId);
                bean.setModuleName(getCurrentModuleTitle());
                bean.setUnitName(getCurrentTitle());
                bean.setType("点读");
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "点读模式", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", String.valueOf(e.getMessage()));
            }


        } else if (view.getId() == R.id.tv_translate) {
            // Leaving for the translate tab ends single mode through hideModulePlayBar. Repeat
            // mode only has its tip and icon reset here, with a toast, and its status is not
            // changed.
            if (NewStandantPointAudioManager.getInstance().getStatus() == 3 ){
                hideModulePlayBar();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
                }
            }

            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipReReadIv.setVisibility(View.INVISIBLE);
                mTouchReReadTv.setVisibility(View.VISIBLE);
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                }
            }
            // The overlay-off broadcast goes out before the already-selected check, so tapping the
            // translate tab again still hides the translation overlay.
            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent.putExtra("moduleshowtranslate", false);
            NewStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(mContext, intent);


            if (currentTouchTypeEnum == TouchTypeEnum.TRANSLATE) {
                return;
            }

            tvPoint.setSelected(false);
            tvTranslate.setSelected(true);
            tvLanguage.setSelected(false);
            tvKeyworkds.setSelected(false);
            currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
            tabChangeBroadCast();

            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_module");
                bean.setBookName(bookId);
                bean.setModuleName(getCurrentModuleTitle());
                bean.setUnitName(getCurrentTitle());
                bean.setType("翻译");
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "翻译", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", String.valueOf(e.getMessage()));
            }


        } else if (view.getId() == R.id.tv_key_words) {

            if (NewStandantPointAudioManager.getInstance().getStatus() == 3 ){
                hideModulePlayBar();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
                }
            }
            // Keywords and language tabs end repeat mode fully with stopAllStatus, unlike the
            // translate tab.
            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                }

            }

            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent.putExtra("moduleshowtranslate", false);
            NewStandantPointAudioManager.getInstance().setShowTranslate(false);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(mContext, intent);


            try {
                // The early return sits inside the try, so the report below is skipped but the
                // outer dotDatalog still runs when the tab was already selected.
                if (currentTouchTypeEnum == TouchTypeEnum.KEYWORDS) {
                    return;
                }
                if(tvPoint != null){
                    tvPoint.setSelected(false);
                }
                if (tvTranslate != null){
                    tvTranslate.setSelected(false);
                }

                if (tvLanguage != null){
                    tvLanguage.setSelected(false);
                }
                if (tvKeyworkds != null){
                    tvKeyworkds.setSelected(true);
                }

                currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                tabChangeBroadCast();

                DataReportBean bean = new DataReportBean();
                bean.setAction("click_module");
                bean.setBookName(bookId);
                bean.setModuleName(getCurrentModuleTitle());
                bean.setUnitName(getCurrentTitle());
                bean.setType("重点词汇");
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "重点词汇", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", String.valueOf(e.getMessage()));
            }


        } else if (view.getId() == R.id.tv_language) {

            if (NewStandantPointAudioManager.getInstance().getStatus() == 3 ){
                hideModulePlayBar();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
                }
            }
            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                }
            }


            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent.putExtra("moduleshowtranslate", false);
            NewStandantPointAudioManager.getInstance().setShowTranslate(false);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(mContext, intent);
            if (currentTouchTypeEnum == TouchTypeEnum.LANGUAGE) {
                return;
            }

            tvPoint.setSelected(false);
            tvTranslate.setSelected(false);
            tvKeyworkds.setSelected(false);
            tvLanguage.setSelected(true);
            currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
            tabChangeBroadCast();
            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_module");
                bean.setBookName(bookId);
                bean.setModuleName(getCurrentModuleTitle());
                bean.setUnitName(getCurrentTitle());
                bean.setType("语言知识");
                XEvent.post("point_data",bean.toString());


                UniNseSDK.getInstance().dotDatalog(mContext, "语言知识", "课文点读", bookId);


            } catch (Exception e) {
                Log.d("log_error", String.valueOf(e.getMessage()));
            }

        }  else if (view.getId()==R.id.tit_module){
            // Opening the catalog pauses the current mode and shows the play icon, then marks the
            // current unit in the dialog and shows it at the bottom of the screen.
            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_catalog");
                bean.setBookName(bookId);
                bean.setModuleName(getCurrentModuleTitle());
                bean.setUnitName(getCurrentTitle());
                bean.setType("目录");
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }

            NewStandantPointAudioManager.getInstance().setPause(true);
            if (NewStandantPointAudioManager.getInstance().getAudioLoader() != null && NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
            }
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }

            int pagepos;
            // "joinin" books use the raw item and later subtract 2; other books subtract the cover
            // pages.
            if (bookId.contains("joinin")){
                pagepos = mViewPager.getCurrentItem() ;
            } else {
                pagepos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();
            }

            List<RespBookCatalog> bookCatalogs = new ArrayList<>();
            if (bookId.contains("jh1_V")){
               if (null!=jhExataRespBook){
                   bookCatalogs = NsData.buildBookCatalogForJh1(bookId,jhExataRespBook.getCatalog(),
                           respBookCatalogList,this.groupName,false);
               }
            }else {
                bookCatalogs = NsData.buildBookCatalog(respBookCatalogList, this.groupName);
            }


            // For jh1_V books the dialog gets the raw item index. Past item 29, 1 is added and
            // entries with a video are skipped, with the last title used once the page reaches its
            // start.
            if (bookId.contains("jh1_V")){
                int currentPage = mViewPager.getCurrentItem();
                if (currentPage > 29){
                    currentPage= currentPage+1;
                    for (int i = 0; i < bookCatalogs.size(); i++) {
                        RespBookCatalog catalog = bookCatalogs.get(i);
                        if (catalog.getVideo()==null){
                            if (i <= bookCatalogs.size()-2){
                                RespBookCatalog catalog1 = bookCatalogs.get(i + 1);
                                if (catalog.getPNumber() <= currentPage && catalog1.getPNumber() > currentPage){
                                    moduleDialog.setMtitle(catalog.getTitle(), currentPage);
                                    break;
                                }else {
                                    if (catalog1.getPNumber() >= currentPage){
                                        moduleDialog.setMtitle(bookCatalogs.get(i).getTitle(), currentPage);
                                    }
                                }
                            }
                        }
                    }

                    if (bookCatalogs != null && bookCatalogs.size() > 0) {
                        if(currentPage>=bookCatalogs.get(bookCatalogs.size() - 1).getPNumber()){
                            moduleDialog.setMtitle(bookCatalogs.get(bookCatalogs.size() - 1).getTitle(), currentPage);
                        }

                    }

                }else {
                    for (int i = 0; i < bookCatalogs.size(); i++) {
                        RespBookCatalog catalog = bookCatalogs.get(i);
                        if (i <= bookCatalogs.size() - 2) {
                            RespBookCatalog catalog1 = bookCatalogs.get(i + 1);
                            if (catalog.getPNumber() > currentPage) {
                                moduleDialog.setMtitle(bookCatalogs.get(i).getTitle(), currentPage);
                                break;
                            } else if (catalog.getPNumber() <= currentPage) {
                                if (catalog1.getVideo() != null && catalog1.getPNumber() > currentPage) {
                                    moduleDialog.setMtitle(bookCatalogs.get(i).getTitle(), currentPage);
                                    break;
                                }else if (catalog1.getVideo() == null   &&
                                        (catalog1.getPNumber() == currentPage || catalog.getPNumber() == currentPage)) {

                                    moduleDialog.setMtitle(bookCatalogs.get(i).getTitle(), currentPage);
                                    break;
                                }
                            }
                        }
                    }
                }

            }else if (bookId.contains("joinin")) {

                // Example: pager item 7 gives page 5 for a "joinin" book.
                pagepos = pagepos - 2;
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog catalog = bookCatalogs.get(i);
                    if (i <= bookCatalogs.size() - 2) {
                        RespBookCatalog catalog1 = bookCatalogs.get(i + 1);
                        // Marks the slot entry; later entries starting at or past the page may set
                        // it again without stopping, and the check after the loop marks the last
                        // title once the page reaches the last start.
                        if (catalog.getPNumber() <= pagepos && catalog1.getPNumber() > pagepos) {
                            moduleDialog.setMtitle(bookCatalogs.get(i).getTitle(), pagepos);
                            break;
                        } else {
                            if (catalog1.getPNumber() >= pagepos) {
                                moduleDialog.setMtitle(bookCatalogs.get(i + 1).getTitle(), pagepos);
                            }
                        }


                    }
                }


                if (bookCatalogs != null && bookCatalogs.size() > 0) {

                    if (pagepos >= bookCatalogs.get(bookCatalogs.size() - 1).getPNumber()) {

                        moduleDialog.setMtitle(bookCatalogs.get(bookCatalogs.size() - 1).getTitle(), pagepos);
                    }

                }


            }else if (!bookId.contains("sh")) {

                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog catalog = bookCatalogs.get(i);
                    if (i <= bookCatalogs.size() - 2) {
                        RespBookCatalog catalog1 = bookCatalogs.get(i + 1);
                        if (catalog.getPNumber() <= pagepos && catalog1.getPNumber() > pagepos) {
                            moduleDialog.setMtitle(bookCatalogs.get(i).getTitle(), pagepos);
                            break;
                        } else {
                            if (catalog1.getPNumber() >= pagepos) {
                                moduleDialog.setMtitle(bookCatalogs.get(i + 1).getTitle(), pagepos);
                            }
                        }


                    }
                }

                if (bookCatalogs != null && bookCatalogs.size() > 0) {

                    if (pagepos >= bookCatalogs.get(bookCatalogs.size() - 1).getPNumber()) {

                        moduleDialog.setMtitle(bookCatalogs.get(bookCatalogs.size() - 1).getTitle(), pagepos);
                    }
                }


            }else {
                // "sh" books with page 0 or earlier, which are cover pages, mark the first catalog
                // title.
                if (pagepos>0){
                    for (int i = 0; i < bookCatalogs.size(); i++) {
                        RespBookCatalog catalog = bookCatalogs.get(i);
                        if (i <= bookCatalogs.size() - 2) {
                            RespBookCatalog catalog1 = bookCatalogs.get(i + 1);
                            if (catalog.getPNumber() <= pagepos && catalog1.getPNumber() > pagepos) {
                                moduleDialog.setMtitle(bookCatalogs.get(i).getTitle(), pagepos);
                                break;
                            } else {
                                if (catalog1.getPNumber() >= pagepos) {
                                    moduleDialog.setMtitle(bookCatalogs.get(i + 1).getTitle(), pagepos);
                                }
                            }


                        }
                    }

                    if (bookCatalogs != null && bookCatalogs.size() > 0) {

                        if (pagepos >= bookCatalogs.get(bookCatalogs.size() - 1).getPNumber()) {

                            moduleDialog.setMtitle(bookCatalogs.get(bookCatalogs.size() - 1).getTitle(), pagepos);
                        }
                    }
                }else {
                    moduleDialog.setMtitle(bookCatalogs.get(0).getTitle(), pagepos);
                }
            }

            // The dialog exists only after intBookCatalogView has run.
            if (moduleDialog != null) {
                moduleDialog.notifyAdapter();
                moduleDialog.show();
                Window window = moduleDialog.getWindow();
                // A transparent background and zero padding let the dialog fill the full screen
                // width.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.getDecorView().setPadding(0, 0, 0, 0);
                //获得窗口的属性
                WindowManager.LayoutParams lp = window.getAttributes();
                //设置窗口的宽度为全屏
                DisplayMetrics metric = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                lp.width = metric.widthPixels;  // 宽度
                // Height is 65% of the screen; a 2000 px screen gives 1300 px.
                lp.height = (int)(metric.heightPixels *0.65);  // 高度

                window.setGravity(Gravity.BOTTOM);//设置对话框置底部显示
                moduleDialog.getWindow().setAttributes(lp);
            }
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "目录", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", String.valueOf(e.getMessage()));
            }
        } else if (view.getId()==R.id.tit_setting){
            // Opening settings pauses the current mode the same way as the catalog, then shows the
            // setting dialog full width at the bottom, leaving its height as set.
            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_readSet");
                bean.setBookName(bookId);
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }


            NewStandantPointAudioManager.getInstance().setPause(true);
            if (NewStandantPointAudioManager.getInstance().getAudioLoader() != null && NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
            }
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {

                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }

            if (touchReadSettingDialog != null) {
                touchReadSettingDialog.show();
                Window window = touchReadSettingDialog.getWindow();
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.getDecorView().setPadding(0, 0, 0, 0);
                //获得窗口的属性
                WindowManager.LayoutParams lp = window.getAttributes();
                //设置窗口的宽度为全屏
                DisplayMetrics metric = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                lp.width = metric.widthPixels;  // 宽度

                window.setGravity(Gravity.BOTTOM);//设置对话框置底部显示
                touchReadSettingDialog.getWindow().setAttributes(lp);
            }
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "设置", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", String.valueOf(e.getMessage()));
            }

        }else if (view.getId()==R.id.tit_single_read){
            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_readSingle");
                bean.setBookName(bookId);
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }

            // A second tap in single mode exits it: hide the bar, stop all modes, refresh the
            // pages and drop queued messages.
            if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                changeTopModuleStatus("none");
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, intent);
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                }
                NewStandantPointAudioManager.getInstance().removeMessage();
                return;
            }



            // Single-clip audio stops before a mode starts, so the two do not play together.
            if (null != audioLoader && null != audioLoader.getMediaPlayer()) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }

            PageParams pageParams = getCurrPageParam(curpos);
            boolean play = checkIsFreeAndDownLoad(pageParams);

            if (play) {

                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {

                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {

                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                    }
                }

                tvReReadTitleTip.setVisibility(View.GONE);

                // The refresh is skipped when leaving continuous mode, matching hideModulePlayBar.
                if (NewStandantPointAudioManager.getInstance().getStatus()  != 1) {
                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                    UIHelper.sendBroadcast(mContext, intent);
                }

                NewStandantPointAudioManager.getInstance().stopAllStatus();
                // stopAllStatus runs before the status is set, so the previous mode's state is
                // cleared first; single mode has no module bar.
                NewStandantPointAudioManager.getInstance().setStatus(3);
                changeTopModuleStatus("singleread");
                moduleTouchPlayBarView.setVisibility(View.GONE);
            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "单句", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", String.valueOf(e.getMessage()));
            }

        }  else if (view.getId()==R.id.tit_re_read){
            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_readRepeat");
                bean.setBookName(bookId);
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }

            // A second tap in repeat mode exits it, resets the top icons, drops queued messages
            // and refreshes the pages.
            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                }
                tvReReadTitleTip.setVisibility(View.GONE);
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");
                NewStandantPointAudioManager.getInstance().removeMessage();
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, intent);
                return;
            }

            moduleTouchPlayBarView.setVisibility(View.GONE);

            if (null != audioLoader && null != audioLoader.getMediaPlayer()) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }

            PageParams pageParams = getCurrPageParam(curpos);
            boolean play = checkIsFreeAndDownLoad(pageParams);
            if (play) {

                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {

                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                    }
                }

                NewStandantPointAudioManager.getInstance().stopAllStatus();
                NewStandantPointAudioManager.getInstance().setPause(false);
                // Entering repeat shows the tip; the actual range is set later through the start
                // and end broadcasts handled by mReceiver.
                tvReReadTitleTip.setVisibility(View.VISIBLE);
                changeTopModuleStatus("reread");

                //设置当前状态
                NewStandantPointAudioManager.getInstance().setStatus(2);
                // Keeps start and end points the pages may already hold, rather than clearing them
                // on entry.
                NewStandantPointAudioManager.getInstance().setNeedClearStartAndEndPoint(false);

                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, intent);

                Intent intent2 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
                UIHelper.sendBroadcast(mContext, intent2);
            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "复读", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", String.valueOf(e.getMessage()));
            }

        } else if (view.getId()==R.id.tit_continue_read){

            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_readConstants");
                bean.setBookName(bookId);
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }

            // A second tap in continuous mode exits it and drops queued messages.
            if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {

                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                }
                changeTopModuleStatus("none");
                NewStandantPointAudioManager.getInstance().removeMessage();
                return;

            }
            tvReReadTitleTip.setVisibility(View.GONE);

            if (null != audioLoader && null != audioLoader.getMediaPlayer()) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }

            PageParams pageParams = getCurrPageParam(curpos);
            boolean play = checkIsFreeAndDownLoad(pageParams);
            if (play) {

                if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                    // A repeat session on a "backcover" page also clears the repeat and single
                    // button states and shows the last-page toast.
                    if (null != pageParams && pageParams.getPageNo().contains("backcover")) {

                        if (mContext != null) {
                            Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                        }
                        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                        UIHelper.sendBroadcast(mContext, intent);
                        NewStandantPointAudioManager.getInstance().setPause(false);
                        tvReReadTitleTip.setVisibility(View.GONE);
                        reReadButton.setSelected(false);
                        singleReadButton.setSelected(false);
                        NewStandantPointAudioManager.getInstance().stopAllStatus();

                        if (mContext != null) {
                            Toast.makeText(mContext, "已到最后一页，连读模式结束", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (mContext != null) {
                            Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                        }
                    }
                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                    UIHelper.sendBroadcast(mContext, intent);
                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                    }
                }

                // Stops page playback, then starts continuous reading from the current page: stop
                // all modes, set status 1, set the page, and let the singleton choose the starting
                // sentence.
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                UIHelper.sendBroadcast(mContext, intent);

                NewStandantPointAudioManager.getInstance().setPause(false);
                tvReReadTitleTip.setVisibility(View.GONE);
                changeTopModuleStatus("continueread");
                showModulePlayBar();//显示播放条
                // 设置当前状态
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                NewStandantPointAudioManager.getInstance().setStatus(1);
                NewStandantPointAudioManager.getInstance().setCurentPageParams(pageParams);
                NewStandantPointAudioManager.getInstance().checkStartPosForCointuneRead();
            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "连读", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", String.valueOf(e.getMessage()));
            }

        } else if (view.getId() == R.id.tit_translate){
            // Toggles the translation overlay through the shared flag and broadcasts the new value
            // to the pages.
            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            if (!NewStandantPointAudioManager.getInstance().isShowTranslate()) {
                NewStandantPointAudioManager.getInstance().setShowTranslate(true);
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipTranslateIv.setVisibility(View.VISIBLE);
                mTouchTopTranslateTv.setVisibility(View.GONE);
                intent.putExtra("moduleshowtranslate", true);

                try {
                    UniNseSDK.getInstance().dotDatalog(mContext, "翻译顶部", "课文点读", bookId);
                } catch (Exception e) {
                    Log.d("log_error", String.valueOf(e.getMessage()));
                }

            } else {
                intent.putExtra("moduleshowtranslate", false);
                NewStandantPointAudioManager.getInstance().setShowTranslate(false);
                translateButton.setSelected(false);
                mTopTipTranslateIv.setVisibility(View.GONE);
                mTouchTopTranslateTv.setVisibility(View.VISIBLE);

            }
            UIHelper.sendBroadcast(mContext, intent);

            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_readTranslate");
                bean.setBookName(bookId);
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }


        }
    }


    /**
     * Sets the top icons and button states for one mode: "continueread", "reread", "singleread" or
     * "none". Any other string leaves them unchanged.
     */
    public void changeTopModuleStatus(String dotType) {
        if (dotType.equals("continueread")) {
            mTopTipContinueReadIv.setVisibility(View.VISIBLE);
            mTouchCotinueReadTv.setVisibility(View.GONE);
            continueReadButton.setSelected(true);

            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            mTouchSingleReadTv.setVisibility(View.VISIBLE);

            reReadButton.setSelected(false);
            singleReadButton.setSelected(false);

            mTopTipSingleReadIv.setVisibility(View.GONE);
        } else if (dotType.equals("reread")) {
            mTopTipReReadIv.setVisibility(View.VISIBLE);
            mTouchReReadTv.setVisibility(View.GONE);
            reReadButton.setSelected(true);

            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchSingleReadTv.setVisibility(View.VISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);

            continueReadButton.setSelected(false);
            singleReadButton.setSelected(false);

            mTopTipSingleReadIv.setVisibility(View.GONE);
        } else if (dotType.equals("singleread")) {
            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);
            continueReadButton.setSelected(false);

            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            mTouchSingleReadTv.setVisibility(View.GONE);
            reReadButton.setSelected(false);
            singleReadButton.setSelected(true);
            mTopTipSingleReadIv.setVisibility(View.VISIBLE);
        } else if (dotType.equals("none")) {
            // "none" shows every text label, hides every mode icon and clears all button
            // selections.
            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);
            continueReadButton.setSelected(false);

            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            reReadButton.setSelected(false);

            mTouchSingleReadTv.setVisibility(View.VISIBLE);
            singleReadButton.setSelected(false);
            mTopTipSingleReadIv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the guide from the first image. Both listeners advance the same index, and after the
     * third image the guide hides and "touch_first_open" is saved. Example: index 0 becomes 1 and
     * then 2, and the next tap makes 3, which resets to 0 and closes it.
     */
    public void showG() {
        guideRv.setVisibility(View.VISIBLE);

        guideIv.setImageResource(imageRes[0]);
        dguideRv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                index++;
                if (index >= 3) {
                    index = 0;
                    guideRv.setVisibility(View.GONE);
                    AppContext.getInstance().set("touch_first_open", true);
                } else {
                    guideIv.setImageResource(imageRes[index]);
                }
            }
        });
        guideIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                index++;
                if (index >= 3) {
                    index = 0;
                    guideRv.setVisibility(View.GONE);

                    AppContext.getInstance().set("touch_first_open", true);
                } else {
                    guideIv.setImageResource(imageRes[index]);
                }

            }
        });
    }

    /**
     * With 0 the guide appears only if it was never finished before; any other value forces it,
     * which the show-guide broadcast uses with 1. Failures only log.
     */
    public void showGuide(int firstTouch) {
        try {
            if (firstTouch == 0) {//is false;
                if (!AppContext.getInstance().get("touch_first_open", false)) {
                    showG();
                }
            } else {
                showG();
            }
        } catch (Exception e) {
            Log.e("data", "showguide");
        }
    }


    /**
     * Returns null when the list is missing or pos is at or past its end.
     */
    private PageParams getCurrPageParam(int pos) {
        if (pageParamsPointList == null) return null;
        PageParams currPageParams = null;
        if (pageParamsPointList.size() > pos) {
            currPageParams = pageParamsPointList.get(pos);
        }
        return currPageParams;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            DataReportBean dataReportBean = new DataReportBean();
            dataReportBean.setAction("view_read_in");
            dataReportBean.setBookName(bookId);
            XEvent.post("point_data", dataReportBean.toString());
        } catch (Exception e) {

        }
        // Stores the resume time under the same code onTouchLearnBackPressed logs.
        AppContext.getInstance().set("34000000", System.currentTimeMillis());
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releases the shared managers, clears the SDK module-change flag, stops the timer and
     * unregisters the receiver, then reports total study time since startTime.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UniNseSDK.getInstance().setFromModuleChange(false);

        DianduTouchAudioLoaderPlayBarManager.getInstance().destroy();
        NewStandantPointAudioManager.getInstance().onDestroy();

        clearTimer();
        if (mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
        }
        try {
            DataReportBean dataReportBean = new DataReportBean();
            dataReportBean.setAction("view_read_in");
            dataReportBean.setBookName(bookId);
            dataReportBean.setStudyTime(System.currentTimeMillis() - startTime);
            XEvent.post("point_data", dataReportBean.toString());
        } catch (Exception e) {

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }


    /**
     * Saves the current page's module name for this book; nothing is saved when curpos has no
     * page.
     */
    public void saveModuleName() {
        PageParams curPageParams = getCurrPageParam(curpos);
        if (curPageParams == null) return;
        AppContext.getInstance().set("USER_PROCESS_CACHE_POINT", bookId, curPageParams.getModuleName());
    }


    /**
     * Reloads purchase data. A body containing "visiable" is parsed and applied: permission check,
     * tab visibility, free flags, then a config reload that rebuilds the pager.
     */
    private void getMyRes() {
        try {
            NsApi.getMyBooks(mContext, new TextHandler(mContext) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // The base success handling runs only while the fragment is attached; the
                    // checks below still run either way.
                    if (isAdded()) {
                        super.onSuccess(statusCode, headers, responseString);
                    }

                    if (isQuit()) {
                        return;
                    }

                    if (responseString == null) {
                        return;
                    }
                    if (responseString != null && responseString.contains("visiable")) {
                        mMyRes = JSON.parseObject(responseString, RespMyBookList.class);
                        getVisiable(mMyRes);
                        getReadVisiable(mMyRes);
                        mFree = isFree(bookId);
                        // The free module comes from the default list at the POINT index and is
                        // saved with the free flag for later pages.
                        mFreeModuleNo = mMyRes.getDefaultX().get(StudyTypeEnum.POINT.getIndex());
                        SharedPreferencesUtils.setBoolean(mContext, "book_is_free", mFree);
                        SharedPreferencesUtils.setInt(mContext, "book_module_no", mFreeModuleNo);
                        requestBookConfigData();
                        if (mContext != null) {
                            UniNseSDK.getInstance().uploadPayActionLog(mContext, true, responseString);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (mContext != null) {
                        if (throwable != null) {
                            try {
                                // Failures with an exception are logged through the SDK with the
                                // status code and error text; upload errors are dropped.
                                UniNseSDK.getInstance().uploadInitSdkActionLog(mContext,
                                        "ucenter/api/v1/user/hasapp.nse", "statusCode:" +
                                                statusCode + ":errordata:" + throwable.toString() + ":::" + throwable.getMessage());
                            } catch (Exception e) {

                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Needs at least six visibility flags. When the first is not 1 the SDK is told point reading
     * is not allowed, and the activity closes.
     */
    private void getVisiable(RespMyBookList que) {
        List<Integer> is = que.getVisiable();
        if (is != null) {
            if (is.size() >= 6) {
                if (is.get(0) != 1) {
                    // 不为1的情况是没有点读权限
                    Intent intent = new Intent("com.minobex.ns.sdk.authority");
                    intent.putExtra("indexId", 0);
                    intent.putExtra("message", "点读功能无权限");
                    UIHelper.sendBroadcast(mContext, intent);
                    ((Activity) mContext).finish();
                }
            }
        }
    }

    /**
     * Applies four read flags in order point, translate, keywords and language, where 0 hides that
     * tab. Later checks can move the selection to the next allowed tab. Any 0 also hides the
     * guide.
     */
    private void getReadVisiable(RespMyBookList que) {
        List<Integer> is = que.getReadvisiable();
        if (is != null) {
            if (is.size() >= 4) {
                if (is.get(0) == 0 || is.get(1) == 0 || is.get(2) == 0 || is.get(3) == 0) {
                    isHideGlide = true;
                } else {
                    isHideGlide = false;
                }
                if (is.get(3) == 0) {
                    tvLanguage.setVisibility(View.GONE);
                }
                // Hiding keywords moves the selection to language when that tab is still visible.
                if (is.get(2) == 0) {
                    //重点
                    tvKeyworkds.setVisibility(View.GONE);
                    if(tvLanguage.getVisibility() != View.GONE){
                        currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                        tvLanguage.setSelected(true);
                    }
                }
                // Hiding translate moves the selection to keywords if visible, otherwise to
                // language.
                if (is.get(1) == 0) {
                    //翻译
                    tvTranslate.setVisibility(View.GONE);
                    if(tvKeyworkds.getVisibility() != View.GONE){
                        currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                        tvKeyworkds.setSelected(true);
                    }

                    if(tvKeyworkds.getVisibility() == View.GONE ){
                        if(tvLanguage.getVisibility() != View.GONE){
                            currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                            tvLanguage.setSelected(true);
                        }
                    }
                }
                // Without point reading the mode tools are hidden and the first visible tab among
                // translate, keywords and language is selected.
                if (is.get(0) == 0) {
                    //点读

                        tvPoint.setVisibility(View.GONE);
                        hideModuleTitleView();

                    if (tvTranslate.getVisibility() != View.GONE) {
                        currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
                        tvTranslate.setSelected(true);
                        tvLanguage.setSelected(false);
                        tvPoint.setSelected(false);
                        tvKeyworkds.setSelected(false);
                    }

                    if (tvTranslate.getVisibility() == View.GONE) {
                        if (tvKeyworkds.getVisibility() != View.GONE) {
                            currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                            tvKeyworkds.setSelected(true);
                            tvTranslate.setSelected(true);
                            tvLanguage.setSelected(false);
                            tvPoint.setSelected(false);
                        }
                    }

                    if (tvTranslate.getVisibility() == View.GONE) {
                        if (tvKeyworkds.getVisibility() == View.GONE) {
                            if (tvLanguage.getVisibility() != View.GONE) {
                                currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                                tvLanguage.setSelected(true);
                                tvTranslate.setSelected(true);
                                tvPoint.setSelected(false);
                                tvKeyworkds.setSelected(false);
                            }
                        }
                    }

                } else {
                    // When point is allowed, one channel with "sh" books whose id contains "_V2"
                    // still starts on translate with point hidden; all others show point and
                    // select it.
                    if (bookId != null && ChannelUtils.getChanel().equals("TIANJIN") &&
                            bookId.contains("sh") && bookId.contains("_V2")) {
                        tvPoint.setVisibility(View.GONE);
                        hideModuleTitleView();
                        currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
                        tvPoint.setSelected(false);
                        tvTranslate.setSelected(true);
                    } else {
                        tvPoint.setVisibility(View.VISIBLE);
                        showModuleTitleView();
                        currentTouchTypeEnum = TouchTypeEnum.POINT;
                        tvPoint.setSelected(true);
                        tvTranslate.setSelected(false);
                    }
                    tvKeyworkds.setSelected(false);
                    tvLanguage.setSelected(false);
                }
            }
        }
        // On this channel every "sh" book starts on the translate tab with point and the mode
        // tools hidden, even without read flags.
        if (bookId != null && ChannelUtils.getChanel().equals("WAIYANAI") &&
                bookId.contains("sh")) {
            tvPoint.setVisibility(View.GONE);
            hideModuleTitleView();
            currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
            tvPoint.setSelected(false);
            tvTranslate.setSelected(true);
        }
    }

    /**
     * Removes commas from the id before asking whether the purchase data grants point resources
     * for it.
     */
    private boolean isFree(String bookId) {
        String bookId1 = StringUtils.replace(bookId, ",", "");
        // 判断是否拥有该书的点读资源
        return NsData.hasBookRes(bookId1, mMyRes, StudyTypeEnum.POINT);
    }
    
    
    /**
     * Returns true for any page, including null, so every mode-start path that checks it goes
     * ahead.
     */
    public boolean checkIsFreeAndDownLoad(PageParams pageParams) {
        return true;
    }
}
