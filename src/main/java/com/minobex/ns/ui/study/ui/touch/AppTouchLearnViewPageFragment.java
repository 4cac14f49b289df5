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

/**
 * 点读主页面
 *
 */
public class AppTouchLearnViewPageFragment extends BaseFragment {
    public static final String BUNDLE_RES_OBJ = "bundle_res_obj";
    public static final String BUNDLE_TOUCH_TYPE = "bundle_touch_type";
    public static final String BUNDLE_BOOK_CONFIG = "bundle_book_config";
    public static final String BUNDLE_GROUP_NAME = "BUNDLE_GROUP_NAME";
    public static final String BUNDLE_PAGE_POS = "bundle_page_pos";
    public static final String BUNDLE_PAGE_FREE = "bundle_page_free";
    public static final String BUNDLE_PAGE_FREEMODULENO = "bundle_page_free_no";
    /**
     * Static, so it is shared by every instance in the process and is not reset when a new page
     * opens.
     */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;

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
    ViewPagerFixed mViewPager;
    protected AppTouchLearnViewPageAdapter mAdapter;
    private List<RespBookCatalog> respBookCatalogList;
    private List<PageParams> pageParamsPointList;
    TextView tvKeyworkds, tvPoint;
    TextView tvTranslate, tvLanguage;
    TextView title, tvReReadTitleTip;
    private ImageButton ivBack2;
    ImageButton ivBackTv;
    ImageButton continueReadButton;
    ImageButton translateButton;
    ImageButton singleReadButton;
    ImageButton reReadButton;
    ImageButton settingButton;
    private AudioLoader audioLoader;
    private RespMyBookList mMyRes;
    private RespBookConfig respBookConfig;
    private LocalBroadcastManager localBroadcastManager;
    private String bookId;
    private String groupName;
    private long startTime;
    private long endTime;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private ModuleDialog moduleDialog;
    private boolean isDownloadComplete = true;
    /**
     * Current pager position. Next-page reading and re-read start/end points all read or change
     * it.
     */
    private int curpos = 0;
    private int startpos = 0;
    private boolean isFirstDownLoad = false;
    private boolean mFree = false;
    private int mFreeModuleNo = 0;

    private boolean isReadVisible = true;
    public boolean isHideGlide = false;

