/*
 * Drives a paged touch-to-read screen. Loading is a chain of calls: initData calls getMyRes, which
 * sets the free flags and then calls requestBookConfigData. That step builds the PageParams list
 * and the TouchLearnHorizantalViewPageAdapter inside a ViewPagerFixed, either after downloading
 * the first module or straight from local data, and then fetches the catalog that the catalog
 * dialog and the title lookups depend on. A local BroadcastReceiver registered in initWidget is
 * the main control path: page fragments and the audio layer send it actions that move the pager,
 * show the two play bars, open dialogs, and step the modes held in the
 * NewStandantPointAudioManager singleton. The curpos field is the shared pager index that these
 * handlers read and write, and each page selection saves it per book in AppContext so the next
 * opening resumes at that page.
 */
package com.minobex.ns.ui.study.ui.touch;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.adapter.touch.TouchLearnHorizantalViewPageAdapter;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.core.widget.dialog.KeyWordsDialog;
import com.minobex.ns.ui.study.core.widget.dialog.KeyWordsOldDialog;
import com.minobex.ns.ui.study.core.widget.dialog.LanguageDialog;
import com.minobex.ns.ui.study.core.widget.dialog.ModuleDialog;
import com.minobex.ns.ui.study.core.widget.dialog.NewDownLoadDialog;
import com.minobex.ns.ui.study.core.widget.dialog.TouchReadSettingDialog;
import com.minobex.ns.ui.study.ui.touch.bean.JhExataRespBook;
import com.minobex.ns.widget.DragLayout;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;
import com.syririx.xbase.utils.EyeProtectionController;
import com.syririx.xutilslib.Judge;
import com.minobex.ns.AppContext;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.DianduTouchAudioLoaderPlayBarManager;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import com.minobex.ns.service.NsData;
import com.minobex.ns.utils.SharedPreferencesUtils;
import android.content.IntentFilter;
import android.graphics.Typeface;
import com.syririx.xwidget.OnMultiClickListener;
import com.minobex.ns.utils.ToastUtils;
import android.media.MediaPlayer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minobex.ns.Constants;
import com.minobex.ns.model.study.RespBook;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.utils.download.DlSimpleCallback;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.bean.ClickReadInfoBean;
import com.minobex.ns.ui.study.ui.touch.bean.DianduStringUtils;
import com.norvivel.core.utils.TLog;
import cz.msebera.android.httpclient.Header;
import java.util.ArrayList;
import android.view.MotionEvent;
import androidx.viewpager.widget.ViewPager;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.utils.FileUtils;
import com.minobex.sdk.listener.InitAndOpenBookListener;
import com.minobex.sdk.listener.OpenBookListener;
import com.minobex.sdk.manager.NewStandantSdkForThirdManager;
import com.minobex.sdk.model.ActionTypeEnum;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import com.syririx.xwidget.utils.XDensityUtils;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.ui.study.core.widget.dialog.DialogUtils;
import com.norvivel.core.BaseAppContext;

/**
 * Page fragment for touch learning that coordinates the pager, play bars, translation panel and
 * dialogs through broadcast actions.
 *
 * Hosts the touch-read page pager together with the header mode buttons, the two playback bars and
 * the retry view, and reacts to local broadcasts registered in initWidget.
 *
 * Pages through a book's touch-to-read pages in a ViewPagerFixed. It saves the current page per
 * book in AppContext, limits swiping to the SDK page range, and sends end-of-reading and no-pay
 * broadcasts.
 *
 * Hosts the touch-read pages in a ViewPager. The pager, its adapter and its listeners are only set
 * up after the book's resource zip has been downloaded and extracted.
 *
 * Pager fragment for touch learning. It maps pager items to catalog pages, taking cover pages into
 * account, and switches the module buttons when the touch mode changes.
 *
 * Hosts the paged touch-reading view. It switches between content tabs (point, translate,
 * keywords, language) and the reading modes held by NewStandantPointAudioManager: continuous (1),
 * reread (2) and single-sentence loop (3).
 */
public class TouchLearnViewPageFragment extends BaseFragment {

    /**
     * Header toggle for continuous reading. showTopTouchViewAble enables it once the pages have
     * loaded, and the download error path disables it. changeTopModuleStatus drives its selected
     * state, so code outside that method should not set it directly.
     */
    ImageButton continueReadButton;
    /**
     * viewpage布局
     */
    ViewPagerFixed mViewPager;
    /***
     * 关键字
     */
    TextView tvKeyworkds;
    /****
     * 语言
     */
    TextView tvLanguage;
    /***
     * 重读标题提示
     */
    TextView tvReReadTitleTip;
    /***
     * 点读
     */
    TextView tvPoint;
    /***
     * 翻译
     */
    TextView tvTranslate;

    /***
     * 头部布局的一些TextView
     */
    TextView title;
    /**
     * Top bar of the screen. On phones in the channel checked in initWidget, it gets the
     * bg_point_pad background; every other case keeps the layout's background.
     */
    public RelativeLayout mActionBar;

    /**
     * Back button from the layout. Its click calls this fragment's onBackPressed, so it follows
     * exactly the same exit rules as the system back key.
     */
    ImageButton ivBack;
    /**
     * Opens the setting dialog through onClick. It is enabled and disabled together with the other
     * header buttons in showTopTouchViewAble and in the download error callback.
     */
    ImageButton settingButton;

    /**
     * Header toggle for the translation strip. Its selected state follows
     * NewStandantPointAudioManager.isShowTranslate and is reset wherever that flag is cleared: the
     * tab clicks, the hide.xx.trans action and its own second tap.
     */
    ImageButton translateButton;
    /**
     * Opens the catalog dialog. initWidget hides it, together with its label, when the SDK reports
     * that the screen was opened from the sync-learning flow.
     */
    ImageButton moduleButton;
    /**
     * Toggles for reread (status 2) and single-sentence loop (status 3). Tapping either one again
     * while its mode is active leaves that mode instead of restarting it.
     */
    ImageButton reReadButton;
    ImageButton singleReadButton;
    /**
     * Container that setPortView and setLandView stretch to the full display size, so the
     * draggable translation panel inside it can be moved over the whole page.
     */
    RelativeLayout trans;

    /**
     * Header cells whose widths are set to topPortMargin or topLandMargin dp on every orientation
     * change and on resume.
     */
    RelativeLayout rlSetting;
    RelativeLayout rlTranslate;
    RelativeLayout rlModule;
    RelativeLayout rlContinue;

    RelativeLayout rlReread;
    RelativeLayout rlSingleRead;

    /**
     * 错误布局
     */
    EmptyLayout mErrorLayout;
    /***
     * 设置
     */
    protected RelativeLayout settingLL;
    /***
     * 句子翻译
     */
    protected RelativeLayout translateLL;
    /*** 教材自动播放时布局 */
    protected RelativeLayout moduleTouchPlayBarView;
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
    /**
     * Retry button inside tryagainLL. With a network it reruns getMyRes and replaces the retry
     * view with the loading layout; without a network it only shows a toast.
     */
    protected Button tryAgainRefleshBtn;
    protected LinearLayout tryagainLL;

    View touchVpRoot;


    /**
     * Bundle key constants. initBundle itself reads the plain keys bookId and groupName, not
     * these.
     */
    public static final String BUNDLE_PAGE_POS = "bundle_page_pos";
    public static final String BUNDLE_BOOK_CONFIG = "bundle_book_config";
    public static final String BUNDLE_RES_OBJ = "bundle_res_obj";
    public static final String BUNDLE_TOUCH_TYPE = "bundle_touch_type";
    public static final String BUNDLE_GROUP_NAME = "BUNDLE_GROUP_NAME";


    /**
     * Keys for the free flag and the free module number. In this code those values come from
     * getMyRes, which also mirrors them into SharedPreferences.
     */
    public static final String BUNDLE_PAGE_FREE = "bundle_page_free";
    public static final String BUNDLE_PAGE_FREEMODULENO = "bundle_page_free_no";

    /**
     * Loader behind the single-sentence play bar. start() assigns it before starting the timer,
     * and the seek bar, play/pause, speed and close listeners all read it. It must therefore have
     * a MediaPlayer by the time those listeners run.
     */
    private AudioLoader audioLoader;
    /**
     * Book id from the bundle. Substrings in it choose code paths: 'sh' skips the sort data and
     * selects the sh1–sh8 row rule, 'jh1_V' selects the catalog with extra covers, and 'joinin'
     * hides the reading-mode cells.
     */
    private String bookId;
    /**
     * Grade group from the bundle. initWidget shows the language tab only for 初中 or a group
     * containing 高中, and saveGroupName stores the same test as a boolean.
     */
    private String groupName;
    private int currentPage;
    private int previousScrollState;
    /**
     * Draggable translation panel. The trans.tv action fills yiData inside it and shows it only
     * while translation is on or the translate tab is active.
     */
    private DragLayout drag;
    /**
     * Parsed extra data for jh1 books, filled by initJh1Data. Every catalog lookup for those books
     * reads its catalog, so the lookups only work after initJh1Data has run.
     */
    public JhExataRespBook jhExataRespBook;
    /**
     * Adapter over pageParamsPointList. onConfigurationChanged replaces it with a new instance so
     * every page is rebuilt for the new orientation.
     */
    protected TouchLearnHorizantalViewPageAdapter mAdapter;
    /**
     * Raw catalog from the getBookCatalog request. It stays null until that request succeeds, and
     * every title and catalog helper builds its list from it.
     */
    private List<RespBookCatalog> respBookCatalogList;
    /**
     * Book config parsed in requestBookConfigData. Its getCoverpages value turns a pager item into
     * a catalog page number: item minus cover pages, so item 9 with 2 covers is page 7.
     */
    private RespBookConfig respBookConfig;

    /**
     * Timer and task that poll the play bar's MediaPlayer every 500 ms. clearTimer cancels both,
     * and startTimer always clears before creating new ones, so at most one polling task is live
     * at a time.
     */
    private Timer mTimer;
    /**
     * Set in initBundle. Every end-of-reading broadcast reports the elapsed time as the current
     * time minus this value, in ms.
     */
    private long startTime;
    private long endTime;
    private TimerTask mTimerTask;
    /**
     * Indexes match pager items: curpos indexes it directly. dealPageList may pad it with an empty
     * entry, and for jh1 books initJh1Data replaces it with a longer list.
     */
    private List<PageParams> pageParamsPointList;//所有页点读参数
    // 播放暂停
    private ImageView playAndPauseIv;//音频播放||暂停
    private ImageView modulelayAndPauseIv;//音频播放||暂停
    // 关闭
    private ImageView closePbIv;//音频关闭
    private ImageView moduleClosePbIv;//音频关闭
    /**
     * Dialogs kept as fields so onConfigurationChanged can dismiss whichever one is showing and
     * rebuild it from the same data stored in the SDK singleton.
     */
    LanguageDialog languageDialog;
    KeyWordsDialog keyWordsDialog;
    KeyWordsOldDialog keyWordsOldDialog;
    /**
     * Its max is set to the MediaPlayer duration in ms, so progress values are playback positions
     * in ms and can be passed straight to seekTo.
     */
    private SeekBar mPlayBarSeekBar;
    private TextView currentTimeTv;
    private TextView endTimerTv;
    // 设置音频倍数
    private ImageView playerbarAudioSpeedIv;//音频播放速度
    /**
     * Single-sentence play bar. It is visible while audioLoader plays and hidden on completion, on
     * close, on the playerbar.hide action, and when a reading mode starts.
     */
    private LinearLayout touchPlayBarView;
    /**
     * Created in intBookCatalogView and again in showSettingDialog. onClick shows it only if the
     * catalog step has already created it.
     */
    private TouchReadSettingDialog touchReadSettingDialog;
    /**
     * Static, so it keeps its value across fragment instances in the same process. The confirm
     * button of the non-Wi-Fi dialog sets it to true.
     */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;//是否显示wifi提示
    /**
     * Download dialog opened by checkIsFreeAndDownLoad when the module a page needs is not on the
     * device yet.
     */
    private NewDownLoadDialog newDownLoadDialog;//下载弹框
    private TextView yiData;//已下载进度
    /**
     * The download progress callback clears it and download success sets it again. onDestroy
     * deletes the partial module files and stops the download while it is false.
     */
    private boolean isDownloadComplete = true;
    /**
     * Current pager item, and also the index into pageParamsPointList. Page selection, the
     * next-page and right-page actions and the reread handlers all write it.
     */
    private int curpos = 0;
    private int startpos = 0;
    /**
     * True from the start of initPageView until its download succeeds. During that window back
     * handling finishes the activity directly instead of running onTouchLearnBackPressed.
     */
    private boolean isFirstDownLoad = false;

    /**
     * Last parsed entitlement response. isFree reads it, and getMyRes and getMyResForWaiYanAi
     * replace it.
     */
    private RespMyBookList mMyRes;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Result of isFree for this book. Later page checks lock non-free modules only while it is
     * false, on the channels checked in checkIsFreeAndDownLoad.
     */
    private boolean mFree = false;
    /**
     * Module number read from the entitlement response's default list at the POINT index, and
     * passed to FileUtils.checkIsFreeModule in every page check.
     */
    private int mFreeModuleNo = 0;
    /***
     * 头部布局
     */
    /*点读喇叭*/
    private ImageView mTopTipTranslateIv, mTopTipReReadIv, mTopTipSingleReadIv, mTopTipContinueReadIv;
    /**
     * Header labels. For each mode either its label or its tip icon is visible, as set by
     * changeTopModuleStatus.
     */
    private TextView mTouchTopTranslateTv, mTouchReReadTv, mTouchSingleReadTv, mTouchCotinueReadTv, mTouchModuleTv, mTouchSettingTv;

    private boolean isReadVisible = true;
    /**
     * Guide overlay that showG makes clickable; each tap advances imageRes.
     */
    private RelativeLayout dguideRv;
    /***
     * 引导图布局
     */
    private RelativeLayout guideRv;
    /**
     * Translation strip. The diandu.trans action and the header translate button show and hide it.
     */
    private View transRelativeLayout;
    private ImageView guideIv;

    /**
     * Buttons that open the test, scene and oral-practice flows. initWidget shows their containers
     * in only one channel and hides them everywhere else.
     */
    private ImageButton qingjingduihuall, testll, exercisell;
    /** 情景对话  测试 口语练习**/
    private RelativeLayout qingjingduihuaLL, exerciseLL, testLLL;

    /**
     * Catalog dialog, created in intBookCatalogView after the catalog has loaded.
     */
    private ModuleDialog moduleDialog;

    /**
     * 当前点读类型
     */
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;

    /**
     * Set by getReadVisiable when any of the four read tabs is disabled. The pager setup skips the
     * first-run guide while it is true.
     */
    public boolean isHideGlide = false;
    /**
     * Keeps the sort.data.notexist action to a single reload per fragment instance.
     */
    public boolean hasReLoadSortData = false;
    /**
     * Set when a landscape reread start lands on an odd item. The next page selection in reread
     * mode then records position + 1, the odd page the pager could not show, as curpos.
     */
    boolean hasReReadChange = false;

    // Reacts to play bar, dialog, paging, speed, re-read and translation broadcasts.
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the action string. LocalBroadcastManager delivers on the main thread,
            // so every branch can touch views directly.
            final String action = intent.getAction();
            if (action.equals("com.minobex.ns.ui.touch.playerbar.show")) {
                // The isnew flag goes to the play-bar manager first. The bar then binds to
                // whatever AudioLoader that manager currently holds.
                boolean isNew = intent.getBooleanExtra("isnew", false);
                DianduTouchAudioLoaderPlayBarManager.getInstance()
                        .setNew(isNew);
                showTouchPlayBarLayout(DianduTouchAudioLoaderPlayBarManager
                        .getInstance().getAudioLoader());
            } else if (action.equals("com.minobex.ns.ui.touch.lan.show")) {
                // The dialog contents do not come from the intent: each dialog reads results, page
                // params and the resource path that the SDK singleton stored before the action was
                // sent. The type values keyword, oldkeyword and lanage choose the dialog, and any
                // other value shows nothing.
                String type = intent.getStringExtra("type");
                if (type.equals("keyword")) {
                    keyWordsDialog = new KeyWordsDialog(getActivity(), UniNseSDK.getInstance().getLanResult(), UniNseSDK.getInstance().getLanBookid(), UniNseSDK.getInstance().getLanPageParams(), UniNseSDK.getInstance().getLanlocalResPath(), UniNseSDK.getInstance().getLanAnchor());
                    keyWordsDialog.show();
                } else if (type.equals("oldkeyword")) {
                    keyWordsOldDialog = new KeyWordsOldDialog(getActivity(), UniNseSDK.getInstance().getLanOldResult(), UniNseSDK.getInstance().getLanBookid(), UniNseSDK.getInstance().getLanPageParams(), UniNseSDK.getInstance().getLanlocalResPath(), UniNseSDK.getInstance().getLanAnchor());
                    keyWordsOldDialog.show();

                } else if (type.equals("lanage")) {
                    languageDialog = new LanguageDialog(getActivity(), UniNseSDK.getInstance().getLanBookid(), UniNseSDK.getInstance().getPageNo(), UniNseSDK.getInstance().getLanlocalResPath(), UniNseSDK.getInstance().getLanGrammer());
                    languageDialog.show();
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.hide.xx.trans")) {
                // Turns translation off in the manager and puts the header icon and label back
                // into their off state.
                NewStandantPointAudioManager.getInstance().setShowTranslate(false);
                translateButton.setSelected(false);
                mTopTipTranslateIv.setVisibility(View.GONE);
                mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            } else if (action.equals("com.minobex.ns.ui.bookdetail.refresh.prevPage")) {
                // Reloads the entitlements. On success that chain requests the book config again
                // and so rebuilds the pager.
                getMyRes();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.eye")) {
                // Saves the current eye-protection flag again and applies its level to this
                // activity's window, or level 0 when protection is off.
                EyeProtectionController.getInstance().saveEyeProtectOn(EyeProtectionController.getInstance().isEyeProtectOn());

                EyeProtectionController.getInstance().setProtectionLevel(getActivity().getWindow(),
                        EyeProtectionController.getInstance().isEyeProtectOn() ? EyeProtectionController.getInstance().getProtectionLevel() : 0);
            } else if (action.equals("com.minobex.ns.ui.touch.playerbar.hide")) {
                hideTouchPlayBar();
            }else if(action.equals("com.minobex.ns.ui.touch.right.page")){
                // Turns a page position sent by a page fragment into a list index: it scans
                // pageParamsPointList for the entry whose getPos equals the extra and stores that
                // index in curpos. For example an extra of 12 on the entry at index 14 sets curpos
                // to 14. If no entry matches, curpos keeps its previous value.
                int nextps=intent.getIntExtra("curentpage",0);
                if (pageParamsPointList != null && pageParamsPointList.size() > 0) {
                    for(int i=0;i<pageParamsPointList.size();i++){
                        PageParams pageParams=pageParamsPointList.get(i);
                        if(pageParams!=null){
                            if(pageParams.getPos()==nextps){
                                curpos=i;
                                break;
                            }
                        }
                    }
                }
                Log.e("cpose", "" + curpos + ":" + "222");
                NewStandantPointAudioManager.getInstance().setCurentPage(curpos);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.gide")) {
                showGuide(1);
            } else if (action.equals("com.minobex.ns.ui.reread.module.playerbar.show")) {
                showModulePlayBar();

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.sort.data.notexist")) {
                // Runs at most once per fragment, and only with a network connection and for books
                // whose id lacks 'sh'. The call passes false, so the file is downloaded only if it
                // is missing.
                if (!hasReLoadSortData) {
                    if (NetworkUtils.isNetworkConnected(mContext) && !bookId.contains("sh")) {
                        initSortData(false);
                        hasReLoadSortData = true;
                    }

                }

            } else if (action.equals("com.minobex.ns.activity.jump.next")) {
                // nothing to do for this action

            } else if (action.equals("com.minobex.ns.ui.touch.point.nextpage")) {
                // In exercise mode on that channel, continuous reading stops once the current
                // catalog page reaches the end of the SDK range "start-end". With range 3-7, 2
                // covers and curpos 9, the page is 7, so the bar closes and all modes stop.
                if (ChannelUtils.getChanel().equals("TONGBUXUE") && UniNseSDK.getInstance().isFromExercise()) {

                    int curentpage = curpos - respBookConfig.getCoverpages();
                    Log.e("pppp", curpos + "");
                    String range = UniNseSDK.getInstance().getRange();
                    if (range != null) {
                        if (!StringUtils.isEmpty(range)) {
                            int s = range.indexOf("-");
                            String end = range.substring(s + 1, range.length());
                            if (!StringUtils.isEmpty(end)) {
                                int endpor = Integer.valueOf(end);
                                if (curentpage >= endpor) {
                                    hideModulePlayBar();
                                    NewStandantPointAudioManager.getInstance().stopAllStatus();

                                    return;
                                }
                            }
                        }

                    }


                }
                // Checks the page after the current one before turning. A locked or undownloaded
                // page stops every mode and resets the header instead of advancing.
                PageParams currPageParams = getCurrPageParam(curpos + 1);
                boolean success = checkIsFreeAndDownLoad(currPageParams);
                if (!success) {
                    Log.e("sdkmessage", "点读  无权益");
                    tvReReadTitleTip.setVisibility(View.GONE);
                    NewStandantPointAudioManager.getInstance()
                            .stopAllStatus();
                    moduleTouchPlayBarView.setVisibility(View.GONE);
                    changeTopModuleStatus("none");
                    return;
                }
                // The index advances first and the pager follows. Only indexes below the adapter
                // count minus two are entered this way.
                curpos = curpos + 1;
                Log.e("cpose", "" + curpos + ":" + "1111");
                NewStandantPointAudioManager.getInstance().setCurentPage(curpos);


                // Example: with 20 items, curpos becomes 18, which is not below 18, so the else
                // branch shows item 18, moves curpos back to 17 and ends continuous reading.
                if (curpos < mAdapter.getCount() - 2) {
                    // On a landscape tablet two pages share one screen, so the pager only scrolls
                    // on even indexes; odd indexes change curpos without moving the pager.
                    if (XAPPdeviceUtil.isTabletDevice(mContext) && XAPPdeviceUtil.isLandscrope(mContext)) {
                        if (curpos % 2 == 0)
                            mViewPager.setCurrentItem(curpos);
                    } else {
                        // In reread mode the index is clamped to the reread end position, and the
                        // pager moves only when that clamp applies.
                        if (NewStandantPointAudioManager.getInstance()
                                .getStatus() == 2) {
                            if (curpos >= NewStandantPointAudioManager.getInstance().getEndReReadPos()) {
                                curpos = NewStandantPointAudioManager.getInstance().getEndReReadPos();
                                mViewPager.setCurrentItem(curpos);
                            }
                        } else {
                            mViewPager.setCurrentItem(curpos);
                        }
                    }
                    // Tells the page fragments which page continuous reading is now on, by page
                    // number and by index.
                    PageParams po = pageParamsPointList.get(curpos);
                    Intent nextPageIntent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.nextpageread.view");
                    nextPageIntent.putExtra("pageno",po.getPageNo());
                    nextPageIntent.putExtra("pagecurpos",curpos);


                    UIHelper.sendBroadcast(mContext, nextPageIntent);
                } else {
                    mViewPager.setCurrentItem(curpos);
                    curpos = curpos - 1;
                    hideModulePlayBar();
                    NewStandantPointAudioManager.getInstance().stopAllStatus();
                    if (mContext != null)
                        Toast.makeText(mContext, "已到最后一页，连读模式结束", Toast.LENGTH_SHORT).show();

                }


            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound")) {
                // Reads the stored speed index (default 1). The icon is updated only while the
                // single-sentence bar is visible. Values outside 0–2 leave the icon as it is,
                // though the loader is still told to reapply the speed.
                int default_speed = AppContext.getInstance().get("KEY_DEFAULT_SPEED", 1);
                if (touchPlayBarView.getVisibility() == View.VISIBLE) {
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        if (default_speed == 0) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08_xbz);
                        } else if (default_speed == 1) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10_xbz);
                        } else if (default_speed == 2) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12_xbz);
                        }
                    } else {
                        if (default_speed == 0) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);
                        } else if (default_speed == 1) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);
                        } else if (default_speed == 2) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);
                        }
                    }
                    if (audioLoader != null) {
                        audioLoader.changeAudioSpeed();
                    }
                }


            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.reread.change.sound")) {

                // Moves the pager to the reread start. On a landscape tablet an odd start shows
                // the even item before it and sets hasReReadChange; for example start 7 shows item
                // 6, and the following selection sets curpos to 7. A start of 0 counts as unset,
                // and nothing moves.
                if (XAPPdeviceUtil.isTabletDevice(getActivity())) {
                    if (XAPPdeviceUtil.isLandscrope(getActivity())) {

                        int startpos = NewStandantPointAudioManager.getInstance().getStartReReadPos();

                        if (startpos != 0) {
                            if (startpos % 2 == 0) {
                                mViewPager.setCurrentItem(startpos);
                                curpos = startpos;
                            } else {
                                hasReReadChange = true;
                                mViewPager.setCurrentItem(startpos - 1);
                            }
                        }
                    } else {
                        if (NewStandantPointAudioManager.getInstance().getStartReReadPos() != 0)
                            mViewPager.setCurrentItem(NewStandantPointAudioManager.getInstance().getStartReReadPos());

                    }
                } else {
                    if (NewStandantPointAudioManager.getInstance().getStartReReadPos() != 0)
                        mViewPager.setCurrentItem(NewStandantPointAudioManager.getInstance().getStartReReadPos());

                }

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.sound")) {
                // Stores the reread start sent by a page, or curpos when the extra is missing.
                int startpos = intent.getIntExtra("startpos", curpos);
                NewStandantPointAudioManager.getInstance().setStartReReadPos(startpos);

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.end.sound")) {
                // Closes the reread selection. The current page becomes the end, the data is
                // sorted only in portrait, playback jumps to the start page and runs unpaused, and
                // the module bar appears.
                tvReReadTitleTip.setVisibility(View.GONE);
                NewStandantPointAudioManager.getInstance().setEndReReadPos(curpos);

                if (!XAPPdeviceUtil.isLandscrope(mContext))
                    NewStandantPointAudioManager.getInstance().sortReReadData();
                NewStandantPointAudioManager.getInstance().jumpToStartReReadPage();
                NewStandantPointAudioManager.getInstance().setPause(false);
                NewStandantPointAudioManager.getInstance().startReRead(1);
                showModulePlayBar();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clear.reread.change.sound")) {
                tvReReadTitleTip.setVisibility(View.GONE);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.refresh.current.view")) {
                // Brings the module bar's icon in line with the state a page reports. A pause also
                // marks the manager as paused, while a resume only changes the icon.
                boolean ispause = intent.getBooleanExtra("ispausemodulestate", false);

                if (modulelayAndPauseIv != null) {
                    if (ispause) {
                        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                        }
                        NewStandantPointAudioManager.getInstance().setPause(true);

                    } else {

                        modulelayAndPauseIv.setImageResource(R.drawable.iv_touch_pb_pause);
                        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                        }
                    }
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clearall.read.sound")) {
                // Clears every reading mode at once: it hides the reread tip and the module bar
                // and resets the header toggles.
                tvReReadTitleTip.setVisibility(View.GONE);
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.anim.detail.view")) {
                // Stops single-sentence audio, then opens the animation page for the raw catalog
                // entry whose video equals playflashname; matching uses the video name alone.
                // Continuous modes stop whether or not an entry matched.
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }
                String playflashname = intent.getStringExtra("playflashname");
                String audioname = intent.getStringExtra("audioname");

                RespBookCatalog catalog = getCurrentCatelog(playflashname, audioname);
                if (catalog != null && catalog.getVideo() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bookId", bookId);
                    bundle.putSerializable("bookCatalog", catalog);
                    UniNseSDK.getInstance().setAnimname(catalog.getTitle());
                    UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.TOUCH_ANI_PLAYER_OLD, bundle);

                }

                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
            } else if (action.equals("com.minobex.ns.sdk.new.diandu.trans")) {

                // Shows or hides the translation strip. A hide also moves the drag panel back to
                // the top, unless the hide came from the pager's own page change (fromPagerTrans
                // 1).
                boolean visible = intent.getBooleanExtra("visible", false);
                if (visible) {
                    transRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    transRelativeLayout.setVisibility(View.GONE);
                    int pagertrans = intent.getIntExtra("fromPagerTrans", 0);
                    if (pagertrans != 1)
                        drag.setY(0);
                }
            } else if (action.equals("com.minobex.ns.sdk.new.diandu.trans.tv")) {
                // Renders the text as HTML, or empty for null or empty input. The drag panel is
                // shown only while translation is toggled on or the TRANSLATE tab is active.
                String s = intent.getStringExtra("text");
                yiData.setText(!Judge.isEmpty(s) ? Html.fromHtml(s) : "");
                if (NewStandantPointAudioManager.getInstance().isShowTranslate() || currentTouchTypeEnum == TouchTypeEnum.TRANSLATE)
                    drag.setVisibility(View.VISIBLE);
                else
                    drag.setVisibility(View.GONE);

            }
        }

    };

    /**
     * Builds a new setting dialog for the page at curpos, so pageParamsPointList must already be
     * loaded. It is shown as a full-width sheet anchored to the bottom, with the width read from
     * the activity's display metrics.
     */
    public void showSettingDialog() {
        touchReadSettingDialog = new TouchReadSettingDialog(mContext, this);
        touchReadSettingDialog.setmPageNo(pageParamsPointList.get(curpos).getPageNo());
        touchReadSettingDialog.show();
        Window window = touchReadSettingDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = dm.widthPixels;
        window.setGravity(Gravity.BOTTOM);
        touchReadSettingDialog.getWindow().setAttributes(lp);
    }

    /**
     * In one channel, hides every reading-mode cell, the setting cell and the bottom bar.
     * initWidget calls it last, so it overrides any visibility set earlier there.
     */
    public void setHeNanChannelData() {
        if (ChannelUtils.getCHANNEL().equals("HENAN")) {
            rlContinue.setVisibility(View.GONE);
            continueReadLL.setVisibility(View.GONE);
            reReadLL.setVisibility(View.GONE);
            translateLL.setVisibility(View.GONE);
            singleReadLL.setVisibility(View.GONE);
            settingLL.setVisibility(View.GONE);
            bootomLL.setVisibility(View.GONE);
        }
    }
    //////////////////////指引相关代码
    private int[] imageRes = new int[]{R.drawable.new_touch_guide_1, R.drawable.new_touch_guide_3,
            R.drawable.new_touch_guide_2};

    /**
     * Position in imageRes. Both guide listeners advance it, and it goes back to 0 when the third
     * image is passed.
     */
    int index = 0;

    /////////////////////////指引end

    // 为 true 时定时器暂停发送播放进度
    private boolean isChanging = false;
    /**
     * Whether the single-sentence player counts as playing. The play/pause button and the seek bar
     * use it to decide whether playback resumes after a seek.
     */
    private boolean isplay = false;

    /**
     * 1: 更新播放进度, 2: 暂停播放, 3: 通知当前页显示动画
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread. The timer thread only posts messages here and never touches
            // views itself.
            switch (msg.what) {
                case 1:
                    // Timer updates: the position in ms for the seek bar, plus the formatted
                    // current and total times.
                    Bundle data = msg.getData();
                    mPlayBarSeekBar.setProgress((int) data.getLong("position"));
                    currentTimeTv.setText(data.getString("currenttime"));
                    endTimerTv.setText(data.getString("endtime"));
                    break;
                case 2:
                    // A second pause, sent 500 ms after a seek made while paused, so the player
                    // ends up paused even if it was playing again by then.
                    audioLoader.getMediaPlayer().pause();
                    break;
                case 3:
                    // Asks the current page to show its animation. initData sends this 1.5 s after
                    // loading starts; nothing is sent while the page list is still null or empty.
                    if (pageParamsPointList != null && pageParamsPointList.size() > 0) {
                        PageParams params = pageParamsPointList.get(curpos);
                        if (params != null) {
                            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.anim.view");
                            intent.putExtra("pageno", params.getPageNo());
                            UIHelper.sendBroadcast(mContext, intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On rotation the header is resized, open dialogs are rebuilt and the pager gets a new
        // adapter. The drag panel is hidden first because its container changes size.
        super.onConfigurationChanged(newConfig);
        drag.setVisibility(View.GONE);
        Log.e("sdkconfig", "fragment:" + newConfig.orientation);
        if (XAPPdeviceUtil.isLandscrope(getActivity())) {
            setLandView();
        } else {
            setPortView();
        }
        // Each dialog that is showing is dismissed and recreated from the SDK's stored data so it
        // lays out for the new orientation; closed dialogs stay closed.
        if (keyWordsDialog != null) {
            if (keyWordsDialog.isShowing()) {
                keyWordsDialog.dismiss();
                keyWordsDialog = new KeyWordsDialog(getActivity(), UniNseSDK.getInstance().getLanResult(),
                        UniNseSDK.getInstance().getLanBookid(), UniNseSDK.getInstance().getLanPageParams(),
                        UniNseSDK.getInstance().getLanlocalResPath(), UniNseSDK.getInstance().getLanAnchor());
                keyWordsDialog.show();
            }
        }
        if (keyWordsOldDialog != null) {
            if (keyWordsOldDialog.isShowing()) {
                keyWordsOldDialog.dismiss();
                keyWordsOldDialog = new KeyWordsOldDialog(getActivity(), UniNseSDK.getInstance().getLanOldResult(),
                        UniNseSDK.getInstance().getLanBookid(), UniNseSDK.getInstance().getLanPageParams(),
                        UniNseSDK.getInstance().getLanlocalResPath(), UniNseSDK.getInstance().getLanAnchor());
                keyWordsOldDialog.show();
            }
        }
        if (languageDialog != null) {
            if (languageDialog.isShowing()) {
                languageDialog.dismiss();
                languageDialog = new LanguageDialog(getActivity(), UniNseSDK.getInstance().getLanBookid(),
                        UniNseSDK.getInstance().getPageNo(), UniNseSDK.getInstance().getLanlocalResPath(),
                        UniNseSDK.getInstance().getLanGrammer());
                languageDialog.show();
            }
        }
        if (touchReadSettingDialog != null) {
            if (touchReadSettingDialog.isShowing()) {
                touchReadSettingDialog.dismiss();
                showSettingDialog();
            }
        }
        // The current item is read before the new adapter is set, because a new adapter puts the
        // pager back at item 0. The item is restored below.
        int currentItem = mViewPager.getCurrentItem();
        if (mAdapter != null) {
            mAdapter = new TouchLearnHorizantalViewPageAdapter(
                    mContext,
                    getChildFragmentManager(),
                    mViewPager,
                    pageParamsPointList,
                    respBookConfig,
                    mFree,
                    mFreeModuleNo,
                    groupName,
                    currentTouchTypeEnum);
            mViewPager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            Log.e("xxkausa", "11111：：：" + currentItem + ":::" + curpos);
            // On tablets with continuous or reread mode running, a non-zero page from the manager
            // overrides the saved item. In landscape odd items round down, so 9 shows 8.
            if (XAPPdeviceUtil.isTabletDevice(mContext)) {
                if (NewStandantPointAudioManager.getInstance().getStatus() == 1 ||
                        NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                    if (XAPPdeviceUtil.isLandscrope(getActivity())) {
                        int curentPage = NewStandantPointAudioManager.getInstance().getCurentPage();
                        if (curentPage != 0) {
                            currentItem = curentPage;
                        }
                        // 横屏平板两页一屏，定位到偶数页
                        if (currentItem % 2 == 0) {
                            mViewPager.setCurrentItem(currentItem);
                        } else {
                            mViewPager.setCurrentItem(currentItem - 1);
                        }

                    } else {
                        Log.e("xxkausa", "444444");
                        if (NewStandantPointAudioManager.getInstance().getCurentPage() == 0) {
                            mViewPager.setCurrentItem(currentItem);
                        } else {
                            int curentPage = NewStandantPointAudioManager.getInstance().getCurentPage();
                            mViewPager.setCurrentItem(curentPage);
                        }

                    }
                    // Both broadcasts wait 4 s and use the page number and text bean stored in the
                    // SDK. Reread mode also asks the pages to refresh their reread markers.
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("lianduxxx", "send:" + UniNseSDK.getInstance().getPageNo());
                                Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.refresh.reread");
                                UIHelper.sendBroadcast(getActivity(), intent1);
                            }
                        }, 4000);
                    }
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 1 ||
                            NewStandantPointAudioManager.getInstance().getStatus() == 2 ||
                            NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("lianduxxx", "send:" + UniNseSDK.getInstance().getPageNo());
                                Intent intent2 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                                intent2.putExtra("textbean", UniNseSDK.getInstance().getTextBean());
                                intent2.putExtra("pageNo", UniNseSDK.getInstance().getPageNo());
                                UIHelper.sendBroadcast(getActivity(), intent2);
                            }
                        }, 4000);
                    }
                } else {
                    // Tablet with no mode running: the item is kept, and odd items round down to
                    // the even one before them.
                    if (currentItem % 2 == 0) {
                        mViewPager.setCurrentItem(currentItem);
                    } else {
                        mViewPager.setCurrentItem(currentItem - 1);
                    }
                }
            } else {
                // Phones simply restore the same item.
                mViewPager.setCurrentItem(currentItem);
            }
        }
        // The catalog dialog is shown again through showMoDialog, which recomputes its title for
        // the current page.
        if (moduleDialog != null) {
            if (moduleDialog.isShowing()) {
                moduleDialog.dismiss();
                showMoDialog();
            }
        }

    }
    /**
     * Last catalog title seen in exercise mode. A change from a non-empty old title to a different
     * new one triggers the chapter-end broadcasts.
     */
    private String oldTitle = "";
    /**
     * Alternates each time paging goes past the range end. The first time it becomes true and the
     * code continues; the next time it is reset and the listener returns early.
     */
    private boolean hasReadItenEnd = false;

    /**
     * Picks the catalog title for the current page and shows the catalog dialog as a bottom sheet.
     * It needs the catalog and moduleDialog to exist, and for jh1 books also jhExataRespBook.
     */
    public void showMoDialog() {
        // Items before the covers end give negative page indexes; for example item 1 with 3 covers
        // gives -2.
        int pageIndex = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();
        List<RespBookCatalog> catalogList;
        if (bookId.contains("jh1_V")) {
            catalogList = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogList = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookId.contains("jh1_V")) {
            // jh1 教材的目录页码从 33 开始偏移
            int jhPageIndex = (mViewPager.getCurrentItem() - respBookConfig.getCoverpages()) + 33;
            if (jhPageIndex <= 34) {
                // Only the first 16 entries are searched here, and entry 15 is the fallback, so
                // the jh1 catalog must hold at least 16 entries.
                for (int k = 0; k < 16; k++) {
                    RespBookCatalog catalog = catalogList.get(k);
                    if (k <= catalogList.size() - 2) {
                        RespBookCatalog nextCatalog = catalogList.get(k + 1);
                        // An entry past the page wins first. Otherwise an entry at or before the
                        // page wins when the next entry is a video past the page, or when a
                        // non-video next entry or this entry sits exactly on the page.
                        if (catalog.getPNumber() > jhPageIndex) {
                            moduleDialog.setMtitle(catalogList.get(k).getTitle());
                            break;
                        } else if (catalog.getPNumber() <= jhPageIndex) {
                            if (nextCatalog.getVideo() != null && nextCatalog.getPNumber() > jhPageIndex) {
                                moduleDialog.setMtitle(catalogList.get(k).getTitle());
                                break;
                            } else if (nextCatalog.getVideo() == null) {
                                if (nextCatalog.getPNumber() == jhPageIndex || catalog.getPNumber() == jhPageIndex) {
                                    moduleDialog.setMtitle(catalogList.get(k).getTitle());
                                    break;
                                }
                            }
                        }
                    }
                }
                if (StringUtils.isEmpty(moduleDialog.getMtitle())) {
                    moduleDialog.setMtitle(catalogList.get(15).getTitle());
                }
            } else {
                // Removes the offset again to get body page numbers. Only non-video entries take
                // part in the search.
                int offsetPage = jhPageIndex - 33;

                for (int k = 0; k < catalogList.size(); k++) {
                    RespBookCatalog catalog = catalogList.get(k);
                    if (catalog.getVideo() == null && k <= catalogList.size() - 2) {
                        RespBookCatalog nextCatalog = catalogList.get(k + 1);
                        if (catalog.getPNumber() <= offsetPage && nextCatalog.getPNumber() > offsetPage) {
                            moduleDialog.setMtitle(catalogList.get(k).getTitle());
                            break;
                        } else if (nextCatalog.getPNumber() >= offsetPage) {
                            moduleDialog.setMtitle(catalogList.get(k + 1).getTitle());
                        }
                    }
                }
            }
        } else {
            for (int k = 0; k < catalogList.size(); k++) {
                RespBookCatalog catalog = catalogList.get(k);
                if (k <= catalogList.size() - 2) {
                    RespBookCatalog nextCatalog = catalogList.get(k + 1);
                    // The entry whose range, from its page up to the next entry's page, holds the
                    // page wins and ends the loop. Until then, each step where the next entry is
                    // at or past the page writes that next entry's title, so the last such write
                    // stands. With pages 1, 5, 9 and page 3 the first title is chosen; with page 0
                    // the third title is the last written.
                    if (catalog.getPNumber() <= pageIndex && nextCatalog.getPNumber() > pageIndex) {
                        moduleDialog.setMtitle(catalogList.get(k).getTitle());
                        break;
                    } else if (nextCatalog.getPNumber() >= pageIndex) {
                        moduleDialog.setMtitle(catalogList.get(k + 1).getTitle());
                    }
                }
            }
        }

        // Sheet sized from the activity's display: full width and 55% of the height, so a 1920 px
        // display gives 1056 px.
        if (moduleDialog != null) {
            moduleDialog.setBookid(bookId);
            moduleDialog.notifyAdapter();
            moduleDialog.show();
            Window window = moduleDialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            lp.width = dm.widthPixels;
            lp.height = (int) (dm.heightPixels * 0.55);
            window.setGravity(Gravity.BOTTOM);
            moduleDialog.getWindow().setAttributes(lp);
        }
    }


    /**
     * Broadcasts no-pay with the config's book id, and sets sourceType to tongbuexercise or
     * tongbuxue from the SDK's exercise flag. respBookConfig must be loaded first.
     */
    public void sendNoPay() {
        Log.e("sdkmessage", "点读 点击  无权益 发 NOPAY 广播");
        Intent intent = new Intent("com.minobex.ns.sdk.nopay");
        if (UniNseSDK.getInstance().isFromExercise) {
            intent.putExtra("sourceType", "tongbuexercise");
        } else {
            intent.putExtra("sourceType", "tongbuxue");
        }
        intent.putExtra("bookId", respBookConfig.getBookid());
        UIHelper.sendBroadcast(mContext, intent);
        Log.e("sendmsg", "com.minobex.ns.sdk.nopay");
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            bookId = bundle.getString("bookId");
            groupName = bundle.getString("groupName");
        }
        // Start of the reading session for the time extras. The free flags in preferences are
        // reset to locked (false, -1) until getMyRes stores the real values.
        startTime = System.currentTimeMillis();
        SharedPreferencesUtils.setBoolean(mContext, "book_is_free", false);
        SharedPreferencesUtils.setInt(mContext, "book_module_no", -1);
        // Stores whether the group is junior or senior high. A null group name leaves the stored
        // value unchanged.
        saveGroupName(groupName);
        try {
            // Logging failures are caught and only written to the debug log, so they do not stop
            // the fragment from opening.
            UniNseSDK.getInstance().dotDatalog(mContext, "课文点读", "课文点读", bookId);
        } catch (Exception e) {
            Log.d("log_error", String.valueOf(e.getMessage()));
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.us_touch_learn_viewpage_fragment;
    }

    /**
     * Last item used to decide the swipe direction on landscape tablets, where each user swipe is
     * widened into a two-page step.
     */
    private int prePosition = 0;

    /**
     * Set by the pager's touch listener and cleared by the next selection. Only a selection after
     * a touch triggers the two-page snap, so the snap's own setCurrentItem does not snap a second
     * time.
     */
    private boolean isPageChanged = false;
    /**
     * Header cell widths in dp for landscape and portrait; both are 45 here, so the cell widths
     * match in both orientations.
     */
    int topLandMargin = 45;
    int topPortMargin = 45;

    @Override
    public boolean onBackPressed() {
        // Every path stops all reading modes first. From the sync or exercise flows the host gets
        // the middleexit broadcast and the event is consumed. Otherwise the activity finishes:
        // directly during the first download, or through onTouchLearnBackPressed, which also
        // reports the session.
        NewStandantPointAudioManager.getInstance().stopAllStatus();
        if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()) {
            Intent intent = new Intent("com.minobex.ns.sdk.middleexit");
            UIHelper.sendBroadcast(mContext, intent);
            hideModulePlayBar();
            NewStandantPointAudioManager.getInstance().stopAllStatus();
            return true;
        } else {
            if (!isFirstDownLoad) {
                onTouchLearnBackPressed();
            } else {
                ((Activity) mContext).finish();
            }
            return super.onBackPressed();
        }
    }

    /**
     * Returns the entry at position, or null when the list is missing or too short. Only the upper
     * bound is checked.
     */
    private PageParams getNextPageParam(int position) {
        if (pageParamsPointList != null && pageParamsPointList.size() > position) {
            return pageParamsPointList.get(position);
        }
        return null;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Binds views, wires clicks and registers the receiver. The receiver stays registered
        // until onDestroy.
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

        // Applies the bundled aaaa.ttf font to the translation text in every channel except the
        // one excluded here.
        try {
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


        continueReadLL = (RelativeLayout) root.findViewById(R.id.ll_continue_read);
        reReadLL = (RelativeLayout) root.findViewById(R.id.ll_re_read);
        singleReadLL = (RelativeLayout) root.findViewById(R.id.ll_single_read);
        bootomLL = (LinearLayout) root.findViewById(R.id.ll_bottom);
        settingLL = (RelativeLayout) root.findViewById(R.id.ll_setting);
        translateLL = (RelativeLayout) root.findViewById(R.id.ll_translate);

        tryagainLL = (LinearLayout) root.findViewById(R.id.touch_error_try_view);
        // At startup the retry view shows at once when there is no network.
        if(NetworkUtils.isNetworkConnected(getActivity())) {
            tryagainLL.setVisibility(View.GONE);
        } else {
            tryagainLL.setVisibility(View.VISIBLE);
        }
        tryAgainRefleshBtn = (Button) root.findViewById(R.id.btn_try_again_reflesh);
        tryAgainRefleshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only with a network: it reruns getMyRes and shows the loading layout in
                // place of the retry view.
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
        currentTimeTv = (TextView) touchPlayBarView.findViewById(R.id.playerbar_start_timer_tv);
        endTimerTv = (TextView) touchPlayBarView.findViewById(R.id.playerbar_end_timer_tv);
        playAndPauseIv = (ImageView) touchPlayBarView.findViewById(R.id.playerbar_pauseandplay_btn);
        closePbIv = (ImageView) touchPlayBarView.findViewById(R.id.playerbar_close_btn);
        mPlayBarSeekBar = (SeekBar) touchPlayBarView.findViewById(R.id.playerbar_pb);
        // setOnClickListener makes a view clickable even when passed null, so taps on the bar are
        // consumed and do not reach the page underneath.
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

        // These three go to this fragment's onClick; they are visible in only one channel.
        testll.setOnClickListener(this);
        qingjingduihuall.setOnClickListener(this);
        exercisell.setOnClickListener(this);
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

        // One filter covers every action the receiver handles. Registration happens here, before
        // any pager exists, and is undone in onDestroy.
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
        // Applies eye protection when the view is first built. onResume and the eye action repeat
        // the same two calls.
        EyeProtectionController.getInstance().setProtectionLevel(getActivity().getWindow(),
                EyeProtectionController.getInstance().isEyeProtectOn() ? EyeProtectionController.getInstance().getProtectionLevel() : 0);

        // Tapping the error layout restarts the whole load chain through initData.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        // titBack comes from BaseFragment. Its handler follows onBackPressed but without the
        // initial stopAllStatus call and without calling the base class.
        titBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()) {
                    Intent intent = new Intent("com.minobex.ns.sdk.middleexit");
                    UIHelper.sendBroadcast(mContext, intent);
                    hideModulePlayBar();
                    NewStandantPointAudioManager.getInstance().stopAllStatus();
                } else {
                    if (!isFirstDownLoad) {
                        onTouchLearnBackPressed();
                    } else {
                        ((Activity) mContext).finish();
                    }
                }
            }
        });

        //显示语言
        if(groupName != null && showLanguage(groupName)) {
            // The language tab appears only when the group name is known and passes showLanguage.
            tvLanguage.setVisibility(View.VISIBLE);
        } else {
            tvLanguage.setVisibility(View.GONE);
        }

        // Resets the shared manager to status 0 (no mode) and points it at this fragment's
        // context.
        NewStandantPointAudioManager.getInstance().setStatus(0);
        NewStandantPointAudioManager.getInstance().setMcontext(mContext);
        UniNseSDK.getInstance().setFromAIUrl(false);

        // Joinin books hide the four reading-mode cells. The block below repeats this and also
        // shows settings and makes the bottom bar invisible.
        if(bookId != null && bookId.contains("joinin")) {
            continueReadLL.setVisibility(View.GONE);
            reReadLL.setVisibility(View.GONE);
            singleReadLL.setVisibility(View.GONE);
            translateLL.setVisibility(View.GONE);
        }

        // The catalog button is hidden only when the screen was opened from the sync-learning
        // flow; exercise and normal openings show it.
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

        // The point tab starts highlighted. getReadVisiable may switch the active tab later.
        tvPoint.setTextColor(getResources().getColor(R.color.sdk_main_color));
        tvTranslate.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
        tvLanguage.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
        tvKeyworkds.setTextColor(getResources().getColor(R.color.sdk_main_text_color));

        if(bookId != null && bookId.contains("joinin")) {
            continueReadLL.setVisibility(View.GONE);
            reReadLL.setVisibility(View.GONE);
            singleReadLL.setVisibility(View.GONE);
            translateLL.setVisibility(View.GONE);
            settingLL.setVisibility(View.VISIBLE);
            bootomLL.setVisibility(View.INVISIBLE);
        }

        // Phones in one channel get a different action-bar background; tablets keep the default.
        if (!XAPPdeviceUtil.isTabletDevice(getActivity())) {
            if (ChannelUtils.getCHANNEL().equals("HENAN")) {
                mActionBar.setBackgroundResource(R.drawable.bg_point_pad);
            }
        }
        // Translation starts off on every opening.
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
     * Reports the session to the host. It stores the current module name, then broadcasts the back
     * action with code 32, the book id, and the start and end times in ms.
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

    /**
     * 显示课外加油的循环播放的操作模块
     */
    @SuppressWarnings("deprecation")
    public void showModulePlayBar() {

        // Shows the module bar in the playing state and binds both of its buttons again; each call
        // replaces the previous listeners.
        moduleTouchPlayBarView.setVisibility(View.VISIBLE);

        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
        }
        else{
            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);

        }
        modulelayAndPauseIv.setOnClickListener(new View.OnClickListener() {// 单句播放里面，显示的模块播放还是暂停播放的动作
            @Override
            public void onClick(View v) {
                // Resume path. Continuous mode checks the current page first; if the page is
                // locked or not downloaded, the pause flag is cleared and the bar shows play
                // without starting playback.
                if (NewStandantPointAudioManager.getInstance().isPause())// 如果正在暂停中
                {
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 1)// 连读模式
                    {
                        PageParams params=getCurrPageParam(curpos);
                        if(checkIsFreeAndDownLoad(params)){


                            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                            }
                            else{
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                            }

                            // 连读播放中 点击播放状态
                            Intent in = new Intent(
                                    "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                            // Restarts continuous reading from this page. It tells pages to stop,
                            // sets mode 1, records the page params, and lets the manager pick the
                            // start sentence.
                            UIHelper.sendBroadcast(mContext,
                                    in);
                            NewStandantPointAudioManager.getInstance()
                                    .setPause(false);
                            tvReReadTitleTip.setVisibility(View.GONE);
                            changeTopModuleStatus("continueread");// 连读
                            showModulePlayBar();
                            NewStandantPointAudioManager.getInstance()
                                    .stopPlay();
                            NewStandantPointAudioManager.getInstance()
                                    .setStatus(1);
                            NewStandantPointAudioManager.getInstance()
                                    .setCurentPageParams(params);
                            NewStandantPointAudioManager.getInstance()
                                    .checkStartPosForCointuneRead();
                        }else{
                            NewStandantPointAudioManager.getInstance().setPause(false);

                            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                            }
                            else{
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                            }
                        }

                    } else if (NewStandantPointAudioManager.getInstance()
                            .getStatus() == 2)// 复读模式
                    {
                        // Reread resumes the manager's MediaPlayer directly from where it paused.
                        NewStandantPointAudioManager.getInstance()
                                .getAudioLoader().getMediaPlayer().start();
                        NewStandantPointAudioManager.getInstance().setPause(
                                false);
                        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                        }
                        else{
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                        }
                    }
                } else {

                    if (NewStandantPointAudioManager.getInstance().getStatus() == 1)// 连读模式
                    {
                        // Pause path: pending manager messages are removed, the player pauses, and
                        // the pause flag is set. Single-loop mode changes only the icon here.
                        NewStandantPointAudioManager.getInstance()
                                .removeMessage();
                        NewStandantPointAudioManager.getInstance()
                                .getAudioLoader().getMediaPlayer().pause();
                        NewStandantPointAudioManager.getInstance().setPause(
                                true);

                    } else if (NewStandantPointAudioManager.getInstance()
                            .getStatus() == 2)// 复读模式
                    {
                        NewStandantPointAudioManager.getInstance()
                                .removeMessage();
                        NewStandantPointAudioManager.getInstance()
                                .getAudioLoader().getMediaPlayer().pause();// 播放暂停
                        NewStandantPointAudioManager.getInstance().setPause(
                                true);// 标记对象暂停
                    }

                    if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                    }
                    else{
                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                    }
                }
            }
        });
        moduleClosePbIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button names the mode being left (1, 2 or 3) in a toast, then hides
                // the bar and resets the manager.
                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                    if (mContext != null)
                        Toast.makeText(mContext, "已退出连读模式",
                                Toast.LENGTH_SHORT).show();
                } else if (NewStandantPointAudioManager.getInstance()
                        .getStatus() == 2) {
                    if (mContext != null)
                        Toast.makeText(mContext, "已退出复读模式",
                                Toast.LENGTH_SHORT).show();
                } else if (NewStandantPointAudioManager.getInstance()
                        .getStatus() == 3) {
                    if (mContext != null)
                        Toast.makeText(mContext, "已退出单句循环模式",
                                Toast.LENGTH_SHORT).show();
                }
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();// 关闭动作
            }
        });
    }

    /**
     * 隐藏课外加油的循环播放的操作模块
     */
    @SuppressWarnings("deprecation")
    public void hideModulePlayBar() {
        // Every exception is swallowed, so this can run before views or the manager's loader
        // exist. Steps after the one that failed are then skipped.
        try {
            if (moduleTouchPlayBarView != null)
                moduleTouchPlayBarView.setVisibility(View.GONE);
            if (tvReReadTitleTip != null)
                tvReReadTitleTip.setVisibility(View.GONE);
            changeTopModuleStatus("none");// 关闭提示

            // Pages are told to redraw their normal state before the status goes to 0 and the
            // manager's player is paused and stopped.
            Intent in = new Intent(
                    "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
            UIHelper.sendBroadcast(mContext, in);
            NewStandantPointAudioManager.getInstance().setStatus(
                    0);
            NewStandantPointAudioManager.getInstance().getAudioLoader()
                    .getMediaPlayer().pause();
            NewStandantPointAudioManager.getInstance().getAudioLoader()
                    .getMediaPlayer().stop();
        } catch (Exception e) {

        }
    }

    /**
     * Polling stops before the bar hides, so the timer posts no further updates for it.
     */
    public void hideTouchPlayBar() {
        clearTimer();
        mPlayBarSeekBar.setProgress(0);
        touchPlayBarView.setVisibility(View.GONE);
    }

    /**
     * 显示音频播放条并开始跟踪播放进度
     *
     * @param audioLoader
     *            当前播放的音频加载器
     */
    @SuppressWarnings("deprecation")
    public void showTouchPlayBarLayout(final AudioLoader audioLoader) {
        // Shows the bar, sets the speed and pause icons, and binds every control to the given
        // loader. Each call replaces the listeners, so they always act on the latest loader.
        if (touchPlayBarView.getVisibility() != View.VISIBLE)
            touchPlayBarView.setVisibility(View.VISIBLE);

        // 音频默认的倍数跟音频播放器的layout页面是一一对应的哟
        int defaultSpeed = AppContext.getInstance().get("KEY_DEFAULT_SPEED", 1);// 默认是1.0

        // 音频的倍速播放的方法
        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            if (defaultSpeed == 0) {//0.8
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08_xbz);
            } else if (defaultSpeed == 1) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10_xbz);
            } else if (defaultSpeed == 2) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12_xbz);
            }
        }
        else{
            if (defaultSpeed == 0) {//0.8
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);
            } else if (defaultSpeed == 1) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);
            } else if (defaultSpeed == 2) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);
            }
        }


        // Progress updates resume for the new clip.
        isChanging = false;

        // 音频播放的时候，暂停和播放的操作方法，背景框都是一样的，只是内部的部分会有变化哟

        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
        }
        else{
            playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);// 默认是播放的
        }



        // 倍数点击操作
        playerbarAudioSpeedIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap moves the stored index one step, 0 → 1 → 2 → 0, saves it under
                // KEY_DEFAULT_SPEED and tells the loader to reapply it. An unknown stored value
                // changes nothing.
                int defaultSpeed = AppContext.getInstance().get("KEY_DEFAULT_SPEED", 1);// 默认是1.0
                if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                    switch (defaultSpeed) {
                        case 0:// 切换操作
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10_xbz);
                            AppContext.getInstance().set(
                                    "KEY_DEFAULT_SPEED", 1);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();// 音频播放也关心这个东西
                            }
                            break;
                        case 1:
                            AppContext.getInstance().set(
                                    "KEY_DEFAULT_SPEED", 2);
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12_xbz);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;
                        case 2:
                            AppContext.getInstance().set(
                                    "KEY_DEFAULT_SPEED", 0);
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08_xbz);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;
                    }
                }
                else{
                    switch (defaultSpeed) {
                        case 0:// 切换操作
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);
                            AppContext.getInstance().set(
                                    "KEY_DEFAULT_SPEED", 1);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();// 音频播放也关心这个东西
                            }

                            break;
                        case 1:
                            AppContext.getInstance().set(
                                    "KEY_DEFAULT_SPEED", 2);
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;
                        case 2:
                            AppContext.getInstance().set(
                                    "KEY_DEFAULT_SPEED", 0);
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);

                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;
                    }
                }

            }
        });

        // 播放还有暂停的操作的点击选项，根据isplay
        playAndPauseIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles both the player and the icon. isChanging stops the timer's progress
                // updates while playback is paused.
                if (isplay) {
                    isplay = false;
                    audioLoader.getMediaPlayer().pause();
                    if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                    }
                    else{
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                    }
                    isChanging = true;
                } else {
                    isplay = true;
                    audioLoader.getMediaPlayer().start();
                    if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                    }
                    else{
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                    }
                    isChanging = false;
                }
            }
        });

        // 关闭播放条的操作
        closePbIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing rewinds and stops the loader, stops polling, and resets and hides the
                // bar.
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                clearTimer();// 定时器的生命周期跟随播放器的关闭状态，同时取消进度条的显示的问题
                mPlayBarSeekBar.setProgress(0);
                touchPlayBarView.setVisibility(View.GONE);
            }
        });

        // 拖拽点的而操作的功能：我们的播放和暂停的逻辑跟进度条的逻辑是必须同步的

        mPlayBarSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Releasing the thumb seeks to its position in ms. If the player was
                        // paused it is paused again now and once more 500 ms later through message
                        // 2; otherwise playback and progress updates resume.
                        audioLoader.getMediaPlayer().seekTo(
                                mPlayBarSeekBar.getProgress());
                        if (!isplay) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    if (audioLoader.getMediaPlayer().isPlaying()) {
                                        audioLoader.getMediaPlayer().pause();
                                    }

                                    Message message = new Message();
                                    message.what =2;
                                    Bundle bundle = new Bundle();
                                    message.setData(bundle);
                                    handler.sendMessageDelayed(message, 500);

                                    if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                    }
                                    else{
                                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                    }
                                    isChanging = true;
                                    isplay = false;
                                }
                            });
                        } else {
                            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                                playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                            }
                            else{
                                playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                            }
                            isChanging = false;
                            audioLoader.getMediaPlayer().start();
                            isplay = true;
                        }
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // While the thumb is being dragged, timer updates stop so they do not move
                        // it. A paused player is paused again and the icon shows play.
                        isChanging = true;
                        if (!isplay){
                            audioLoader.getMediaPlayer().pause();
                            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                                playAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                            }
                            else{
                                playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                            }
                            }

                        else{
                            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                                playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                            }
                            else{
                                playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                            }
                            }

                    }

                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                    }
                });

        // The bar opens in the playing state. start() then binds the timer and the completion
        // listener.
        isplay = true;
        start(audioLoader);
    }


    /**
     * Binds the loader, starts the 500 ms timer and sets the seek bar's range to the clip duration
     * in ms. The completion listener replaces any earlier one and resets the bar when the clip
     * ends. The loader must already hold a MediaPlayer.
     */
    public void start(final AudioLoader audioLoader) {
        this.audioLoader = audioLoader;
        startTimer();
        mPlayBarSeekBar.setProgress(0);
        if (this.audioLoader.getMediaPlayer() != null)
            mPlayBarSeekBar.setMax(this.audioLoader.getMediaPlayer()
                    .getDuration());
        this.audioLoader.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {
                clearTimer();
                mPlayBarSeekBar.setProgress(0);// 播放结束显示的是0；
                touchPlayBarView.setVisibility(View.GONE);// 动作显示隐藏
            }
        });

    }

    // 在任何操作切换的时候，都要把定时器清理掉
    public void clearTimer() {
        // Can be called repeatedly: each object is cancelled and then set to null, so later calls
        // find null and do nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

    }


    public void startTimer() {
        clearTimer();
        // Clears any running timer so only one task exists. The task runs on the Timer's own
        // thread every 500 ms from time 0 and posts message 1 to the handler. It sends nothing
        // while isChanging is set or the player is not playing, and it swallows any exception from
        // the player calls.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {

                if (isChanging) {
                    return;
                }

                if (audioLoader.getMediaPlayer() != null) {
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    try {
                        if (audioLoader.getMediaPlayer() != null && audioLoader.getMediaPlayer().isPlaying()) {
                            bundle.putString("currenttime", formatTime(audioLoader.getMediaPlayer().getCurrentPosition()));
                            bundle.putString("endtime", formatTime(audioLoader.getMediaPlayer().getDuration()));
                            bundle.putLong("position", audioLoader.getMediaPlayer().getCurrentPosition());
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                    }

                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 500);
    }

    private String formatTime(long totalSeconds) {
        // The argument is a MediaPlayer time in ms: minutes come from dividing by 60000, seconds
        // from whole seconds modulo 60. So 125000 gives 02:05, and minutes are not capped, so
        // 3720000 gives 62:00.
        return String.format("%02d:%02d", totalSeconds / 60000, (totalSeconds / 1000) % 60);
    }

    public void onTouchLearnBackPressed() {
        // Makes sure the database is initialised, reports the session through setActivityBack,
        // finishes the activity and sends a log event for this book.
        if (DBManager.get().getBookInfoDao() == null) {
            DBManager.get().init(mContext);
        }
        endTime = System.currentTimeMillis();
        setActivityBack();
        ((Activity) mContext).finish();
        UIHelper.sendLog(mContext,"34000000","",bookId);
    }


    @Override
    protected void initData() {
        // Starts the load chain with getMyRes and, for books whose id lacks 'sh', fetches the sort
        // data at the same time. It then schedules message 3 to show the page animation after 1.5
        // s.
        super.initData();
        getMyRes();
        if (bookId != null) {
            if (!bookId.contains("sh")) {
                getMySortData();
            }
        }

        Message message = new Message();
        message.what = 3;
        message.setData(new Bundle());
        handler.sendMessageDelayed(message, 1500);
    }

    public void getMySortData() {
        // Fetches the shared sort configuration and compares this book's ver with the copy saved
        // under diandusort plus the book id. A different version, including the case with no saved
        // copy, forces a fresh download; otherwise the file downloads only if missing. The
        // response then replaces the saved copy, and a failed request falls back to the
        // missing-file check.
        NsApi.baseSortGet(mContext, "https://cdn.vendor.example/nse/sdk/books/click_read_res/clickreadBookConfigure.json",
                null, new TextHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String content) {
                        super.onSuccess(statusCode, headers, content);
                        String version1str = getSortVer(content);
                        String soundcode = SharedPreferencesUtils.getString(mContext, "diandusort" + bookId, "");
                        String version2str = getSortVer(soundcode);
                        if (version1str == null || version2str == null || !version1str.equals(version2str)) {
                            initSortData(true);
                        } else {
                            initSortData(false);
                        }

                        SharedPreferencesUtils.setString(mContext, "diandusort" + bookId, content);


                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, String content,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, content, error);
                        initSortData(false);
                    }
                });
    }

    public String getSortVer(String data) {
        // Returns this book's ver from the JSON. Null or empty input, a parse failure or a missing
        // book entry gives an empty string (the null entry throws and is caught), while a missing
        // ver key gives null.
        if (data == null) return "";
        if (data.equals("")) return "";
        try {
            JSONObject bookversionobj = JSON.parseObject(data);
            JSONObject b1 = bookversionobj.getJSONObject(bookId);
            String version = b1.getString("ver");
            return version;
        } catch (Exception ex) {
        }
        return "";
    }


    private boolean showLanguage(String grade) {
        // True for exactly 初中 or for any group containing 高中. The grade must not be null;
        // initWidget checks that before calling.
        if (StringUtils.equals("初中", grade)) {
            return true;
        } else if (grade.contains("高中")) {
            return true;
        } else {
            return false;
        }
    }

    private void saveGroupName(String groupName) {
        // Saves true for junior or senior high groups; a null group leaves the saved value
        // unchanged.
        if (null != groupName) {
            SharedPreferencesUtils.setBoolean(mContext, "group_name", groupName.contains("初中") || groupName.contains("高中"));
        }
    }

    /**
     * 请求书本配置数据
     */
    private void requestBookConfigData() {
        // Second step of the load chain: it parses the config, records the book info, builds the
        // pager, then requests the catalog. A token-expired result clears the token and stops. If
        // the fragment is quitting, the activity is finished instead.
        Log.d("openbookx", "requestBookConfigData");
        NsApi.getBookConfig(mContext, bookId, new TextHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String content) {
                super.onSuccess(statusCode, headers, content);
                Log.d("openbookx", "requestBookConfigData--》onSuccess");
                if (!isQuit()) {
                    try {
                        respBookConfig = JSON.parseObject(content, RespBookConfig.class);
                        if (StringUtils.equals(respBookConfig.getResult(), Constants.RES_TOKEN_EXPIRE)) {
                            //token失效
                            NsData.clearToken();
                            return;
                        }
                        RespBook book = NsData.getBook(mContext, bookId);
                        NsData.initBookInfoTable(bookId, book, content);
                        NsData.checkoutNeedUpdate(bookId, content);
                        // Most channels download the first module in initPageView; the three
                        // listed here build pages from local data in initPageViewWithTongbuxue.
                        if (!ChannelUtils.getChanel().equals("TONGBUXUE") && !ChannelUtils.getChanel().equals("NAMIBOX") && !ChannelUtils.getChanel().equals("HENAN")) {
                            initPageView();
                        } else {
                            initPageViewWithTongbuxue();
                        }
                        NsApi.getBookCatalog(mContext, bookId, new TextHandler(mContext) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String content) {
                                super.onSuccess(statusCode, headers, content);
                                if (!isQuit()) {
                                    try {
                                        // Catalog failures are logged and clear the token.
                                        // moduleDialog then stays null, so the catalog button does
                                        // nothing.
                                        respBookCatalogList = JSON.parseArray(content, RespBookCatalog.class);
                                        intBookCatalogView();
                                    } catch (Exception ex) {
                                        try {
                                            TLog.e(getClass().getName(), ex.getMessage());
                                            NsData.clearToken();
                                        } catch (Exception ex2) {
                                            TLog.e(getClass().getName(), ex2.getMessage());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    } catch (Exception ex) {
                        TLog.e(getClass().getName(), ex.getMessage());
                    }
                } else {
                    getActivity().finish();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /******************************************************/
    public synchronized void initSortData(boolean isdownload) {
        // With isdownload true the sort zip is always fetched; otherwise it is fetched only when
        // DlManager reports it missing. Errors go to the SDK action log, and success is only
        // logged.
        if (isdownload) {
            final String bid = bookId;
            NsData.downLoadTouchSortResObjZip(mContext, bid, new DlSimpleCallback() {
                @Override
                public void error(Throwable error) {
                    super.error(error);
                    if (mContext != null) {
                        UniNseSDK.getInstance().uploadSdkActionLog(mContext, "排序接口", bid, "", true, "排序接口解压缩失败");
                    }
                }

                @Override
                public void success(long totalSize) {
                    super.success(totalSize);
                    TLog.log("sdk_module-->复读模式 连读模式 --> TouchLearnViewPageFragment ：initsortdata suc");
                }

                @Override
                public void downloaded() {
                    super.downloaded();
                }

                @Override
                public void progress(String filename, long curFileSizeLong, long progress, int total, int length) {
                    super.progress(filename, curFileSizeLong, progress, total, length);
                }
            });
        } else {
            try {
                if (DlManager.getInstance(mContext).checkSortFileDownLoad(bookId)) {

                } else {
                    final String bid = bookId;
                    NsData.downLoadTouchSortResObjZip(mContext, bid, new DlSimpleCallback() {
                        @Override
                        public void error(Throwable error) {
                            super.error(error);
                            if (mContext != null) {
                                UniNseSDK.getInstance().uploadSdkActionLog(mContext, "排序接口", bid, "", true, "排序接口解压缩失败");
                            }
                        }


                        @Override
                        public void success(long totalSize) {
                            super.success(totalSize);
                            TLog.log("sdk_module-->复读模式 连读模式 --> TouchLearnViewPageFragment ：initsortdata suc");
                        }

                        @Override
                        public void progress(String filename, long curFileSizeLong, long progress, int total, int length) {
                            super.progress(filename, curFileSizeLong, progress, total, length);
                        }
                    });
                }
            } catch (Exception ex) {
            }
        }
    }

    public void initJh1Data() {

        // Builds the jh1 list from DianduStringUtils.data, which must already hold the JSON, and
        // from the config's pages, of which there must be at least five.
        pageParamsPointList = NsData.dealPageParams(respBookConfig, currentTouchTypeEnum);
        String line2 = DianduStringUtils.data;
        jhExataRespBook = JSON.parseObject(line2, JhExataRespBook.class);

        List<PageParams> jh1pageParamsPointList = new ArrayList<>();
        for (int i = 0; i <= 4; i++) {
            jh1pageParamsPointList.add(i, pageParamsPointList.get(i));
        }
        List<ClickReadInfoBean> pageImgList = jhExataRespBook.getClickReadInfos();
        for (int i = 0; i < pageImgList.size(); i++) {
            PageParams pageParams = new PageParams();
            pageParams.setBgUrl(pageImgList.get(i).getPageImg());
            pageParams.setModuleName("Star");
            // Generated pages are numbered cover006, cover007 and so on, with two digits once i +
            // 6 reaches 10 (cover010, cover012). The 0_7 zip tag starts with 0_, which the range
            // and no-pay checks treat as free.
            if (i + 6 < 10) {
                pageParams.setPageNo("cover00" + (i + 6));
            } else {
                pageParams.setPageNo("cover0" + (i + 6));
            }
            pageParams.setBookId("jh1_V2");
            pageParams.setPageStartNo(-7);
            pageParams.setZipTag("0_7");
            jh1pageParamsPointList.add(i + 5, pageParams);
        }
        // The remaining normal pages follow the generated ones; for example 3 images and 10 pages
        // give 5 + 3 + 5 = 13 entries.
        int len = jh1pageParamsPointList.size();
        for (int i = 5; i < pageParamsPointList.size(); i++) {
            jh1pageParamsPointList.add(i - 5 + len, pageParamsPointList.get(i));
        }
        len = jh1pageParamsPointList.size();

        pageParamsPointList = jh1pageParamsPointList;
    }

    public void initPageViewWithTongbuxue() {
        isFirstDownLoad = false;
        isDownloadComplete = true;
        BookInfo bookInfo = null;
        // Builds the pager from local data, with no download step. Book info is row 0 of the query
        // for sh1–sh8 and row 1 otherwise, so the query must return enough rows. jh1 books first
        // fetch their extra data and set up the pager in that callback; other books set it up at
        // once.
        if (!bookId.equals("sh1") && !bookId.equals("sh2") && !bookId.equals("sh3") && !bookId.equals("sh4") && !bookId.equals("sh5") && !bookId.equals("sh6") && !bookId.equals("sh7") && !bookId.equals("sh8")) {
            List<BookInfo> list = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
            bookInfo = list.get(1);
        } else {
            List<BookInfo> list = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
            bookInfo = list.get(0);
        }
        if (bookId != null && bookId.contains("jh1_V")) {
            initJh1Data();
        }
        showTopTouchViewAble();
        // Rebuilt from the config here. For jh1 books the callback below replaces it again with
        // initJh1Data's list.
        pageParamsPointList = NsData.dealPageParams(respBookConfig, currentTouchTypeEnum);
        if (bookId != null && bookId.contains("jh1_V")) {
            try {
                BookInfo bookInfo2 = bookInfo;
                NsApi.getJH1(mContext, new TextHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // The response is stored in DianduStringUtils.data, which initJh1Data
                        // parses.
                        DianduStringUtils.data = responseString;
                        initJh1Data();
                        // Keeps up to four pages on each side alive, so pages near the current one
                        // are not rebuilt while swiping.
                        mViewPager.setOffscreenPageLimit(4);
                        dealPageList();
                        mAdapter = new TouchLearnHorizantalViewPageAdapter(mContext, getChildFragmentManager(), mViewPager, pageParamsPointList, respBookConfig, mFree, mFreeModuleNo, groupName, currentTouchTypeEnum);
                        mViewPager.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mViewPager.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // A finger lift pauses continuous mode, ends reread once its end
                                // point is set, and stops single-sentence playback. It returns
                                // false so the pager still handles the swipe, and it marks
                                // isPageChanged for the landscape snap.
                                if (event.getAction() == MotionEvent.ACTION_UP) {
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
                                        } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2 && NewStandantPointAudioManager.getInstance().getEndParams() != null) {
                                            if (mContext != null)
                                                Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                                            hideModulePlayBar();
                                            NewStandantPointAudioManager.getInstance().stopAllStatus();
                                        } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                                            NewStandantPointAudioManager.getInstance().pauseAudioLoader();
                                            NewStandantPointAudioManager.getInstance().stopPlay();
                                        }
                                    }

                                }
                                isPageChanged = true;
                                return false;
                            }
                        });
                        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrollStateChanged(int state) {
                                TLog.log(state + ":state");
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }


                            @Override
                            public void onPageSelected(int position) {
                                // In point mode or the single loop, every page change hides the
                                // translation shown for the previous page.
                                if (NewStandantPointAudioManager.getInstance().getStatus() == 0 || NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
                                    UIHelper.sendBroadcast(mContext, intent);
                                }
                                if (hasReReadChange && NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                                    curpos = position + 1;
                                    hasReReadChange = false;
                                } else {
                                    curpos = position;
                                }
                                // Both the item and the page after the covers are saved per book;
                                // item 9 with 2 covers saves 9 and 7.
                                AppContext.getInstance().set("touch_current_index_" + bookId, curpos);
                                AppContext.getInstance().set("touch_covercurrent_index_" + bookId, curpos - respBookConfig.getCoverpages());
                                // After a jump from the catalog dialog, the allowed swipe
                                // direction is reset to 0.
                                if (UniNseSDK.getInstance().isFromModuleChange()) {
                                    mViewPager.setAllowedSwipeDirection(0);
                                }
                                if (UniNseSDK.getInstance().isFromExercise) {
                                    // At the last item in exercise mode two chapter ends are
                                    // reported: the title one page back with its module, then the
                                    // current title and module.
                                    if (position == mAdapter.getCount() - 1) {
                                        Intent intent = new Intent("com.minobex.ns.sdk.dianduend");
                                        intent.putExtra("time", System.currentTimeMillis() - startTime);
                                        intent.putExtra("type", "diandu");
                                        intent.putExtra("title", getFirstCurrentTitle());
                                        intent.putExtra("moduletitle", getNextCurrentModuleTitle());
                                        intent.putExtra("sourceType", "tongbuexercise");
                                        UIHelper.sendBroadcast(mContext, intent);

                                        Intent intent6 = new Intent("com.minobex.ns.sdk.dianduend");
                                        intent6.putExtra("time", System.currentTimeMillis() - startTime);
                                        intent6.putExtra("type", "diandu");
                                        intent6.putExtra("title", getCurrentTitle());
                                        intent6.putExtra("moduletitle", getCurrentModuleTitle());
                                        intent6.putExtra("sourceType", "tongbuexercise");
                                        UIHelper.sendBroadcast(mContext, intent6);
                                    }

                                    String curenttitle = getCurrentTitle();
                                    // A title change marks a finished chapter. The previous page
                                    // is reported first, then the current one. When a page holds
                                    // several entries with module lists of equal length, each pair
                                    // is reported; otherwise a single lookup is reported.
                                    if (!StringUtils.isEmpty(oldTitle) && !StringUtils.isEmpty(curenttitle) && !curenttitle.equals(oldTitle)) {
                                        //前章节
                                        List<String> list = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                                        List<String> listModule = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                                        if (list != null && list.size() > 1 && listModule != null && listModule.size() > 1 && listModule.size() == list.size()) {
                                            for (int i = 0; i < list.size(); i++) {
                                                Intent intentsss = new Intent("com.minobex.ns.sdk.dianduend");
                                                intentsss.putExtra("time", System.currentTimeMillis() - startTime);
                                                intentsss.putExtra("type", "diandu");
                                                intentsss.putExtra("title", list.get(i));
                                                intentsss.putExtra("moduletitle", listModule.get(i));
                                                intentsss.putExtra("sourceType", "tongbuexercise");
                                                // Here the reports are sent with a 1200 ms delay;
                                                // the same loop in the other listener sends them at
                                                // once.
                                                UIHelper.sendBroadcastDelayed(mContext, intentsss, 1200);
                                            }
                                        } else {
                                            Intent intentsss = new Intent("com.minobex.ns.sdk.dianduend");
                                            intentsss.putExtra("time", System.currentTimeMillis() - startTime);
                                            intentsss.putExtra("type", "diandu");
                                            intentsss.putExtra("title", getFirstCurrentTitle());
                                            intentsss.putExtra("moduletitle", getNextCurrentModuleTitle());
                                            intentsss.putExtra("sourceType", "tongbuexercise");
                                            UIHelper.sendBroadcast(mContext, intentsss);
                                        }
                                        List<String> list_current = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                                        List<String> listModule_current = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                                        if (list_current != null && list_current.size() > 1 && listModule_current != null && listModule_current.size() > 1 && listModule_current.size() == list_current.size()) {
                                            //当前章节
                                            for (int i = 0; i < list_current.size(); i++) {
                                                Intent intentss = new Intent("com.minobex.ns.sdk.dianduend");
                                                intentss.putExtra("time", System.currentTimeMillis() - startTime);
                                                intentss.putExtra("type", "diandu");
                                                intentss.putExtra("title", list_current.get(i));
                                                intentss.putExtra("moduletitle", listModule_current.get(i));
                                                intentss.putExtra("sourceType", "tongbuexercise");
                                                UIHelper.sendBroadcast(mContext, intentss);
                                            }
                                        } else {
                                            Intent intentss = new Intent("com.minobex.ns.sdk.dianduend");
                                            intentss.putExtra("time", System.currentTimeMillis() - startTime);
                                            intentss.putExtra("type", "diandu");
                                            intentss.putExtra("title", getCurrentTitle());
                                            intentss.putExtra("moduletitle", getCurrentModuleTitle());
                                            intentss.putExtra("sourceType", "tongbuexercise");
                                            UIHelper.sendBroadcast(mContext, intentss);
                                        }
                                        oldTitle = curenttitle;
                                        // Looks up the chapter's book info by the page's start
                                        // number, to decide whether the new page is locked for a
                                        // user without rights.
                                        BookInfo bookInfo2 = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookId, pageParamsPointList.get(curpos).getPageStartNo());
                                        if (ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission() || ChannelUtils.getCHANNEL().equals("NAMIBOX") && !mFree) {
                                            UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                                            // For 'sh' books any zip tag that does not start with
                                            // 0_ triggers no-pay; other books ask
                                            // FileUtils.checkIsFreeModule with the free module
                                            // number.
                                            if (bookInfo2.getBookId().contains("sh")) {
                                                if (!bookInfo2.getZipTag().startsWith("0_")) {
                                                    Intent intent2 = new Intent("com.minobex.ns.sdk.nopay");
                                                    if (UniNseSDK.getInstance().isFromExercise) {
                                                        intent2.putExtra("sourceType", "tongbuexercise");
                                                    } else {
                                                        intent2.putExtra("sourceType", "tongbuxue");
                                                    }
                                                    intent2.putExtra("bookId", respBookConfig.getBookid());
                                                    UIHelper.sendBroadcast(mContext, intent2);
                                                }
                                            } else {
                                                if (FileUtils.checkIsFreeModule(bookInfo2, mFreeModuleNo) && (ChannelUtils.getChanel().equals("TONGBUXUE") || ChannelUtils.getChanel().equals("NAMIBOX"))) {
                                                    Intent intent2 = new Intent("com.minobex.ns.sdk.nopay");
                                                    intent2.putExtra("bookId", respBookConfig.getBookid());
                                                    if (UniNseSDK.getInstance().isFromExercise) {
                                                        intent2.putExtra("sourceType", "tongbuexercise");
                                                    } else {
                                                        intent2.putExtra("sourceType", "tongbuxue");
                                                    }
                                                    UIHelper.sendBroadcast(mContext, intent2);
                                                }
                                            }
                                            // Keeps paging inside the SDK range start-end, counted
                                            // after the covers. With range 3-7, page 8 or later
                                            // steps back one item unless its tag starts with 0_,
                                            // and pages below 4 get direction 1.
                                            int currentPageIndex = curpos - respBookConfig.getCoverpages();
                                            // range has the form "start-end"
                                            String range = UniNseSDK.getInstance().getRange();
                                            if (range != null && !StringUtils.isEmpty(range)) {
                                                String min = range.substring(0, range.indexOf("-"));
                                                String max = range.substring(range.indexOf("-") + 1, range.length());
                                                PageParams pageParams = pageParamsPointList.get(curpos);
                                                int maxValue = Integer.valueOf(max);
                                                if (currentPageIndex >= maxValue + 1) {//向后翻页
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
                                                } else if (currentPageIndex < Integer.valueOf(min) + 1) {//向前翻页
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
                                        if (!StringUtils.isEmpty(curenttitle)) {
                                            oldTitle = curenttitle;
                                        }
                                    }
                                }


                                // Sync-learning flow, except after a catalog jump: going past the
                                // range end stops every mode and steps back one item. On alternate
                                // crossings it broadcasts the chapter end with finishCount = end -
                                // start + 1, so range 3-7 gives 5.
                                if (UniNseSDK.getInstance().isFromTongBuXue() && !UniNseSDK.getInstance().isFromModuleChange()) {
                                    int currentPageIndex = curpos - respBookConfig.getCoverpages();
                                    String range = UniNseSDK.getInstance().getRange();
                                    if (range != null && !StringUtils.isEmpty(range)) {
                                        String min = range.substring(0, range.indexOf("-"));
                                        String max = range.substring(range.indexOf("-") + 1, range.length());
                                        int maxValue = Integer.valueOf(max);
                                        if (currentPageIndex >= maxValue + 1) {//向后翻页
                                            hideModulePlayBar();
                                            NewStandantPointAudioManager.getInstance().stopAllStatus();
                                            mViewPager.setAllowedSwipeDirection(2);
                                            mViewPager.setCurrentItem(curpos - 1);
                                            endTime = System.currentTimeMillis();

                                            int startCount = Integer.valueOf(min);
                                            int finishCount = (Integer.valueOf(max) - startCount + 1);
                                            if (hasReadItenEnd) {
                                                hasReadItenEnd = false;
                                                return;
                                            } else {
                                                hasReadItenEnd = true;
                                            }
                                            Log.d("xxxdataxxx", getCurrentTitle() + ":::" + getCurrentModuleTitle());

                                            Intent intent = new Intent("com.minobex.ns.sdk.dianduend");
                                            intent.putExtra("time", System.currentTimeMillis() - startTime);
                                            intent.putExtra("type", "diandu");
                                            intent.putExtra("title", getCurrentTitle());
                                            intent.putExtra("moduletitle", getCurrentModuleTitle());
                                            intent.putExtra("finishCount", finishCount);
                                            if (UniNseSDK.getInstance().isFromTongBuXue()) {
                                                intent.putExtra("sourceType", "tongbuxue");
                                            } else if (UniNseSDK.getInstance().isFromExercise()) {
                                                intent.putExtra("sourceType", "tongbuexercise");
                                            }

                                            Log.e("sdkmessage", "发送当前章节点读结束广播:" + currentPageIndex + "---" + max);
                                            UIHelper.sendBroadcast(mContext, intent);


                                        } else if (currentPageIndex < Integer.valueOf(min) + 1) {//向前翻页

                                            mViewPager.setAllowedSwipeDirection(1);
                                        } else {
                                            mViewPager.setAllowedSwipeDirection(0);
                                        }
                                    }


                                }
                                // On landscape tablets, after a user swipe the selection is
                                // widened to the even item in the swipe's direction. Moving
                                // forward from 4 to 5 sets prePosition to 6 and shows 6; moving
                                // back from 6 to 5 sets 4 and shows 4.
                                if (XAPPdeviceUtil.isTabletDevice(getActivity()) && XAPPdeviceUtil.isLandscrope(getActivity())) {
                                    Log.e("xxplayerxx",prePosition+":::"+position);
                                    if(isPageChanged){
                                        isPageChanged = false;
                                        if(prePosition>=position) {
                                            prePosition = position - 1;
                                            if (prePosition % 2 == 0) {
                                                mViewPager.setCurrentItem(prePosition);
                                            } else {
                                                mViewPager.setCurrentItem(prePosition + 1);
                                            }
                                        }else{
                                            prePosition = position+1;
                                            if(prePosition %2==0){
                                                mViewPager.setCurrentItem(prePosition);
                                            }else{
                                                mViewPager.setCurrentItem(prePosition-1);
                                            }
                                        }
                                    }
                                }else{
                                    // Elsewhere, an item at or past the list size steps back by
                                    // one.
                                    if (position >= pageParamsPointList.size())
                                        mViewPager.setCurrentItem(position - 1);
                                }
                                // In continuous mode a page change hides the translation strip but
                                // leaves the drag panel where it is (fromPagerTrans 1).
                                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                                    Intent intent = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                                    intent.putExtra("visible", false);
                                    intent.putExtra("fromPagerTrans", 1);
                                    UIHelper.sendBroadcast(getActivity(), intent);
                                }
                            }
                        });


                        // Start item: on that channel, an SDK page from the sync or exercise flows
                        // is offset by the cover count, so page 4 with 2 covers gives item 6.
                        // Otherwise the saved index is used, or 0 if none was saved.
                        if (ChannelUtils.getChanel().equals("TONGBUXUE")) {
                            if (!UniNseSDK.getInstance().isFromTongBuXue() && !UniNseSDK.getInstance().isFromExercise())
                                curpos = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                            else {
                                if (UniNseSDK.getInstance().getCurentPage() != 0) {
                                    int pos = UniNseSDK.getInstance().getCurentPage();
                                    int chapterPos = bookInfo2.getPos();
                                    int startIndex = bookInfo2.getPageStartNo();
                                    curpos = pos + respBookConfig.getCoverpages();
                                } else {
                                    curpos = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                                }
                            }
                        } else {
                            curpos = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                        }
                        // Landscape rounds an odd start down, so 7 shows 6 while curpos stays 7.
                        if (XAPPdeviceUtil.isLandscrope(getmContext())) {
                            if (curpos % 2 == 0) {
                                mViewPager.setCurrentItem(curpos);
                            }else{
                                mViewPager.setCurrentItem(curpos - 1);
                            }
                        } else {
                            mViewPager.setCurrentItem(curpos);
                        }
                        mErrorLayout.setErrorType(9);
                        if (!isHideGlide) {
                            showGuide(0);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            } catch (Exception e) {
            }
        } else {
            // Non-jh1 path: the same pager setup, done synchronously.
            mViewPager.setOffscreenPageLimit(4);
            dealPageList();
            mAdapter = new TouchLearnHorizantalViewPageAdapter(mContext, getChildFragmentManager(), mViewPager, pageParamsPointList, respBookConfig, mFree, mFreeModuleNo, groupName, currentTouchTypeEnum);
            mViewPager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mViewPager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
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
                            } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2 && NewStandantPointAudioManager.getInstance().getEndParams() != null) {
                                if (mContext != null)
                                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                                hideModulePlayBar();
                                NewStandantPointAudioManager.getInstance().stopAllStatus();
                            } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                                NewStandantPointAudioManager.getInstance().pauseAudioLoader();
                                NewStandantPointAudioManager.getInstance().stopPlay();
                            }
                        }

                    }
                    isPageChanged = true;
                    return false;
                }
            });
            // Same selection rules as the jh1 listener, except that chapter reports go out without
            // delay and the range check below also requires the channel itself to match.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }


                @Override
                public void onPageSelected(int position) {
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 0 || NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
                        UIHelper.sendBroadcast(mContext, intent);
                    }
                    if (hasReReadChange && NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                        curpos = position + 1;
                        hasReReadChange = false;
                    } else {
                        curpos = position;
                    }
                    AppContext.getInstance().set("touch_current_index_" + bookId, curpos);
                    AppContext.getInstance().set("touch_covercurrent_index_" + bookId, curpos - respBookConfig.getCoverpages());
                    if (UniNseSDK.getInstance().isFromModuleChange()) {
                        mViewPager.setAllowedSwipeDirection(0);
                    }
                    if (UniNseSDK.getInstance().isFromExercise) {
                        if (position == mAdapter.getCount() - 1) {
                            Intent intent = new Intent("com.minobex.ns.sdk.dianduend");
                            intent.putExtra("time", System.currentTimeMillis() - startTime);
                            intent.putExtra("type", "diandu");
                            intent.putExtra("title", getFirstCurrentTitle());
                            intent.putExtra("moduletitle", getNextCurrentModuleTitle());
                            intent.putExtra("sourceType", "tongbuexercise");
                            UIHelper.sendBroadcast(mContext, intent);

                            Intent intent6 = new Intent("com.minobex.ns.sdk.dianduend");
                            intent6.putExtra("time", System.currentTimeMillis() - startTime);
                            intent6.putExtra("type", "diandu");
                            intent6.putExtra("title", getCurrentTitle());
                            intent6.putExtra("moduletitle", getCurrentModuleTitle());
                            intent6.putExtra("sourceType", "tongbuexercise");
                            UIHelper.sendBroadcast(mContext, intent6);
                        }

                        String curenttitle = getCurrentTitle();
                        if (!StringUtils.isEmpty(oldTitle) && !StringUtils.isEmpty(curenttitle) && !curenttitle.equals(oldTitle)) {
                            //前章节
                            List<String> list = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                            List<String> listModule = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                            if (list != null && list.size() > 1 && listModule != null && listModule.size() > 1 && listModule.size() == list.size()) {
                                for (int i = 0; i < list.size(); i++) {
                                    Intent intentsss = new Intent("com.minobex.ns.sdk.dianduend");
                                    intentsss.putExtra("time", System.currentTimeMillis() - startTime);
                                    intentsss.putExtra("type", "diandu");
                                    intentsss.putExtra("title", list.get(i));
                                    intentsss.putExtra("moduletitle", listModule.get(i));
                                    intentsss.putExtra("sourceType", "tongbuexercise");
                                    UIHelper.sendBroadcast(mContext, intentsss);
                                }
                            } else {
                                Intent intentsss = new Intent("com.minobex.ns.sdk.dianduend");
                                intentsss.putExtra("time", System.currentTimeMillis() - startTime);
                                intentsss.putExtra("type", "diandu");
                                intentsss.putExtra("title", getFirstCurrentTitle());
                                intentsss.putExtra("moduletitle", getNextCurrentModuleTitle());
                                intentsss.putExtra("sourceType", "tongbuexercise");
                                UIHelper.sendBroadcast(mContext, intentsss);
                            }
                            List<String> list_current = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                            List<String> listModule_current = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                            if (list_current != null && list_current.size() > 1 && listModule_current != null && listModule_current.size() > 1 && listModule_current.size() == list_current.size()) {
                                //当前章节
                                for (int i = 0; i < list_current.size(); i++) {
                                    Intent intentss = new Intent("com.minobex.ns.sdk.dianduend");
                                    intentss.putExtra("time", System.currentTimeMillis() - startTime);
                                    intentss.putExtra("type", "diandu");
                                    intentss.putExtra("title", list_current.get(i));
                                    intentss.putExtra("moduletitle", listModule_current.get(i));
                                    intentss.putExtra("sourceType", "tongbuexercise");
                                    UIHelper.sendBroadcast(mContext, intentss);
                                }
                            } else {
                                Intent intentss = new Intent("com.minobex.ns.sdk.dianduend");
                                intentss.putExtra("time", System.currentTimeMillis() - startTime);
                                intentss.putExtra("type", "diandu");
                                intentss.putExtra("title", getCurrentTitle());
                                intentss.putExtra("moduletitle", getCurrentModuleTitle());
                                intentss.putExtra("sourceType", "tongbuexercise");
                                UIHelper.sendBroadcast(mContext, intentss);
                            }
                            oldTitle = curenttitle;
                            BookInfo bookInfo2 = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookId, pageParamsPointList.get(curpos).getPageStartNo());
                            if (ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission() || ChannelUtils.getCHANNEL().equals("NAMIBOX") && !mFree) {
                                UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                                if (bookInfo2.getBookId().contains("sh")) {
                                    if (!bookInfo2.getZipTag().startsWith("0_")) {
                                        Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                                        if (UniNseSDK.getInstance().isFromExercise) {
                                            intent.putExtra("sourceType", "tongbuexercise");
                                        } else {
                                            intent.putExtra("sourceType", "tongbuxue");
                                        }
                                        intent.putExtra("bookId", respBookConfig.getBookid());
                                        UIHelper.sendBroadcast(mContext, intent);
                                    }
                                } else {
                                    if (FileUtils.checkIsFreeModule(bookInfo2, mFreeModuleNo) && (ChannelUtils.getChanel().equals("TONGBUXUE") || ChannelUtils.getCHANNEL().equals("NAMIBOX"))) {
                                        Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                                        intent.putExtra("bookId", respBookConfig.getBookid());
                                        if (UniNseSDK.getInstance().isFromExercise) {
                                            intent.putExtra("sourceType", "tongbuexercise");
                                        } else {
                                            intent.putExtra("sourceType", "tongbuxue");
                                        }
                                        UIHelper.sendBroadcast(mContext, intent);
                                    }
                                }
                                int currentPageIndex = curpos - respBookConfig.getCoverpages();
                                // range has the form "start-end"
                                String range = UniNseSDK.getInstance().getRange();
                                if (range != null && !StringUtils.isEmpty(range)) {
                                    String min = range.substring(0, range.indexOf("-"));
                                    String max = range.substring(range.indexOf("-") + 1, range.length());
                                    PageParams pageParams = pageParamsPointList.get(curpos);
                                    int maxValue = Integer.valueOf(max);
                                    if (currentPageIndex >= maxValue + 1) {//向后翻页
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
                                    } else if (currentPageIndex < Integer.valueOf(min) + 1) {//向前翻页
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
                            if (!StringUtils.isEmpty(curenttitle)) {
                                oldTitle = curenttitle;
                            }
                        }
                    }


                    if (UniNseSDK.getInstance().isFromTongBuXue() && !UniNseSDK.getInstance().isFromModuleChange() && ChannelUtils.getChanel().equals("TONGBUXUE")) {
                        int currentPageIndex = curpos - respBookConfig.getCoverpages();
                        String range = UniNseSDK.getInstance().getRange();
                        if (range != null && !StringUtils.isEmpty(range)) {
                            String min = range.substring(0, range.indexOf("-"));
                            String max = range.substring(range.indexOf("-") + 1, range.length());
                            int maxValue = Integer.valueOf(max);
                            if (currentPageIndex >= maxValue + 1) {//向后翻页
                                hideModulePlayBar();
                                NewStandantPointAudioManager.getInstance().stopAllStatus();
                                mViewPager.setAllowedSwipeDirection(2);
                                mViewPager.setCurrentItem(curpos - 1);
                                endTime = System.currentTimeMillis();
                                int startCount = Integer.valueOf(min);
                                int finishCount = (Integer.valueOf(max) - startCount + 1);
                                if (hasReadItenEnd) {
                                    hasReadItenEnd = false;
                                    return;
                                } else {
                                    hasReadItenEnd = true;
                                }
                                // Unlike the jh1 listener, this end broadcast carries no title or
                                // module title.
                                Intent intent = new Intent("com.minobex.ns.sdk.dianduend");
                                intent.putExtra("time", System.currentTimeMillis() - startTime);
                                intent.putExtra("type", "diandu");
                                intent.putExtra("finishCount", finishCount);
                                if (UniNseSDK.getInstance().isFromTongBuXue()) {
                                    intent.putExtra("sourceType", "tongbuxue");
                                } else if (UniNseSDK.getInstance().isFromExercise()) {
                                    intent.putExtra("sourceType", "tongbuexercise");
                                }
                                Log.e("sdkmessage", "发送当前章节点读结束广播:" + currentPageIndex + "---" + max);
                                UIHelper.sendBroadcast(mContext, intent);


                            } else if (currentPageIndex < Integer.valueOf(min) + 1) {//向前翻页

                                mViewPager.setAllowedSwipeDirection(1);
                            } else {
                                mViewPager.setAllowedSwipeDirection(0);
                            }
                        }


                    }
                    if (XAPPdeviceUtil.isTabletDevice(getActivity()) && XAPPdeviceUtil.isLandscrope(getActivity())) {
                        Log.e("xxplayerxx", prePosition + ":::" + position);
                        if (isPageChanged) {
                            isPageChanged = false;
                            if (prePosition >= position) {
                                prePosition = position - 1;
                                if (prePosition % 2 == 0) {
                                    mViewPager.setCurrentItem(prePosition);
                                } else {
                                    mViewPager.setCurrentItem(prePosition + 1);
                                }
                            } else {
                                prePosition = position + 1;
                                if (prePosition % 2 == 0) {
                                    mViewPager.setCurrentItem(prePosition);
                                } else {
                                    mViewPager.setCurrentItem(prePosition - 1);
                                }
                            }
                        }
                    } else {
                        if (position >= pageParamsPointList.size())
                            mViewPager.setCurrentItem(position - 1);
                    }
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                        Intent intent = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                        intent.putExtra("visible", false);
                        intent.putExtra("fromPagerTrans", 1);
                        UIHelper.sendBroadcast(getActivity(), intent);
                    }
                }
            });
            if (ChannelUtils.getChanel().equals("TONGBUXUE")) {
                if (!UniNseSDK.getInstance().isFromTongBuXue() && !UniNseSDK.getInstance().isFromExercise())
                    curpos = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                else {
                    if (UniNseSDK.getInstance().getCurentPage() != 0) {
                        int pos = UniNseSDK.getInstance().getCurentPage();
                        int chapterPos = bookInfo.getPos();
                        int startIndex = bookInfo.getPageStartNo();
                        curpos = pos + respBookConfig.getCoverpages();
                    } else {
                        curpos = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                    }
                }
            } else if (ChannelUtils.getChanel().equals("NAMIBOX") || ChannelUtils.getChanel().equals("HENAN")) {
                // NAMIBOX and HENAN use the SDK page directly as the pager item, in both
                // orientations. A zero SDK page falls back to the saved index.
                if (UniNseSDK.getInstance().getCurentPage() != 0) {
                    curpos = UniNseSDK.getInstance().getCurentPage();
                } else {
                    curpos = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                    if(XAPPdeviceUtil.isLandscrope(getmContext())){

                    }else{

                    }
                }
            } else {
                curpos = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
            }
            // Same landscape rounding as in the jh1 path.
            if (XAPPdeviceUtil.isLandscrope(getmContext())) {
                if (curpos % 2 == 0) {
                    mViewPager.setCurrentItem(curpos);
                } else {
                    mViewPager.setCurrentItem(curpos - 1);
                }
            } else {
                mViewPager.setCurrentItem(curpos);
            }
            mErrorLayout.setErrorType(9);
            if (!isHideGlide) {
                showGuide(0);
            }
        }
    }


    protected void initPageView() {
        // Download path: the first module's zip is fetched before any page exists, and the pager
        // is built in the success callback. Book info is row 1 of the query, or row 0 for sh1–sh8.
        isFirstDownLoad = true;

        final BookInfo firstBookInfo = !bookId.equals("sh1") && !bookId.equals("sh2") &&
                !bookId.equals("sh3") && !bookId.equals("sh4") && !bookId.equals("sh5") && !bookId.equals("sh6") && !bookId.equals("sh7") && !bookId.equals("sh8") ?
                DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId).get(1) :
                DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId).get(0);
        getActivity().runOnUiThread(new Runnable() {


            @Override
            public void run() {

                NsData.downLoadTouchResObjZip(mContext, firstBookInfo, new DlSimpleCallback() {
                    @Override
                    public void success(long downloadSize) {
                        // Cleared before the isAdded check, so back handling returns to normal
                        // even if the fragment was detached during the download.
                        isFirstDownLoad = false;
                        // A fragment removed during the download stops here without touching any
                        // views.
                        if (!isAdded()) {
                            return;
                        }
                        isDownloadComplete = true;
                        showTopTouchViewAble();
                        // Pages are built only now, once the module zip exists on disk.
                        pageParamsPointList = NsData.dealPageParams(respBookConfig, currentTouchTypeEnum);
                        mViewPager.setOffscreenPageLimit(4);

                        dealPageList();

                        mAdapter = new TouchLearnHorizantalViewPageAdapter(mContext, TouchLearnViewPageFragment.this.getChildFragmentManager(), mViewPager,
                                pageParamsPointList, respBookConfig, mFree, mFreeModuleNo, groupName, currentTouchTypeEnum);
                        mViewPager.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();

                        mViewPager.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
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
                                        } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2 && NewStandantPointAudioManager.getInstance().getEndParams() != null) {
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
                                isPageChanged = true;
                                return false;
                            }
                        });
                        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                if (NewStandantPointAudioManager.getInstance().getStatus() == 0 || NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
                                    UIHelper.sendBroadcast(mContext, intent);
                                }
                                if (hasReReadChange && NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                                    curpos = position + 1;
                                    hasReReadChange = false;
                                } else {
                                    curpos = position;
                                }
                                AppContext.getInstance().set("touch_current_index_" + bookId, curpos);
                                AppContext.getInstance().set("touch_covercurrent_index_" + bookId, curpos - respBookConfig.getCoverpages());
                                // On that channel, going past the range end stops continuous
                                // reading with a toast, steps back one item and broadcasts the end
                                // with type anim each time. Pages before the start get direction
                                // 1.
                                if (ChannelUtils.getChanel().equals("TONGBUXUE")) {

                                    int tongbuxuepos = curpos - respBookConfig.getCoverpages();
                                    String range = UniNseSDK.getInstance().getRange();
                                    if (range != null && !StringUtils.isEmpty(range)) {
                                        String rangestart = range.substring(0, range.indexOf("-"));
                                        String rangeend = range.substring(range.indexOf("-") + 1, range.length());
                                        if (tongbuxuepos >= Integer.valueOf(rangeend) + 1) {
                                            hideModulePlayBar();
                                            NewStandantPointAudioManager.getInstance().stopAllStatus();
                                            if (mContext != null) {
                                                Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                                            }
                                            changeTopModuleStatus("none");
                                            NewStandantPointAudioManager.getInstance().removeMessage();
                                            mViewPager.setAllowedSwipeDirection(2);
                                            mViewPager.setCurrentItem(curpos - 1);
                                            endTime = System.currentTimeMillis();
                                            Intent intent = new Intent("com.minobex.ns.sdk.dianduend");
                                            intent.putExtra("time", System.currentTimeMillis() - startTime);
                                            intent.putExtra("type", "anim");
                                            if (UniNseSDK.getInstance().isFromTongBuXue()) {
                                                intent.putExtra("sourceType", "tongbuxue");
                                            } else if (UniNseSDK.getInstance().isFromExercise()) {
                                                intent.putExtra("sourceType", "tongbuexercise");
                                            }
                                            Log.e("sdkmessage", "发送当前章节点读结束广播:" + tongbuxuepos);
                                            UIHelper.sendBroadcast(mContext, intent);

                                        } else if (tongbuxuepos < Integer.valueOf(rangestart) + 1) {
                                            mViewPager.setAllowedSwipeDirection(1);

                                        } else {
                                            mViewPager.setAllowedSwipeDirection(0);
                                        }
                                    }

                                }
                                // Same two-page snap as the other listeners, done through a
                                // temporary variable.
                                if (XAPPdeviceUtil.isTabletDevice(getActivity()) && XAPPdeviceUtil.isLandscrope(getActivity())) {
                                    Log.e("xxplayerxx", prePosition + ":::" + position);
                                    if (isPageChanged) {
                                        isPageChanged = false;
                                        if (prePosition >= position) {
                                            int tempPos = position - 1;
                                            prePosition = tempPos;
                                            if (tempPos % 2 == 0) {
                                                mViewPager.setCurrentItem(tempPos);
                                            } else {
                                                mViewPager.setCurrentItem(tempPos + 1);
                                            }
                                        } else {
                                            int tempPos = position + 1;
                                            prePosition = tempPos;
                                            if (tempPos % 2 == 0) {
                                                mViewPager.setCurrentItem(tempPos);
                                            } else {
                                                mViewPager.setCurrentItem(tempPos - 1);
                                            }
                                        }
                                    }
                                } else {
                                    if (position >= pageParamsPointList.size()) {
                                        mViewPager.setCurrentItem(position - 1);
                                    }
                                }
                                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                                    Intent intent = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                                    intent.putExtra("visible", false);
                                    intent.putExtra("fromPagerTrans", 1);
                                    UIHelper.sendBroadcast(getActivity(), intent);
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        // Start item: on that channel a non-zero SDK page plus the cover count;
                        // otherwise the saved index for this book.
                        int lastIndex;

                        if (ChannelUtils.getChanel().equals("TONGBUXUE")) {
                            if (UniNseSDK.getInstance().getCurentPage() != 0) {
                                int curpage = UniNseSDK.getInstance().getCurentPage();
                                firstBookInfo.getPos();
                                firstBookInfo.getPageStartNo();
                                lastIndex = curpage + respBookConfig.getCoverpages();
                            } else {
                                lastIndex = (int) AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                            }
                        } else {
                            lastIndex = (int) AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                        }
                        curpos = lastIndex;
                        if (XAPPdeviceUtil.isLandscrope(getmContext())) {
                            if (curpos % 2 == 0) {
                                mViewPager.setCurrentItem(curpos);
                            } else {
                                mViewPager.setCurrentItem(curpos - 1);
                            }
                        } else {
                            mViewPager.setCurrentItem(curpos);
                        }
                        mErrorLayout.setErrorType(9);
                        if (!isHideGlide) {
                            showGuide(0);
                        }
                    }

                    @Override
                    public void error(Throwable cause) {
                        // A failure shows the retry view and disables the mode buttons until
                        // showTopTouchViewAble runs after a later success.
                        try {
                            Log.e("sdk_error_data", String.valueOf(cause.getMessage()));
                            if (tryagainLL != null) {
                                tryagainLL.setVisibility(View.VISIBLE);
                            }
                            if (mErrorLayout != null) {
                                mErrorLayout.setVisibility(View.GONE);
                            }
                            if (translateButton != null) {
                                translateButton.setEnabled(false);
                            }
                            if (continueReadButton != null) {
                                continueReadButton.setEnabled(false);
                            }
                            if (reReadButton != null) {
                                reReadButton.setEnabled(false);
                            }
                            if (singleReadButton != null) {
                                singleReadButton.setEnabled(false);
                            }
                            if (moduleButton != null) {
                                moduleButton.setEnabled(false);
                            }
                            if (settingButton != null) {
                                settingButton.setEnabled(false);
                            }
                        } catch (Exception e) {

                        }

                    }


                    @Override
                    public void progress(String percent, long speed, long finish, int size, int index) {
                        // Progress keeps isDownloadComplete false, so onDestroy cleans up an
                        // unfinished download. Index 0 reports download percentage; any other
                        // index reports unzip progress.
                        isDownloadComplete = false;
                        if (index == 0) {
                            mErrorLayout.setDataContent("下载中... " + percent + "%");
                        } else {
                            mErrorLayout.setDataContent("解压中... " + percent);
                        }

                    }
                });

            }
        });


    }

    public void dealPageList() {
        // In one channel, pads an odd-length list with one empty PageParams so pages pair up
        // evenly; 15 pages become 16. Empty lists and other channels stay unchanged.
        if (ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
            if (pageParamsPointList != null && pageParamsPointList.size() > 0 && pageParamsPointList.size() % 2 != 0) {
                pageParamsPointList.add(new PageParams());
            }
        }
    }

    public void showTopTouchViewAble() {
        // Enables the six header buttons again after pages are ready, undoing the download error
        // path; null views are skipped.
        if (translateButton != null) {
            translateButton.setEnabled(true);
        }
        if (continueReadButton != null) {
            continueReadButton.setEnabled(true);
        }
        if (reReadButton != null) {
            reReadButton.setEnabled(true);
        }
        if (singleReadButton != null) {
            singleReadButton.setEnabled(true);
        }
        if (moduleButton != null) {
            moduleButton.setEnabled(true);
        }
        if (settingButton != null) {
            settingButton.setEnabled(true);
        }
    }

    private void intBookCatalogView() {
        // Runs after the catalog loads. It takes the title of the last entry whose page equals the
        // current page and creates the catalog and setting dialogs. jh1 books need jhExataRespBook
        // first.
        int pno = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();
        List<RespBookCatalog> catalogList;
        if (bookId.contains("jh1_V")) {
            catalogList = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogList = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        String ft_title = "";
        for (int i = 0; i < catalogList.size(); i++) {
            if (catalogList.get(i).getPNumber() == pno) {
                ft_title = catalogList.get(i).getTitle();
            }
        }
        moduleDialog = new ModuleDialog(this.mContext, ft_title, pno, catalogList, this);
        touchReadSettingDialog = new TouchReadSettingDialog(this.mContext, this);
        moduleDialog.setBookid(bookId);
    }

    private RespBookCatalog getCurrentCatelog(String videoName, String title) {
        // Returns the first raw entry whose video equals videoName, or null if the catalog is not
        // loaded or nothing matches; the title argument is not compared.
        RespBookCatalog catalog = null;
        if (respBookCatalogList != null && respBookCatalogList.size() > 0) {
            for (int k = 0; k < respBookCatalogList.size(); k++) {
                RespBookCatalog respBookCatalog = respBookCatalogList.get(k);
                if (respBookCatalog != null && respBookCatalog.getVideo() != null && respBookCatalog.getVideo().equals(videoName)) {
                    catalog = respBookCatalog;
                    break;
                }
            }
        }
        return catalog;
    }

    @Override
    public void toPos(int position) {
        // The catalog dialog passes a page counted after the covers. The cover count is added, and
        // landscape tablets round odd items down: page 5 with 2 covers gives item 7, shown as 6.
        if (XAPPdeviceUtil.isTabletDevice(getActivity()) && XAPPdeviceUtil.isLandscrope(getActivity())) {
            position = position + respBookConfig.getCoverpages();
            if ((position % 2) == 0) {
                mViewPager.setCurrentItem(position);

            } else {
                mViewPager.setCurrentItem(position - 1);

            }
        } else {
            mViewPager.setCurrentItem(position + respBookConfig.getCoverpages());

        }
    }

    @Override
    public void toJh1StarPos(int position) {
        // Like toPos, but the position is already a pager item, so no covers are added.
        if (XAPPdeviceUtil.isTabletDevice(getActivity()) && XAPPdeviceUtil.isLandscrope(getActivity())) {
            if ((position % 2) == 0) {
                mViewPager.setCurrentItem(position);
            } else {
                mViewPager.setCurrentItem(position - 1);
            }
        } else {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void stopReReadModule(){
        // Shows a short fixed toast, then hides the module bar, which also resets the manager's
        // status to 0.
        if(mContext!=null)
            Toast.makeText(mContext,"\u5df2\u9000\u51fa\u590d\u8bfb\u6a21\u5f0f",Toast.LENGTH_SHORT).show();
        hideModulePlayBar();
    }

    private void tabChangeBroadCast() {
        // Pushes the new tab to the adapter. The language, keywords and translate tabs stop every
        // mode and hide the mode cells; point shows the cells again unless the book is joinin. The
        // tab.change broadcast then tells the page fragments.
        if (mAdapter != null) {
            mAdapter.setTouchTypeEnum(currentTouchTypeEnum);
        }

        if (currentTouchTypeEnum == TouchTypeEnum.LANGUAGE || currentTouchTypeEnum == TouchTypeEnum.KEYWORDS || currentTouchTypeEnum == TouchTypeEnum.TRANSLATE) {
            NewStandantPointAudioManager.getInstance().stopAllStatus();
            changeTopModuleStatus("none");
            hideModuleTitleView();
        } else {
            if(!StringUtils.isEmpty(bookId)){
                if(!bookId.contains("joinin"))
                showModuleTitleView();
            }

        }
        if (currentTouchTypeEnum == TouchTypeEnum.LANGUAGE || currentTouchTypeEnum == TouchTypeEnum.KEYWORDS || currentTouchTypeEnum == TouchTypeEnum.POINT) {
            // The drag panel hides for the language, keywords and point tabs, so only translate
            // keeps it.
            drag.setVisibility(View.GONE);
        }
        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.change");
        intent.putExtra("touchType", currentTouchTypeEnum);
        UIHelper.sendBroadcast(mContext, intent);

    }

    public void showModuleTitleView() {
        // Shows the four mode cells, except in one channel where they stay hidden.
        if (ChannelUtils.getCHANNEL().equals("HENAN")) {
            translateLL.setVisibility(View.GONE);
            singleReadLL.setVisibility(View.GONE);
            continueReadLL.setVisibility(View.GONE);
            reReadLL.setVisibility(View.GONE);

        } else {
            translateLL.setVisibility(View.VISIBLE);
            singleReadLL.setVisibility(View.VISIBLE);
            continueReadLL.setVisibility(View.VISIBLE);
            reReadLL.setVisibility(View.VISIBLE);
        }

    }

    public void hideModuleTitleView() {
        // Hides the four mode cells. Used when point reading is not the active or allowed tab.
        continueReadLL.setVisibility(View.GONE);
        reReadLL.setVisibility(View.GONE);
        singleReadLL.setVisibility(View.GONE);
        translateLL.setVisibility(View.GONE);
    }
    public String getCurrentTitle() {
        String title = "";
        // Title for the page now shown, as item minus covers. Normal books use the range rule, so
        // entries at 1, 5 and 9 give the first title for page 3. Any miss falls back to the last
        // entry's title, and the result is trimmed.
        int curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();
        List<RespBookCatalog> catalogs;
        if (bookId.contains("jh1_V")) {
            catalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        // jh1 books add 33. A result up to 29 uses the cover rules; otherwise the offset is
        // removed again and the body rules apply.
        if (bookId.contains("jh1_V")) {
            curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() + 33;
            if (curPos <= 29) {
                for (int m = 0; m < catalogs.size(); m++) {
                    RespBookCatalog current = catalogs.get(m);
                    if (m <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(m + 1);
                        if (current.getPNumber() > curPos) {
                            title = catalogs.get(m).getTitle();
                            break;
                        } else if (current.getPNumber() <= curPos) {
                            if (catalogTemp.getVideo() != null && catalogTemp.getPNumber() > curPos) {
                                title = catalogs.get(m).getTitle();
                                break;
                            } else {
                                if (catalogTemp.getVideo() == null && (catalogTemp.getPNumber() == curPos || current.getPNumber() == curPos)) {
                                    title = catalogs.get(m).getTitle();
                                    break;
                                }
                            }
                        }
                    }
                }


            } else {
                curPos = curPos - 33;
                for (int k = 0; k < catalogs.size(); k++) {
                    RespBookCatalog current = catalogs.get(k);
                    if (current.getVideo() == null && k <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(k + 1);
                        if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                            title = catalogs.get(k).getTitle();
                            break;
                        } else if (catalogTemp.getPNumber() >= curPos) {
                            title = catalogs.get(k + 1).getTitle();
                        }
                    }
                }
            }
    } else {
            for (int i = 0; i < catalogs.size(); i++) {
                RespBookCatalog current = catalogs.get(i);
                if (i <= catalogs.size() - 2) {
                    RespBookCatalog catalogTemp = catalogs.get(i + 1);
                    if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                        title = catalogs.get(i).getTitle();
                        break;
                    } else if (catalogTemp.getPNumber() >= curPos) {
                        title = catalogs.get(i + 1).getTitle();
                    }
                }
            }
        }
        if (StringUtils.isEmpty(title) && catalogs != null && catalogs.size() > 0) {
            title = catalogs.get(catalogs.size() - 1).getTitle();
        }
        if (!StringUtils.isEmpty(title)) {
            title = title.trim();
        }
        return title;
    }

    public List<String> getCurrentTitleSize(int curPos) {
        // Collects, in catalog order, every non-null title whose entry sits exactly on the given
        // page. An empty list means no entry starts on that page.
        List<String> title = new ArrayList<>();
        List<RespBookCatalog> catalogs;
        if (bookId.contains("jh1_V")) {
            catalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }

        for (int i = 0; i < catalogs.size(); i++) {
            RespBookCatalog current = catalogs.get(i);
            if (current.getPNumber() == curPos) {
                if (current.getTitle() != null)
                    title.add(catalogs.get(i).getTitle());
            }


        }

        return title;
    }

    public String getFirstCurrentTitle() {
        // Same lookup as getCurrentTitle but one page back, naming the chapter just left. The jh1
        // branch recomputes the page without the minus one.
        String title = "";
        int curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1;
        List<RespBookCatalog> catalogs;
        if (bookId.contains("jh1_V")) {
            catalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookId.contains("jh1_V")) {
            curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() + 33;
            if (curPos <= 29) {
                for (int m = 0; m < catalogs.size(); m++) {
                    RespBookCatalog current = catalogs.get(m);
                    if (m <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(m + 1);
                        if (current.getPNumber() > curPos) {
                            title = catalogs.get(m).getTitle();
                            break;
                        } else if (current.getPNumber() <= curPos) {
                            if (catalogTemp.getVideo() != null && catalogTemp.getPNumber() > curPos) {
                                title = catalogs.get(m).getTitle();
                                break;
                            } else {
                                if (catalogTemp.getVideo() == null && (catalogTemp.getPNumber() == curPos || current.getPNumber() == curPos)) {
                                    title = catalogs.get(m).getTitle();
                                    break;
                                }
                            }
                        }
                    }
                }


            } else {
                curPos = curPos - 33;
                for (int k = 0; k < catalogs.size(); k++) {
                    RespBookCatalog current = catalogs.get(k);
                    if (current.getVideo() == null && k <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(k + 1);
                        if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                            title = catalogs.get(k).getTitle();
                            break;
                        } else if (catalogTemp.getPNumber() >= curPos) {
                            title = catalogs.get(k + 1).getTitle();
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < catalogs.size(); i++) {
                RespBookCatalog current = catalogs.get(i);
                if (i <= catalogs.size() - 2) {
                    RespBookCatalog catalogTemp = catalogs.get(i + 1);
                    if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                        title = catalogs.get(i).getTitle();
                        break;
                    } else if (catalogTemp.getPNumber() >= curPos) {
                        title = catalogs.get(i + 1).getTitle();
                    }
                }
            }
        }
        if (StringUtils.isEmpty(title) && catalogs != null && catalogs.size() > 0) {
            title = catalogs.get(catalogs.size() - 1).getTitle();
        }
        if (!StringUtils.isEmpty(title)) {
            title = title.trim();
        }
        return title;
    }

    public List<String> getCurrentModuleSize(int curPos) {
        // Like getCurrentTitleSize, but keeps only entries whose view mode is
        // VIEW_MODE_MODULE_TITLE. Callers compare the two list sizes to pair titles with modules.
        List<String> moduleTitle = new ArrayList<>();
        List<RespBookCatalog> catalogs;
        if (bookId.contains("jh1_V")) {
            catalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }

        for (int i = 0; i < catalogs.size(); i++) {
            RespBookCatalog current = catalogs.get(i);
            if (current.getPNumber() == curPos) {
                if (current.getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                    if (current.getTitle() != null)
                        moduleTitle.add(catalogs.get(i).getTitle());
                }
            }


        }

        return moduleTitle;
    }

    public String getCurrentModuleTitle() {
        // Finds the matching entry as getCurrentTitle does, then returns the last module-title
        // entry at or before it. With a module at 1, a lesson at 2 and another module at 6, page 3
        // returns the first module. A miss falls back to the last entry's title.
        String title = "";
        int curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();
        List<RespBookCatalog> catalogs;
        if (bookId.contains("jh1_V")) {
            catalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookId.contains("jh1_V")) {
            curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() + 33;
            if (curPos <= 29) {
                for (int m = 0; m < catalogs.size(); m++) {
                    RespBookCatalog current = catalogs.get(m);
                    if (m <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(m + 1);
                        if (current.getPNumber() > curPos) {
                            for (int k = 0; k <= m; k++) {
                                if (catalogs.get(k).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                    title = catalogs.get(k).getTitle();
                                }
                            }
                            break;

                        } else if (current.getPNumber() <= curPos) {
                            if (catalogTemp.getVideo() != null && catalogTemp.getPNumber() > curPos) {
                                for (int n = 0; n <= m; n++) {
                                    if (catalogs.get(n).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                        title = catalogs.get(n).getTitle();
                                    }
                                }
                                break;
                            } else {
                                if (catalogTemp.getVideo() == null && (catalogTemp.getPNumber() == curPos || current.getPNumber() == curPos)) {
                                    for (int l = 0; l <= m; l++) {
                                        if (catalogs.get(l).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                            title = catalogs.get(l).getTitle();
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }


            } else {
                curPos = curPos - 33;
                for (int k = 0; k < catalogs.size(); k++) {
                    RespBookCatalog current = catalogs.get(k);
                    if (current.getVideo() == null && k <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(k + 1);
                        if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                            for (int n = 0; n <= k; n++)
                                if (catalogs.get(n).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                    title = catalogs.get(n).getTitle();

                                }
                            break;
                        } else if (catalogTemp.getPNumber() >= curPos) {
                            for (int q = 0; q <= k; q++) {
                                if (catalogs.get(q).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                    title = catalogs.get(q).getTitle();

                                }
                            }

                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < catalogs.size(); i++) {
                RespBookCatalog current = catalogs.get(i);
                if (i <= catalogs.size() - 2) {
                    RespBookCatalog catalogTemp = catalogs.get(i + 1);
                    if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                        for (int l = 0; l <= i; l++)
                            if (catalogs.get(l).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                title = catalogs.get(l).getTitle();
                            }
                        break;
                    } else if (catalogTemp.getPNumber() >= curPos) {
                        for (int m = 0; m <= i; m++) {
                            if (catalogs.get(m).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {

                                title = catalogs.get(m).getTitle();
                            }
                        }

                    }
                }
            }
        }
        if (StringUtils.isEmpty(title) && catalogs != null && catalogs.size() > 0) {
            title = catalogs.get(catalogs.size() - 1).getTitle();
        }

        return title;
    }

    public String getNextCurrentModuleTitle() {
        // Module lookup one page back, paired with getFirstCurrentTitle in the chapter-end
        // reports. The jh1 branch again leaves out the minus one.
        String title = "";
        int curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1;
        List<RespBookCatalog> catalogs;
        if (bookId.contains("jh1_V")) {
            catalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookId.contains("jh1_V")) {
            curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() + 33;
            if (curPos <= 29) {
                for (int m = 0; m < catalogs.size(); m++) {
                    RespBookCatalog current = catalogs.get(m);
                    if (m <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(m + 1);
                        if (current.getPNumber() > curPos) {
                            for (int k = 0; k <= m; k++) {
                                if (catalogs.get(k).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                    title = catalogs.get(k).getTitle();
                                }
                            }
                            break;

                        } else if (current.getPNumber() <= curPos) {
                            if (catalogTemp.getVideo() != null && catalogTemp.getPNumber() > curPos) {
                                for (int n = 0; n <= m; n++) {
                                    if (catalogs.get(n).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                        title = catalogs.get(n).getTitle();
                                    }
                                }
                                break;
                            } else {
                                if (catalogTemp.getVideo() == null && (catalogTemp.getPNumber() == curPos || current.getPNumber() == curPos)) {
                                    for (int l = 0; l <= m; l++) {
                                        if (catalogs.get(l).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                            title = catalogs.get(l).getTitle();
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }


            } else {
                curPos = curPos - 33;
                for (int k = 0; k < catalogs.size(); k++) {
                    RespBookCatalog current = catalogs.get(k);
                    if (current.getVideo() == null && k <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(k + 1);
                        if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                            for (int n = 0; n <= k; n++)
                                if (catalogs.get(n).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                    title = catalogs.get(n).getTitle();

                                }
                            break;
                        } else if (catalogTemp.getPNumber() >= curPos) {
                            for (int q = 0; q <= k; q++) {
                                if (catalogs.get(q).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                    title = catalogs.get(q).getTitle();

                                }
                            }

                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < catalogs.size(); i++) {
                RespBookCatalog current = catalogs.get(i);
                if (i <= catalogs.size() - 2) {
                    RespBookCatalog catalogTemp = catalogs.get(i + 1);
                    if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                        for (int l = 0; l <= i; l++)
                            if (catalogs.get(l).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                                title = catalogs.get(l).getTitle();
                            }
                        break;
                    } else if (catalogTemp.getPNumber() >= curPos) {
                        for (int m = 0; m <= i; m++) {
                            if (catalogs.get(m).getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {

                                title = catalogs.get(m).getTitle();
                            }
                        }

                    }
                }
            }
        }
        if (StringUtils.isEmpty(title) && catalogs != null && catalogs.size() > 0) {
            title = catalogs.get(catalogs.size() - 1).getTitle();
        }

        return title;
    }


    public void closeModel(){
        // Leaves every reading mode before another SDK flow opens.
        hideModulePlayBar();
        NewStandantPointAudioManager.getInstance().stopAllStatus();
    }

    /**
     * Handles clicks on the reading-mode tabs, the catalog, settings and read-mode buttons,
     * and logs each action.
     */
    @Override
    public void onClick(View view) {

        // super.onClick runs first. The ids are then compared in two separate if-chains: the three
        // SDK-flow buttons, then the tabs, catalog, setting and mode buttons.
        super.onClick(view);
        if (view.getId() == R.id.tit_test) {
            //我要考试
            closeModel();
            // Both callbacks are empty; the only effect here is leaving the current mode.
            UniNseSDK.getInstance().openBook(getActivity(), bookId, ActionTypeEnum.TEST, new OpenBookListener() {

                @Override
                public void onSuccess(String s, ActionTypeEnum actionTypeEnum) {

                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });
        } else if (view.getId() == R.id.tit_qj) {
            //我要巩固
            closeModel();
            NewStandantSdkForThirdManager.getInstance().openSceneBook(getActivity(), bookId, new InitAndOpenBookListener() {

                @Override
                public void onSuccess(String s, String s1) {

                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });

        } else if (view.getId() == R.id.tit_kylx) {
            //口语练习
            closeModel();
            NewStandantSdkForThirdManager.getInstance().openOralBook(getActivity(), bookId, new InitAndOpenBookListener() {

                @Override
                public void onSuccess(String s, String s1) {

                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });
        }

        // Tapping the active point tab returns at once. Otherwise the tab is highlighted,
        // announced through tabChangeBroadCast, and translation is turned off.
        if (view.getId() == R.id.tv_point) {
            //点读
            if (currentTouchTypeEnum == TouchTypeEnum.POINT) {
                return;
            } else {
                tvPoint.setSelected(true);
                tvTranslate.setSelected(false);
                tvLanguage.setSelected(false);
                tvKeyworkds.setSelected(false);
            }
            tvPoint.setTextColor(getResources().getColor(R.color.sdk_main_color));
            tvLanguage.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            tvTranslate.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            tvKeyworkds.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            currentTouchTypeEnum = TouchTypeEnum.POINT;
            //更新列表
            tabChangeBroadCast();
            Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent1.putExtra("moduleshowtranslate", false);
            //翻译状态
            NewStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            translateButton.setSelected(false);
            mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            UIHelper.sendBroadcast(mContext, intent1);

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "点读模式", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", String.valueOf(ex.getMessage()));
            }
        } else if (view.getId() == R.id.tv_translate) {
            // Leaving single loop or reread happens before the tab check, so tapping the translate
            // tab while it is already active still ends those modes.
            if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
                }
            }
            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipReReadIv.setVisibility(View.INVISIBLE);
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                }
            }
            Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent1.putExtra("moduleshowtranslate", false);
            //翻译状态
            NewStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            translateButton.setSelected(false);


            tvPoint.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            tvTranslate.setTextColor(getResources().getColor(R.color.sdk_main_color));
            tvLanguage.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            tvKeyworkds.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            UIHelper.sendBroadcast(mContext, intent1);
            //翻译
            if (currentTouchTypeEnum == TouchTypeEnum.TRANSLATE) {
                return;
            } else {
                tvPoint.setSelected(false);
                tvTranslate.setSelected(true);
                tvLanguage.setSelected(false);
                tvKeyworkds.setSelected(false);
            }

            currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
            //更新列表
            tabChangeBroadCast();
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "翻译", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", String.valueOf(ex.getMessage()));
            }
        } else if (view.getId() == R.id.tv_key_words) {
            if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
                }
            }
            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipReReadIv.setVisibility(View.INVISIBLE);
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                }
            }
            Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent1.putExtra("moduleshowtranslate", false);
            //翻译状态
            NewStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(mContext, intent1);
            //重点词汇
            try {
                // Unlike the other tabs, any exception from this switch is swallowed.
                if (currentTouchTypeEnum == TouchTypeEnum.KEYWORDS) {
                    return;
                } else {
                    if (tvPoint != null) {
                        tvPoint.setSelected(false);
                    }
                    if (tvTranslate != null) {
                        tvTranslate.setSelected(false);
                    }
                    if (tvLanguage != null) {
                        tvLanguage.setSelected(false);
                    }
                    if (tvKeyworkds != null) {
                        tvKeyworkds.setSelected(true);
                    }
                }
                tvPoint.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
                tvTranslate.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
                tvLanguage.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
                tvKeyworkds.setTextColor(getResources().getColor(R.color.sdk_main_color));

                currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                //更新列表
                tabChangeBroadCast();
            } catch (Exception ex) {

            }
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "重点词汇", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", String.valueOf(ex.getMessage()));
            }
        } else if (view.getId() == R.id.tv_language) {
            if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
                }
            }
            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipReReadIv.setVisibility(View.INVISIBLE);
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                }
            }
            Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent1.putExtra("moduleshowtranslate", false);
            //翻译状态
            NewStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(mContext, intent1);
            //语言知识
            if (currentTouchTypeEnum == TouchTypeEnum.LANGUAGE) {
                return;
            } else {
                tvPoint.setSelected(false);
                tvTranslate.setSelected(false);
                tvKeyworkds.setSelected(false);
                tvLanguage.setSelected(true);
            }

            tvPoint.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            tvTranslate.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            tvLanguage.setTextColor(getResources().getColor(R.color.sdk_main_color));
            tvKeyworkds.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
            //更新列表
            tabChangeBroadCast();
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "语言知识", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", String.valueOf(ex.getMessage()));
            }
        } else if (view.getId() == R.id.tit_module) {
            //目录功能
            NewStandantPointAudioManager.getInstance().setPause(true);
            // The catalog button pauses audio and shows play on the module bar. While the loading
            // layout is busy, a toast asks the user to wait; nothing opens before the config and
            // the dialog exist.
            if (NewStandantPointAudioManager.getInstance().getAudioLoader() != null && NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
            }

            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }
            if (mErrorLayout.isLoading()) {
                if (mContext != null) {
                    Toast.makeText(mContext, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (respBookConfig == null || moduleDialog == null) return;
            //当前页面
            int pos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();
            this.moduleDialog.setCurrentPos(pos);
            List<RespBookCatalog> mFinalBookCatalogList;
            //聚合1期
            if (bookId.contains("jh1_V")) {
                mFinalBookCatalogList = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
            } else {
                mFinalBookCatalogList = NsData.buildBookCatalog(respBookCatalogList, groupName);
            }

            //非聚合1期逻辑
            if (!bookId.contains("jh1_V")) {
                // Same range rule as getCurrentTitle, plus one more rule: a page at or after the
                // last entry's page takes the last title.
                for (int i = 0; i < mFinalBookCatalogList.size(); i++) {
                    RespBookCatalog current = mFinalBookCatalogList.get(i);
                    int k = i + 1;
                    if (i <= mFinalBookCatalogList.size() - 2) {
                        RespBookCatalog next = mFinalBookCatalogList.get(k);
                        if (current.getPNumber() <= pos && next.getPNumber() > pos) {
                            this.moduleDialog.setMtitle(mFinalBookCatalogList.get(i).getTitle());
                            break;
                        } else if (next.getPNumber() >= pos) {
                            this.moduleDialog.setMtitle(mFinalBookCatalogList.get(k).getTitle());
                        }
                    }
                }
                //最后一章
                if (mFinalBookCatalogList != null && mFinalBookCatalogList.size() > 0) {
                    if (mFinalBookCatalogList.get(mFinalBookCatalogList.size() - 1).getPNumber() <= pos) {
                        this.moduleDialog.setMtitle(mFinalBookCatalogList.get(mFinalBookCatalogList.size() - 1).getTitle());
                    }
                }
            } else if (bookId.contains("jh1_V")) {
                // jh1: up to 34 after the offset counts as cover pages and is searched in the
                // first 16 entries, with entry 15 as fallback; later pages use body numbering.
                int cp = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() + 33;
                //封面
                boolean isCover = false;
                if (cp <= 34) {
                    isCover = true;
                }
                if (isCover) {
                    for (int i = 0; i < 16; i++) {
                        RespBookCatalog current = mFinalBookCatalogList.get(i);
                        int k = i + 1;
                        if (i <= mFinalBookCatalogList.size() - 2) {
                            RespBookCatalog next = mFinalBookCatalogList.get(k);
                            if (current.getPNumber() > cp) {
                                this.moduleDialog.setMtitle(mFinalBookCatalogList.get(i).getTitle());
                                break;
                            } else if (current.getPNumber() <= cp) {
                                if (next.getVideo() != null && next.getPNumber() > cp) {
                                    this.moduleDialog.setMtitle(mFinalBookCatalogList.get(i).getTitle());
                                    break;
                                } else if (next.getVideo() == null && (next.getPNumber() == cp || current.getPNumber() == cp)) {
                                    this.moduleDialog.setMtitle(mFinalBookCatalogList.get(i).getTitle());
                                    break;
                                }
                            }
                        }
                    }

                    //查询最后一张没有匹配上的封面
                    if (StringUtils.isEmpty(this.moduleDialog.getMtitle())) {
                        this.moduleDialog.setMtitle(mFinalBookCatalogList.get(15).getTitle());
                    }
                } else {
                    cp = cp - 33;
                    for (int i = 0; i < mFinalBookCatalogList.size(); i++) {
                        RespBookCatalog current = mFinalBookCatalogList.get(i);
                        int k = i + 1;
                        if (current.getVideo() == null && i <= mFinalBookCatalogList.size() - 2) {
                            RespBookCatalog next = mFinalBookCatalogList.get(k);
                            if (current.getPNumber() <= cp && next.getPNumber() > cp) {
                                this.moduleDialog.setMtitle(mFinalBookCatalogList.get(i).getTitle());
                                break;
                            } else if (next.getPNumber() >= cp) {
                                this.moduleDialog.setMtitle(mFinalBookCatalogList.get(k).getTitle());
                            }
                        }
                    }
                }

            }
            if (this.moduleDialog != null) {
                this.moduleDialog.notifyAdapter();
                this.moduleDialog.show();
                Window dialogWindow = this.moduleDialog.getWindow();
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                DisplayMetrics d = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
                lp.width = d.widthPixels;
                lp.height = (int) (d.heightPixels * 0.55);
                dialogWindow.setGravity(Gravity.BOTTOM);
                this.moduleDialog.getWindow().setAttributes(lp);
            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "目录", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", String.valueOf(ex.getMessage()));
            }
        } else if (view.getId() == R.id.tit_setting) {
            //点读设置
            //暂停正在播放的音频
            NewStandantPointAudioManager.getInstance().setPause(true);
            // Pauses audio as the catalog button does, then shows the setting dialog created after
            // the catalog loaded.
            if (NewStandantPointAudioManager.getInstance().getAudioLoader() != null && NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
            }

            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }
            if (mErrorLayout.isLoading()) {
                if (mContext != null) {
                    Toast.makeText(mContext, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (touchReadSettingDialog != null) {
                touchReadSettingDialog.show();
                Window dialogWindow = touchReadSettingDialog.getWindow();
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                DisplayMetrics d = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
                lp.width = d.widthPixels;
                dialogWindow.setGravity(Gravity.BOTTOM);
                touchReadSettingDialog.getWindow().setAttributes(lp);
            }
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "设置", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", String.valueOf(ex.getMessage()));
            }

        } else if (view.getId() == R.id.tit_single_read) {
            //单句循环
            if (mErrorLayout.isLoading()) {
                if (mContext != null) {
                    Toast.makeText(mContext, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Reading modes need the sort file. When it is missing, the tap only starts its
            // download and returns.
            if (!DlManager.getInstance(mContext).checkSortFileDownLoad(bookId)) {
                initSortData(false);
                return;
            }
            //退出单句模式
            if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                changeTopModuleStatus("none");
                //通知点读界面
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, intent);
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                }
                NewStandantPointAudioManager.getInstance().removeMessage();
                return;
            }
            // Stops the single-sentence bar before the loop mode starts.
            if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }
            // Loop mode needs the current page to be free and downloaded; otherwise
            // checkIsFreeAndDownLoad takes its no-pay or download path and no mode starts. Pages
            // are told to refresh unless continuous mode was active.
            PageParams pageParams = getCurrPageParam(curpos);
            boolean allow = checkIsFreeAndDownLoad(pageParams);
            if (allow) {
                //连读
                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                    }
                    //复读
                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {

                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                    }

                }
                tvReReadTitleTip.setVisibility(View.GONE);
                if (NewStandantPointAudioManager.getInstance().getStatus() != 1) {
                    //通知点读界面
                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                    UIHelper.sendBroadcast(mContext, intent);
                }

                NewStandantPointAudioManager.getInstance().stopAllStatus();
                NewStandantPointAudioManager.getInstance().setStatus(3);
                changeTopModuleStatus("singleread");
                moduleTouchPlayBarView.setVisibility(View.GONE);
            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "单句", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", String.valueOf(ex.getMessage()));
            }
        } else if (view.getId() == R.id.tit_re_read) {
            //复读模式
            if (mErrorLayout.isLoading()) {
                if (mContext != null) {
                    Toast.makeText(mContext, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (!DlManager.getInstance(mContext).checkSortFileDownLoad(bookId)) {
                initSortData(false);
                return;
            }
            // Tapping reread while in reread leaves it, clears the messages and tells the pages to
            // refresh.
            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                }
                tvReReadTitleTip.setVisibility(View.GONE);
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");
                //清除消息并通知点读状态
                NewStandantPointAudioManager.getInstance().removeMessage();
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, intent);
                return;
            }
            moduleTouchPlayBarView.setVisibility(View.GONE);
            if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }
            PageParams pageParams = getCurrPageParam(curpos);
            boolean allow = checkIsFreeAndDownLoad(pageParams);
            if (allow) {


                //连读
                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                    }
                    //单句
                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {

                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                    }

                }
                // Entering reread: status 2 with the tip shown, start and end points kept, pages
                // refreshed and the translation view hidden.
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                NewStandantPointAudioManager.getInstance().setPause(false);
                tvReReadTitleTip.setVisibility(View.VISIBLE);
                changeTopModuleStatus("reread");
                NewStandantPointAudioManager.getInstance().setStatus(2);
                NewStandantPointAudioManager.getInstance().setNeedClearStartAndEndPoint(false);
                //通知点读状态
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, intent);
                Intent intent2 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
                UIHelper.sendBroadcast(mContext, intent2);
            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "复读", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", String.valueOf(ex.getMessage()));
            }
        } else if (view.getId() == R.id.tit_continue_read) {
            if (mErrorLayout.isLoading()) {
                if (mContext != null) {
                    Toast.makeText(mContext, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (!DlManager.getInstance(mContext).checkSortFileDownLoad(bookId)) {
                initSortData(false);
                return;
            }
            //连读模式
            if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                }
                changeTopModuleStatus("none");
                //清除消息
                NewStandantPointAudioManager.getInstance().removeMessage();
                return;
            } else {
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }
                PageParams pageParams = getCurrPageParam(curpos);
                boolean needCatchFilter = checkIsFreeAndDownLoad(pageParams);
                if (needCatchFilter) {
                    //复读
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                        // Switching from reread on a backcover page shows both exit toasts and
                        // resets the header; getPageNo must not be null here.
                        if (pageParams != null && pageParams.getPageNo().contains("backcover")) {
                            if (mContext != null) {
                                Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                            }
                            //停止播放
                            Intent mIntent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                            UIHelper.sendBroadcast(mContext, mIntent);
                            NewStandantPointAudioManager.getInstance().setPause(false);
                            tvReReadTitleTip.setVisibility(View.GONE);
                            mTopTipReReadIv.setVisibility(View.INVISIBLE);
                            reReadButton.setSelected(false);
                            mTopTipSingleReadIv.setVisibility(View.INVISIBLE);
                            singleReadButton.setSelected(false);
                            NewStandantPointAudioManager.getInstance().stopAllStatus();

                            if (mContext != null) {
                                Toast.makeText(mContext, "已到最后一页，连读模式结束", Toast.LENGTH_SHORT).show();
                            }
                        } else if (mContext != null) {
                            Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                        }
                        //通知点读状态
                        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                        UIHelper.sendBroadcast(mContext, intent);
                    } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                        if (mContext != null) {
                            Toast.makeText(mContext, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                        }

                    }
                    //停止播放
                    Intent mIntent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                    // Continuous reading: pages stop their sentence, the header and module bar
                    // switch to continuous, and the manager starts from this page.
                    UIHelper.sendBroadcast(mContext, mIntent);
                    NewStandantPointAudioManager.getInstance().setPause(false);
                    tvReReadTitleTip.setVisibility(View.GONE);
                    changeTopModuleStatus("continueread");
                    //开始连续播放逻辑
                    showModulePlayBar();
                    NewStandantPointAudioManager.getInstance().stopAllStatus();
                    NewStandantPointAudioManager.getInstance().setStatus(1);
                    NewStandantPointAudioManager.getInstance().setCurentPageParams(pageParams);
                    NewStandantPointAudioManager.getInstance().StartPosForCointuneRead();
                }
            }
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "连读", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", String.valueOf(ex.getMessage()));
            }
        } else if (view.getId() == R.id.tit_translate) {
            //翻译
            if (!NewStandantPointAudioManager.getInstance().isShowTranslate()) {
                // Turning translation on only sets the flag and the header; the strip appears when
                // a page sends the trans action. Turning it off hides the strip at once.
                NewStandantPointAudioManager.getInstance().setShowTranslate(true);
                mTopTipTranslateIv.setVisibility(View.VISIBLE);
                translateButton.setSelected(true);
                mTouchTopTranslateTv.setVisibility(View.GONE);
                try {
                    UniNseSDK.getInstance().dotDatalog(mContext, "翻译顶部", "课文点读", bookId);
                } catch (Exception ex) {
                    Log.d("log_error", String.valueOf(ex.getMessage()));
                }

            } else {
                transRelativeLayout.setVisibility(View.GONE);
                NewStandantPointAudioManager.getInstance().setShowTranslate(false);
                mTopTipTranslateIv.setVisibility(View.INVISIBLE);
                translateButton.setSelected(false);
                mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            }
        }
    }


    public void changeTopModuleStatus(String state) {
        // Sets the three header toggles for continueread, reread, singleread or none. The active
        // mode shows its icon and hides its label, and the others show their labels. Any other
        // string changes nothing, and a null state throws.
        if (state.equals("continueread")) {
            mTopTipContinueReadIv.setVisibility(View.VISIBLE);
            mTouchCotinueReadTv.setVisibility(View.GONE);
            continueReadButton.setSelected(true);
            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            mTouchSingleReadTv.setVisibility(View.VISIBLE);
            reReadButton.setSelected(false);
            singleReadButton.setSelected(false);
            mTopTipSingleReadIv.setVisibility(View.GONE);
        } else if (state.equals("reread")) {
            mTopTipReReadIv.setVisibility(View.VISIBLE);
            mTouchReReadTv.setVisibility(View.GONE);
            reReadButton.setSelected(true);
            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchSingleReadTv.setVisibility(View.VISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);
            continueReadButton.setSelected(false);
            singleReadButton.setSelected(false);
            mTopTipSingleReadIv.setVisibility(View.GONE);
        } else if (state.equals("singleread")) {
            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);
            continueReadButton.setSelected(false);
            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            mTouchSingleReadTv.setVisibility(View.GONE);
            reReadButton.setSelected(false);
            singleReadButton.setSelected(true);
            mTopTipSingleReadIv.setVisibility(View.VISIBLE);
        } else if (state.equals("none")) {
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
     * 是否是免费点读，同时下载点读包
     *
     * @return true：不用提示，可以继续点读播放逻辑
     */
    public boolean checkIsFreeAndDownLoad(PageParams pp) {
        // A null page, one past the list, counts as allowed.
        if (pp == null) {
            return true;
        }
        //判断是否为免费module
        BookInfo bi = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pp.getBookId(), pp.getPageStartNo());


        // Blocks the page when the user lacks rights, meaning no SDK permission on one channel or
        // mFree false on two others, and FileUtils.checkIsFreeModule returns true. No-pay is
        // broadcast only in exercise mode on the first channel or on the other two, and false is
        // always returned.
        if ((ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()
                || ((ChannelUtils.getCHANNEL().equals("NAMIBOX") || ChannelUtils.getCHANNEL().equals("ALIYUN")) && !mFree))
                && FileUtils.checkIsFreeModule(bi, mFreeModuleNo)) {
            UniNseSDK.getInstance().setmCurentActivityContext(mContext);
            if ((ChannelUtils.getChanel().equals("TONGBUXUE") && UniNseSDK.getInstance().isFromExercise) || (ChannelUtils.getCHANNEL().equals("NAMIBOX")) || (ChannelUtils.getCHANNEL().equals("ALIYUN"))) {

                Log.e("sdkmessage", "点读 点击  无权益 发 NOPAY 广播");
                Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                intent.putExtra("goodId", "");
                intent.putExtra("bookId", bookId);
                UIHelper.sendBroadcast(mContext, intent);
            }

            return false;
        }

        //检测是否须要下载点读包
        if (bi != null && !DlManager.getInstance(mContext).checkFileDownLoad(bi.getUrl())) {
            //检测是否下载完成，空则未下载，否则走到播放

            newDownLoadDialog = new NewDownLoadDialog(mContext, bi, StudyTypeEnum.POINT);
            // An undownloaded module opens the download dialog without dimming the screen, and
            // returns false.
            Window dialogWindow = newDownLoadDialog.getWindow();
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            newDownLoadDialog.show();

            return false;

        }

        // True only when the page passes both checks.
        return true;
    }

    public void showG() {
        // Shows the first guide image. Each tap on the overlay or the image advances the shared
        // index; after the third image the overlay hides and touch_first_open is saved, so
        // showGuide(0) skips the guide from then on.
        guideRv.setVisibility(View.VISIBLE);
        guideIv.setImageResource(imageRes[0]);
        dguideRv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                index++;
                if (index >= 3) {
                    index = 0;
                    guideRv.setVisibility(View.GONE);
                    AppContext.getInstance();
                    BaseAppContext.set("touch_first_open", true);
                    return;
                }
                guideIv.setImageResource(imageRes[index]);
            }
        });
        guideIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                index++;
                if (index >= 3) {
                    index = 0;
                    guideRv.setVisibility(View.GONE);
                    AppContext.getInstance();
                    BaseAppContext.set("touch_first_open", true);
                    return;
                }
                guideIv.setImageResource(imageRes[index]);
            }
        });
    }

    public void showGuide(int num) {
        try {
            // 0 shows the guide only on first open; any other value, as sent by the show.gide
            // action, always shows it. Errors are logged and ignored.
            if (num == 0) {
                //第一次进入显示
                AppContext.getInstance();
                if (!BaseAppContext.get("touch_first_open", false)) {
                    showG();
                }
            } else {
                showG();
            }
        } catch (Exception e) {
            Log.e("data", "showguide");
        }
    }


    public void showWifiDialog() {
        // Confirm sets the static flag and continues with requestBookConfigData; cancel finishes
        // the activity. The dialog is widened to the display width after show().
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage(getResources().getString(R.string.tips_not_wifi));

        builder.setPositiveButton(getResources().getString(R.string.tip_not_wifi_confirm), (dialog, which) -> {
            WIFI_TIP_DIALOG_SHOWED = true;
            requestBookConfigData();
            dialog.dismiss();
        });

        builder.setNegativeButton(getResources().getString(R.string.tip_not_wifi_cancel), (dialog, which) -> {
            ((Activity) mContext).finish();
            dialog.dismiss();
        });

        builder.setOnCancelListener(DialogInterface::dismiss);

        AlertDialog dialog = builder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(params);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 读取当前页对应的右页
     *
     * @param page 当前页次
     * @return 当前页对于这模块
     */
    private PageParams getCurrRightPageParam(int page) {
        // Maps a spread number to its right page at index page * 2 + 1, so spread 3 gives index 7.
        // Returns null when the list is missing or too short.
        int p = page * 2 + 1;
        if (pageParamsPointList != null && pageParamsPointList.size() > p) {
            return pageParamsPointList.get(p);
        }
        return null;
    }

    /**
     * 读取当前页对应的左页，如果是双页则传左右，otherpage则传curr
     *
     * @param page 当前页次
     * @return 当前页对于这模块
     */
    private PageParams getCurrPageParam(int page) {
        // Returns the entry at page, or null when the list is missing or too short; most callers
        // pass curpos.
        if (pageParamsPointList != null && pageParamsPointList.size() > page) {
            return pageParamsPointList.get(page);
        }
        return null;
    }

    public void setPortView() {

        // Sets each header cell to topPortMargin dp, stretches trans to the full display, then
        // calls drag.refreshSize.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlModule.getLayoutParams();
        rlParams.width = dpToPx(topPortMargin);
        rlModule.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlContinue.getLayoutParams();
        rlParams.width = dpToPx(topPortMargin);
        rlContinue.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlReread.getLayoutParams();
        rlParams.width = dpToPx(topPortMargin);
        rlReread.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlSingleRead.getLayoutParams();
        rlParams.width = dpToPx(topPortMargin);
        rlSingleRead.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlTranslate.getLayoutParams();
        rlParams.width = dpToPx(topPortMargin);
        rlTranslate.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlSetting.getLayoutParams();
        rlParams.width = dpToPx(topPortMargin);
        rlSetting.setLayoutParams(rlParams);


        RelativeLayout.LayoutParams rlParamsTrans = (RelativeLayout.LayoutParams) trans.getLayoutParams();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        //定义宽度为screenWidth
        int screenWidth = dm.widthPixels;

        //设置高度为screenHeight
        rlParamsTrans.height = screenHeight;
        rlParamsTrans.width = screenWidth;
        trans.setLayoutParams(rlParamsTrans);
        trans.requestLayout();

        drag.refreshSize();

    }

    public int dpToPx(int dp) {

        // Converts dp with the display density and truncates the result, so 45 dp at density 2.0
        // gives 90 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    public void setLandView() {

        // Same steps as setPortView, using topLandMargin.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlModule.getLayoutParams();
        rlParams.width = dpToPx(topLandMargin);
        rlModule.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlContinue.getLayoutParams();
        rlParams.width = dpToPx(topLandMargin);
        rlContinue.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlReread.getLayoutParams();
        rlParams.width = dpToPx(topLandMargin);
        rlReread.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlSingleRead.getLayoutParams();
        rlParams.width = dpToPx(topLandMargin);
        rlSingleRead.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlTranslate.getLayoutParams();
        rlParams.width = dpToPx(topLandMargin);
        rlTranslate.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlSetting.getLayoutParams();
        rlParams.width = dpToPx(topLandMargin);
        rlSetting.setLayoutParams(rlParams);


        RelativeLayout.LayoutParams rlParamsTrans = (RelativeLayout.LayoutParams) trans.getLayoutParams();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        //定义宽度为screenWidth
        int screenWidth = dm.widthPixels;

        //设置高度为screenHeight
        rlParamsTrans.height = screenHeight;
        rlParamsTrans.width = screenWidth;
        trans.setLayoutParams(rlParamsTrans);
        trans.requestLayout();

        drag.refreshSize();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the database early so the page lookups along the load path find a DAO;
        // failures are ignored.
        try {
            if (DBManager.get().getBookInfoDao() == null) {
                DBManager.get().init(getActivity());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies eye protection again on every resume.
        EyeProtectionController.getInstance().saveEyeProtectOn(EyeProtectionController.getInstance().isEyeProtectOn());
        EyeProtectionController.getInstance().setProtectionLevel(getActivity().getWindow(),
                EyeProtectionController.getInstance().isEyeProtectOn() ? EyeProtectionController.getInstance().getProtectionLevel() : 0);

        // Tablets also resize the header for the current orientation and park the drag panel at
        // the top, with its left edge 130 dp left of centre.
        if ((XAPPdeviceUtil.isTabletDevice(getActivity()))) {
            if (XAPPdeviceUtil.isLandscrope(getActivity())) {
                setLandView();

            } else {
                setPortView();

            }
            drag.setY(0);
            drag.setX(XDensityUtils.getScreenWidth() / 2 - XDensityUtils.dp2px(130));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        UniNseSDK.getInstance().setNewKbBook(false);//每次进入2.0页面都变为false
    }

    @Override
    public void onStop() {
        super.onStop();
        // Acts only while the SDK's isFromAIUrl flag is set, and clears the flag first. It stops
        // the play bar and leaves the active mode with a toast; continuous and reread return
        // before the final log, while single loop falls through to it.
        if (UniNseSDK.getInstance().isFromAIUrl) {

            UniNseSDK.getInstance().isFromAIUrl = false;
            clearTimer();
            if (mPlayBarSeekBar != null) {
                mPlayBarSeekBar.setProgress(0);
            }
            if (touchPlayBarView != null) {
                touchPlayBarView.setVisibility(View.GONE);
            }
            DianduTouchAudioLoaderPlayBarManager.getInstance().stopPlay();

            if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                //连读退出
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                }
                changeTopModuleStatus("none");
                NewStandantPointAudioManager.getInstance().removeMessage();
                return;

            } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                //复读退出
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                }

                tvReReadTitleTip.setVisibility(View.GONE);
                moduleTouchPlayBarView.setVisibility(View.GONE);

                changeTopModuleStatus("none");
                NewStandantPointAudioManager.getInstance().removeMessage();
                Intent refreshIntent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, refreshIntent);
                return;

            } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                //单读退出
                hideModulePlayBar();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
                }

            }
        }


        UIHelper.sendLog(mContext, "34000000", "", bookId);
    }

    @Override
    public void onDestroy() {
        // Clears the module-change flag, hides loading, clears a progress dialog that is showing,
        // stops the timer and unregisters the receiver.
        super.onDestroy();
        UniNseSDK.getInstance().setFromModuleChange(false);
        hideLoading();
        if (DialogUtils.downLoadProgressDialog != null && DialogUtils.downLoadProgressDialog.isShowing()) {
            DialogUtils.downLoadProgressDialog.clearData();
        }

        clearTimer();
        if (mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
        }


        DianduTouchAudioLoaderPlayBarManager.getInstance().destroy();

        // An unfinished download has its first module's files deleted and is stopped, which needs
        // respBookConfig. The managers are then destroyed.
        if (!isDownloadComplete) {
            DlManager.getInstance(mContext).delAllFileWithModule(NsData.getPageDownLoadUrl(respBookConfig, NsData.getMresobjs(respBookConfig).get(0)));
            NsData.stopDownLoadTouchResObjZip();
        }
        NewStandantPointAudioManager.getInstance().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void saveModuleName() {
        // Stores the current page's module name under USER_PROCESS_CACHE_POINT for this book;
        // nothing is stored when curpos is out of range.
        PageParams pageParams = getCurrPageParam(curpos);
        if (pageParams != null) {
            AppContext.getInstance();
            BaseAppContext.set("USER_PROCESS_CACHE_POINT", this.bookId, pageParams.getModuleName());
        }
    }

    private void getMyRes() {
        Log.d("openbookx", "getmyres");
        // First step of the load chain. Failures upload a log line, and any exception while
        // setting up the request is swallowed.
        try {
            NsApi.getMyBooks(mContext, new TextHandler(mContext) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String t) {

                    // The base handler runs only while the fragment is attached.
                    if (TouchLearnViewPageFragment.this.isAdded()){
                        super.onSuccess(statusCode, headers, t);
                    }
                    Log.d("openbookx", "getmyres-->onSuccess");
                    if (isQuit()) {
                        return;
                    }
                    // A response without 'visiable' is ignored, which leaves the pager unbuilt.
                    if ((t == null) || !t.contains("visiable")) {
                        return;
                    }

                    //ucenter/api/v1/user/hasapp
                    mMyRes = JSON.parseObject(t, RespMyBookList.class);
                    getVisiable(mMyRes);
                    getReadVisiable(mMyRes);
                    mFree = isFree(bookId);
                    // Reads the default-module list at the POINT index; that list must be present
                    // and long enough. Then the config request is started.
                    mFreeModuleNo = mMyRes.getDefaultX().get(StudyTypeEnum.POINT.getIndex());

                    SharedPreferencesUtils.setBoolean(TouchLearnViewPageFragment.this.mContext, "book_is_free", mFree);
                    SharedPreferencesUtils.setInt(TouchLearnViewPageFragment.this.mContext, "book_module_no", mFreeModuleNo);
                    requestBookConfigData();
                    if(TouchLearnViewPageFragment.this.mContext!=null){
                        UniNseSDK.getInstance().uploadPayActionLog(TouchLearnViewPageFragment.this.mContext,true,t);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if(TouchLearnViewPageFragment.this.mContext!=null&&throwable!=null) {
                        try {
                            UniNseSDK.getInstance().uploadInitSdkActionLog(TouchLearnViewPageFragment.this.mContext, "ucenter/api/v1/user/hasapp.nse", "statusCode:" + statusCode + ":errordata:" + throwable.toString()+":::"+throwable.getMessage());
                        }catch (Exception e){
                            
                        }
                    }
                }

                @Override
                public void onFinish() {

                    super.onFinish();
                }

            });
        }catch (Exception e){
            
        }
    }


    private void getMyResForWaiYanAi() {
        // Same entitlement update as getMyRes, without requesting the config or uploading the pay
        // log.
        NsApi.getMyBooks(mContext, new TextHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String t) {
                if (TouchLearnViewPageFragment.this.isAdded()){
                    super.onSuccess(statusCode, headers, t);
                }
                if (isQuit()) {
                    return;
                }
                if ((t == null) || !t.contains("visiable")) {
                    return;
                }
                //ucenter/api/v1/user/hasapp
                mMyRes = JSON.parseObject(t, RespMyBookList.class);
                getVisiable(mMyRes);
                getReadVisiable(mMyRes);
                mFree = isFree(bookId);
                mFreeModuleNo = mMyRes.getDefaultX().get(StudyTypeEnum.POINT.getIndex());
                SharedPreferencesUtils.setBoolean(TouchLearnViewPageFragment.this.mContext, "book_is_free", mFree);
                SharedPreferencesUtils.setInt(TouchLearnViewPageFragment.this.mContext, "book_module_no", mFreeModuleNo);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if(TouchLearnViewPageFragment.this.mContext!=null&&throwable!=null) {
                    try {
                        UniNseSDK.getInstance().uploadInitSdkActionLog(TouchLearnViewPageFragment.this.mContext, "ucenter/api/v1/user/hasapp.nse", "statusCode:" + statusCode + ":errordata:" + throwable.toString()+":::"+throwable.getMessage());
                    }catch (Exception e){
                        
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void getVisiable(RespMyBookList mMyRes) {
        // Needs at least six flags. When the first is not 1, the host gets the authority broadcast
        // with index 0 and the activity closes. Shorter or null lists change nothing.
        List<Integer> visiables = mMyRes.getVisiable();
        if ((visiables != null) && (visiables.size() >= 6)) {
            // no permission for the point-reading feature: notify and close
            if (visiables.get(0) != 1) {
                Intent i_auth = new Intent("com.minobex.ns.sdk.authority");
                i_auth.putExtra("indexId", 0);
                i_auth.putExtra("message", "点读功能无权限");
                UIHelper.sendBroadcast(mContext,i_auth);
                ((Activity)mContext).finish();
            }
        }
    }

    private void getReadVisiable(RespMyBookList mMyRes) {
        // Chooses the starting tab from four flags and hides each disabled tab. If any tab is
        // disabled, the first-run guide is hidden as well.
        List<Integer> visiables = mMyRes.getReadvisiable();
        if ((visiables != null) && (visiables.size() >= 4)) {
            // index 0: point, 1: translate, 2: keywords, 3: language
            if (visiables.get(0) == 0 ||
                    visiables.get(1) == 0 ||
                    visiables.get(2) == 0 ||
                    visiables.get(3) == 0) {
                isHideGlide = true;
            } else
                isHideGlide = false;
            // Fallbacks are applied from the last flag to the first: language, then keywords, then
            // translate. Later checks override earlier ones.
            if (visiables.get(3) == 0) {
                tvLanguage.setVisibility(View.GONE);
            }
            if (visiables.get(2) == 0) {
                tvKeyworkds.setVisibility(View.GONE);
                if (tvLanguage.getVisibility() != View.GONE) {
                    currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                    tvLanguage.setSelected(true);
                }
            }
            if (visiables.get(1) == 0) {
                tvTranslate.setVisibility(View.GONE);
                if (tvKeyworkds.getVisibility() != View.GONE) {
                    currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                    tvKeyworkds.setSelected(true);
                }
                if ((tvKeyworkds.getVisibility() == View.GONE)&&(tvLanguage.getVisibility() != View.GONE)) {
                    currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                    tvLanguage.setSelected(true);
                }
            }
            // Without point reading, the first visible tab among translate, keywords and language
            // becomes active, and the mode cells hide.
            if (visiables.get(0) == 0) {
                tvPoint.setVisibility(View.GONE);
                hideModuleTitleView();
                if (tvTranslate.getVisibility() != View.GONE) {
                    currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
                    tvTranslate.setSelected(true);
                    tvLanguage.setSelected(false);
                    tvPoint.setSelected(false);
                    tvKeyworkds.setSelected(false);
                }
                if ((tvTranslate.getVisibility() == View.GONE)&&(tvKeyworkds.getVisibility() != View.GONE)) {
                    currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                    tvKeyworkds.setSelected(true);
                    tvTranslate.setSelected(true);
                    tvLanguage.setSelected(false);
                    tvPoint.setSelected(false);
                }
                if ((tvTranslate.getVisibility() == View.GONE)&&(tvKeyworkds.getVisibility() == View.GONE)&&(tvLanguage.getVisibility() != View.GONE)) {
                    currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                    tvLanguage.setSelected(true);
                    tvTranslate.setSelected(true);
                    tvPoint.setSelected(false);
                    tvKeyworkds.setSelected(false);
                }
            } else {
                // With point reading allowed, books on one channel whose id contains both sh and
                // _V2 still start on translate; all other books start on point.
                if (bookId != null
                        && ChannelUtils.getChanel().equals("TIANJIN")
                        && bookId.contains("sh") && bookId.contains("_V2")) {
                    tvPoint.setVisibility(View.GONE);
                    hideModuleTitleView();
                    currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
                    tvPoint.setSelected(false);
                    tvTranslate.setSelected(true);
                } else {
                    tvPoint.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(bookId) && !bookId.contains("joinin")) {
                        showModuleTitleView();
                    }
                    currentTouchTypeEnum = TouchTypeEnum.POINT;
                    tvPoint.setSelected(true);
                    tvTranslate.setSelected(false);
                }
                tvKeyworkds.setSelected(false);
                tvLanguage.setSelected(false);
            }
        }
        // On one channel every 'sh' book starts on translate. This applies even when the flag list
        // is short or missing.
        if (bookId != null
                && ChannelUtils.getChanel().equals("WAIYANAI")
                && bookId.contains("sh")) {
            tvPoint.setVisibility(View.GONE);
            hideModuleTitleView();
            currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
            tvPoint.setSelected(false);
            tvTranslate.setSelected(true);
        }
    }


    private boolean isFree(String bookId) {
        // Removes commas from the id before asking NsData whether the entitlement list holds its
        // POINT resource, so 'ab,c' is checked as 'abc'.
        bookId = StringUtils.replace(bookId, ",", "");
        return NsData.hasBookRes(bookId, mMyRes, StudyTypeEnum.POINT);
    }

    @Override
    protected boolean lightStatusBar() {
        // Asks the base class for a light status bar.
        return true;
    }
}