    //反查数据是否已重新加载过
    public boolean hasReLoadSortData = false;
    public JhExataRespBook jhExataRespBook;
    /**
     * Each branch handles one local broadcast action. Actions with empty branches are received but
     * do nothing here.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.minobex.ns.ui.touch.playerbar.show")) {
                showTouchPlayBarLayout(DianduTouchAudioLoaderPlayBarManager.getInstance().getAudioLoader());
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.hide.xx.trans")) {
                NewStandantPointAudioManager.getInstance().setShowTranslate(false);
                translateButton.setSelected(false);
                mTopTipTranslateIv.setVisibility(View.GONE);
                mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            } else if (action.equals("com.minobex.ns.ui.bookdetail.refresh.prevPage")) {

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.eye")) {
                EyeProtectionController.getInstance().saveEyeProtectOn(EyeProtectionController.getInstance().isEyeProtectOn());
                EyeProtectionController.getInstance().setProtectionLevel(getActivity().getWindow(), EyeProtectionController.getInstance().isEyeProtectOn() ? EyeProtectionController.getInstance().getProtectionLevel() : 0);

            } else if (action.equals("com.minobex.ns.ui.touch.playerbar.hide")) {
                hideTouchPlayBar();
            } else if (action.equals("com.minobex.ns.ui.reread.module.playerbar.show")) {
                showModulePlayBar();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.gide")) {
                showGuide(1);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.sort.data.notexist")) {
                //反查数据不存在时重新加载一次
                if (!hasReLoadSortData && NetworkUtils.isNetworkConnected(mContext) && !bookId.contains("sh")) {
                    initSortData(false);
                    // The flag is set only when a reload was actually started. A broadcast that
                    // arrives while offline, or for a book id containing "sh", leaves the one
                    // retry available.
                    hasReLoadSortData = true;
                }
            } else if (action.equals("com.minobex.ns.activity.jump.next")) {
            } else if (action.equals("com.minobex.ns.ui.touch.point.nextpage")) {
                if (ChannelUtils.getChanel().equals("TONGBUXUE") && UniNseSDK.getInstance().isFromExercise()) {
                    // Converts the pager index to a book page by removing the cover pages. For
                    // example, curpos 5 with 2 cover pages gives realpage 3.
                    int realpage = curpos - respBookConfig.getCoverpages();
                    Log.e("pppp", curpos + "");
                    String range = UniNseSDK.getInstance().getRange();
                    if (range != null && !StringUtils.isEmpty(range)) {
                        // Takes the text after the first '-' as the last page of the range. For
                        // example, "3-8" gives 8. Without a '-', indexOf returns -1, so the whole
                        // string is parsed and "8" also gives 8. The text must be a plain integer
                        // or Integer.valueOf throws.
                        int end = Integer.valueOf(range.substring(range.indexOf("-") + 1, range.length()));
                        // At or past the range end, continuous reading stops without turning the
                        // page.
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
                if (curpos < mAdapter.getCount()) {
                    mViewPager.setCurrentItem(curpos);
                    // This list is indexed by pager position, so it must line up one-to-one with
                    // the adapter's pages.
                    PageParams pageParams = pageParamsPointList.get(curpos);
                    Intent intent2 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.nextpageread.view");
                    intent2.putExtra("pageno", pageParams.getPageNo());
                    intent2.putExtra("pagecurpos", curpos);
                    UIHelper.sendBroadcast(mContext, intent2);
                } else {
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
                    // Position 0 doubles as "no start set", so a start on the first pager page
                    // never triggers a jump.
                    mViewPager.setCurrentItem(NewStandantPointAudioManager.getInstance().getStartReReadPos());
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.sound")) {
                //连读时设置起始点
                NewStandantPointAudioManager.getInstance().setStartReReadPos(curpos);

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.end.sound")) {
                // These calls run in the listed order: the end point is recorded before sorting,
                // the pause is cleared before startReRead, and the play bar is shown last.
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
                // A missing extra counts as not paused, so the pause icon is shown.
                boolean pausemodulestate = intent.getBooleanExtra("ispausemodulestate", false);
                //改变状态
                if (modulelayAndPauseIv != null) {
                    if (pausemodulestate) {
                        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                        }
                        // Only the paused branch updates the manager. The resume branch changes
                        // the icon alone and leaves the pause state as it was.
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
                tvReReadTitleTip.setVisibility(View.GONE);
                //语音全部停止
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                moduleTouchPlayBarView.setVisibility(View.GONE);

                changeTopModuleStatus("none");
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.anim.detail.view")) {
                //跳转到对应的点读内容动画
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    // Rewinds before stopping, so this clip starts from the beginning next time it
                    // plays.
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }

                String playflashname = intent.getStringExtra("playflashname");
                String audioname = intent.getStringExtra("audioname");
                String ziptag = intent.getStringExtra("ziptag");
                RespBookCatalog bookCatalog = getCurrentCatelog(playflashname, audioname);
                // The animation page opens only for a catalog entry that has video. The module bar
                // and all audio are stopped either way.
                if (bookCatalog != null && bookCatalog.getVideo() != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("bookId", bookId);
                    mBundle.putString("ziptag", ziptag);
                    mBundle.putSerializable("bookCatalog", bookCatalog);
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
    private TextView mTouchTopTranslateTv;
    private TextView mTouchSingleReadTv;
    private TextView mTouchSettingTv;
    private TextView mTouchCotinueReadTv;
    private TextView mTouchReReadTv;
    private ImageView mTopTipContinueReadIv;
    private ImageView mTopTipGenduIv;
    private ImageView mTopTipReReadIv;
    private ImageView mTopTipSingleReadIv;
    private ImageView mTopTipTranslateIv;
    private ImageView guideIv;
    private int[] imageRes = {R.drawable.new_touch_guide_1, R.drawable.new_touch_guide_3, R.drawable.new_touch_guide_2};
    private TouchReadSettingDialog touchReadSettingDialog;
    private boolean isChanging = false;
    private boolean isplay = false; // record the audio play state
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. The
     * view updates in case 1 rely on that being the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // What 1 carries: playback position, plus the current and total time strings for
                // the play bar.
                case 1:
                    Bundle bundle = msg.getData();
                    long progress = bundle.getLong("position");
                    String currenttime = bundle.getString("currenttime");
                    String endtime = bundle.getString("endtime");
                    // The long position is cast to int for the SeekBar.
                    mPlayBarSeekBar.setProgress((int) progress);
                    currentTimeTv.setText(currenttime);
                    endTimerTv.setText(endtime);
                    break;
                case 2:
                    // What 2 means: pause the point-read player directly. It requires audioLoader
                    // and its MediaPlayer to be set.
                    audioLoader.getMediaPlayer().pause();
                    break;
                case 3:
                    // What 3 means: ask the current page to show its animation. An empty or
                    // missing page list sends nothing.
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
    private String oldTitle = "";
    private boolean hasReadItenEnd = false;
    int index = 0;

    /**
     * Reads the "bookId" and "groupName" keys, not the BUNDLE_* constants above. With no bundle,
     * both stay null, and null is passed to saveGroupName.
     */
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            bookId = bundle.getString("bookId");
            groupName = bundle.getString("groupName");
        }
        // Start of the time spent on this page, taken when the arguments are read.
        startTime = System.currentTimeMillis();
        //设置不免费
        SharedPreferencesUtils.setBoolean(mContext, "book_is_free", false);
        SharedPreferencesUtils.setInt(mContext, "book_module_no", -1);
        //保存分组名
        saveGroupName(groupName);
        try {
            // Logging failures are caught, so a failed report does not stop the page from opening.
            UniNseSDK.getInstance().dotDatalog(mContext, "\u8bfe\u6587\u70b9\u8bfb", "\u8bfe\u6587\u70b9\u8bfb", bookId);
        } catch (Exception e) {
            Log.d("log_error", e.getMessage().toString());
        }
    }

}
