package com.minobex.ns.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import cn.alnora.soe.core.SOEEvaluationResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.minobex.GenduStarAdapter;
import com.minobex.KeyboardUtils;
import com.minobex.ns.AppContext;
import com.minobex.ns.Constants;
import com.minobex.ns.alice.xsoe.SdkXEvaluationParam;
import com.minobex.ns.alice.xsoe.SdkXSoe;
import com.minobex.ns.alice.xsoe.SdkXSoeCallback;
import com.minobex.ns.alice.xsoe.SdkXSoeError;
import com.minobex.ns.alice.xsoe.SdkXSoeEvaluationCallback;
import com.minobex.ns.alice.xsoe.SdkXSoeUserInfo;
import com.minobex.ns.alice.xsoe.utils.SdkLogUtils;
import com.minobex.ns.bean.BqResultBean;
import com.minobex.ns.bean.BqResultDataBean;
import com.minobex.ns.bean.GenduBean;
import com.minobex.ns.bean.SearchBeanTextInfo;
import com.minobex.ns.bean.StarBean;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.model.study.NewBookJson;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.NewKbWordBean;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.model.study.NewPageJson;
import com.minobex.ns.model.study.NewPageJsonMenuItems;
import com.minobex.ns.model.study.NewResBookCatalog;
import com.minobex.ns.model.study.NewResObj;
import com.minobex.ns.model.study.NewUnitInfo;
import com.minobex.ns.model.study.RelatedId;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.RespVoiceRecord;
import com.minobex.ns.model.study.SearchItem;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.markId;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.RequestParams;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.study.DianduTouchAudioLoaderPlayBarManager;
import com.minobex.ns.ui.study.adapter.DialogAdapter;
import com.minobex.ns.ui.study.adapter.NewSearchAdapter;
import com.minobex.ns.ui.study.adapter.touch.NewTouchLearnViewPageAdapter;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.utils.download.DlSimpleCallback;
import com.minobex.ns.ui.study.core.utils.download.NewDlManager;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.core.widget.dialog.NewKbDownLoadDialog;
import com.minobex.ns.ui.study.core.widget.dialog.NewTouchReadSettingDialog;
import com.minobex.ns.ui.study.ui.activity.DTDTActivity;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.model.VoiceRecord;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.Keyboard4Utils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.RSAEncryptUtil;
import com.minobex.ns.utils.SearchManager;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.ToastUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.utils.XMainActivityStatusBarUtil;
import com.minobex.ns.widget.DragLayout;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdk.manager.NewStandantSdkForThirdManager;
import com.minobex.sdkns.R;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.ImageUtils;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.utils.http.TextHttpResponseHandler;
import com.suke.widget.SwitchButton;
import com.syririx.xbase.utils.EyeProtectionController;
import com.syririx.xbase.utils.SPUtils;
import com.syririx.xutilslib.Judge;
import com.syririx.xwidget.OnMultiClickListener;
import com.syririx.xwidget.text.colorful.ColorTextView;
import com.syririx.xwidget.text.colorful.HtmlUtils;
import com.syririx.xwidget.utils.XDensityUtils;
import cz.msebera.android.httpclient.Header;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import pub.devrel.easypermissions.EasyPermissions;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen that implements View.OnClickListener, so it can serve as the click listener for its own
 * views.
 *
 * This activity hosts the point-reading pages. Most state changes arrive as broadcasts, which it
 * maps onto views, the play bars and the shared point-audio manager.
 *
 * 点读
 *
 * Screen logic for page labels and for follow-read practice: recording, speech evaluation, star
 * display and saving results.
 *
 * Activity hosting the touch-read audio play bar. It keeps the seek bar in step with the
 * AudioLoader's MediaPlayer through a 500 ms timer and a handler, and picks channel-specific
 * icons.
 *
 * Loads the book configuration (book.json) for the current SDK file, either from the network or
 * from local copies, and then builds the page and catalog views.
 *
 * Point-read screen that pages through a book's pages in a ViewPager. It keeps the audio state,
 * unit limits and start page in step with page changes.
 *
 * Hosts the touch-read study screen and routes every toolbar and tab click through onClick. Modes
 * are kept in two places: currentTouchTypeEnum here, and the status, translate and gendu flags on
 * the NewKBStandantPointAudioManager singleton. Each branch must update both, then call
 * tabChangeBroadCast so the fragment redraws.
 *
 * Screen holding the reading-mode buttons, a search panel and a per-page note panel. curpos
 * indexes pages and picks which page's note is fetched and shown.
 *
 * Reading screen that loads the user's book list, applies its permission flags to the module tabs,
 * and resizes the layout for landscape.
 */
public class AActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Keys for the extras this screen reads from its launch bundle. Senders and this class must
     * use the same constants, and no two keys may share a value.
     */
    public static final String BUNDLE_BOOK_CONFIG = "bundle_book_config";
    public static final String BUNDLE_TOUCH_TYPE = "bundle_touch_type";
    public static final String BUNDLE_PAGE_POS = "bundle_page_pos";
    public static final String BUNDLE_PAGE_FREE = "bundle_page_free";
    public static final String BUNDLE_PAGE_FREEMODULENO = "bundle_page_free_no";
    public static final String BUNDLE_RES_OBJ = "bundle_res_obj";
    public static final String BUNDLE_BOOK_NAME = "BUNDLE_BOOK_NAME";
    public static final String BUNDLE_GROUP_NAME = "BUNDLE_GROUP_NAME";
    /**
     * Both permission lists hold the same single permission, and a change to one is not reflected
     * in the other.
     */
    private static String[] permissions30 = {
            Manifest.permission.RECORD_AUDIO
    };

    private static String[] permissions33 = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * The flag is static, so one value is shared by every instance in the process. It outlives
     * activity recreation and resets only when the process restarts.
     *
     * Static, so once the user accepts mobile data, no later instance in the same process asks
     * again.
     */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;

    /**
     * Preference keys for the translation and bold-text options. Renaming the value orphans
     * anything stored under the old key.
     */
    public static final String KEY_TRANS = "KEY_TRANS";
    public static final String KEY_TOUCH_BOLDER = "KEY_TOUCH_BOLDER";

    protected RelativeLayout mDTDTView;

    private DragLayout drag;

    public LinearLayout touchPlayBarView; //音频播放控件

    public RelativeLayout mActionBar;

    private ViewPagerFixed mViewPager;

    protected RelativeLayout moduleTouchPlayBarView;

    private TextView moduleBBView;

    public String genduShowText;
    public String gendutext;

    private GenduStarAdapter genduStarAdapter;
    private RecyclerView starRv;

    protected LinearLayout tryagainLL;

    private RespMyBookList mMyRes;

    protected RelativeLayout mLanageView;

    // 加载提示UI
    private EmptyLayout mErrorLayout;

    protected NewTouchLearnViewPageAdapter mAdapter;

    protected Button tryAgainRefleshBtn;

    protected RelativeLayout exitwordRl;

    public RelativeLayout mRlModule;

    /**
     * A screen starts in non-free mode with module number 0 until launch extras say otherwise.
     *
     * Passed to the adapter. On NAMIBOX it decides whether leaving the first module is allowed.
     */
    private boolean mFree = false;

    private int mFreeModuleNo = 0;

    private boolean isReadVisible = true;

    private RelativeLayout setRl;
    private RelativeLayout settingV;


    private RecyclerView wordLiRv;
    private RelativeLayout knowRl, wordRl;

    NewSearchAdapter newSearchAdapter;

    protected RelativeLayout genduLL;
    TextView tvCancel;
    TextView tvLevel01;
    TextView tvLevel02;
    TextView tvLevel03;

    private TextView oneTitleTv;

    RelativeLayout moduleRealView;
    ImageView moduleCloseView;
    ImageButton addModuleSettingButton;

    ImageButton reduceModuleSettingButton;

    private ImageView jiantouIv;

    /**
     * Set from the readvisiable list in getReadVisiable.
     */
    public boolean isHideGlide = false;

    ImageView picIv;
    private RelativeLayout guideRv;


    private TextView okTv;

    public RelativeLayout mSearch;
    TextView scloseIv;


    TextView searchTv;
    EditText searchETView;
    RelativeLayout searchRealRl;
    RelativeLayout searchView;
    RecyclerView searchRv;
    ImageView searchTipIv;

    private TextView yuanwenTv;
    private TextView yiTv;

    /**
     * 当前类型
     *
     * Reset to POINT whenever the word or know module is exited.
     *
     * 记录点读类型
     *
     * 当前点读活动类型
     *
     * Starts as POINT, so the first tap on the point tab is a no-op.
     *
     * Stays POINT unless getReadVisiable picks another tab.
     */
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT; //默认为 POINT


    private boolean isDownloadComplete = true;

    private CountDownTimer mGenduTimer;

    long genduTime;

    private NewKbDownLoadDialog newDownLoadDialog;

    private ImageView wordTitlePIv;

    private ImageView modulelayAndPauseIv;

    RecyclerView moduleRv;
    private TextView searchTView;

    private ImageView moduleClosePbIv;

    private RelativeLayout msbView;
    TextView setrootV;
    public String cid;

    private String content;

    private String currentUnitId;
    public String audiofilepath;

    /**
     * Set when a landscape re-read start had to be moved back to the even item before it.
     *
     * Makes the next selection in status 2 record one page further.
     */
    boolean hasReReadChange = false;

    private Animation ImageRotateAnimation;
    AnimationDrawable animation;
    private AudioLoader audioLoader;
    private String bookId;
    private String bqContent;
    private ImageView bqRedTip;
    BqResultBean bqResultBean;
    private RelativeLayout bqTView;
    private TextView bqTview;
    private CircleProgressBar circleProgressBar;
    private ImageView closePbIv;
    // 继续阅读按钮
    private ImageButton continueReadButton; //续读按钮
    private RelativeLayout continueReadLL;
    private TextView countTv;
    private int currentPage;
    private TextView currentTimeTv;
    private RelativeLayout dguideRv;
    DialogAdapter dialogAdapter;
    AnimationDrawable drawableLeft, drawableRight;
    private CountDownTimer dtdtTimer;
    private EditText editText;
    private long endTime;
    private TextView endTimerTv;
    private ImageButton genduButton; //跟读按钮
    private String groupName;
    private ImageView guideIv;
    TextView intervalTimeTv;
    private ImageButton ivback;
    WebView kWebView;
    private LinearLayoutManager layoutManager;
    private LocalBroadcastManager localBroadcastManager;
    private ImageView mBQCloseIv;
    public ImageView mCloseIv; //跟读关闭按钮
    ColorTextView mColorGenduTitleTv;
    private TextView mContentTv;
    private TextView mDeleteTv;
    private RelativeLayout mEditRl;
    private TextView mEditTv;
    public ImageView mGdLeftIv; //左波形
    public ImageView mGdRightIv; //右波形
    private TextView mGenduTv;
    private SeekBar mPlayBarSeekBar;
    public ImageView mRecordIv; //录音按钮
    public ImageView mRecordIv2; //录音中按钮，点击结束录音
    //星级及得分
    public ImageView mRecordPlayIv, mResultIv; //录音回放按钮
    public RelativeLayout mRecordRl, mRecordRl2;
    private RelativeLayout mResultRl;
    private Timer mTimer;
    private TimerTask mTimerTask;
    public RelativeLayout mTip;
    private ImageView mTopTipContinueReadIv;
    private ImageView mTopTipGenduIv;
    private ImageView mTopTipReReadIv;
    private ImageView mTopTipTranslateIv;
    private TextView mTouchCotinueReadTv;
    private TextView mTouchModuleTv;
    private TextView mTouchReReadTv;
    private TextView mTouchSettingTv;
    private TextView mTouchTopTranslateTv;
    public ImageView mYuanyinIv; //播放原音按钮
    private TextView mbqrootRl;
    private ImageView mlanClose;
    private TextView mlanTitleTv;
    View moduleAllView;
    private ImageButton moduleButton; //模块按钮
    RelativeLayout moduleView;
    NewKbDownLoadDialog newKbDownLoadDialog;
    List<NewBookPages> pages;
    private ImageView playAndPauseIv;
    private ImageView playerbarAudioSpeedIv;
    private ImageView playerbarListIv;
    private int previousScrollState;
    // 重新阅读按钮
    private ImageButton reReadButton; //复读按钮
    private RelativeLayout reReadLL;
    private CountDownTimer reReadTimer;
    private RespVoiceRecord respVoiceRecord;
    RelativeLayout rlGuide;
    private RelativeLayout rlPicIv;
    /**
     * Written by the module-list search and read later by the delayed scroll runnable.
     */
    private int scrollPos;
    private ImageButton settingButton; //设置
    private long startTime;
    private ScrollView sv;
    SwitchButton tbBolder;
    SwitchButton tbBq;
    SwitchButton tbEye;
    SwitchButton tbTrans;
    private CountDownTimer timer;
    private ImageView titBack;
    private ImageView titBack222;
    private TextView title;
    private View titleEmptyView;
    private TextView titleTv;
    RelativeLayout touchGenduView;
    private NewTouchReadSettingDialog touchReadSettingDialog;
    private View touchVpRoot;
    private View transRelativeLayout;
    private ImageButton translateButton; //翻译按钮
    private RelativeLayout translateLL;
    /**
     * 切换模块
     */
    private TextView tvKeyworkds;
    private TextView tvLanguage;
    private TextView tvPoint;
    private TextView tvReReadTitleTip;
    private TextView tvTranslate;
    private View v2;
    VoiceRecord vr;
    private WebView webView;
    private AudioLoader wordAudioLoader;
    private WordLiAdapter wordLiAdapter;
    private ImageView wordLiPIv;
    private RelativeLayout wordYIRl;
    private TextView yiData;
    /**
     * Starts as an empty string rather than null, so it can be shown or concatenated before any
     * title is set.
     */
    private String knowledgeTitle = "";
    /**
     * Page template with one fixed style for all elements. Images are forced to full width with
     * their height following the aspect ratio. The viewport is locked at scale 1 with zooming
     * disabled. The body is left empty for content to be filled in.
     */
    private String webviewData = "<html>\n\n<head>\n    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1,minimum-scale=1, user-scalable=no,text/html; charset=utf-8\" http-equiv=\"content-type\">\n    <style type=\"text/css\">\n        * {\n            background-color: #F7F8FA;\n            line-height: 32px;\n            font-size: 18px;\n            font-weight: 400;\n            color: #292929;\n        }\n\n        strong {\n            font-weight: 600;\n        }\n\n        img {\n            width: 100% !important;\n            height: auto !important;\n            margin-top: 16px;\n        }\n    </style>\n</head>\n\n<body> \n    \n</body>\n\n</html>";
    /**
     * Last keyboard height seen by the keyboard listener; it starts at 0, so the first nonzero
     * report counts as a rise.
     */
    int oldheight = 0;
    /**
     * Index into pages of the page currently being read. It is kept within the page list when the
     * next-page step runs past the end.
     *
     * Index into pages for the current page. It can be one past the selected index after a reread
     * change.
     *
     * Page index passed to the manager as the current page when continue-read starts.
     */
    private int curpos = 0; //页数
    private int startpos = 0;
    /**
     * When true, back finishes the activity directly instead of using the custom back handling;
     * nothing here sets it to true.
     */
    private boolean isFirstDownLoad = false;
    /**
     * Public and mutable, so code outside this class can set it.
     *
     * Set once sort data has been reloaded after a missing-data broadcast, so the reload is not
     * repeated.
     */
    public boolean hasReLoadSortData = false;
    /**
     * Each entry is spliced into a JavaScript call both inside double quotes, as a label, and
     * bare, as an expression the page evaluates. So every entry must be a valid expression that
     * contains no double quote. The array order is the order the height reports arrive in.
     */
    private final String[] getHeightJs = {"document.body.clientHeight", "document.body.offsetHeight",
            "document.body.scrollHeight", "document.body.scrollTop", "window.screen.availHeight"};

    // After loading, reports each height expression to the "mobile" JS bridge; reloads on error
    private final WebViewClient mClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String s) {
            for (int i = 0; i < AActivity.this.getHeightJs.length; i++) {
                // For the first entry this loads
                // javascript:mobile.onGetWebContentHeight("document.body.clientHeight",document.body.clientHeight).
                // The page thus reports the label together with its value. A bridge object must be
                // exposed to the page under the name mobile for these calls to land. Five separate
                // loadUrl calls run after every finished page load.
                view.loadUrl("javascript:mobile.onGetWebContentHeight(\"" + AActivity.this.getHeightJs[i] + "\","
                        + AActivity.this.getHeightJs[i] + ")");
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError e) {
            // The default handling runs before the reload so the base client still sees every
            // error.
            super.onReceivedError(view, request, e);
            Log.e("isowesa", "1123334");
            // This reloads the whole page from the view rather than retrying only the failed
            // request.
            view.reload();
        }
    };

    /**
     * 处理点读页面相关的广播
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast is handled by exactly one branch, chosen by an exact match on its
            // action string.
            String action = intent.getAction();
            if (action.equals("com.minobex.ns.ui.touch.playerbar.show")) {
                /**
                 * 显示播放器
                 */
                showTouchPlayBarLayout(DianduTouchAudioLoaderPlayBarManager.getInstance().getAudioLoader());
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.eye")) {
                // The current eye-protection state is saved back. The window then gets the stored
                // protection level when protection is on, and level 0 when it is off.
                EyeProtectionController.getInstance().saveEyeProtectOn(
                        EyeProtectionController.getInstance().isEyeProtectOn());
                EyeProtectionController.getInstance().setProtectionLevel(getWindow(), EyeProtectionController.getInstance().isEyeProtectOn() ? EyeProtectionController.getInstance().getProtectionLevel() : 0);
            } else if (action.equals("com.minobex.ns.sdk.lanage")) {
                // Audio is rewound to the start, stopped and its bar hidden only when both a
                // loader and its media player exist. Otherwise this step is skipped and the
                // knowledge view still opens.
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }
                String title = intent.getStringExtra("title");
                String cntext = intent.getStringExtra("cntext");
                showKnowView(title, cntext);
            } else if (action.equals("com.minobex.ns.ui.touch.right.page")) {
                String curentpage = intent.getStringExtra("curentpage");
                // This finds the index of the page whose id equals curentpage. When the extra is
                // empty or no id matches, curpos keeps its previous value, and that value is still
                // passed to the audio manager.
                if (pages != null && pages.size() > 0) {
                    for (int j = 0; j < pages.size(); j++) {
                        NewBookPages page = pages.get(j);
                        if (page != null && !StringUtils.isEmpty(curentpage)
                                && !StringUtils.isEmpty(page.getId())) {
                            if (page.getId().equals(curentpage)) {
                                curpos = j;
                                break;
                            }
                        }
                    }
                }
                NewKBStandantPointAudioManager.getInstance().setCurentPage(curpos);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound")) {
                AppContext.getInstance();
                // The speed index defaults to 1 when nothing is stored. Only 0, 1 and 2 have
                // icons, and any other value leaves the current icon. Both the icon and the loader
                // speed are updated only while the play bar is visible.
                int default_audio_speed = BaseAppContext.get("KEY_DEFAULT_SPEED", 1);
                if (touchPlayBarView.getVisibility() == View.VISIBLE) {
                    // The XINBIAOZHUNAPP channel uses its own "_xbz" drawable set. Every other
                    // channel uses the plain set.
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        if (default_audio_speed == 0) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08_xbz);
                        } else if (default_audio_speed == 1) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10_xbz);
                        } else if (default_audio_speed == 2) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12_xbz);
                        }
                    } else {
                        if (default_audio_speed == 0) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);
                        } else if (default_audio_speed == 1) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);
                        } else if (default_audio_speed == 2) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);
                        }
                    }
                    if (audioLoader != null) {
                        audioLoader.changeAudioSpeed();
                    }
                }
            } else if (action.equals("com.minobex.ns.ui.touch.dydt.webview")) {
                mDTDTView.setVisibility(View.VISIBLE);
                final String url = intent.getStringExtra("url");
                // The DTDT overlay stays visible for 1800 ms before DTDTActivity opens with the
                // received url. The overlay is hidden only after the new activity is started. The
                // 100 ms ticks are unused.
                dtdtTimer = new CountDownTimer(1800, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (dtdtTimer != null) {
                            dtdtTimer.cancel();
                        }
                        Intent intent = new Intent(AActivity.this, DTDTActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        mDTDTView.setVisibility(View.GONE);
                    }
                };
                dtdtTimer.start();
            } else if (action.equals("com.minobex.ns.ui.touch.exit.wordm")) {
                hideWkView();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.show.download")) {
                newDownLoadDialog = new NewKbDownLoadDialog(AActivity.this, UniNseSDK.getInstance().getBookInfo(), StudyTypeEnum.POINT);
                showDialog(newDownLoadDialog);
            } else if (action.equals("com.minobex.ns.ui.touch.stop.other.voice")) {
                moduleTouchPlayBarView.setVisibility(View.GONE);

                // Stopping other audio also leaves read-along mode, if it is on. The read-along
                // tip icon is hidden and the read-along entry text is shown again.
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }

                if (NewKBStandantPointAudioManager.getInstance().isGenDu) {
                    NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                    hideGendu();
                    mTopTipGenduIv.setVisibility(View.INVISIBLE);
                    mGenduTv.setVisibility(View.VISIBLE);
                }
            } else if (action.equals("com.minobex.ns.sdk.hide.all.dialog")) {
                exitWordOrKnowModule();
            } else if (action.equals("com.minobex.ns.ui.bookdetail.refresh.prevPage")) {
                getMyRes();
            } else if (action.equals("com.minobex.ns.sdk.module.change")) {
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }
                exitWordOrKnowModule();
                String module = intent.getStringExtra("module");
                String name = intent.getStringExtra("name");
                // The module names must match these exact spellings. Any other value only stops
                // audio and leaves the current word or knowledge module, without entering a new
                // one. knowledgeTitle is kept so that a later zd.know broadcast can reuse it as
                // the heading.
                if (module.equals("keyword")) {
                    currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                    showExitView("退出" + name + "模式");
                    NewKBStandantPointAudioManager.getInstance().setWord(true);
                } else if (module.equals("knowlege")) {
                    knowledgeTitle = name;
                    currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                    showExitView("退出" + name + "模式");
                    NewKBStandantPointAudioManager.getInstance().setKnow(true);
                }
                tabChangeBroadCast();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.tip")) {
                // A missing "isShowBq" extra counts as true, so the tip is shown.
                boolean isShowBq = intent.getBooleanExtra("isShowBq", true);
                if (isShowBq) {
                    mTip.setVisibility(View.VISIBLE);
                } else {
                    mTip.setVisibility(View.GONE);
                }
            } else if (action.equals("com.minobex.ns.ui.touch.playerbar.hide")) {
                hideTouchPlayBar();
            } else if (action.equals("com.minobex.ns.ui.touch.stop.continueread")) {
                // Status 1, 2 and 3 each toast the matching exit message, for continuous reading,
                // repeat reading and single-sentence loop. Any other status shows no toast, but
                // the reset to point mode below still runs.
                if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                    if (AActivity.this != null) {
                        Toast.makeText(AActivity.this, "已退出连读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                    if (AActivity.this != null) {
                        Toast.makeText(AActivity.this, "已退出复读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                    if (AActivity.this != null) {
                        Toast.makeText(AActivity.this, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                    }
                }
                currentTouchTypeEnum = TouchTypeEnum.POINT;
                tabChangeBroadCast();
                hideModulePlayBar();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
            } else if (action.equals("com.minobex.ns.ui.touch.stop.reread")) {
                currentTouchTypeEnum = TouchTypeEnum.POINT;
                tabChangeBroadCast();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                if (AActivity.this != null) {
                    Toast.makeText(AActivity.this, "已退出复读模式", Toast.LENGTH_SHORT).show();
                }
                // After leaving re-read, the tip and module bar are hidden and the top status is
                // cleared. Pending manager messages are removed before the fragment is asked to
                // refresh, so queued playback does not run against the reset view.
                tvReReadTitleTip.setVisibility(View.GONE);
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(AActivity.this, intent1);
            } else if (action.equals("com.minobex.ns.ui.reread.module.playerbar.show")) {
                showModulePlayBar();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.sort.data.notexist")) {
                //排序数据不存在时重新加载
                if (!hasReLoadSortData) {
                    if (NetworkUtils.isNetworkConnected(AActivity.this)) {
                        if (!bookId.contains("sh")) {
                            initSortData(false);
                            hasReLoadSortData = true;
                        }
                    }

                }
            } else if (action.equals("com.minobex.ns.activity.jump.next")) {

            } else if (action.equals("com.minobex.ns.ui.touch.point.nextpage")) {
                // The next-page request bumps curpos and hands it to the audio manager before any
                // bounds check. If the new index is past the adapter count or the page list,
                // curpos is stepped back by one and continuous reading ends. For example, with 10
                // pages and curpos 9, it becomes 10, fails 10 < 10 or 10 >= 10, and returns to 9.
                curpos = curpos + 1;
                NewKBStandantPointAudioManager.getInstance().setCurentPage(curpos);
                if (curpos < mAdapter.getCount()) {
                    Log.e("xxstar", "INTENT_ACTION_POINT_NEXTPAGE:" + curpos);
                    if (curpos >= pages.size()) {
                        currentTouchTypeEnum = TouchTypeEnum.POINT;
                        tabChangeBroadCast();
                        curpos = curpos - 1;
                        hideModulePlayBar();
                        NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                        if (AActivity.this != null) {
                            Toast.makeText(AActivity.this, "已到最后一页，连读模式结束", Toast.LENGTH_SHORT).show();
                        }
                        changeTopModuleStatus("none");
                        NewKBStandantPointAudioManager.getInstance().removeMessage();
                    } else {
                        if (XAPPdeviceUtil.isTabletDevice(AActivity.this) && XAPPdeviceUtil.isLandscrope(AActivity.this)) {
                            // On a landscape tablet the pager is only moved for even page indexes.
                            // Index 4 moves the pager, while index 5 leaves the current item in
                            // place and still sends the next-page read broadcast.
                            if (curpos % 2 == 0) {
                                mViewPager.setCurrentItem(curpos);
                            }
                        } else {
                            mViewPager.setCurrentItem(curpos);
                        }
                        NewBookPages page = pages.get(curpos);
                        Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.nextpageread.view");
                        intent1.putExtra("pageno", page.getId());
                        intent1.putExtra("pagecurpos", curpos);
                        UIHelper.sendBroadcast(AActivity.this, intent1);
                    }
                } else {
                    currentTouchTypeEnum = TouchTypeEnum.POINT;
                    tabChangeBroadCast();
                    curpos = curpos - 1;
                    hideModulePlayBar();
                    NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                    if (AActivity.this != null) {
                        Toast.makeText(AActivity.this, "已到最后一页，连读模式结束", Toast.LENGTH_SHORT).show();
                    }
                    changeTopModuleStatus("none");
                    NewKBStandantPointAudioManager.getInstance().removeMessage();
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.reread.change.sound")) {
                if (XAPPdeviceUtil.isTabletDevice(AActivity.this)) {
                    if (XAPPdeviceUtil.isLandscrope(AActivity.this)) {
                        int startpos = NewKBStandantPointAudioManager.getInstance().getStartReReadPos();
                        // On a landscape tablet an odd re-read start is shown from the item before
                        // it, and hasReReadChange records that shift. For example, start 7 selects
                        // item 6 with the flag set, while start 6 selects item 6 directly.
                        if (startpos % 2 == 0) {
                            mViewPager.setCurrentItem(startpos);
                        } else {
                            hasReReadChange = true;
                            mViewPager.setCurrentItem(startpos - 1);
                        }
                    } else {
                        mViewPager.setCurrentItem(NewKBStandantPointAudioManager.getInstance().getStartReReadPos());
                    }
                } else {
                    mViewPager.setCurrentItem(NewKBStandantPointAudioManager.getInstance().getStartReReadPos());
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.sound")) {
                // When the broadcast carries no "startpos", the current page index becomes the
                // re-read start.
                int startpos = intent.getIntExtra("startpos", curpos);
                NewKBStandantPointAudioManager.getInstance().setStartReReadPos(startpos);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.end.sound")) {
                tvReReadTitleTip.setVisibility(View.GONE);
                NewKBStandantPointAudioManager.getInstance().sortReReadData();
                NewKBStandantPointAudioManager.getInstance().jumpToStartReReadPage();
                NewKBStandantPointAudioManager.getInstance().setPause(false);
                // Re-reading starts 300 ms after the end point is set, and only if the status is
                // still 2 when the timer fires. A stop that arrives during the delay therefore
                // cancels the start. The 100 ms ticks do nothing.
                reReadTimer = new CountDownTimer(300, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        cancelReReadTimer();
                        if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                            NewKBStandantPointAudioManager.getInstance().startReRead(1);
                        }
                    }
                };
                reReadTimer.start();
                showModulePlayBar();
                // The anchor broadcast is only sent when the re-read range covers more than one
                // position, that is, when start and end differ.
                if (NewKBStandantPointAudioManager.getInstance().getStartReReadPos() != NewKBStandantPointAudioManager.getInstance().getEndReReadPos()) {
                    Intent intentanchor = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.anchor");
                    UIHelper.sendBroadcast(AActivity.this, intentanchor);
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clear.reread.change.sound")) {
                tvReReadTitleTip.setVisibility(View.GONE);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.Tvpf.module.hide.translateview")) {
                NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
                mTopTipTranslateIv.setVisibility(View.INVISIBLE);
                mTouchTopTranslateTv.setVisibility(View.VISIBLE);
                translateButton.setSelected(false);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.zd.word")) {
                NewKBStandantPointAudioManager.getInstance().setWord(true);
                showWordView();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.zd.know")) {
                NewKBStandantPointAudioManager.getInstance().setKnow(true);
                String title = NewKBStandantPointAudioManager.getInstance().getKnowlegeData();
                showKnowView(knowledgeTitle, title);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.gendu")) {
                gendutext = intent.getStringExtra("text");
                genduShowText = intent.getStringExtra("showtext");
                audiofilepath = intent.getStringExtra("filepath");
                cid = intent.getStringExtra("cid");
                // A missing "voicetime" gives a duration of 0.
                genduTime = intent.getLongExtra("voicetime", 0);
                // The display text may carry HTML markup and is rendered through Html.fromHtml. An
                // empty text clears the title.
                mColorGenduTitleTv.setText(!Judge.isEmpty(genduShowText) ? Html.fromHtml(genduShowText) : "");
                mResultIv.setVisibility(View.INVISIBLE);
                showGenduView();
            } else if (action.equals("com.minobex.ns.ui.hide.gendu")) {
                NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                hideGendu();
                changeTopModuleStatus("none");
            } else if (action.equals("com.minobex.ns.sdk.hide.allvoice")) {
                if (audioLoader != null &&audioLoader.getMediaPlayer()!=null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.refresh.current.view")) {
                boolean isPauseModuleState = intent.getBooleanExtra("ispausemodulestate", false);
                if (modulelayAndPauseIv != null) {
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        if (isPauseModuleState) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                            // Only the paused state writes the pause flag to the manager. The
                            // playing branch just swaps the icon and leaves the flag as it was.
                            NewKBStandantPointAudioManager.getInstance().setPause(true);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                        }
                    } else {
                        if (isPauseModuleState) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                            NewKBStandantPointAudioManager.getInstance().setPause(true);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                        }
                    }
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clearall.read.sound")) {
                tvReReadTitleTip.setVisibility(View.GONE);
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.anim.detail.view")) {
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }
                String flashname = intent.getStringExtra("playflashname");
                String audioname = intent.getStringExtra("audioname");
                RespBookCatalog bookCatalog = getCurrentCatelog(flashname, audioname);
                // The animation player opens only when a catalog entry with a video is found. The
                // module bar is hidden and all reading states are stopped either way.
                if (bookCatalog != null && bookCatalog.getVideo() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bookId", bookId);
                    bundle.putSerializable("bookCatalog", bookCatalog);
                    UIHelper.showSimpleNoActonBar(AActivity.this, SimpleBackPage.TOUCH_ANI_PLAYER_OLD, bundle);
                }
                hideModulePlayBar();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
            } else if (action.equals("com.minobex.ns.sdk.new.diandu.trans")) {
                boolean isShow = intent.getBooleanExtra("visible", false);
                if (isShow) {
                    transRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    transRelativeLayout.setVisibility(View.GONE);
                    int fromPage = intent.getIntExtra("fromPagerTrans", 0);
                    // A hide coming from the pager translation (fromPagerTrans == 1) keeps the
                    // drag layout where it is. Any other hide moves it back to Y = 0.
                    if (fromPage != 1) {
                        drag.setY(0);
                    }
                }
            } else if (action.equals("com.minobex.ns.sdk.new.diandu.trans.tv")) {
                String data = intent.getStringExtra("text");
                // The translation text is rendered as HTML, an empty one clears the view, and the
                // drag layout is shown either way.
                yiData.setText(!Judge.isEmpty(data) ? Html.fromHtml(data) : "");
                drag.setVisibility(View.VISIBLE);
            }
        }
    };

    private final int RC_EXTERNAL_RECORD = 0X01;

    private final int RC_EXTERNAL_STORAGE = 0x01;
    /**
     * LinkedBlockingQueue keeps the queue usable from more than one thread.
     */
    private Queue<String> spanList = new LinkedBlockingQueue<>();
    private final int low = 30;
    private final int high = 60;
    /**
     * Each head opens a font tag that foot closes.
     */
    private final String lowHead = "<font color='#EE342B'>";
    private final String mediumHead = "<font color='#1F1F1F'>";
    private final String highHead = "<font color='#40DC85'>";
    private final String foot = "</font>";


    /**
     * Filled by startDD from pages.
     */
    private HashMap<String,Integer> pageIndexMap = new HashMap<>();





    int requestRetryCount = 0;



    private String firstDownloadUrl = "";


    /**
     * Cleared by the landscape snapping, so each touch snaps at most once.
     */
    private boolean isPageChanged = false;
    private int prePosition = 0;
    /**
	 * While true, the timer task skips progress posts, so a paused player or a seek-bar drag is
	 * not overwritten by the player's position.
	 */
    private boolean isChanging = false;
    /**
     * Catalog id of the unit last accepted. An empty value means none has been recorded.
     */
    private String oldTitle = "";
    private int oldPos = -1;
    /**
	 * Tracks whether the bar is in the playing state. It drives the play/pause toggle and what
	 * happens after a seek drag ends.
	 */
    private boolean isplay = false;
    private boolean hasReadItenEnd = false;




    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }




    // 1: update playback progress, 2: pause audio, 3: broadcast the current page
    private Handler handler = new Handler(){
        // The no-argument Handler binds to the looper of the thread that builds the activity,
        // which is the main thread, so this method may update views directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Bundle bundle = msg.getData();
                    // The position arrives as a long but the seek bar only takes an int, so it is
                    // narrowed here.
                    mPlayBarSeekBar.setProgress((int)bundle.getLong("position"));
                    currentTimeTv.setText(bundle.getString("currenttime"));
                    endTimerTv.setText(bundle.getString("endtime"));
                    break;
                case 2:
                    // The loader or its player may not exist yet when this message arrives, so the
                    // pause is skipped rather than throwing.
                    if(audioLoader != null && audioLoader.getMediaPlayer() != null){
                        audioLoader.getMediaPlayer().pause();
                    }
                    break;
                case 3:
                    // Nothing is broadcast when the page list is null or empty, or when the page
                    // at curpos is null.
                    if(pages != null && pages.size() > 0){
                        if(curpos < pages.size()){
                            NewBookPages book = pages.get(curpos);
                            if(book != null){
                                // Receivers only get this intent if their filter names exactly
                                // this action string.
                                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.anim.view");
                                intent.putExtra("pageno",book.getId());
                                UIHelper.sendBroadcast(AActivity.this, intent);
                            }
                        }
                    }

                    break;
                default:
            }

        }
    };


    private int mPortSettingTvSize = 16;
    private int mLandSettingTvSize = 14;

    private int[] imageRes={
            R.drawable.new_touch_guide_1,
            R.drawable.new_touch_guide_3,
            R.drawable.new_touch_guide_2,
    };
    /**
     * 显示引导页
     */
    int index=0;
    /**
     * 顶部按钮区宽度
     */
    int topLandMargin=45;
    int topPortMargin=45;
    /**
     * 顶部提示图宽度
     */
    int topLandTip=20;
    int topPortTip=28;
    int topFontPortSize=14;
    /**
     * 顶部文字大小
     */
    int topFontLandSize=11;
    int rightFontPortSize=17;
    /**
     * 右侧文字大小
     */
    int rightFontLandSize=14;
    int topPicPortSize=40;
    int topPicLandSize=27;
    /**
     * 右侧面板宽高
     */
    private int rightRlKLandWidth=27;
    private int rightRlKLandHeight=70;

    private int rightRlKPortWidth=28;
    private int rightRlKPortHeight=80;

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

        mColorGenduTitleTv = (ColorTextView) touchGenduView.findViewById(R.id.gendu_title_tv_color);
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
            Log.d("log_error", String.valueOf(e.getMessage()));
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


    private class Mobile{
        @JavascriptInterface
        public void onGetWebContentHeight(String content, final int height){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The height from the page is used unchanged as pixels, and the width is the
                    // full screen width.
                    webView.setLayoutParams((new LinearLayout.LayoutParams(XDensityUtils.getScreenWidth(), height)));
                }
            });
        }
    }


    /**
     * 河南项目隐藏各种控件
     */
    public void setHeNanChannelData(){

        // Hides the read-along, continue, reread, translate, settings, search and tip controls
        // when the channel is "HENAN". All seven fields must already be assigned, or this call
        // throws.
        if(ChannelUtils.getCHANNEL().equals("HENAN")){

            genduLL.setVisibility(View.GONE);
            continueReadLL.setVisibility(View.GONE);
            reReadLL.setVisibility(View.GONE);
            translateLL.setVisibility(View.GONE);
            setRl.setVisibility(View.GONE);
            mSearch.setVisibility(View.GONE);
            mTip.setVisibility(View.GONE);

        }
    }

    public void dealSettingStatus(){
        // Refreshes the settings panel from stored values, so it must run after findSetingView has
        // assigned the panel's fields. The interval under "intervalmoduletime" is kept in 0..10,
        // and a missing value shows as 0 here.
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")||ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
            settingV.findViewById(R.id.r_bq).setVisibility(View.GONE);
            settingV.findViewById(R.id.v_bq).setVisibility(View.GONE);
        }
        intervalTimeTv.setText(Html.fromHtml(setStyle(SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0)+"S","/10S")));
        // At either end of 0..10 the matching button is disabled. Between them, the button states
        // are left as they were.
        if(SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0)==0){
            reduceModuleSettingButton.setEnabled(false);
        }
        if(SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0)==10){
            addModuleSettingButton.setEnabled(false);
        }
        setSpeedBtn();
        setToggleBtn();
    }

    public void findSetingView() {
        settingV=findViewById(R.id.touch_setting_view);
        // Every later lookup is scoped to settingV, so the layout must contain touch_setting_view
        // before this runs.
        setrootV=settingV.findViewById(R.id.set_root);

        tvLevel01=settingV.findViewById(R.id.tvLevel01);
        tvLevel02=settingV.findViewById(R.id.tvLevel02);
        tvLevel03=settingV.findViewById(R.id.tvLevel03);

        tbBolder=settingV.findViewById(R.id.tb_show_touch_bolder);
        tbEye=settingV.findViewById(R.id.tb_show_touch_eye);

        tbTrans=settingV.findViewById(R.id.tb_show_trans);
        tbBq=settingV.findViewById(R.id.tb_show_touch_bianqian);

        tvCancel=settingV.findViewById(R.id.btn_cancel);

        rlGuide=settingV.findViewById(R.id.rl_guide);

        // Tapping the panel's root area closes the panel.
        setrootV.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                settingV.setVisibility(View.GONE);
            }
        });

        rlGuide.setVisibility(View.VISIBLE);

        intervalTimeTv=settingV.findViewById(R.id.tv_interval_time);
        reduceModuleSettingButton=settingV.findViewById(R.id.iv_setting_reduce);
        addModuleSettingButton=settingV.findViewById(R.id.iv_setting_add);

        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")||ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
            settingV.findViewById(R.id.r_bq).setVisibility(View.GONE);
            settingV.findViewById(R.id.v_bq).setVisibility(View.GONE);
        }
        intervalTimeTv.setText(Html.fromHtml(setStyle(SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0)+"S","/10S")));
        if(SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0)==0){
            reduceModuleSettingButton.setEnabled(false);
        }
        if(SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0)==10){
            addModuleSettingButton.setEnabled(false);
        }

        // A failure in the usage log is swallowed, so the panel still finishes setting up.
        try {
            UniNseSDK.getInstance().dotDatalog(AActivity.this,"播放间隔时间","课文点读",
                    "间隔时间："+SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0));
        }catch (Exception e){
            Log.d("log_error",String.valueOf(e.getMessage()));
        }


        reduceModuleSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击减少
                int intervalSetting = SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0);
                if(intervalSetting==0){
                    reduceModuleSettingButton.setEnabled(false);
                    return;
                }else if(intervalSetting>0){
                    intervalSetting--;
                    addModuleSettingButton.setEnabled(true);
                    //判断是否为0
                    if(intervalSetting==0){
                        reduceModuleSettingButton.setEnabled(false);
                    }
                }else{
                    reduceModuleSettingButton.setEnabled(false);
                }
                SharedPreferencesUtils.setInt(AActivity.this,"intervalmoduletime",intervalSetting);
                intervalTimeTv.setText(Html.fromHtml(setStyle(intervalSetting+"S","/10S")));

                try {
                    UniNseSDK.getInstance().dotDatalog(AActivity.this,"播放间隔时间","课文点读",
                            "间隔时间："+intervalSetting);
                }catch (Exception e){
                    Log.d("log_error",String.valueOf(e.getMessage()));
                }

            }
        });

        addModuleSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the reduce button, capped at 10. Example: stored 9 becomes 10 and
                // the add button is disabled. A stored value above 10 is written back unchanged.
                int intervalSetting = SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0);
                if(intervalSetting==10){
                    addModuleSettingButton.setEnabled(false);
                    return;
                }else if(intervalSetting<10){
                    intervalSetting++;
                    reduceModuleSettingButton.setEnabled(true);
                    //判断是否为10
                    if(intervalSetting==10){
                        addModuleSettingButton.setEnabled(false);
                    }
                }else{
                    addModuleSettingButton.setEnabled(false);
                }
                SharedPreferencesUtils.setInt(AActivity.this,"intervalmoduletime",intervalSetting);
                intervalTimeTv.setText(Html.fromHtml(setStyle(intervalSetting+"S","/10S")));

                try {
                    UniNseSDK.getInstance().dotDatalog(AActivity.this,"播放间隔时间","课文点读",
                            "间隔时间："+intervalSetting);
                }catch (Exception e){
                    Log.d("log_error",String.valueOf(e.getMessage()));
                }


            }
        });
        setSpeedBtn();
        setToggleBtn();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingV.setVisibility(View.GONE);
            }
        });

        rlGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开启引导页
                AppContext.getInstance();
                // The flag is stored before showGuide(1) runs, and the panel is hidden after it.
                BaseAppContext.set("touch_first_open",true);
                showGuide(1);
                settingV.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Builds HTML for Html.fromHtml with two colored spans, the first in the channel's accent
     * color. Example: setStyle("3S","/10S") renders "3S" highlighted followed by "/10S".
     */
    public String setStyle(String front,String behind){
        String str="";
        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            str="<font color='#FF7F00'>"+front+"</font><font color='#12222E'>"+behind+"</font>";
        }else{
            str="<font color='#7263FF'>"+front+"</font><font color='#12222E'>"+behind+"</font>";
        }
        return str;
    }

    private void setToggleBtn() {
        AppContext.getInstance();
        // Defaults when nothing is stored: border on, translation off, sticky note off. On the
        // first call the checked states are set before any listener is attached, so loading them
        // sends no broadcast. On later calls the listeners attached earlier are still in place
        // when setChecked runs.
        if(BaseAppContext.get("KEY_TOUCH_BOLDER",true)){
            tbBolder.setChecked(true);
        }else{
            tbBolder.setChecked(false);
        }
        tbBolder.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                AppContext.getInstance();
                BaseAppContext.set("KEY_TOUCH_BOLDER",isChecked);
                // Each toggle persists its value first and then broadcasts it under its own action
                // string, so a receiver reading the stored value sees the new one.
                Intent intent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.borderchange");
                intent.putExtra("border",isChecked);
                UIHelper.sendBroadcast(AActivity.this,intent);
            }
        });

        AppContext.getInstance();
        if(BaseAppContext.get("KEY_TRANS",false)){
            tbTrans.setChecked(true);
        }else{
            tbTrans.setChecked(false);
        }
        tbTrans.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                AppContext.getInstance();
                BaseAppContext.set("KEY_TRANS",isChecked);
                Intent intent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.transchange");
                intent.putExtra("trans",isChecked);
                UIHelper.sendBroadcast(AActivity.this,intent);
            }
        });

        if(EyeProtectionController.getInstance().isEyeProtectOn()){
            tbEye.setChecked(true);
        }else{
            tbEye.setChecked(false);
        }
        if(SharedPreferencesUtils.getBoolean(AActivity.this,
                "isbianqianOn",false)){
            tbBq.setChecked(true);
        }else{
            tbBq.setChecked(false);
        }


        tbBq.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharedPreferencesUtils.setBoolean(AActivity.this,"isbianqianOn",
                        isChecked);
                Intent intent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.tip");
                intent.putExtra("isShowBq",isChecked);
                UIHelper.sendBroadcast(AActivity.this,intent);
            }
        });

        tbEye.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The on/off state is saved before it is applied. Turning the switch off applies
                // level 0, and turning it on reapplies the saved protection level.
                EyeProtectionController.getInstance().saveEyeProtectOn(isChecked);
                EyeProtectionController.getInstance().setProtectionLevel(getWindow(), isChecked ? EyeProtectionController.getInstance().getProtectionLevel() : 0);
                Intent intent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.eye");
                UIHelper.sendBroadcast(AActivity.this,intent);
            }
        });
    }

    public void setSpeedBtn(){
        AppContext.getInstance();
        // Speed levels are 0, 1 and 2, with 1 as the default. A stored value outside that range
        // leaves no level selected.
        int speedType = BaseAppContext.get("KEY_DEFAULT_SPEED",1);
        tvLevel01.setSelected(speedType==0);
        tvLevel02.setSelected(speedType==1);
        tvLevel03.setSelected(speedType==2);
        tvLevel01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23 only level 1 can be chosen. Levels 0 and 2 then show a toast and
                // store nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    SimpleToast.show("您的手机操作系统版本过低，不支持此功能");
                } else {
                    tvLevel01.setSelected(true);
                    tvLevel02.setSelected(false);
                    tvLevel03.setSelected(false);
                    AppContext.getInstance();
                    BaseAppContext.set("KEY_DEFAULT_SPEED",0);
                    Intent intent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
                    UIHelper.sendBroadcast(AActivity.this,intent);
                }
            }
        });

        tvLevel02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvLevel01.setSelected(false);
                tvLevel02.setSelected(true);
                tvLevel03.setSelected(false);
                AppContext.getInstance();
                BaseAppContext.set("KEY_DEFAULT_SPEED",1);
                Intent intent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
                UIHelper.sendBroadcast(AActivity.this,intent);
            }
        });
        tvLevel03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    SimpleToast.show("您的手机操作系统版本过低，不支持此功能");
                } else {
                    tvLevel01.setSelected(false);
                    tvLevel02.setSelected(false);
                    tvLevel03.setSelected(true);
                    AppContext.getInstance();
                    BaseAppContext.set("KEY_DEFAULT_SPEED",2);
                    Intent intent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
                    UIHelper.sendBroadcast(AActivity.this,intent);
                }
            }
        });
    }

    public void setWebView(WebView webView) {


        webView.setWebViewClient(mClient);
        // Pages reach the Mobile bridge as window.mobile.
        webView.addJavascriptInterface(new Mobile(),"mobile");
        webView.getSettings().setSavePassword(false);
        // 允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        // Local pages may read other file URLs, but universal access from file URLs stays off.
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // 支持js脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // 自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        // 允许加载网络图片
        webView.getSettings().setBlockNetworkImage(false);
        // The first byte pair is alpha ff, so the background is fully opaque.
        webView.setBackgroundColor(Color.parseColor("#fff7f8fa"));
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 允许混合内容
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view,request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mClient.onPageFinished(view, url);
            }
        });

    }


    /**
     * 隐藏模块内容
     */

    public void hideModuleAndSearch(){

        // Both views may be unassigned, so each is checked before use. The search results and
        // query text are cleared only when an adapter exists.
        if(moduleView !=null){
            moduleView.setVisibility(View.GONE);
        }
        if(searchView !=null){
            searchView.setVisibility(View.GONE);
            if(newSearchAdapter !=null){
                newSearchAdapter.setData(new ArrayList<>());
                searchETView.setText("");
            }
        }


    }

    /**
     * 获取文件路径
     */
    public String getFileName(String urlStr){
        // Null or empty input returns "".
        if(StringUtils.isEmpty(urlStr)){
            return "";
        }
        // Every segment but the last becomes a subfolder under the download path and bookId. The
        // last segment is replaced by ResUNZip.MD5 of it with the SDK AES key. Example:
        // "a/b/c.mp3" maps to <download path>/<bookId>/a/b/<MD5 of "c.mp3">. An input of only
        // slashes splits to an empty array and also returns "".
        String[] split = urlStr.split("/");
        int index = split.length;
        if(split!=null&&split.length>0){
            String encryName = ResUNZip.MD5(split[index-1], UniNseSDK.getInstance().getAesKey());
            String mPath = DlManager.getInstance().getDownLoadPath()+File.separator+bookId;
            // 多级目录
            for(int m=0;m<split.length-1;m++){
                mPath = mPath+File.separator+split[m];
            }
            return mPath+File.separator+encryName;
        }
        return "";
    }

    /**
     * 显示Dialog
     */
    public void showDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        // Dimming is cleared and the window background made transparent before show, so the dialog
        // appears over an undimmed screen.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }


    public void setCurentPage(int i) {
        if (XAPPdeviceUtil.isTabletDevice(this)) {//是 平板
            //判断是否是横屏
            if (XAPPdeviceUtil.isLandscrope(this)) {
                // On landscape tablets the pager only lands on even indexes: 5 goes to 4, and 4
                // stays 4.
                if (i % 2 == 0) {
                    this.mViewPager.setCurrentItem(i);
                } else {
                    this.mViewPager.setCurrentItem(i - 1);
                }
            } else {
                this.mViewPager.setCurrentItem(i);
            }
        } else {
            this.mViewPager.setCurrentItem(i);
        }

    }

    /**
     * Hides the panels without clearing the word/know flags, unlike exitWordOrKnowModule.
     */
    public void hideWkView() {

        mLanageView.setVisibility(View.GONE);
        knowRl.setVisibility(View.GONE);
        wordRl.setVisibility(View.GONE);
    }

    /**
     * Acts only while the word or know flag is set, so repeated calls are no-ops. Both flags are
     * cleared together, and the touch type returns to POINT before the broadcast.
     */
    public void exitWordOrKnowModule() {
        if (NewKBStandantPointAudioManager.getInstance().isKnow || NewKBStandantPointAudioManager.getInstance().isWord) {
            NewKBStandantPointAudioManager.getInstance().setWord(false);
            NewKBStandantPointAudioManager.getInstance().setKnow(false);

            exitwordRl.setVisibility(View.GONE);
            knowRl.setVisibility(View.GONE);
            wordRl.setVisibility(View.GONE);
            currentTouchTypeEnum = TouchTypeEnum.POINT;
            tabChangeBroadCast();
        }
    }

    public int getDialogLandDefaltHeight() {
        //获取当前屏幕的高和密度
        WindowManager wm1 = (WindowManager) this.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm1 = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(dm1);
        // Integer division: a 1600 px tall display gives 800.
        return dm1.heightPixels / 2;//占屏幕高度 1/2
    }

    public int getDialogPortDefaltHeight() {
        //获取当前屏幕的高和密度
        WindowManager wm1 = (WindowManager) this.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm1 = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(dm1);
        // Integer division: 1600 px gives 533.
        return dm1.heightPixels / 3;//占屏幕高度 1/3
    }

    public void showKnowView(String title, String htmlStr) {
        mlanTitleTv.setText(title);
        mLanageView.setVisibility(View.VISIBLE);
        //动态设置 高度安全 此处为平板设备屏幕的视图
        if (XAPPdeviceUtil.isTabletDevice(this)) {


            RelativeLayout mcRl = (RelativeLayout) mLanageView.findViewById(R.id.rl_mc);
            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) mcRl.getLayoutParams();
            // The bottom margin equals the panel height. On tablets the half-screen value is used
            // whatever the orientation. On a 1600 px tall screen this gives 800 px, or 533 px on
            // phones.
            layoutParams6.setMargins(0, 0, 0, getDialogLandDefaltHeight());
            mcRl.setLayoutParams(layoutParams6);

            RelativeLayout contentRl = (RelativeLayout) mLanageView.findViewById(R.id.rl_bb);
            RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) contentRl.getLayoutParams();
            // The content box is the same height plus 60 dp, so it overlaps the region above by
            // that amount.
            layoutParams7.height = getDialogLandDefaltHeight() + dpToPx(60);
            contentRl.setLayoutParams(layoutParams7);
        } else {

            RelativeLayout mcRl = (RelativeLayout) mLanageView.findViewById(R.id.rl_mc);
            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) mcRl.getLayoutParams();
            layoutParams6.setMargins(0, 0, 0, getDialogPortDefaltHeight());
            mcRl.setLayoutParams(layoutParams6);

            RelativeLayout contentRl = (RelativeLayout) mLanageView.findViewById(R.id.rl_bb);
            RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) contentRl.getLayoutParams();
            layoutParams7.height = getDialogPortDefaltHeight() + dpToPx(60);
            contentRl.setLayoutParams(layoutParams7);
        }
        webView.setVisibility(View.VISIBLE);


        // With empty markup nothing is loaded, and the WebView keeps showing whatever it held
        // before.
        if (!Judge.isEmpty(htmlStr)) {
            /**
             * 加载本地资源文件
             * 加载图片等资源传人本地全地址
             * 文件夹规则  /末端 +/
             */
            String cntext = "";
            // In landscape, images are capped at 30% of the page width; otherwise they fill the
            // full width.
            if (XAPPdeviceUtil.isLandscrope(this)) {
                cntext = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no\"><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"><style type=\"text/css\">* {background-color: #F7F8FA; line-height: 32px; font-size: 18px; font-weight: 400; color: #292929;}strong {font-weight: bold;}img {width: 30% !important; height: auto !important; margin-top: 16px;}</style></head><body>" + htmlStr + "</body></html>";
            } else {
                cntext = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no\"><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"><style type=\"text/css\">* {background-color: #F7F8FA; line-height: 32px; font-size: 18px; font-weight: 400; color: #292929;}strong {font-weight: bold;}img {width: 100% !important; height: auto !important; margin-top: 16px;}</style></head><body>" + htmlStr + "</body></html>";
            }
            String filePath = "file:///" + DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getFilename() + File.separator;
            final String finalCntext = cntext.replace("img src=\"", "img src=\"" + filePath);
            Log.d("xxx1234", finalCntext);


            // The load is posted 100 ms later on a Handler bound to the calling thread's looper.
            // The WebViewClient below is set synchronously, so it is already in place when this
            // first load runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadDataWithBaseURL(null, finalCntext, "text/html", "utf-8", null);
                }
            }, 100);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.d("xx1234", "onPageFinished");
                }

                private boolean hasRetried = false;

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    Log.d("xx1234", "onReceivedError");
                    //重新加载一次
                    if (hasRetried) {
                        return;
                    }
                    hasRetried = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadDataWithBaseURL(null, finalCntext, "text/html", "utf-8", null);
                        }
                    }, 100);
                }
            });

        }


    }

    private void showExitView(String title) {
        exitwordRl.setVisibility(View.VISIBLE);
        ((TextView) exitwordRl.findViewById(R.id.tv_exit_word)).setText(title);
        // Each call replaces the click listener rather than adding another.
        exitwordRl.findViewById(R.id.touch_exit_word_rl).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                /**
                 * 退出知识模块 或者 单词模块
                 */
                exitWordOrKnowModule();
            }
        });


    }

    /**
     * Only the first feature of the word is ever displayed. Any running gendu is stopped and its
     * flag cleared before the panel is laid out.
     */
    private void showWordView() {

        NewKbWordBean newKbWordBean = NewKBStandantPointAudioManager.getInstance().getNewKbWordBean();
        if (NewKBStandantPointAudioManager.getInstance().isGenDu) {
            NewKBStandantPointAudioManager.getInstance().setGenDu(false);
            hideGendu();
        }
        //动态设置 高度安全 此处为平板设备屏幕的视图
        if (XAPPdeviceUtil.isTabletDevice(this)) {


            RelativeLayout mcRl = (RelativeLayout) wordRl.findViewById(R.id.rl_mc_word);
            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) mcRl.getLayoutParams();
            layoutParams6.setMargins(0, 0, 0, getDialogLandDefaltHeight());
            mcRl.setLayoutParams(layoutParams6);

            RelativeLayout contentRl = (RelativeLayout) wordRl.findViewById(R.id.rl_content_word);
            RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) contentRl.getLayoutParams();
            layoutParams7.height = getDialogLandDefaltHeight() + dpToPx(60);
            contentRl.setLayoutParams(layoutParams7);
        } else {

            RelativeLayout mcRl = (RelativeLayout) wordRl.findViewById(R.id.rl_mc_word);
            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) mcRl.getLayoutParams();
            layoutParams6.setMargins(0, 0, 0, getDialogPortDefaltHeight());
            mcRl.setLayoutParams(layoutParams6);

            RelativeLayout contentRl = (RelativeLayout) wordRl.findViewById(R.id.rl_content_word);
            RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) contentRl.getLayoutParams();
            layoutParams7.height = getDialogPortDefaltHeight() + dpToPx(60);
            contentRl.setLayoutParams(layoutParams7);
        }
        wordRl.setVisibility(View.VISIBLE);
        wordRl.findViewById(R.id.word_close_btn).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                wordRl.setVisibility(View.GONE);
            }
        });
        //显示音标图标
        if (newKbWordBean.getFeatureList() == null || newKbWordBean.getFeatureList().size() <= 0 || StringUtils.isEmpty(newKbWordBean.getFeatureList().get(0).getUkPhoneticAudio())) {
            wordTitlePIv.setVisibility(View.GONE);
        } else {
            wordTitlePIv.setVisibility(View.VISIBLE);
        }

        wordTitlePIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The same check is repeated at click time against the captured bean.
                if (newKbWordBean.getFeatureList() == null || newKbWordBean.getFeatureList().size() <= 0 || StringUtils.isEmpty(newKbWordBean.getFeatureList().get(0).getUkPhoneticAudio())) {
                } else {

                    // The play animation starts only when the file exists. It is stopped 500 ms
                    // after playback completes, and the static play image is then restored.
                    animation = (AnimationDrawable) wordTitlePIv.getDrawable();
                    String ukPhoneticAudio = newKbWordBean.getFeatureList().get(0).getUkPhoneticAudio();
                    String audioUkAddress = getFileName(ukPhoneticAudio);
                    File file = new File(audioUkAddress);
                    if (file.exists()) {
                        animation.start();
                        NewKBStandantPointAudioManager.getInstance().getWordAudioloader().play(audioUkAddress, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (animation != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            animation.stop();
                                            wordTitlePIv.setImageResource(R.drawable.p_dd_play);
                                        }
                                    }, 500);
                                }
                            }


                        });
                    }
                }

            }
        });


        if (newKbWordBean != null && newKbWordBean.getFeatureList() != null && newKbWordBean.getFeatureList().size() > 0) {

            String pic = newKbWordBean.getFeatureList().get(0).getPic();
            if (StringUtils.isEmpty(pic)) {
                picIv.setVisibility(View.GONE);
                rlPicIv.setVisibility(View.GONE);
            } else {
                // The image name is the last path segment, e.g. "img/w/cat.png" gives "cat.png".
                // String.split drops trailing empty strings, so "a/b/" yields "b". That name and
                // the AES key produce the digest passed to the decoder.
                String[] split = pic.split("/");
                int length = split.length;
                String imgName = split[length - 1];
                String md5 = ResUNZip.MD5(imgName, UniNseSDK.getInstance().getAesKey());
                String imgFileUrl = getFileName(pic);
                File imgFile = new File(imgFileUrl);
                // When the file is absent, the picture views keep whatever visibility they already
                // had.
                if (imgFile.exists()) {
                    byte[] bytes = null;
                    try {
                        // Any decode failure is rethrown unchecked and propagates out of
                        // showWordView.
                        bytes = (byte[]) ResUNZip.getNewRes(imgFileUrl, UniNseSDK.getInstance().getAesKey(), "", "", "page", md5);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    Bitmap imageBitmap = ImageUtils.Bytes2Bimap(bytes);
                    Glide.with(this).load(imageBitmap).apply(RequestOptions.bitmapTransform(new RoundedCorners(dpToPx(6)))).into(picIv);
                    picIv.setVisibility(View.VISIBLE);
                    rlPicIv.setVisibility(View.VISIBLE);
                }


            }
        }

        titleTv.setText(newKbWordBean.getWord());
        if (newKbWordBean.getFeatureList() != null && newKbWordBean.getFeatureList().size() > 0) {

            // Feature and phonetic sign are joined with no separator, e.g. "n." + "/kæt/" gives
            // "n./kæt/". The line is hidden only when the joined text is empty.
            if (StringUtils.isEmpty(newKbWordBean.getFeatureList().get(0).getFeature() + newKbWordBean.getFeatureList().get(0).getUkPhoneticSign())) {
                oneTitleTv.setVisibility(View.GONE);
            } else {
                oneTitleTv.setText(newKbWordBean.getFeatureList().get(0).getFeature() + newKbWordBean.getFeatureList().get(0)
                        .getUkPhoneticSign());
                oneTitleTv.setVisibility(View.VISIBLE);
            }

            // The Chinese explanation row is also hidden when the example list is null, even if an
            // explanation exists.
            if (newKbWordBean.getFeatureList().get(0).getExampleList() == null || StringUtils.isEmpty(newKbWordBean.getFeatureList().get(0).getChExplain())) {
                yiTv.setVisibility(View.GONE);
                wordYIRl.setVisibility(View.GONE);
            } else {
                yiTv.setText(newKbWordBean.getFeatureList().get(0).getChExplain().trim());
                yiTv.setVisibility(View.VISIBLE);
                wordYIRl.setVisibility(View.VISIBLE);
            }
            // The adapter always receives a list (empty when there are no examples), so examples
            // from a previous word are not left in the list.
            if (newKbWordBean.getFeatureList().get(0).getExampleList() == null || newKbWordBean.getFeatureList().get(0).getExampleList().size() <= 0) {
                wordLiAdapter.setAudioLoader(wordAudioLoader);
                wordLiAdapter.setStarBeans(new ArrayList<>(), bookId);
                wordLiAdapter.notifyDataSetChanged();
                wordLiRv.setVisibility(View.GONE);
                wordRl.findViewById(R.id.rl_2).setVisibility(View.GONE);
            } else {
                wordLiAdapter.setAudioLoader(wordAudioLoader);
                wordLiAdapter.setStarBeans(newKbWordBean.getFeatureList().get(0).getExampleList(), bookId);
                wordLiAdapter.notifyDataSetChanged();
                wordLiRv.setVisibility(View.VISIBLE);
                wordRl.findViewById(R.id.rl_2).setVisibility(View.VISIBLE);
            }
        } else {
            // Without features only this line is cleared; the picture, explanation and example
            // views keep their previous state.
            oneTitleTv.setText("");
            oneTitleTv.setVisibility(View.GONE);
        }

    }


    @Override
    public void onBackPressed() {
        finish();
    }


    public void cancelGenduTimer() {
        if (mGenduTimer != null) {
            mGenduTimer.cancel();
            mGenduTimer = null;
        }
    }

    /**
     * Resets progress and stops the SdkXSoe engine, then sleeps 200 ms on the calling thread
     * before cancelling the timer. Any exception is printed and swallowed.
     */
    public void cancelTimer() {

        try {
            circleProgressBar.setProgress(0);
            SdkXSoe.getInstance().stop();
            Thread.sleep(200);
            if (timer != null) {

                timer.cancel();
                timer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is cancelled but the field is not nulled, so later null checks still see it.
     */
    public void cancelReReadTimer() {
        try {
            if (reReadTimer != null) {
                reReadTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setActivityBack() {

        // endTime is stamped before saveModuleName runs, so the broadcast carries the session span
        // from startTime to this moment.
        endTime = System.currentTimeMillis();
        saveModuleName();

        Intent intent1 = new Intent("com.minobex.ns.sdk.attivity.back");
        intent1.putExtra("ACTIVITY_BACK", "32");
        intent1.putExtra("BOOK_ID", bookId);
        intent1.putExtra("START_TIME", startTime);
        intent1.putExtra("END_TIME", endTime);
        UIHelper.sendBroadcast(this, intent1);
    }


    /**
     * The audio loader is stopped and dropped only while it is actually playing; an idle or paused
     * loader is kept.
     */
    public void hideGendu() {
        Log.e("lianduxxx", "hideGendu");
        touchGenduView.setVisibility(View.GONE);
        mResultIv.setVisibility(View.GONE);
        mRecordRl.setVisibility(View.GONE);
        mRecordRl2.setVisibility(View.VISIBLE);
        mColorGenduTitleTv.setText("");
        if (audioLoader != null) {
            if (audioLoader != null && audioLoader.getMediaPlayer() != null && audioLoader.getMediaPlayer().isPlaying()) {
                audioLoader.stop();
                audioLoader = null;
            }
        }

    }

    /**
     * Does nothing when curpos is past the last page. pages must be loaded first, since a null
     * list throws here.
     */
    public void addBq(final String content) {
        if(curpos >= pages.size()){
            return;
        }

        NewBookPages pages1 = pages.get(curpos);

        RequestParams requestParams = new RequestParams();
        requestParams.put("appKey", NewStandantSdkForThirdManager.getInstance().getAppid());
        requestParams.put("bookId",  UniNseSDK.getInstance().getFilename());
        requestParams.put("labelContent", content);
        requestParams.put("labelContentSimple", content);
        requestParams.put("pageId", pages1.getPageName());
        requestParams.put("type", 1);
        requestParams.put("userId", UniNseSDK.getInstance().getSdkUserid());
        // Without an SSO openid, ssoId falls back to appId + "_" + sdkUserId. queryGendu and
        // addGendu build it the same way.
        if (!StringUtils.isEmpty(UniNseSDK.getInstance().getSsoOpenid())) {
            requestParams.put("ssoId", UniNseSDK.getInstance().getSsoOpenid());
        } else {
            requestParams.put("ssoId",UniNseSDK.getInstance().getAppid()+"_"+UniNseSDK.getInstance().getSdkUserid());
        }
        // When the loaded label list already has a label for this page, its id and userLocalId are
        // sent, so the upsert targets that label. If several match, the last one's values
        // overwrite the earlier ones.
        boolean labelFound = false;
        if(bqResultBean!=null && bqResultBean.getData()!=null&&bqResultBean.getData().size()>0){
            List<BqResultDataBean> dataBeans = bqResultBean.getData();
            for(int i = 0; i < dataBeans.size();i++) {
                BqResultDataBean bqResultDataBean = dataBeans.get(i);
                if(!StringUtils.isEmpty(bqResultDataBean.getPage_id()) && bqResultDataBean.getPage_id().equals( pages1.getPageName())) {
                    requestParams.put("id", bqResultDataBean.getId());
                    requestParams.put("userLocalId", bqResultDataBean.getUser_local_id());
                    labelFound = true;
                }
            }
        }
        // A label with no match on this page gets a fresh 15-character local id.
        if(!labelFound){
            requestParams.put("userLocalId", generateRandomString(15));
        }
        // Every endpoint in this class is on the SDK's server (setting ns_server), whatever the
        // envType.
        String url = Constants.envType==0?NsApi.getSurl() + "/api/ebook/digital/textbook/v1/label/upsert" :
                (Constants.envType == 1?NsApi.getSurl() + "/api/ebook/digital/textbook/v1/label/upsert":NsApi.getSurl() + "/api/ebook/digital/textbook/v1/label/upsert");
        NsApi.addBq(url, requestParams, new TextHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                Log.e("xxxdahshua",responseString);
                // The red tip is not shown on the NAMIBOX channel.
                if(!ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
                    bqRedTip.setVisibility(View.VISIBLE);
                }

                editText.setText("");
                // An empty content is reported as a deleted label, so the same upsert call both
                // saves and clears a page's label.
                if(StringUtils.isEmpty(content)){
                    Toast.makeText(AActivity.this, "删除便签成功", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(AActivity.this, "添加便签成功", Toast.LENGTH_SHORT).show();
                }
                // Reloads the page's labels, so bqResultBean reflects the new id for the next
                // upsert.
                getQBlistByPage(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("xxxdahshua",responseString+"");

                Toast.makeText(AActivity.this, "添加便签失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Each character is drawn uniformly from the 36 lowercase letters and digits. Length 0 gives
     * an empty string, and a negative length throws from the StringBuilder constructor.
     */
    static String generateRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            int randomIndex = random.nextInt(CHARACTERS.length());
            char randomChar = CHARACTERS.charAt(randomIndex);
            sb.append(randomChar);
        }

        return sb.toString();
    }

    /**
     * 跟读查询
     */
    public void queryGendu(final String resourceId,TextHandler textHandler) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("appKey", NewStandantSdkForThirdManager.getInstance().getAppid());
        if (!StringUtils.isEmpty(UniNseSDK.getInstance().getSsoOpenid())) {
            requestParams.put("ssoId", UniNseSDK.getInstance().getSsoOpenid());
        } else {
            requestParams.put("ssoId",UniNseSDK.getInstance().getAppid()+"_"+UniNseSDK.getInstance().getSdkUserid());
        }
        requestParams.put("userId", UniNseSDK.getInstance().getSdkUserid());
        requestParams.put("resourceId", resourceId);
        String url = Constants.envType==0?NsApi.getSurl() + "/api/ebook/digital/follow_read/audio/query" :
                (Constants.envType == 1?NsApi.getSurl() + "/api/ebook/digital/follow_read/audio/query":NsApi.getSurl() + "/api/ebook/digital/follow_read/audio/query");
        NsApi.queryGendu(url, requestParams, textHandler, resourceId);
    }

    /**
     * 跟读保存
     */
    public void addGendu(final String id, final String content, final RespVoiceRecord obj) {
        // The NAMIBOX channel keeps the raw result only in local preferences under "gendu" +
        // bookId + id and sends nothing. Other channels post it to the server.
        if(ChannelUtils.getCHANNEL().equals("NAMIBOX")){
            SPUtils.save("gendu"+bookId+id,content);
        }else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("appKey", NewStandantSdkForThirdManager.getInstance().getAppid());
            requestParams.put("bookId",  UniNseSDK.getInstance().getFilename());
            // In this branch obj and obj.getResult() must be non-null, or these calls throw.
            requestParams.put("score", obj.getResult().getOverall());
            requestParams.put("audio", obj.getAudioUrl());
            if (!StringUtils.isEmpty(UniNseSDK.getInstance().getSsoOpenid())) {
                requestParams.put("ssoId", UniNseSDK.getInstance().getSsoOpenid());
            } else {
                requestParams.put("ssoId", UniNseSDK.getInstance().getAppid()+"_"+UniNseSDK.getInstance().getSdkUserid());
            }
            requestParams.put("userId", UniNseSDK.getInstance().getSdkUserid());
            requestParams.put("resourceId", id);
            requestParams.put("content", content);

            // This second parameter set repeats every field of requestParams with the other
            // RequestParams type. Both go to addGendu, so a field added to one must be added to
            // the other.
            com.norvivel.core.utils.http.RequestParams requestParams1 = new com.norvivel.core.utils.http.RequestParams();
            requestParams1.put("appKey", NewStandantSdkForThirdManager.getInstance().getAppid());
            requestParams1.put("bookId", UniNseSDK.getInstance().getFilename());
            requestParams1.put("score", obj.getResult().getOverall());
            requestParams1.put("audio", obj.getAudioUrl());
            if (!StringUtils.isEmpty(UniNseSDK.getInstance().getSsoOpenid())) {
                requestParams1.put("ssoId", UniNseSDK.getInstance().getSsoOpenid());
            } else {
                requestParams1.put("ssoId", UniNseSDK.getInstance().getAppid()+"_"+UniNseSDK.getInstance().getSdkUserid());
            }
            requestParams1.put("userId", UniNseSDK.getInstance().getSdkUserid());
            requestParams1.put("resourceId", id);
            requestParams1.put("content", content);
            String url = Constants.envType == 0 ? NsApi.getSurl() + "/api/ebook/digital/follow_read/audio/save" :
                    (Constants.envType == 1 ? NsApi.getSurl() + "/api/ebook/digital/follow_read/audio/save" : NsApi.getSurl() + "/api/ebook/digital/follow_read/audio/save");

            NsApi.addGendu(url, requestParams, requestParams1, new TextHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }


    /**
     * Shows a stored evaluation result as stars and fills vr. A null result or null score data
     * resets the view instead.
     */
    private void showGenduResult(RespVoiceRecord soeEvaluationResult,String gendu) {
        if (soeEvaluationResult != null && soeEvaluationResult.getResult() != null) {
            int overall = soeEvaluationResult.getResult().getOverall();
            int starCount;
            // Score to stars: 80 and up gives 5, 60–79 gives 4, 45–59 gives 3, 30–44 gives 2, and
            // anything lower, negatives included, gives 1. A score of 72 shows 4 stars. The same
            // table is repeated in startSoe and must stay in step.
            if (overall >= 80) {
                mResultIv.setImageResource(R.drawable.result_five);
                starCount = 5;
            } else if (overall < 80 && overall >= 60) {
                mResultIv.setImageResource(R.drawable.result_four);
                starCount = 4;
            } else if (overall < 60 && overall >= 45) {
                mResultIv.setImageResource(R.drawable.result_three);
                starCount = 3;
            } else if (overall < 45 && overall >= 30) {
                mResultIv.setImageResource(R.drawable.result_two);
                starCount = 2;
            } else {
                mResultIv.setImageResource(R.drawable.result_one);
                starCount = 1;
            }
            // The result image is set but kept hidden, so only the star row shows here.
            mResultIv.setVisibility(View.INVISIBLE);
            List<StarBean> starBeans = new ArrayList<>();
            for (int i = 0; i < starCount; i++) {
                starBeans.add(new StarBean(true));
            }
            genduStarAdapter.setStarBeans(starBeans);
            genduStarAdapter.notifyDataSetChanged();
            starRv.setVisibility(View.VISIBLE);
            setRecordStatus(true);

            if (soeEvaluationResult != null) {
                if (soeEvaluationResult.getResult() != null && soeEvaluationResult.getResult().getWords() != null) {
                    mColorGenduTitleTv.setVisibility(View.GONE);
                    mColorGenduTitleTv.setVisibility(View.VISIBLE);
                    mColorGenduTitleTv.setSentence(gendu, gendutext);
                }
                vr = new VoiceRecord();
                vr.setBookId(bookId);
                vr.setUnitName(soeEvaluationResult.getRefText());
                vr.setUuid(cid);
                vr.setTitle("");
                vr.setType(StudyTypeEnum.SCENE.getCode());
                vr.setScore(soeEvaluationResult.getResult().getOverall());
                vr.setPath(soeEvaluationResult.getAudioUrl());
            }
        } else {
            refreshGenduView();
        }
    }


    public void showPermissionDialog(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            EasyPermissions.requestPermissions(this, "", 1, Manifest.permission.RECORD_AUDIO);
        } else {
            EasyPermissions.requestPermissions(this, "", 1, Manifest.permission.RECORD_AUDIO);
        }
    }
    /**
     * Starts a timed recording with speech evaluation. The progress ring counts the elapsed time,
     * and the result is saved and shown as stars.
     */
    public void startSoe(String showText){
        // Without the record-audio permission nothing starts. The user is asked and must tap again
        // after granting it.
        if (!hasPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? permissions33 : permissions30)) {
            showPermissionDialog();
            return;
        }
        //根据跟读文本获取定时时间
        final Long time = getGenduTime(genduShowText);
        timer = new CountDownTimer(time,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks come every 100 ms. progress is the remaining share in percent and the bar
                // shows the elapsed share. With time 5000 and 2000 ms left, progress is 40 and the
                // bar is set to 60.
                int progress = (int) (((100 * millisUntilFinished) / time));
                circleProgressBar.setProgress(100 - progress);
            }

            @Override
            public void onFinish() {
                //3、停止声波动画，开启中心录音动画，停止倒计时
                showCenterWave();
                cancelTimer();
                // When time runs out, only the recording flag is cleared here. The evaluation
                // result arrives later through onEvaluationData.
                NewKBStandantPointAudioManager.getInstance().setRecording(false);
            }


        };
        timer.start();

        //1、打开声波动画
        startRecordWave();
        //2、SOE录音
        NewKBStandantPointAudioManager.getInstance().setRecording(true);
        //========================快速评测===============================

        SdkXSoe.getInstance().updateUserInfo(SdkXSoeUserInfo.with(UniNseSDK.getInstance().getSdkUserid()+""));

        // Capacity 10 is only a sizing hint for the four flags.
        HashMap<String, Object> properties = new HashMap<>(10);
        properties.put("forceRecord", true);
        properties.put("needSoundIntensity", true);
        properties.put("needRequestParamsInResult", true);
        properties.put("needAttachAudioUrlInResult", true);

        SdkXSoe.getInstance().start(this, SdkXEvaluationParam.with(  showText, 100, 4, 5, "", properties), new SdkXSoeEvaluationCallback() {
            @Override
            public void success(String responseString) {



            }

            @Override
            public void onEvaluationData(SOEEvaluationResult soeEvaluationParam) {

            }

            @Override
            public void onEvaluationData(String s) {
                // The recording flag is cleared before the early return, so an error payload still
                // ends the recording state.
                NewKBStandantPointAudioManager.getInstance().setRecording(false);
                // A null payload, or one containing both "error" and "errId", is dropped. Nothing
                // is saved and the record button state is left unchanged.
                if (s == null || (s.contains("error") && s.contains("errId"))) {
                    return;
                }
                respVoiceRecord = JSON.parseObject(s, RespVoiceRecord.class);
                // The stored key groups related marks. It collects the mark ids of the click-read
                // entry whose cid matches, adds cid, sorts them, joins them and hashes the result
                // with SHA-256. Marks ["b","a"] with cid "c" become the hash of "abc", in any
                // order. With no related marks the list holds at most cid, so the key is cid
                // itself.
                if(getCurrPageParam()!=null) {
                    NewPageClickRead newPageClickRead = null;
                    if(getCurrPageParam().getClickRead()!=null) {
                        // No break here, so if several entries share this cid, the last one wins.
                        for (NewPageClickRead newPageClickRead1 : getCurrPageParam().getClickRead()) {
                            if (newPageClickRead1.getCid().equals(cid)) {
                                newPageClickRead = newPageClickRead1;
                            }
                        }
                    }
                    List<String> ids = new ArrayList<>();
                    if(newPageClickRead!=null&&!Judge.isEmpty(newPageClickRead.getRelatedIds())){
                        for(RelatedId id1:newPageClickRead.getRelatedIds()){
                            for (markId id2:id1.getMarks()){
                                ids.add(id2.getMarkId());
                            }
                        }
                        ids.add(cid);

                    }
                    String id = "";
                    if(ids.size()>1){
                        Collections.sort(ids);
                        for(String id1:ids){
                            id+=id1;
                        }
                        id = getSHA256Hash(id);
                    }else {
                        id = cid;
                    }
                    addGendu(id, s, respVoiceRecord);
                }else {
                    addGendu(cid, s, respVoiceRecord);
                }
                if (respVoiceRecord.getResult() != null) {
                    int overall = respVoiceRecord.getResult().getOverall();
                    int starCount = 5;
                    // Same score-to-star table as showGenduResult.
                    if (overall >= 80) {
                        mResultIv.setImageResource(R.drawable.result_five);
                        starCount = 5;
                    } else if (overall < 80 && overall >= 60) {
                        mResultIv.setImageResource(R.drawable.result_four);
                        starCount = 4;
                    } else if (overall < 60 && overall >= 45) {
                        mResultIv.setImageResource(R.drawable.result_three);
                        starCount = 3;
                    } else if (overall < 45 && overall >= 30) {
                        mResultIv.setImageResource(R.drawable.result_two);
                        starCount = 2;
                    } else {
                        mResultIv.setImageResource(R.drawable.result_one);
                        starCount = 1;
                    }
                    List<StarBean> starBeans = new ArrayList<>();
                    for (int i = 0; i < starCount; i++) {
                        starBeans.add(new StarBean(true));
                    }
                    genduStarAdapter.setStarBeans(starBeans);
                    genduStarAdapter.notifyDataSetChanged();
                    // The stars stay hidden for two seconds while the record icon resets.
                    // mGenduTimer then hides the result image and shows the stars.
                    starRv.setVisibility(View.INVISIBLE);
                    mRecordIv.setImageResource(R.drawable.sdk_record);

                    mGenduTimer = new CountDownTimer(2000, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            mResultIv.setVisibility(View.INVISIBLE);
                            starRv.setVisibility(View.VISIBLE);
                            cancelGenduTimer();
                        }
                    };
                    mGenduTimer.start();
                    mColorGenduTitleTv.setVisibility(View.VISIBLE);
                    mColorGenduTitleTv.setSentence(s, gendutext);

                    vr = new VoiceRecord();
                    vr.setBookId(bookId);
                    vr.setUnitName(respVoiceRecord.getRefText());
                    vr.setUuid(cid);
                    vr.setTitle(s);
                    vr.setType(StudyTypeEnum.SCENE.getCode());
                    vr.setScore(respVoiceRecord.getResult().getOverall());
                    vr.setPath(respVoiceRecord.getAudioUrl());
                }
                cancel();
                setGenduView(0);
                setRecordStatus(true);
            }

            @Override
            public void error(SdkXSoeError error) {
                // The message shows the description followed by the code with no separator.
                Toast.makeText(AActivity.this, "error" + error.desc + error.code, Toast.LENGTH_SHORT).show();
                NewKBStandantPointAudioManager.getInstance().setRecording(false);
            }

            @Override
            public void onVolumeChanged(int volume) {

            }
        });


    }


    /**
     * Maps ASCII punctuation to the typographic or full-width forms the reference text may use, so
     * that a scored word still matches. The mapping is not length-preserving: "-" becomes two
     * dashes, so a word containing "-" grows by one character per hyphen.
     */
    private String replaceText(String result) {
        String temp = result;
        temp = temp.replaceAll("\\'", "\u2019");
        temp = temp.replaceAll("\\\"", "\u201c");
        temp = temp.replaceAll("\\?", "\uff1f");
        temp = temp.replaceAll("\\!", "\uff01");
        temp = temp.replaceAll("\\-", "\u2014\u2014");
        return temp;
    }

    public void setSentence(TextView textView, String result, String text) {
        try {
            if (!Judge.isEmpty(result)) {
                SOEEvaluationResult soeResultBean = JSONObject.parseObject(result, SOEEvaluationResult.class);
                StringBuffer sentence = new StringBuffer();

                if (!Judge.isEmpty(text)) {
                    // Tags are swapped for placeholders first, so word searches cannot match
                    // inside markup. The same spanList is read back after colouring.
                    sentence.append(getStringOpt(HtmlUtils.removeImgTag(text), spanList));
                } else {
                    sentence.append(getStringOpt(soeResultBean.refText, spanList));
                }
                if (!Judge.isEmpty(soeResultBean.result)) {
                    if (!Judge.isEmpty(soeResultBean.result.words)) {
                        List<SOEEvaluationResult.EvaluationWord> soeWorsArr = soeResultBean.result.words;
                        if (!Judge.isEmpty(soeWorsArr)) {
                            int index = 0;
                            double score = 0;
                            String setStr = "";
                            for (int i = 0; i < soeWorsArr.size(); i++) {
                                String soeWords = soeWorsArr.get(i).word;
                                if (Judge.isEmpty(soeWords)) {
                                    soeWords = "";
                                }
                                // A word without scores counts as 0, so it is shown red.
                                if (!Judge.isEmpty(soeWorsArr.get(i).scores)) {
                                    score = soeWorsArr.get(i).scores.overall;
                                }else {
                                    score=0;
                                }
                                // Words are matched in order against the text that is still
                                // unconsumed, never against text already coloured.
                                int a = sentence.indexOf(soeWords, index);
                                if (a != -1) {
                                    int b = a + soeWords.length();
                                    String showData = "<font color='#40DC85'>" + sentence.substring(0, a) + "</font>";
                                    String showResultText = sentence.substring(a, b);
                                    if (score < 30) {
                                        showResultText = "<font color='#EE342B'>" + showResultText + "</font>";
                                    } else if (score >= 60) {
                                        showResultText = "<font color='#40DC85'>" + showResultText + "</font>";
                                    } else {
                                        showResultText = "<font color='#1F1F1F'>" + showResultText + "</font>";
                                    }
                                    // Drops everything up to the end of the matched word, so the
                                    // next word is searched only after it.
                                    sentence = new StringBuffer(sentence.subSequence(b, sentence.length()));
                                    setStr = setStr + showData + showResultText;
                                    index = 0;
                                } else {
                                    // Retry with the typographic punctuation the reference text
                                    // may contain.
                                    soeWords = replaceText(soeWords);
                                    a = sentence.indexOf(soeWords, index);
                                    if (a != -1) {
                                        int b = a + soeWords.length();
                                        String showData = "<font color='#40DC85'>" + sentence.substring(0, a) + "</font>";
                                        String showResultText = sentence.substring(a, b);
                                        if (score < 30) {
                                            showResultText = "<font color='#EE342B'>" + showResultText + "</font>";
                                        } else if (score >= 60) {
                                            showResultText = "<font color='#40DC85'>" + showResultText + "</font>";
                                        } else {
                                            showResultText = "<font color='#1F1F1F'>" + showResultText + "</font>";
                                        }
                                        sentence = new StringBuffer(sentence.subSequence(b, sentence.length()));
                                        setStr = setStr + showData + showResultText;
                                        index = 0;
                                    } else {
                                        // The word is not shown on its own. Its text stays in the
                                        // remainder and is later emitted green. The next search
                                        // then skips the first two characters of the remainder.
                                        index = 2;
                                    }
                                }
                            }
                            // Whatever was never matched, such as trailing text or punctuation, is
                            // appended green.
                            if (!Judge.isEmpty(sentence)) {
                                setStr = setStr + "<font color='#40DC85'>" + sentence.toString() + "</font>";
                            }
                            // Runs before tags are restored, so newlines inside restored tags are
                            // left as they are.
                            setStr = setStr.replaceAll("\n", "<br/>");
                            // Placeholders are refilled first-in, first-out. This relies on
                            // colouring keeping them in their original order.
                            setStr = getStringWithSpan(setStr, spanList);
                            textView.setText(HtmlUtils.parseHtml(setStr));

                        } else {
                            textView.setText("");
                        }
                    } else {
                        textView.setText("");
                    }
                } else {
                    textView.setText("");
                }
            } else {
                textView.setText("");
            }
        } catch (Exception e) {
            textView.setText("");

        }
    }

    /**
     * Clears the queue, then replaces each tag with one placeholder character and queues the tag.
     * The pattern is non-greedy, so every tag is captured separately. For example, "a<b>c</b>"
     * becomes "aPcP" with the queue ["<b>", "</b>"], where P is the placeholder. A tag split
     * across lines is not matched, because "." stops at newlines.
     */
    public static String getStringOpt(String str, Queue<String> spanList) {
        spanList.clear();
        Pattern p = Pattern.compile("<.*?>");
        Matcher m = p.matcher(str);
        while (m.find()) {
            spanList.add(m.group());
            str = str.replaceFirst(m.group(), "\u337f");
        }
        System.out.println(str);
        System.out.println(spanList);
        return str;
    }

    /**
     * Replaces each placeholder, left to right, with the next queued tag. This is the inverse of
     * getStringOpt.
     */
    public static String getStringWithSpan(String str, Queue<String> spanList) {
        Pattern p = Pattern.compile("\u337f");
        Matcher m = p.matcher(str);
        while (m.find()) {
            str = str.replaceFirst(m.group(), spanList.poll());
        }
        return str;
    }

    private boolean hasPermissions(String... permissions) {
        Log.e("xxgendu", "hasPermissions");
        // 只检查录音权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e("xxgendu", "hasPermissions:false" + Manifest.permission.RECORD_AUDIO);

            return false;
        }
        return true;
    }

    /**
     * Opens the read-after panel. Without audio permission it shows the dialog and returns before
     * any listener is set. Otherwise it starts the original audio and loads any earlier result.
     * Every call replaces the click listeners set by the previous call.
     */
    public void showGenduView() {
        Log.e("xxgendu", "showGenduView");
        String[] permission;
        // Both arrays hold only RECORD_AUDIO. The choice by SDK level does not change what is
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = permissions33;
        } else {
            permission = permissions30;
        }
        if (!hasPermissions(permission)) {
            showPermissionDialog();
            return;
        }
        if (audioLoader == null) {
            audioLoader = new AudioLoader();
        }
        audioLoader.play(audiofilepath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (animation != null) {
                    animation.stop();
                }
            }
        });
        mRecordIv.setImageResource(R.drawable.sdk_record);//录音图标
        //原音播放动画
        animation = ((AnimationDrawable) mYuanyinIv.getDrawable());
        animation.start();
        circleProgressBar.setStatus(CircleProgressBar.Status.OnlyLoading);

        touchGenduView.setVisibility(View.VISIBLE);
        //查询跟读数据

        Log.e("xxgendu", "showGenduView111111" );



        if (!StringUtils.isEmpty(gendutext) && !StringUtils.isEmpty(cid)) {
            String str = "";
            NewPageClickRead newPageClickRead = null;
            // There is no break, so if several entries share cid the last one wins.
            if (getCurrPageParam() != null && getCurrPageParam().getClickRead() != null) {
                for (NewPageClickRead newPageClickRead1 : getCurrPageParam().getClickRead()) {
                    if (newPageClickRead1.getCid().equals(cid)) {
                        newPageClickRead = newPageClickRead1;
                    }
                }
            }
            List<String> idListStr = new ArrayList<String>();
            if (newPageClickRead != null) {
                if (!Judge.isEmpty(newPageClickRead.getRelatedIds())) {
                    List<RelatedId> idlist = newPageClickRead.getRelatedIds();
                    for (RelatedId id : idlist) {
                        for (markId jd : id.getMarks()) {
                            idListStr.add(jd.getMarkId());
                        }
                    }
                    // cid is added only when related ids exist. The list therefore has more than
                    // one entry only when at least one mark was collected.
                    idListStr.add(cid);
                }
            }
            String cid_list;
            // Sorting makes the key independent of mark order. For example, marks "b2" and "a1"
            // with cid "c3" give the SHA-256 of "a1b2c3". With no marks, the plain cid is the key.
            if (idListStr.size() > 1) {
                Collections.sort(idListStr);
                for (String temp : idListStr) {
                    str = str + temp;
                }
                cid_list = getSHA256Hash(str);
            } else {
                cid_list = cid;
            }

            Log.e("xxgendu", "showGenduView2222" + cid_list);



            // This channel reads the last result from local storage keyed by bookId+cid_list,
            // the same key addGendu saves under.
            if (ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
                String gendubeanStr = (String) SPUtils.get("gendu" + bookId + cid_list);
                if (!StringUtils.isEmpty(gendubeanStr)) {
                    respVoiceRecord = JSON.parseObject(gendubeanStr, RespVoiceRecord.class);
                    if (respVoiceRecord != null) {
                        setGenduView(0);
                        mRecordPlayIv.setClickable(true);
                        showGenduResult(respVoiceRecord, JSON.toJSONString(respVoiceRecord));
                    }
                } else {
                    refreshGenduView();
                }
            } else {
                queryGendu(cid_list, new TextHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);

                        Log.e("xxgendu", "showGenduView2222-->queryGendu--\u300b" );

                        GenduBean genduBean = JSON.parseObject(responseString, GenduBean.class);
                        // All three conditions are required to treat the response as a result. A
                        // successful response with null content leaves the view as it was set
                        // above.
                        if (genduBean.isSuccess() && genduBean.getData() != null && genduBean.getCode() == 0) {
                            respVoiceRecord = genduBean.getData().getContent();
                            if (respVoiceRecord != null) {
                                setGenduView(0);
                                mRecordPlayIv.setClickable(true);
                                showGenduResult(respVoiceRecord, JSON.toJSONString(respVoiceRecord));
                            }
                        } else {
                            refreshGenduView();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        SdkLogUtils.addLogWithAction("sdklog", "info", "", responseString + ":" + throwable.getMessage().toString(), null, null, "3.4.4");
                        refreshGenduView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
            }
        } else {
            //暂无跟读数据
            Toast.makeText(this, "\u6682\u65e0\u8ddf\u8bfb\u6570\u636e", Toast.LENGTH_SHORT).show();
            mResultIv.setVisibility(View.GONE);
            mColorGenduTitleTv.setText("");
            starRv.setVisibility(View.INVISIBLE);
            setGenduView(0);
        }
        //点击结束录音
        mRecordIv2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showCenterWave(); //录音结束按钮动画
                if (SdkXSoe.getInstance() != null) {
                    SdkXSoe.getInstance().stop();
                }
            }
        });
        //跟读下部分关闭 点击事件
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the manager flags before hiding, then stops the timer, the recording and
                // every animation this screen may have started.
                NewKBStandantPointAudioManager.getInstance().setRecording(false);
                NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                hideGendu();
                changeTopModuleStatus("none");
                if (timer != null) {
                    timer.cancel();
                    // Nulled so a later check sees no pending timer.
                    timer = null;
                }
                if (animation != null) {
                    animation.stop();
                }
                if (SdkXSoe.getInstance() != null) {
                    //录音资源销毁
                    SdkXSoe.getInstance().cancel();
                }
                //停止波形
                if (ImageRotateAnimation != null) {
                    ImageRotateAnimation.cancel();
                    //清空动画
                    mRecordIv2.clearAnimation();
                }
                //停止波形
                if (drawableLeft != null) {
                    drawableLeft.stop();
                }
                //停止波形
                if (drawableRight != null) {
                    drawableRight.stop();
                }

            }
        });
        //录音按钮点击事件
        mRecordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording is refused while offline, before permission is even checked.
                if (!NetworkUtils.isNetworkConnected(AActivity.this)) {
                    Toast.makeText(AActivity.this, "\u6682\u65e0\u7f51\u7edc\uff0c\u8bf7\u8054\u7f51", Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] permiision;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permiision = permissions33;
                } else {
                    permiision = permissions30;
                }
                // 判断有没有录音权限
                if (hasPermissions(permiision)) {
                    //录音前操作
                    if (ImageRotateAnimation != null) {
                        ImageRotateAnimation.cancel();
                        //清除动画
                        mRecordIv2.clearAnimation();
                    }
                    //背景
                    mRecordIv2.setBackgroundResource(R.drawable.recording);
                    //如果原音未关闭，则关闭原音播放
                    if (audioLoader != null && audioLoader.getMediaPlayer() != null && audioLoader.getMediaPlayer().isPlaying()) {
                        // The loader is dropped after stopping, so the next playback builds a new
                        // one.
                        audioLoader.stop();
                        audioLoader = null;
                    }
                    if (animation != null) {
                        animation.stop();
                    }
                    // The panel is switched to recording state and the stars are hidden before the
                    // engine starts with the reference text.
                    setGenduView(1);
                    starRv.setVisibility(View.INVISIBLE);
                    mColorGenduTitleTv.setText(Judge.isEmpty(genduShowText) ? "" : Html.fromHtml(genduShowText));
                    Log.e("genduxxx","" + gendutext);                    startSoe(gendutext);

                } else {
                    showPermissionDialog();
                }
            }
        });
        //原音播放
        mYuanyinIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping again toggles between playing and stopping the original audio.
                if (audioLoader != null && audioLoader.getMediaPlayer() != null && audioLoader.getMediaPlayer().isPlaying()) {
                    if (animation != null) {
                        animation.stop();
                    }
                    audioLoader.stop();
                } else {
                    animation = ((AnimationDrawable) mYuanyinIv.getDrawable());
                    animation.start();
                    if (audioLoader == null) {
                        audioLoader = new AudioLoader();
                    }
                    audioLoader.play(audiofilepath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // This stops whatever drawable the field holds when playback ends, not
                            // necessarily the one started here.
                            animation.stop();
                        }
                    });
                }
            }
        });
        //录音回放
        mRecordPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioLoader == null) {
                    audioLoader = new AudioLoader();
                }
                if (animation != null) {
                    animation.stop();
                }
                // The pause icon is set even when there is no recording path. In that case nothing
                // plays and the icon is not reset.
                mRecordPlayIv.setImageResource(R.drawable.record_pause);//播放中
                if (vr != null && !StringUtils.isEmpty(vr.getPath())) {
                    audioLoader.play(vr.getPath(), new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mRecordPlayIv.setImageResource(R.drawable.record_play);//播放结束
                        }
                    });
                }
            }

        });
    }

    /**
     * Returns the panel to the no-result state: reference text shown, score and stars hidden.
     */
    public void refreshGenduView() {
        setGenduView(0);
        setRecordStatus(false);
        mColorGenduTitleTv.setText(Judge.isEmpty(genduShowText) ? "" : Html.fromHtml(genduShowText));
        mColorGenduTitleTv.setVisibility(View.VISIBLE);
        mResultIv.setVisibility(View.INVISIBLE);
        starRv.setVisibility(View.INVISIBLE);
    }

    private void showCenterWave() {
        // The background is set before the animation starts, so the rotating image is the centre
        // wave.
        ImageRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.dynamic_anim_center);
        mRecordIv2.setBackgroundResource(R.mipmap.ic_dynamic_anim_center);
        mRecordIv2.startAnimation(ImageRotateAnimation);
    }

    //跟读录音声波动画
    private void startRecordWave() {
        //声波左边显示
        mGdLeftIv.setVisibility(View.VISIBLE);
        //声波右边显示
        mGdRightIv.setVisibility(View.VISIBLE);
        mGdLeftIv.setBackgroundResource(R.drawable.dynamic_anim_left_reverse_sdk);
        mGdRightIv.setBackgroundResource(R.drawable.dynamic_anim_right_reverse_sdk);
        drawableLeft = (AnimationDrawable) mGdLeftIv.getBackground();
        drawableLeft.start();
        drawableRight = (AnimationDrawable) mGdRightIv.getBackground();
        drawableRight.start();
    }

    /**
     * A non-zero genduTime overrides the estimate. Otherwise each space-separated token counts
     * 1500. For example, "How are you" gives 3 × 1500 = 4500. Double spaces add empty tokens, so
     * "a  b" counts 3. Empty text gives 0.
     */
    public long getGenduTime(String text) {
        if (genduTime != 0) {
            return genduTime;
        }
        return StringUtils.isEmpty(text) ? 0 : text.split(" ").length * 1500;
    }

    /**
     * 录音弹框设置
     */
    public void setGenduView(int index) {
        // Index 0 shows the first record layout and the result image. Any other index shows the
        // second layout and makes the result INVISIBLE, so it still takes up layout space.
        if (index == 0) {
            mRecordRl.setVisibility(View.VISIBLE);
            mRecordRl2.setVisibility(View.GONE);
            mResultIv.setVisibility(View.VISIBLE);
        } else {
            mRecordRl.setVisibility(View.GONE);
            mRecordRl2.setVisibility(View.VISIBLE);
            mResultIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both states use the same play image. Only the background and whether it can be clicked
     * differ.
     */
    public void setRecordStatus(boolean isRecordPlay) {
        if (isRecordPlay) {
            mRecordPlayIv.setBackground(getResources().getDrawable(R.drawable.bg_yuanyin));
            mRecordPlayIv.setImageResource(R.drawable.record_play);
            mRecordPlayIv.setClickable(true);
        } else {
            mRecordPlayIv.setBackground(getResources().getDrawable(R.drawable.bg_yuanyin_hui));
            mRecordPlayIv.setImageResource(R.drawable.record_play);
            mRecordPlayIv.setClickable(false);
        }
    }

    /**
     * Each word is colored by its overall score: exactly 0 is #ff4800, 1 to 59 is #1F1F1F, and
     * anything else (60 or more, or negative) is #40DC85. Words are joined by single spaces with
     * no trailing space. For example, ("a", 0) and ("b", 75) give "<font color='#ff4800'>a</font>
     * <font color='#40DC85'>b</font>".
     */
    public void setWordScoreColor(TextView textView, List<RespVoiceRecord.ResultBean.WordsBean> words) {
        // A null list leaves the text view unchanged, while an empty list sets empty text.
        if (words != null) {
            int size = words.size();
            String strHtml = "";
            for (int i = 0; i < size; i++) {
                int scores = words.get(i).getScores().getOverall();
                if (scores == 0) {
                    strHtml += "<font color='#ff4800'>" + words.get(i).getWord() + "</font>";
                } else if (scores > 0 && scores < 60) {
                    strHtml += "<font color='#1F1F1F'>" + words.get(i).getWord() + "</font>";
                } else {
                    strHtml += "<font color='#40DC85'>" + words.get(i).getWord() + "</font>";
                }
                if (i != size - 1) {
                    strHtml = strHtml + " ";
                }
            }
            Log.e("www123", strHtml);
            textView.setText(Judge.isEmpty(strHtml) ? "" : Html.fromHtml(strHtml));
        }
    }

    public void stopRecord() {
        // Both callbacks are empty, so the stop result and any error are ignored.
        SdkXSoe.getInstance().stop(new SdkXSoeCallback() {
            @Override
            public void error(SdkXSoeError sdkXSoeError) {

            }

            @Override
            public void success(String s) {

            }
        });
    }

    private void cancel() {
        // The timer is cancelled before the SDK session is cancelled.
        cancelTimer();
        if (SdkXSoe.getInstance() != null) {
            SdkXSoe.getInstance().cancel();
        }
    }

    /**
     * 显示顶部播放条
     */
    public void showModulePlayBar() {
        moduleTouchPlayBarView.setVisibility(View.VISIBLE);
        //根据渠道显示暂停图标
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
        } else {
            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
        }
        //播放和暂停监听
        modulelayAndPauseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While paused, status 1 (continuous reading) restarts reading from the current
                // page, and status 2 (repeat reading) resumes the existing player. Throughout this
                // listener the pause icon is shown while audio plays and the play icon while it is
                // paused. The XINBIAOZHUNAPP channel uses the _xbz drawables.
                if (NewKBStandantPointAudioManager.getInstance().isPause()) {//此时是暂停状态
                    if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {//此时前处于连续播放
                        /**
                         * 连续播放
                         */
                        NewPageJson pageParams = getCurrPageParam();
                        // A null page param means the current page's JSON is not loaded yet, so
                        // the else branch fetches it before reading can start.
                        if (pageParams != null) {
                            // If this check fails, playback stays paused and the play icon is
                            // shown, as if the user pressed pause.
                            if (checkIsFreeAndDownLoad(pageParams)) {
                                //停止正在播放的
                                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                                UIHelper.sendBroadcast(AActivity.this, intent);
                                //开始连续播放
                                NewKBStandantPointAudioManager.getInstance().setPause(false);
                                tvReReadTitleTip.setVisibility(View.GONE);
                                changeTopModuleStatus("continueread");
                                // This calls showModulePlayBar again, which re-registers both
                                // click listeners. The pause icon is set again below.
                                showModulePlayBar();
                                NewKBStandantPointAudioManager.getInstance().stopPlay();
                                // The mode and the page params are set before
                                // checkStartPosForCointuneRead runs. Keep this order when editing
                                // the steps.
                                NewKBStandantPointAudioManager.getInstance().setStatus(1);
                                NewKBStandantPointAudioManager.getInstance().setCurentPageParams(pageParams);
                                NewKBStandantPointAudioManager.getInstance().checkStartPosForCointuneRead();
                                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                                } else {
                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                                }
                            } else {
                                //模拟按下暂停键
                                NewKBStandantPointAudioManager.getInstance().setPause(true);
                                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                } else {
                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                }
                            }
                        } else {//重新加载数据
                            NewBookPages currBookPages = getCurrBookPages();
                            Log.e("sdj_data", "getPageData");
                            String url = currBookPages.getJsonFile();
                            // With no JSON path there is nothing to request, so the click is
                            // ignored and playback stays paused.
                            if (StringUtils.isEmpty(url)) {
                                return;
                            }
                            // For example, "p1/page3.json" gives uuid = MD5("page3.json", AES key)
                            // and pathSuffix = bookId + "/" + "p1". A path without "/" uses the
                            // same segment for both.
                            String[] arrays = url.split("/");
                            String uuid = ResUNZip.MD5(arrays[arrays.length - 1], UniNseSDK.getInstance().getAesKey());
                            String pathSuffix = bookId + File.separator + arrays[0];
                            Log.e("xxxxaaaasccc", "555");
                            UniNseSDK.getInstance().requestPageJsonUrl(currBookPages.getPageName(), pathSuffix, uuid,
                                    new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            // On a network failure nothing changes, and the player
                                            // stays paused with the play icon.
                                            e.toString();
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            // This runs on an OkHttp worker thread. The body is
                                            // read here, and all view and manager work is posted
                                            // to the UI thread.
                                            String respons = response.body().string();
                                            try {
                                                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                                                    @Override
                                                    public void doOnUI() throws IOException {
                                                        NewPageJson param = JSON.parseObject(respons,
                                                                NewPageJson.class);
                                                        // The parsed page is tagged with this activity's
                                                        // bookId before it is checked and handed to the
                                                        // manager.
                                                        param.setBookid(bookId);
                                                        if (checkIsFreeAndDownLoad(param)) {
                                                            //停止正在播放的
                                                            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                                                            UIHelper.sendBroadcast(AActivity.this, intent);
                                                            //开始连续播放
                                                            NewKBStandantPointAudioManager.getInstance().setPause(false);
                                                            tvReReadTitleTip.setVisibility(View.GONE);
                                                            changeTopModuleStatus("continueread");
                                                            showModulePlayBar();
                                                            NewKBStandantPointAudioManager.getInstance().stopPlay();
                                                            NewKBStandantPointAudioManager.getInstance().setStatus(1);
                                                            NewKBStandantPointAudioManager.getInstance().setCurentPageParams(param);
                                                            List<NewPageClickRead> trans = param.getClickRead();
                                                            // A page with no click-read items goes straight to
                                                            // continuous reading.
                                                            if (trans != null && trans.size() != 0) {
                                                                //判断是否有评测内容
                                                                boolean isSR = false;
                                                                // If any item has sr == 1, the page has assessment
                                                                // content.
                                                                for (int i = 0; i < trans.size(); i++) {
                                                                    if (trans.get(i).getSr() == 1) {
                                                                        isSR = true;
                                                                    }
                                                                }
                                                                // For pages with assessment content, checkDownload
                                                                // runs instead of continuous reading, and the play
                                                                // icon stays shown.
                                                                if (isSR) {//有评测内容
                                                                    checkDownload(param);
                                                                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                                                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                                                    } else {
                                                                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                                                    }
                                                                } else {
                                                                    NewKBStandantPointAudioManager.getInstance().checkStartPosForCointuneRead();
                                                                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                                                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                                                                    } else {
                                                                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                                                                    }
                                                                }
                                                            } else {
                                                                NewKBStandantPointAudioManager.getInstance().checkStartPosForCointuneRead();
                                                                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                                                                } else {
                                                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                                                                }
                                                            }
                                                        } else {
                                                            //模拟按下暂停键
                                                            NewKBStandantPointAudioManager.getInstance().setPause(true);
                                                            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                                            } else {
                                                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                                            }
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                // Exceptions from posting the UI task are rethrown
                                                // unchecked on the worker thread.
                                                throw new RuntimeException(e);
                                            }
                                        }
                                    });

                        }

                    } else if (NewKBStandantPointAudioManager.getInstance().getStatus()
                            == 2) {//此时是复读模式直接播放
                        // The resume, and the cleared pause flag, happen only when a player
                        // exists. The icon switches to pause either way.
                        if (NewKBStandantPointAudioManager.getInstance().getAudioLoader() != null &&
                                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                            NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().start();
                            NewKBStandantPointAudioManager.getInstance().setPause(false);
                        }
                        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                        }
                    }
                } else {
                    // While playing, pending manager messages are removed before the player is
                    // paused. For any status other than 1 or 2 nothing is paused, but the icon
                    // still flips to play.
                    if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {//连续点读
                        NewKBStandantPointAudioManager.getInstance().removeMessage();
                        if (NewKBStandantPointAudioManager.getInstance().getAudioLoader() != null &&
                                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                            NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                            NewKBStandantPointAudioManager.getInstance().setPause(true);
                        }
                    } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {//复读模式
                        NewKBStandantPointAudioManager.getInstance().removeMessage();
                        if (NewKBStandantPointAudioManager.getInstance().getAudioLoader() != null &&
                                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                            NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                            NewKBStandantPointAudioManager.getInstance().setPause(true);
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

        moduleClosePbIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 1 is continuous reading, 2 is repeat reading and 3 is single-sentence
                // loop. Each shows its own exit toast.
                if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                    AActivity activity = AActivity.this;
                    if (activity != null) {
                        Toast.makeText(AActivity.this, "已退出连读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                    AActivity activity = AActivity.this;
                    if (activity != null) {
                        Toast.makeText(AActivity.this, "已退出复读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                    AActivity activity = AActivity.this;
                    if (activity != null) {
                        Toast.makeText(AActivity.this, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                    }
                }
                // Closing the bar always returns to point-read mode and tells listeners the tab
                // changed, whatever the previous status was.
                currentTouchTypeEnum = TouchTypeEnum.POINT;
                tabChangeBroadCast();
                hideModulePlayBar();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
            }
        });
    }

    /**
     * Hides the bar, resets the manager to status 0 and stops any player. Exceptions are
     * swallowed, so this is safe to call when the views are not set up.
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
            // The status is read before it is reset to 0 below. A refresh is sent only when
            // leaving a mode other than continuous reading.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() != 1) {
                UIHelper.sendBroadcast(AActivity.this, new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view"));
            }
            NewKBStandantPointAudioManager.getInstance().setStatus(0);
            if (NewKBStandantPointAudioManager.getInstance().getAudioLoader() != null &&
                    NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                // The player is paused before it is stopped.
                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().stop();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Clears the timer and resets the seek bar to 0 so the next display starts from the beginning.
     */
    public void hideTouchPlayBar() {
        clearTimer();
        mPlayBarSeekBar.setProgress(0);
        touchPlayBarView.setVisibility(View.GONE);
    }



	/**
	 * Shows the bar, wires its buttons to the given loader and starts the first item of the
	 * manager's audio list. Any earlier listeners on these views are replaced.
	 */
	public void showTouchPlayBarLayout(final AudioLoader audioLoader) {
		if (touchPlayBarView.getVisibility() != View.VISIBLE) {
			touchPlayBarView.setVisibility(View.VISIBLE);
		}
		isChanging = false;
		// Stored speed index is 0, 1 or 2. Any other value leaves the speed icon as it was.
		int defaultSpeed = AppContext.getInstance().get("KEY_DEFAULT_SPEED",
				1);
		if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
			if (defaultSpeed == 0) {
				playerbarAudioSpeedIv
						.setImageResource(R.drawable.ic_beisu_08_xbz);
			} else if (defaultSpeed == 1) {
				playerbarAudioSpeedIv
						.setImageResource(R.drawable.ic_beisu_10_xbz);
			} else if (defaultSpeed == 2) {
				playerbarAudioSpeedIv
						.setImageResource(R.drawable.ic_beisu_12_xbz);
			}
		} else {
			if (defaultSpeed == 0) {
				playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);

			} else if (defaultSpeed == 1) {
				playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);

			} else if (defaultSpeed == 2) {
				playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);

			}
		}

		if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
			playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
		} else {
			playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
		}

		playAndPauseIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isplay) {
					isplay = false;
					if (audioLoader != null
							&& audioLoader.getMediaPlayer() != null) {
						audioLoader.getMediaPlayer().pause();
					}
					if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
						playAndPauseIv
								.setImageResource(R.drawable.ic_pp_play_xbz);
					} else {
						playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
					}

					isChanging = true;
				} else {
					isplay = true;
					if (audioLoader != null
							&& audioLoader.getMediaPlayer() != null) {
						audioLoader.getMediaPlayer().start();
					}

					if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
						playAndPauseIv
								.setImageResource(R.drawable.ic_pp_pause_xbz);
					} else {
						playAndPauseIv
								.setImageResource(R.drawable.ic_pp_pause);
					}

					isChanging = false;
				}
			}
		});

		closePbIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no MediaPlayer, the close button does nothing and the bar stays visible.
				if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
					audioLoader.getMediaPlayer().seekTo(0);
					audioLoader.stop();
					clearTimer();
					mPlayBarSeekBar.setProgress(0);
					touchPlayBarView.setVisibility(View.GONE);
				}
			}
		});

		playerbarAudioSpeedIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int speed = AppContext.getInstance().get("KEY_DEFAULT_SPEED", 1);

				// Cycles the speed 0 -> 1 -> 2 -> 0
				if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
					switch (speed) {
						case 0:
							playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10_xbz);
							// In every case the new index is stored before changeAudioSpeed runs.
							AppContext.getInstance().set("KEY_DEFAULT_SPEED", 1);
							if (audioLoader != null) {
								audioLoader.changeAudioSpeed();
							}
							break;
						case 1:
							AppContext.getInstance().set("KEY_DEFAULT_SPEED", 2);
							playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12_xbz);
							if (audioLoader != null) {
								audioLoader.changeAudioSpeed();
							}
							break;
						case 2:
							AppContext.getInstance().set("KEY_DEFAULT_SPEED", 0);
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
							AppContext.getInstance().set("KEY_DEFAULT_SPEED", 1);
							if (audioLoader != null) {
								audioLoader.changeAudioSpeed();
							}
							break;
						case 1:
							AppContext.getInstance().set("KEY_DEFAULT_SPEED", 2);
							playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);
							if (audioLoader != null) {
								audioLoader.changeAudioSpeed();
							}
							break;
						case 2:
							AppContext.getInstance().set("KEY_DEFAULT_SPEED", 0);
							playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);
							if (audioLoader != null) {
								audioLoader.changeAudioSpeed();
							}
							break;
					}
				}
			}
		});

		yuanwenTv.setVisibility(View.VISIBLE);
		playerbarListIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
					if (yuanwenTv.getVisibility() == View.VISIBLE) {
						yuanwenTv.setVisibility(View.GONE);
						jiantouIv.setVisibility(View.GONE);
						sv.setVisibility(View.GONE);
						playerbarListIv.setSelected(false);
						playerbarListIv
								.setImageResource(R.drawable.ic_yuanwen_seleted_xbz);
					} else {
						jiantouIv.setVisibility(View.VISIBLE);
						yuanwenTv.setVisibility(View.VISIBLE);
						sv.setVisibility(View.VISIBLE);
						playerbarListIv.setSelected(true);
						playerbarListIv
								.setImageResource(R.drawable.ic_yuanwen_xbz);
					}
				} else {
					if (yuanwenTv.getVisibility() == View.VISIBLE) {
						yuanwenTv.setVisibility(View.GONE);
						jiantouIv.setVisibility(View.GONE);
						sv.setVisibility(View.GONE);
						playerbarListIv.setSelected(false);
						playerbarListIv
								.setImageResource(R.drawable.ic_yuanwen);
					} else {
						jiantouIv.setVisibility(View.VISIBLE);
						yuanwenTv.setVisibility(View.VISIBLE);
						sv.setVisibility(View.VISIBLE);
						playerbarListIv.setSelected(true);
						playerbarListIv
								.setImageResource(R.drawable.ic_yuanwen_seleted);
					}
				}

			}
		});
		// The text panel always starts hidden when the bar is shown, whatever state it was left
		// in.
		sv.setVisibility(View.GONE);
		yuanwenTv.setVisibility(View.GONE);
		jiantouIv.setVisibility(View.GONE);

		mPlayBarSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						if (audioLoader != null
								&& audioLoader.getMediaPlayer() != null) {
							// Progress is in milliseconds, because start() sets the maximum from
							// getDuration().
							audioLoader
									.getMediaPlayer()
									.seekTo(mPlayBarSeekBar.getProgress());
							// If the bar was paused before the drag, playback stays paused at the
							// new spot and message 2 is posted after 500 ms. Otherwise playback
							// resumes and progress updates start again.
							if (!isplay) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										if (audioLoader.getMediaPlayer()
												.isPlaying()) {
											audioLoader.getMediaPlayer().pause();
										}
										Message msg = new Message();
										msg.what = 2;
										Bundle data = new Bundle();
										msg.setData(data);
										handler.sendMessageDelayed(msg, 500);
										if (ChannelUtils.getCHANNEL().equals(
												"XINBIAOZHUNAPP")) {
											playAndPauseIv
													.setImageResource(R.drawable.ic_pp_play_xbz);

										} else {
											playAndPauseIv
													.setImageResource(R.drawable.ic_pp_play);
										}
										isChanging = true;
										isplay = false;
									}
								});
							} else {
								if (ChannelUtils.getCHANNEL().equals(
										"XINBIAOZHUNAPP")) {
									playAndPauseIv
											.setImageResource(R.drawable.ic_pp_pause_xbz);
								} else {
									playAndPauseIv
											.setImageResource(R.drawable.ic_pp_pause);
								}

								isChanging = false;
								if (audioLoader != null
										&& audioLoader.getMediaPlayer() != null) {
									audioLoader.getMediaPlayer().start();
								}
								isplay = true;
							}
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
						// Blocks timer updates until the drag ends, so the thumb doesn't jump back
						// under the finger.
						isChanging = true;
						if (!isplay) {
							if (audioLoader != null
									&& audioLoader.getMediaPlayer() != null) {
								audioLoader.getMediaPlayer().pause();
							}

							if (ChannelUtils.getCHANNEL().equals(
									"XINBIAOZHUNAPP")) {
								playAndPauseIv
										.setImageResource(R.drawable.ic_pp_play_xbz);
							} else {
								playAndPauseIv
										.setImageResource(R.drawable.ic_pp_play);
							}
						} else {
							if (ChannelUtils.getCHANNEL().equals(
									"XINBIAOZHUNAPP")) {
								playAndPauseIv
										.setImageResource(R.drawable.ic_pp_pause_xbz);
							} else {
								playAndPauseIv
										.setImageResource(R.drawable.ic_pp_pause);
							}
						}
					}

					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {

					}
				});

		// Set before playback starts so the toggle's first tap pauses.
		isplay = true;
		List<NewPageClickRead> audioList = DianduTouchAudioLoaderPlayBarManager
				.getInstance().getAudioList();

		// Only the first item is played, and its text fills the panel.
		if (audioList != null && audioList.size() > 0) {
			playPbItem(0);
		}
		if (audioList != null && audioList.size() > 0) {
			if (!StringUtils.isEmpty(audioList.get(0).getAudioText())) {
				// The flag-taking fromHtml overload only exists from API 24. Older devices use the
				// single-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					yuanwenTv.setText(Html.fromHtml(audioList.get(0)
							.getAudioText(), Html.FROM_HTML_MODE_LEGACY));
				} else {
					yuanwenTv.setText(Html.fromHtml(audioList.get(0)
							.getAudioText()));
				}

			} else {
				yuanwenTv.setText("");
			}

			if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
				// With no text for the item, the toggle can't be clicked and shows the grey icon.
				if (StringUtils.isEmpty(audioList.get(0).getAudioText())) {
					playerbarListIv.setClickable(false);
					playerbarListIv
							.setImageResource(R.drawable.ic_yuanwen_hui_xbz);
				} else {
					playerbarListIv.setClickable(true);
					playerbarListIv.setImageResource(R.drawable.ic_yuanwen_xbz);
				}
			} else {
				if (StringUtils.isEmpty(audioList.get(0).getAudioText())) {
					playerbarListIv.setClickable(false);
					playerbarListIv.setImageResource(R.drawable.ic_yuanwen_hui);
				} else {
					playerbarListIv.setClickable(true);
					playerbarListIv.setImageResource(R.drawable.ic_yuanwen);
				}
			}

		}
	}

	/**
	 * i must be a valid index into the manager's audio list, or get(i) throws. Nothing plays when
	 * the manager has no loader, but the field is still updated and start() still runs.
	 */
	public void playPbItem(int i) {
		NewPageClickRead bean = DianduTouchAudioLoaderPlayBarManager
				.getInstance().getAudioList().get(i);
		String name = UniNseSDK
				.getInstance()
				.getFileName(
						DianduTouchAudioLoaderPlayBarManager.getInstance()
								.getBookname(),
						DianduTouchAudioLoaderPlayBarManager.getInstance()
								.getModulename(), bean.getFile());
		DianduTouchAudioLoaderPlayBarManager.getInstance().setAudioPath(name);
		if (DianduTouchAudioLoaderPlayBarManager.getInstance().getAudioLoader() != null) {
			DianduTouchAudioLoaderPlayBarManager.getInstance()
					.getAudioLoader()
					.play(name, new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
						}
					});
		}

		audioLoader = DianduTouchAudioLoaderPlayBarManager.getInstance()
				.getAudioLoader();
		// Runs after play(), so the duration and completion listener come from the player just
		// started.
		start();
	}


	public void start() {
		// 启动刷新进度条线程
		startTimer();
		// 进度条显示初始化
		mPlayBarSeekBar.setProgress(0);
		// With no MediaPlayer, the seek bar keeps its old maximum and no completion handling is
		// attached.
		if (audioLoader == null) {
			audioLoader = new AudioLoader();
		}
		// 总时长
		if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
			mPlayBarSeekBar.setMax(audioLoader.getMediaPlayer().getDuration());

			// 播放完成后的响应事件
			audioLoader
					.getMediaPlayer()
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// When playback ends, updates stop, the bar resets to 0 and hides.
							clearTimer();
							mPlayBarSeekBar.setProgress(0);
							touchPlayBarView.setVisibility(View.GONE);
						}
					});
		}
	}

	/**
	 * Nulls both fields so repeated calls are harmless.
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

	/**
	 * The task runs on the Timer's own thread, so it only posts message 1 with the times and
	 * position. The handler does the view work.
	 */
	public void startTimer() {
		clearTimer();
		// 新建一个计时器
		mTimer = new Timer();
		// 新建计时器执行的任务
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (isChanging) {
					return;
				}
				if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
					Message msg = new Message();
					msg.what = 1;
					Bundle data = new Bundle();
					try {
						// Ticks are posted only while playing. An exception from the player drops
						// that tick silently.
						if (audioLoader.getMediaPlayer() != null
								&& audioLoader.getMediaPlayer().isPlaying()) {
							data.putString("currenttime",
									formatTime(audioLoader.getMediaPlayer()
											.getCurrentPosition()));
							data.putString("endtime",
									formatTime(audioLoader.getMediaPlayer()
											.getDuration()));
							data.putLong("position", audioLoader
									.getMediaPlayer().getCurrentPosition());
							msg.setData(data);
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
					}

				}
			}
		};
		// 开始计时，每隔500毫秒运行一次
		mTimer.schedule(mTimerTask, 0, 500);
	}

	/**
	 * Shows minutes and seconds. For example, 3,725,000 ms reads "62:05".
	 */
	private String formatTime(long time) {
		return String.format("%02d:%02d", time / 60000, (time / 1000) % 60);
	}

	public void onTouchLearnBackPressed() {
		// Initialises the DB manager if its dao is missing, before setActivityBack runs.
		if (DBManager.get().getBookInfoDao() == null) {
			DBManager.get().init(AActivity.this);
		}
		endTime = System.currentTimeMillis();
		setActivityBack();
		finish();
		// finish() doesn't tear the activity down at once, so `this` can still be passed here.
		UIHelper.sendLog(this, "34000000","", bookId);

	}

	private void saveGroupName(String group_name) {
		if (group_name != null) {
			// Stores true when the name contains either term. A null name leaves the stored flag
			// unchanged.
			SharedPreferencesUtils.setBoolean(AActivity.this, "group_name",
					group_name.contains("初中") ||  group_name.contains("高中"));
		}
	}

	protected void initData() {
		// Config is requested only when online. getMyRes and the delayed message 3 (1500 ms)
		// happen either way.
		if (NetworkUtils.isNetworkConnected(AActivity.this)) {
			requestBookConfigData();
		}
		getMyRes();
		Message msg = new Message();
		msg.what = 3;
		Bundle data = new Bundle();
		msg.setData(data);
		handler.sendMessageDelayed(msg, 1500);
	}

    /**
     * Offline, it tries the encrypted local file first, then a channel-specific cached string.
     * Online, it requests the file and falls back to the last saved response after repeated
     * failures.
     */
    private void requestBookConfigData(){
        Log.e("openbookx","AA-->requestBookConfigData");
        final String publickey= UniNseSDK.getInstance().getFileKey();
        String vFileId = UniNseSDK.getInstance().getFilename();
        try {
            // The AES key is decrypted from the SDK file key and stored in the SDK. Both the
            // on-disk file name and the decryption below depend on it.
            String aesKey = RSAEncryptUtil.getDecrypt(publickey, "RSA_PRIVATE_KEY_PLACEHOLDER");
            UniNseSDK.getInstance().setAesKey(aesKey);
            String fileName="book.json";
            // The stored file name is the MD5 of "book.json" combined with the AES key, so a
            // different key points to a different file.
            String md5StrName = ResUNZip.MD5(fileName, aesKey);
            String mFilePath= DlManager.getInstance().getDownLoadPath();
            // The layout is downloadPath/fileId/md5Name. The icon path further down uses the same
            // download path and file id.
            final String sourceFileFullPath = mFilePath + File.separator + vFileId +File.separator + md5StrName;
            File sourceFile = new File(sourceFileFullPath);
            if(!NetworkUtils.isNetworkConnected(this)){//如果判断没有网络
                Log.d("openbookx","requestBookConfigData1111");
                if(sourceFile!=null && sourceFile.exists()){
                    Log.d("openbookx","requestBookConfigData1222");
                    //离线使用
                    String bookjson= UniNseSDK.getInstance().getBookJsonData(sourceFileFullPath, md5StrName+aesKey);
                    Log.d("openbookx","requestBookConfigData-->bookjson "+bookjson);
                    //解析bookjson字串
                    final NewBookJson bookJsons= JSON.parseObject(bookjson,NewBookJson.class);
                    Log.d("openbookx","requestBookConfigData-->bookjson 解析成功");
                    UniNseSDK.getInstance().setNewBookJson(bookJsons);
                    NsData.initNewKbBookInfoTable(bookJsons);

                    // In the XINBIAOZHUNAPP channel this branch skips the search index and all
                    // resource update checks.
                    if (!ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        dealSearch(bookJsons);
                    }

                    // The copy cached under the book id is written only when none exists, so the
                    // first stored copy is kept.
                    if(StringUtils.isEmpty(SPUtils.get(bookJsons.getBookid()))) {
                        SPUtils.put(bookJsons.getBookid(), bookjson);
                    }
                    // Parsing and caching run on the calling thread, while view setup is posted to
                    // the UI thread.
                    ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                        @Override
                        public void doOnUI() throws IOException {
                            initPageViewWithTongbuxue();//加载界面
                            //加载目录
                            intBookCatalogView();
                            //检查更新一下弹题资源的icon和json
                            if (!ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                boolean needUpdate = checkWordResNeedUpdate();
                                if (needUpdate) {
                                    updataWordModule();
                                }
                                //检查更新一下动态积木资源
                                if (UniNseSDK.getInstance().getNewBookJson() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic() != null) {
                                    String miniIcon = DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getFilename() + File.separator + UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic();
                                    boolean needUpdate2 = checkDtdtResNeedUpdate();
                                    // The picture task is rebuilt when the resources are outdated
                                    // or when the icon file has not been downloaded.
                                    if (needUpdate2 || !DlManager.getInstance().checkNewKbFileDownLoad(miniIcon)) {
                                        createPicTask();
                                    }
                                }
                            }
                        }
                    });
                }else{
                    Log.e("openbookx","requestBookConfigData33333");
                    if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                        String vUserid = UniNseSDK.getInstance().getUSERID();
                        Log.e("openbookx","requestBookConfigData4444"+vUserid);
                        // In this channel the value returned by getUSERID is parsed as the book
                        // json itself.
                        final NewBookJson bookJsons= JSON.parseObject(vUserid,NewBookJson.class);
                        UniNseSDK.getInstance().setNewBookJson(bookJsons);

                        // The cached value is read before it may be written below, so an existing
                        // entry is never overwritten.
                        String tempCacheBookJsonString = SPUtils.get(bookJsons.getBookid());
                        dealSearch(bookJsons);

                        if(StringUtils.isEmpty(tempCacheBookJsonString)) {
                            SPUtils.put(bookJsons.getBookid(), vUserid);
                        }
                        ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                            @Override
                            public void doOnUI() throws IOException {
                                initPageViewWithTongbuxue();//加载界面
                                //加载目录
                                intBookCatalogView();
                                //检查更新一下弹题资源的icon和json
                                boolean needUpdate = checkWordResNeedUpdate();
                                if (needUpdate) {
                                    updataWordModule();
                                }
                                //检查更新一下动态积木资源
                                if (UniNseSDK.getInstance().getNewBookJson() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic() != null) {
                                    String miniIcon = DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getFilename() + File.separator + UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic();
                                    boolean needUpdate2 = checkDtdtResNeedUpdate();
                                    if (needUpdate2 || !DlManager.getInstance().checkNewKbFileDownLoad(miniIcon)) {
                                        createPicTask();
                                    }
                                }
                            }
                        });
                    }else{
                        final String fileBaseName = "book.json";
                        // This is the same "book.jsonjson" key that a successful online response
                        // writes, so offline use reuses the last good response.
                        String tempBookJsonString = SPUtils.get(fileBaseName + "json");
                        Log.e("openbookx","requestBookConfigData4444"+tempBookJsonString);
                        //解析bookjson字串
                        final NewBookJson bookJsons= JSON.parseObject(tempBookJsonString,NewBookJson.class);
                        UniNseSDK.getInstance().setNewBookJson(bookJsons);

                        String tempCacheBookJsonString = SPUtils.get(bookJsons.getBookid());
                        dealSearch(bookJsons);

                        if(StringUtils.isEmpty(tempCacheBookJsonString)) {
                            SPUtils.put(bookJsons.getBookid(), tempBookJsonString);
                        }
                        ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                            @Override
                            public void doOnUI() throws IOException {
                                initPageViewWithTongbuxue();//加载界面
                                //加载目录
                                intBookCatalogView();
                                //检查更新一下弹题资源的icon和json
                                boolean needUpdate = checkWordResNeedUpdate();
                                if (needUpdate) {
                                    updataWordModule();
                                }
                                //检查更新一下动态积木资源
                                if (UniNseSDK.getInstance().getNewBookJson() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic() != null) {
                                    String miniIcon = DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getFilename() + File.separator + UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic();
                                    boolean needUpdate2 = checkDtdtResNeedUpdate();
                                    if (needUpdate2 || !DlManager.getInstance().checkNewKbFileDownLoad(miniIcon)) {
                                        createPicTask();
                                    }
                                }
                            }
                        });
                    }
                }

            }else{//有网络  当网络出错的时候 读取sp中的值
                UniNseSDK.getInstance().requestBookJsonUrl(this, vFileId, md5StrName, md5StrName+aesKey, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("openbookx",e.getMessage().toString());
                        // Each failure reissues the whole request, including key decryption. The
                        // counter is an instance field, so it counts failures across calls in this
                        // activity.
                        if(requestRetryCount<3){
                            requestBookConfigData();
                            ++requestRetryCount;
                        }else{
                            runOnUiThread(() -> Toast.makeText(AActivity.this, "接口出错：bookjson", Toast.LENGTH_SHORT).show());
                            //---1、 如果请求错误 当作离线处理  读取本地book.json
                            String fileBaseName = "book.json";
                            String tempBookJsonString = SPUtils.get(fileBaseName + "json");
                            // A cached copy that is empty or contains "error" is ignored, so the
                            // views stay uninitialised.
                            if(!StringUtils.isEmpty(tempBookJsonString)&&!tempBookJsonString.contains("error")){
                                initAllView(tempBookJsonString);
                            }
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The response body can be read only once, so it is kept in a local
                        // variable.
                        String json = response.body().string();
                        // Any body containing "error" anywhere is treated as a failed response and
                        // is neither saved nor shown.
                        if(!StringUtils.isEmpty(json)&&!json.contains("error")){
                            //在SP中保存一份
                            SPUtils.put("book.json" + "json", json);
                            initAllView(json);
                        }
                    }
                });
            }
        } catch (Exception e) {
            runOnUiThread(() -> {
                Toast.makeText(AActivity.this, "数据错误，请退出重试", Toast.LENGTH_SHORT).show();
                tryagainLL.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);
            });
        }
    }
    /**
     * Fetches the book's search index. Only the first search item is used, and nothing is fetched
     * when the list is null or empty.
     */
    public void dealSearch(NewBookJson bookJsons){
        List<SearchItem> searchJsons = bookJsons.getSearchJsons();//search.json数组（如果有）
        if(searchJsons!=null&&searchJsons.size()>0){
            String searchJsonFile = searchJsons.get(0).getSearchJsonFile();//search.json
            final String publickey= UniNseSDK.getInstance().getFileKey();
            String vFileId = UniNseSDK.getInstance().getFilename();
            try {
                String aesKey = RSAEncryptUtil.getDecrypt(publickey, "RSA_PRIVATE_KEY_PLACEHOLDER");
                UniNseSDK.getInstance().setAesKey(aesKey);
                String md5StrName = ResUNZip.MD5(searchJsonFile, aesKey);
                // The request and key derivation work the same way as for book.json, using the
                // search file name in place of "book.json". Parsing happens on the callback
                // thread.
                UniNseSDK.getInstance().requestBookJsonUrl(this, vFileId, md5StrName, md5StrName + aesKey, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("xxxdahshua",e.getMessage().toString());
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        String string = response.body().string();
                        Log.e("xxxdahshua",string);
                        SearchManager.getInstance().parseData(string);
                    }
                });
            }catch (Exception e){

            }

        }
    }

    public void initAllView(String susString) {
        if (StringUtils.isEmpty(susString)) {
            Toast.makeText(AActivity.this, "数据错误，请退出重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                NewBookJson v1_2bookJson = JSON.parseObject(susString, NewBookJson.class);
                UniNseSDK.getInstance().setNewBookJson(v1_2bookJson);
                NsData.initNewKbBookInfoTable(v1_2bookJson);
                String orgBookJson = SPUtils.get(v1_2bookJson.getBookid());
                dealSearch(v1_2bookJson);
                if (StringUtils.isEmpty(orgBookJson)) {
                    SPUtils.put(v1_2bookJson.getBookid(), susString);
                }
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() throws IOException {
                        initPageViewWithTongbuxue();
                        intBookCatalogView();
                        if (checkWordResNeedUpdate()) {
                            updataWordModule();
                        }
                        if (UniNseSDK.getInstance().getNewBookJson() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon() != null
                                && UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic() != null) {
                            String pathByName = DlManager.getInstance().getDownLoadPath() + File.separator
                                    + UniNseSDK.getInstance().getFilename() + File.separator
                                    + UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic();
                            if (checkDtdtResNeedUpdate() || !DlManager.getInstance().checkNewKbFileDownLoad(pathByName)) {
                                createPicTask();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.toString();
                NewBookJson v1_1bookJson = JSON.parseObject(susString, NewBookJson.class);
                UniNseSDK.getInstance().setNewBookJson(v1_1bookJson);
                String orgBookJson = SPUtils.get(v1_1bookJson.getBookid());
                dealSearch(v1_1bookJson);
                if (StringUtils.isEmpty(orgBookJson)) {
                    SPUtils.put(v1_1bookJson.getBookid(), susString);
                }
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() throws IOException {
                        initPageViewWithTongbuxue();
                        intBookCatalogView();
                        if (checkWordResNeedUpdate()) {
                            updataWordModule();
                        }
                        if (UniNseSDK.getInstance().getNewBookJson() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon() != null
                                && UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic() != null) {
                            String pathByName = DlManager.getInstance().getDownLoadPath() + File.separator
                                    + UniNseSDK.getInstance().getFilename() + File.separator
                                    + UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic();
                            if (checkDtdtResNeedUpdate() || !DlManager.getInstance().checkNewKbFileDownLoad(pathByName)) {
                                createPicTask();
                            }
                        }
                    }
                });
            }
        }
    }

    public void updataWordModule() {
        createDownLoadTask();
    }

    private boolean checkWordResNeedUpdate() {
        // 单词模块未下载，或本地保存的摘要与当前不一致时需要更新
        String pathByName = DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getFilename()
                + File.separator + "wordModule";
        if (!DlManager.getInstance().checkNewKbFileDownLoad(pathByName)) {
            return true;
        } else {
            String orgBookJson = SPUtils.get(UniNseSDK.getInstance().getNewBookJson().getBookid());
            if (StringUtils.isEmpty(orgBookJson)) {
                return true;
            } else {
                NewBookJson orgBookModel = JSON.parseObject(orgBookJson, NewBookJson.class);
                String wordMD5 = orgBookModel.getWordModuleMessageDigest();
                String wordMD5New = UniNseSDK.getInstance().getNewBookJson().getWordModuleMessageDigest();
                if (wordMD5 == null || wordMD5New == null || !wordMD5.equals(wordMD5New)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkDtdtResNeedUpdate() {
        String orgBookJson = SPUtils.get(UniNseSDK.getInstance().getNewBookJson().getBookid());
        if (StringUtils.isEmpty(orgBookJson)) {
            return true;
        } else {
            NewBookJson orgBookModel = JSON.parseObject(orgBookJson, NewBookJson.class);
            if (orgBookModel.getGameIcon() != null && orgBookModel.getGameIcon().getIconPicZipMessageDigest() != null) {
                String wordMD5 = orgBookModel.getGameIcon().getIconPicZipMessageDigest();
                String wordMD5New = UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPicZipMessageDigest();
                if (wordMD5 != null && wordMD5New != null && wordMD5.equals(wordMD5New)) {
                    return false;
                }
            }
        }
        return true;
    }

    private DownloadTask createDownLoadTask() {
        String urlStr = "";
        if (StringUtils.isEmpty(urlStr)) {
            String filePath;
            if (Constants.envType == 2) {
                filePath = "/digitalBookEncrypt";
            } else if (Constants.envType == 1) {
                filePath = "/digitalZipEncryptStag";
            } else {
                filePath = "/digitalZipEncrypt";
            }
            String fileName = UniNseSDK.getInstance().getFilename();
            if (StringUtils.isBlank(fileName)) return null;
            try {
                fileName = URLEncoder.encode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                fileName = URLEncoder.encode(fileName);
            }
            if (Constants.envType == 2) {
                urlStr = NsApi.getSurl() + filePath + "/" + fileName + "/" + "wordModule.zip";
            } else if (Constants.envType == 1) {
                urlStr = NsApi.getSurl() + filePath + "/" + fileName + "/" + "wordModule.zip";
            } else {
                urlStr = NsApi.getSurl() + filePath + "/" + fileName + "/" + "wordModule.zip";
            }

            Log.e("sdk_url", urlStr);
        }
        return NewDlManager.getInstance().download(urlStr, new NewDlManager.DlCallback() {
            @Override
            public void before() {

            }

            @Override
            public void success(long length) {
                String info = SPUtils.get(UniNseSDK.getInstance().getNewBookListItemDetail().getResName());
                NewBookJson v1_2bookJson = JSON.parseObject(info, NewBookJson.class);
                if (UniNseSDK.getInstance().getNewBookJson().getWordModuleMessageDigest() != null) {
                    v1_2bookJson.setWordModuleMessageDigest(UniNseSDK.getInstance().getNewBookJson().getWordModuleMessageDigest());
                    SPUtils.put(UniNseSDK.getInstance().getNewBookListItemDetail().getResName(), JSON.toJSONString(v1_2bookJson));
                }
            }

            @Override
            public void progress(String path, long downLength, long totalSize, int fileIndex, int type) {
                int p = (int) ((downLength / (float) totalSize) * 100);
                Log.e("xxisnn", p + "");
            }

            @Override
            public void downloaded() {
            }

            @Override
            public void downloading(int max) {

            }

            @Override
            public void pause() {

            }

            @Override
            public void error(Throwable e) {

            }
        });
    }


    /**
     * 初始化连读模式练习
     */
    public synchronized void initSortData(boolean isForceUpdate) {
        if (isForceUpdate) {
            NsData.downLoadTouchSortResObjZip(AActivity.this, bookId, new DlSimpleCallback() {
                @Override
                public void downloaded() {
                    super.downloaded();
                }

                @Override
                public void progress(String path, long totalSize, long downLength, int fileIndex, int type) {
                    super.progress(path, totalSize, downLength, fileIndex, type);
                }

                @Override
                public void success(long length) {
                    super.success(length);
                    TLog.log("sdk_module-->复读模式 连读模式 --> TouchLearnViewPageFragment ：initsortdata suc");
                }

                @Override
                public void error(Throwable e) {
                    super.error(e);
                }
            });
        } else {
            try {
                boolean isSortDataDown = DlManager.getInstance(AActivity.this)
                        .checkSortFileDownLoad(bookId);
                if (!isSortDataDown) {
                    NsData.downLoadTouchSortResObjZip(AActivity.this, bookId, new DlSimpleCallback() {

                        @Override
                        public void progress(String path, long totalSize, long downLength, int fileIndex, int type) {
                            super.progress(path, totalSize, downLength, fileIndex, type);
                        }

                        @Override
                        public void success(long length) {
                            super.success(length);
                            TLog.log("sdk_module-->复读模式 连读模式 --> TouchLearnViewPageFragment ：initsortdata suc");
                        }

                        @Override
                        public void error(Throwable e) {
                            super.error(e);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                   同步学以下为下载内容
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void initPageViewWithTongbuxue() {
        boolean isSuc = false;
        isFirstDownLoad = false;
        isDownloadComplete = true;
        Log.d("openbookx", "initPageViewWithTongbuxue");
        showTopTouchViewAble();
        NewBookJson v1_2bookJson = UniNseSDK.getInstance().getNewBookJson();
        if (v1_2bookJson != null) {
            pages = v1_2bookJson.getPages();
        } else {
            Toast.makeText(AActivity.this, "BookJson为空", Toast.LENGTH_SHORT).show();
        }

        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            startDD();
            return;
        }
        if (pages != null && pages.size() > 0) {
            //首先判断路径是否存在
            boolean isDown = DlManager.getInstance().checkFilePDownLoad2(
                    DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getNewBookListItemDetail().getFileName()
                            + File.separator + pages.get(0).getModuleName());
            if (isDown) {
                isSuc = true;
            } else {
                isSuc = false;
            }
        }
        if (isSuc) {
            startDD();
        } else {
            Log.d("openbookx", "initPageViewWithTongbuxue" + isSuc);
            startDownload();
        }
    }

    public void startDownload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(firstDownloadUrl)) {
                    Log.d("openbookx", "initPageViewWithTongbuxue：" + firstDownloadUrl);
                    BookInfo bookInfo = new BookInfo();

                    if (pages != null && pages.size() > 0) {
                        bookInfo.setModuleName(pages.get(0).getModuleName());
                    }
                    bookInfo.setBookId(UniNseSDK.getInstance().getNewBookListItemDetail().getFileName());
                    String filePath;
                    if (Constants.envType == 2) {
                        filePath = "/digitalBookEncrypt";
                    } else if (Constants.envType == 1) {
                        filePath = "/digitalZipEncryptStag";
                    } else {
                        filePath = "/digitalZipEncrypt";
                    }
                    Log.d("openbookx", "initPageViewWithTongbuxue：" + filePath);
                    long fileSize = 20000;
                    String fileName = bookInfo.getBookId();
                    String zipFileName = bookInfo.getModuleName() + "_all.zip";
                    if (StringUtils.isBlank(fileName)) return;
                    try {
                        fileName = URLEncoder.encode(fileName, "UTF-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        fileName = URLEncoder.encode(fileName);
                    }
                    if (Constants.envType == 2) {
                        firstDownloadUrl = NsApi.getSurl() + filePath + "/" + fileName + "/" + zipFileName;
                    } else if (Constants.envType == 1) {
                        firstDownloadUrl = NsApi.getSurl() + filePath + "/" + fileName + "/" + zipFileName;
                    } else {
                        firstDownloadUrl = NsApi.getSurl() + filePath + "/" + fileName + "/" + zipFileName;
                    }
                }
                Log.e("sdk_urlaaa", firstDownloadUrl);
                Log.d("openbookx", "开始下载：" + firstDownloadUrl);
                com.minobex.ns.ui.study.core.utils.download.NewDlManager.getInstance().download(firstDownloadUrl, new com.minobex.ns.ui.study.core.utils.download.NewDlManager.DlCallback() {
                    @Override
                    public void before() {

                    }

                    @Override
                    public void success(long length) {

                        Log.d("openbookx", "download suc：");
                        List<BookInfo> books = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
                        if (books != null && books.size() > 0) {
                            for (int k = 0; k < books.size(); k++) {
                                if (books.get(k).getModuleName().equals(pages.get(0).getModuleName())) {
                                    books.get(k).setState(com.minobex.ns.model.study.BookModuleStateEnum.UNZIPPED.getCode());
                                    DBManager.get().getBookInfoDao().updateDownloadTaskState(books.get(k), com.minobex.ns.model.study.BookModuleStateEnum.UNZIPPED);
                                    startDD();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void progress(String path, long downLength, long totalSize, int fileIndex, int type) {
                        isDownloadComplete = false;
                        if (type == 0)
                            mErrorLayout.setDataContent("下载中... " + path + "%");
                        else {
                            mErrorLayout.setDataContent("解压中... " + path);
                        }
                    }

                    @Override
                    public void downloaded() {
                    }

                    @Override
                    public void error(Throwable e) {
                        ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                            @Override
                            public void doOnUI() throws IOException {
                                try {
                                    Log.e("sdk_error_data", e.getMessage().toString());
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
                                    if (genduButton != null) {
                                        genduButton.setEnabled(false);
                                    }
                                    if (reReadButton != null) {
                                        reReadButton.setEnabled(false);
                                    }
                                    if (moduleButton != null) {
                                        moduleButton.setEnabled(false);
                                    }
                                    if (settingButton != null) {
                                        settingButton.setEnabled(false);
                                    }

                                    if (AActivity.this != null && mTouchModuleTv != null) {
                                        mTouchModuleTv.setTextColor(getResources().getColor(R.color.touch_top_color));
                                    }
                                    if (AActivity.this != null && mTouchCotinueReadTv != null) {
                                        mTouchCotinueReadTv.setTextColor(getResources().getColor(R.color.touch_top_color));
                                    }
                                    if (AActivity.this != null && mTouchReReadTv != null) {
                                        mTouchReReadTv.setTextColor(getResources().getColor(R.color.touch_top_color));
                                    }
                                    if (AActivity.this != null && mTouchTopTranslateTv != null) {
                                        mTouchTopTranslateTv.setTextColor(getResources().getColor(R.color.touch_top_color));
                                    }
                                    if (AActivity.this != null && mTouchSettingTv != null) {
                                        mTouchSettingTv.setTextColor(getResources().getColor(R.color.touch_top_color));
                                    }

                                } catch (Exception e) {

                                }

                            }
                        });
                    }

                    @Override
                    public void pause() {
                    }

                    @Override
                    public void downloading(int max) {
                    }
                });
            }
        });
    }

    /**
     * 初始化点读页面
     */
    public void startDD() {
        Log.d("openbookx", "startDD" + (pages != null ? pages.size() : 0));

        // This is applied before the empty check, so it holds even when there are no pages.
        mViewPager.setOffscreenPageLimit(1);
        // With no pages, no adapter or listeners are set, no start page is chosen and no guide is
        // shown.
        if (pages == null || pages.size() == 0) {
            return;
        }

        Log.d("openbookx", "initPageViewWithTongbuxue" + pages.size());
        mAdapter = new NewTouchLearnViewPageAdapter(

                this, getSupportFragmentManager(), mViewPager, pages, null,
                mFree, mFreeModuleNo, groupName, currentTouchTypeEnum, bookId);

        if (pages != null && pages.size() > 0) {
            // Maps page name to index. If a name appears twice, the later index wins.
            for (int i = 0; i < pages.size(); i++) {
                NewBookPages mNewBookPages = pages.get(i);
                pageIndexMap.put(mNewBookPages.getPageName(), i);
            }
        }
        mViewPager.setAdapter(mAdapter);
        // 触摸页面时处理当前点读状态
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // （触摸页面松开）
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 隐藏跟读弹窗
                    if (NewKBStandantPointAudioManager
                            .getmNewKBStandantPointAudioManager().isGenDu) {
                        hideGendu();
                    }
                    // 点读模块取消
                    if (NewKBStandantPointAudioManager.getInstance()
                            .getStatus() != 0) {
                        // 当前状态修改为停止
                        NewKBStandantPointAudioManager.getInstance().setPause(
                                true);

                        if (NewKBStandantPointAudioManager.getInstance()
                                .getStatus() == 1) {
                            if (ChannelUtils.getCHANNEL().equals(
                                    "XINBIAOZHUNAPP")) {
                                modulelayAndPauseIv
                                        .setImageResource(R.drawable.ic_pp_play_xbz);
                            } else {
                                modulelayAndPauseIv
                                        .setImageResource(R.drawable.ic_pp_play);
                            }
                            // Both the loader and its MediaPlayer may be absent, so each is
                            // checked before pausing.
                            if (NewKBStandantPointAudioManager.getInstance()
                                    .getAudioLoader() != null
                                    && NewKBStandantPointAudioManager
                                    .getInstance().getAudioLoader()
                                    .getMediaPlayer() != null) {
                                if (NewKBStandantPointAudioManager
                                        .getInstance().getAudioLoader()
                                        .getMediaPlayer().isPlaying()) {
                                    NewKBStandantPointAudioManager.getInstance()
                                            .getAudioLoader()
                                            .getMediaPlayer().pause();
                                }
                            }
                        } else if (NewKBStandantPointAudioManager.getInstance()
                                .getStatus() == 2) {
                            // 退出复读模式
                            if (NewKBStandantPointAudioManager.getInstance()
                                    .getEndParams() != null) {
                                if (AActivity.this != null) {
                                    Toast.makeText(
                                            AActivity.this,
                                            AActivity.this
                                                    .getResources()
                                                    .getString(
                                                            R.string.tips_module_touch_out_reread),
                                            Toast.LENGTH_SHORT).show();
                                }
                                // 隐藏下方跟读声博栏
                                hideModulePlayBar();
                                NewKBStandantPointAudioManager.getInstance()
                                        .stopAllStatus();
                                // The mode goes back to POINT and is broadcast so the tabs follow.
                                currentTouchTypeEnum = TouchTypeEnum.POINT;
                                tabChangeBroadCast();
                            }

                        } else if (NewKBStandantPointAudioManager.getInstance()
                                .getStatus() == 3) {

                            NewKBStandantPointAudioManager.getInstance()
                                    .pauseAudioLoader();
                            NewKBStandantPointAudioManager.getInstance()
                                    .stopPlay();
                        }

                    }
                }
                // This is set on every touch event, not only on release. It lets the landscape
                // snapping act only on selections that follow a touch.
                isPageChanged = true;
                // Returning false lets the ViewPager still handle the swipe itself.
                return false;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The offset is one-shot: after a reread change in status 2, the recorded position
                // is one past the selected one, and the flag is then cleared.
                if (hasReReadChange
                        && NewKBStandantPointAudioManager.getInstance()
                        .getStatus() == 2) {
                    curpos = arg0 + 1;
                    hasReReadChange = false;
                } else {
                    curpos = arg0;
                }
                //増加缓存
                AppContext.getInstance().set("touch_current_index_" + bookId,
                        arg0);
                hideWkView();

                if (!ChannelUtils.getChanel().equals("XINBIAOZHUNAPP")
                        && !ChannelUtils.getChanel().equals("NAMIBOX")) {

                    if (SharedPreferencesUtils.getBoolean(AActivity.this,
                            "isbianqianOn", false)) {
                        getQBlistByPage(false);
                    }
                }
                if (mLanageView.getVisibility() == View.VISIBLE) {
                    mLanageView.setVisibility(View.GONE);
                }
                // If no menu item of the active word or knowledge menu belongs to the new page,
                // the knowledge module is exited. Word mode is left as it is.
                if (NewKBStandantPointAudioManager.getInstance().isWord
                        || NewKBStandantPointAudioManager.getInstance().isKnow) {
                    NewPageJsonMenuItems mPageJsonMenuItems = NewKBStandantPointAudioManager
                            .getInstance().getNewPageJsonMenuItems();
                    if (mPageJsonMenuItems != null) {
                        List<NewPageClickRead> mList = mPageJsonMenuItems
                                .getList();
                        if (mList != null && mList.size() > 0) {
                            boolean isContain = false;
                            for (int i = 0; i < mList.size(); i++) {
                                NewPageClickRead mNewPageClickRead = mList
                                        .get(i);
                                if (!StringUtils.isEmpty(mNewPageClickRead
                                        .getPageId())) {
                                    if (mNewPageClickRead.getPageId().equals(
                                            pages.get(curpos).getId())) {
                                        isContain = true;
                                    }
                                }

                            }
                            if (!isContain) {
                                if (NewKBStandantPointAudioManager.getInstance().isKnow) {
                                    exitWordOrKnowModule();
                                }
                            }
                        }
                    }
                }
                bqRedTip.setVisibility(View.INVISIBLE);
                // Status 0 or 3 hides the translation. Status 1 sends a separate broadcast with
                // visible set to false.
                if ( NewKBStandantPointAudioManager.getInstance().getStatus() == 0
                        || NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                    Intent intent = new Intent(
                            "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
                    intent.putExtra("fromPagerTrans", 1);
                    UIHelper.sendBroadcast(AActivity.this, intent);

                }

                if ( NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                    Intent intent = new Intent(
                            "com.minobex.ns.sdk.new.diandu.trans");
                    intent.putExtra("visible", false);
                    intent.putExtra("fromPagerTrans", 1);
                    UIHelper.sendBroadcast(AActivity.this, intent);

                }



                if (ChannelUtils.getCHANNEL().equals("TONGBUXUE")) {
                    // 如果是同步学，则记录单元消息，当发给缓存的消息不相同的时候就会进行同步学账号判断

                    if (Judge.isEmpty(oldTitle)) {
                        // This is seeded only once, from the first page selected after oldTitle
                        // was empty.
                        oldTitle = Judge
                                .isEmpty(pages.get(curpos).getCatalogId()) ? ""
                                : pages.get(curpos).getCatalogId();
                    }
                    if (UniNseSDK.getInstance().isFromExercise) {
                        String newTitle = Judge.isEmpty(pages
                                .get(curpos).getCatalogId()) ? "" : pages
                                .get(curpos).getCatalogId();
                        // In exercise mode, reaching the last adapter page sends dianduend right
                        // away with the new unit id.
                        if (arg0 == mAdapter.getCount() - 1) {
                            Intent uexitIntent = new Intent(
                                    "com.minobex.ns.sdk.dianduend");
                            uexitIntent.putExtra("time",
                                    (System.currentTimeMillis() - startTime));
                            uexitIntent.putExtra("type", "diandu");
                            uexitIntent.putExtra("title",
                                    getCurrentUnitTitle(arg0));
                            uexitIntent.putExtra("moduletitle",
                                    getCurrentModuleTitle(arg0));
                            uexitIntent.putExtra("sourceType",
                                    "tongbuexercise");
                            uexitIntent.putExtra("unitId", newTitle);
                            UIHelper.sendBroadcast(AActivity.this,
                                    uexitIntent);
                        }
                        Log.d("xxdpxxx", oldTitle + ":" + newTitle);
                        // A unit change counts only when both catalog ids are non-empty and
                        // differ. Otherwise oldTitle just follows the current page.
                        if (!StringUtils.isEmpty(oldTitle)
                                && !StringUtils.isEmpty(newTitle)
                                && !newTitle
                                .equals(oldTitle)) {
                            Log.d("xxdpxxx", "different");
                            /*
                             * 需要忽略一种情况，不在支付范围内的不用
                             */
                            if ((!ChannelUtils.getCHANNEL()
                                    .equals("TONGBUXUE") || UniNseSDK
                                    .getInstance().hasPermission())
                                    && (!ChannelUtils.getCHANNEL()
                                    .equals("NAMIBOX") || mFree)
                                    && !isFirstModule(pages
                                    .get(arg0 > 0 ? arg0 - 1
                                            : 0).getModuleName())) {
                                // 有权限且上一页不是第一个模块时不发送结束消息
                            } else {
                                // 退出
                                Log.d("xxdpxxx",
                                        "send--> dianduend");
                                Intent exitIntent = new Intent(
                                        "com.minobex.ns.sdk.dianduend");
                                exitIntent.putExtra("time",
                                        (System.currentTimeMillis() - startTime));
                                exitIntent.putExtra("type", "diandu");
                                exitIntent.putExtra("title",
                                        getCurrentUnitTitle(arg0));
                                exitIntent.putExtra("moduletitle",
                                        getCurrentModuleTitle(arg0));
                                exitIntent.putExtra("sourceType",
                                        "tongbuexercise");
                                exitIntent.putExtra("unitId", oldTitle);
                                UIHelper.sendBroadcast(AActivity.this,
                                        exitIntent);
                            }
                            // Without permission on TONGBUXUE, or not free on NAMIBOX, leaving the
                            // first module is refused. The mode is reset to POINT, audio is
                            // stopped and the pager turns back one page. oldTitle is kept, so
                            // later attempts are refused as well.
                            if ((ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK
                                    .getInstance().hasPermission())
                                    || (ChannelUtils.getCHANNEL().equals(
                                    "NAMIBOX") && !mFree)) {
                                UniNseSDK.getInstance()
                                        .setmCurentActivityContext(
                                                AActivity.this);
                                if (!isFirstModule(pages.get(arg0)
                                        .getModuleName())) {
                                    // 如果不支持点读就禁止更换页面或者关闭点读
                                    currentTouchTypeEnum = TouchTypeEnum.POINT;
                                    tabChangeBroadCast();
                                    // 隐藏下方跟读声博栏
                                    hideModulePlayBar();
                                    NewKBStandantPointAudioManager
                                            .getInstance().stopAllStatus();
                                    if (ChannelUtils.getChanel().equals(
                                            "TONGBUXUE")) {
                                        Intent intent = new Intent(
                                                "com.minobex.ns.sdk.nopay");
                                        intent.putExtra("bookId", bookId);
                                        if (UniNseSDK.getInstance().isFromExercise) {
                                            intent.putExtra("sourceType",
                                                    "tongbuexercise");
                                        } else {
                                            intent.putExtra("sourceType",
                                                    "tongbuxue");
                                        }
                                        UIHelper.sendBroadcast(AActivity.this,
                                                intent);
                                    }
                                    // This selects again and re-enters onPageSelected with the
                                    // previous index.
                                    mViewPager.setCurrentItem(arg0 - 1);
                                } else {
                                    oldTitle = newTitle;
                                }

                            } else {
                                // 有权限则直接记录新单元
                                oldTitle = newTitle;
                            }

                        } else {
                            oldTitle = Judge
                                    .isEmpty(pages.get(curpos).getCatalogId()) ? ""
                                    : pages.get(curpos).getCatalogId();
                        }
                    }
                    // When entered from TongBuXue, paging is held inside one unit. Moving forward
                    // into a different catalog stops audio, turns back one page and sends
                    // dianduend. Moving backward into one turns forward one page. oldPos and
                    // oldTitle only advance while the unit stays the same.
                    if (UniNseSDK.getUniNseSDK().isFromTongBuXue) {
                        // A value of -1 is taken as "not yet recorded", and the current position
                        // is used instead.
                        if (oldPos == -1) {
                            oldPos = curpos;
                        }
                        String newTitle = Judge.isEmpty(pages.get(curpos)
                                .getCatalogId()) ? "" : pages.get(curpos)
                                .getCatalogId();
                        if (!Judge.isEmpty(oldTitle)) {
                            if (!newTitle.equals(oldTitle)) {

                                if (oldPos < curpos) {
                                    // 停止当前状态，以免有声音
                                    NewKBStandantPointAudioManager.getInstance()
                                            .stopAllStatus();
                                    // 修改当前necurrent
                                    mViewPager.setCurrentItem(arg0 - 1);
                                    Intent newintent = new Intent(
                                            "com.minobex.ns.sdk.dianduend");
                                    newintent.putExtra("time", (System
                                            .currentTimeMillis() - startTime));
                                    newintent.putExtra("type", "diandu");
                                    if (UniNseSDK.getInstance()
                                            .isFromTongBuXue()) {
                                        newintent.putExtra("sourceType",
                                                "tongbuxue");
                                    } else if (UniNseSDK.getInstance()
                                            .isFromExercise()) {
                                        newintent.putExtra("sourceType",
                                                "tongbuexercise");
                                    }

                                    UIHelper.sendBroadcast(AActivity.this,
                                            newintent);

                                } else if (oldPos > curpos) {

                                    mViewPager.setCurrentItem(arg0 + 1);
                                }

                            } else {
                                // 如果单元相等则更换oldtitle
                                oldTitle = newTitle;
                                oldPos = curpos;
                            }
                        } else {
                            // 记录单元
                            oldPos = curpos;
                            oldTitle = Judge
                                    .isEmpty(pages.get(curpos).getCatalogId()) ? ""
                                    : pages.get(curpos).getCatalogId();
                        }
                    }
                }
                // 平板横屏时校正翻页位置，不影响手机
                if (XAPPdeviceUtil
                        .isTabletDevice(getBaseContext())) {

                    if (XAPPdeviceUtil.isLandscrope(getBaseContext())) {
                        Log.e("xxplayerxx", prePosition + ":::" + arg0);
                        if (isPageChanged) {
                            isPageChanged = false;
                            if (prePosition >= arg0) {

                                prePosition = arg0 - 1;
                                if (prePosition % 2 == 0) {
                                    mViewPager.setCurrentItem(prePosition);
                                } else {
                                    mViewPager.setCurrentItem(prePosition + 1);
                                }

                            } else {
                                prePosition = arg0 + 1;
                                if (prePosition % 2 == 0) {
                                    mViewPager.setCurrentItem(prePosition);
                                } else {
                                    mViewPager.setCurrentItem(prePosition - 1);
                                }

                            }
                        }

                    } else {

                        // The adapter count can exceed the page list, so a selection past the last
                        // page is turned back one.
                        if (arg0 >= pages.size()) {
                            mViewPager.setCurrentItem(arg0 - 1);
                        }
                    }
                }

            }
        });

        // Start page priority: first, the first page whose catalog id matches currentUnitId, or 0
        // if none matches. Next, the TONGBUXUE rules: the cached index outside TongBuXue and
        // exercise mode, otherwise the SDK page if it is non-zero, otherwise the cached index.
        // Last, the cached index. The NAMIBOX block below overrides all of these.
        int first = 0;
        if (!Judge.isEmpty(currentUnitId)) {// 其他页的目录跳转
            for (int i = 0; i < pages.size(); i++) {
                if (!Judge.isEmpty(pages.get(i).getCatalogId())
                        && pages.get(i).getCatalogId().equals(currentUnitId)) {
                    first = i;
                    break;
                }
            }
        } else if (ChannelUtils.getChanel().equals("TONGBUXUE")) {// 同步学重新定位进度

            if (!UniNseSDK.getInstance().isFromTongBuXue()
                    && !UniNseSDK.getInstance().isFromExercise()) {
                first = AppContext.getInstance().get(
                        "touch_current_index_" + bookId, 0);
            } else if (UniNseSDK.getInstance().getCurentPage() != 0) {
                first = UniNseSDK.getInstance().getCurentPage();
            } else {
                first = AppContext.getInstance().get(
                        "touch_current_index_" + bookId, 0);
            }

        } else {
            // 开始学习或者其他页的切换
            first = AppContext.getInstance().get(
                    "touch_current_index_" + bookId, 0);

        }

        // On NAMIBOX this replaces any earlier choice, including a currentUnitId match.
        if (ChannelUtils.getChanel().equals("NAMIBOX")) {// 将页面返回到上次学习的地方
            if (UniNseSDK.getInstance().getCurentPage() != 0) {
                first = UniNseSDK.getInstance().getCurentPage();
                if (!XAPPdeviceUtil
                        .isLandscrope(AActivity.this)) {

                }
            } else {
                first = AppContext.getInstance().get(
                        "touch_current_index_" + bookId, 0);
                if (!XAPPdeviceUtil
                        .isLandscrope(AActivity.this)) {

                }
            }

        }
        curpos = first;
        // In landscape an odd start is shown one page earlier, so 5 shows 4. curpos still keeps
        // the unsnapped 5.
        if (XAPPdeviceUtil
                .isLandscrope(AActivity.this)) {
            if (curpos % 2 == 0) {
                mViewPager.setCurrentItem(curpos);
            } else {
                mViewPager.setCurrentItem(curpos - 1);
            }

        } else {
            mViewPager.setCurrentItem(curpos);
        }

        if(mErrorLayout!=null){
            mErrorLayout.setErrorType(9);
        }
        // The guide is shown unless isHideGlide was set.
        if (!isHideGlide) {
            showGuide(0);
        }
    }

    /**
     * Returns the title of the unit whose book tag id equals the page's catalog id, or "" when the
     * position is past the end or nothing matches. The loops never break, so if several units
     * match, the last one wins.
     */
    public String getCurrentUnitTitle(int currentPagePosition) {
        //根据CatalogId获取对应的unit
        int tempSize = pages.size();
        String title = "";
        if (currentPagePosition >= tempSize) {
            return "";
        }
        NewBookPages currentPage = pages.get(currentPagePosition);
        List<NewResBookCatalog> catalog = UniNseSDK.getInstance().getNewBookJson().getCatalog();
        if (catalog != null && catalog.size() > 0) {
            for (int j = 0; j < catalog.size(); j++) {
                List<NewUnitInfo> unitInfo = catalog.get(j).getUnitInfo();
                if (unitInfo != null && unitInfo.size() > 0) {
                    for (int m = 0; m < unitInfo.size(); m++) {
                        NewUnitInfo info = unitInfo.get(m);
                        if (info.getBookTagId().equals(currentPage.getCatalogId())) {
                            title = info.getTitle();
                        }
                    }
                }
            }
        }
        return title;
    }

    /**
     * Returns the title of the top-level catalog entry that owns the page. It matches when the
     * entry's own tag id equals the page's catalog id, or when one of its units does. The last
     * matching entry wins, and the result is "" when the position is past the end.
     */
    public String getCurrentModuleTitle(int currentPagePosition) {
        //根据CatalogId获取对应的模块标题
        int tempSize = pages.size();
        String title = "";
        if (currentPagePosition >= tempSize) {
            return "";
        }
        NewBookPages currentPage = pages.get(currentPagePosition);
        List<NewResBookCatalog> catalog = UniNseSDK.getInstance().getNewBookJson().getCatalog();
        if (catalog != null && catalog.size() > 0) {
            for (int j = 0; j < catalog.size(); j++) {
                NewResBookCatalog currentCatalog = catalog.get(j);
                if (currentCatalog.getBookTagId().equals(currentPage.getCatalogId())) {
                    title = currentCatalog.getTitle();
                }
                List<NewUnitInfo> unitInfo = currentCatalog.getUnitInfo();
                if (unitInfo != null && unitInfo.size() > 0) {
                    for (int m = 0; m < unitInfo.size(); m++) {
                        NewUnitInfo info = unitInfo.get(m);
                        if (info.getBookTagId().equals(currentPage.getCatalogId())) {
                            // This takes the parent catalog's title, not the unit's, so every unit
                            // page reports its module name.
                            title = currentCatalog.getTitle();
                        }
                    }
                }
            }
        }
        return title;
    }

    public void showTopTouchViewAble() {
        if (translateButton != null) {
            translateButton.setEnabled(true);
        }
        if (continueReadButton != null) {
            continueReadButton.setEnabled(true);
        }
        if (genduButton != null) {
            genduButton.setEnabled(true);
        }
        if (reReadButton != null) {
            reReadButton.setEnabled(true);
        }
        if (moduleButton != null) {
            moduleButton.setEnabled(true);
        }
        if (settingButton != null) {
            settingButton.setEnabled(true);
        }
        // If the book json or its function config is missing, the translate row keeps whatever
        // visibility it already had.
        if (UniNseSDK.getInstance().getNewBookJson() != null) {
            if (UniNseSDK.getInstance().getNewBookJson().getFunctionConfig() != null) {
                String translateStr = UniNseSDK.getInstance().getNewBookJson().getFunctionConfig().getTranslate();
                // Translate is shown only when the book enables it with "1". On the two channels
                // below, the user must also hold the purchase permission.
                if (!StringUtils.isEmpty(translateStr) && translateStr.equals("1")) {
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")||ChannelUtils.getCHANNEL().equals("HENAN")) {
                        if(UniNseSDK.getUniNseSDK().getNewAppBuyBookPermission()){
                            translateLL.setVisibility(View.VISIBLE);
                        }else{
                            translateLL.setVisibility(View.GONE);
                        }
                    }else{
                        translateLL.setVisibility(View.VISIBLE);
                    }
                } else {
                    translateLL.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sizes the module side panel to a fraction of the screen width: 40% on a landscape tablet,
     * 70% on a portrait tablet, and 80% otherwise. For example, a 1080 px wide phone gets 864 px.
     * The height always fills the screen.
     */
    public void setModuleDetailView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int heigh = metric.heightPixels;  // 屏幕高度（像素）

        ViewGroup.LayoutParams layoutParams = moduleRealView.getLayoutParams();
        if (XAPPdeviceUtil.isTabletDevice(this)) {
            if (XAPPdeviceUtil.isLandscrope(this)) {
                layoutParams.width = (int) (width * 0.4);
            } else {
                layoutParams.width = (int) (width * 0.7);
            }
        } else {
            layoutParams.width = (int) (width * 0.8);
        }
        layoutParams.height = heigh;
        moduleRealView.setLayoutParams(layoutParams);
    }

    private void intBookCatalogView() {
        String str = "";
        NewBookJson newBookJson = UniNseSDK.getInstance().getNewBookJson();
        // Without book json, no dialog, adapter or panel listener is created.
        if (newBookJson != null) {
            this.touchReadSettingDialog = new NewTouchReadSettingDialog(this, this);
            this.dialogAdapter = new DialogAdapter(this, 0, this, str, newBookJson.getCatalog(), this.moduleView);
            // The panel is sized before the list is attached so the first layout uses the computed
            // width.
            setModuleDetailView();
            this.layoutManager = new LinearLayoutManager(this);
            this.moduleRv.setLayoutManager(this.layoutManager);
            this.moduleRv.setAdapter(this.dialogAdapter);
            this.moduleCloseView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    moduleView.setVisibility(View.GONE);
                }
            });
            List<NewResBookCatalog> unitList = newBookJson.getCatalog();
            this.dialogAdapter.setItems(unitList);
        }
    }

    /**
     * Ids with no entry in the page index map are ignored, and so is an empty or absent map.
     */
    public void toPos(String id) {
        if (pageIndexMap != null && pageIndexMap.size() > 0) {
            if (pageIndexMap.containsKey(id)) {
                int pos = pageIndexMap.get(id);
                setCurentPage(pos);
            }
        }
    }

    public void stopReReadModule() {
        Toast.makeText(this, "已退出复读模式", Toast.LENGTH_SHORT).show();
        // The mode is reset before the broadcast, so listeners receive POINT.
        currentTouchTypeEnum = TouchTypeEnum.POINT;
        tabChangeBroadCast();
        hideModulePlayBar();
    }

    public void showModuleTitleView() {
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")||ChannelUtils.getCHANNEL().equals("HENAN")) {
            if(UniNseSDK.getUniNseSDK().getNewAppBuyBookPermission()){
                continueReadLL.setVisibility(View.VISIBLE);
                reReadLL.setVisibility(View.VISIBLE);
                translateLL.setVisibility(View.VISIBLE);
            }else{
                continueReadLL.setVisibility(View.GONE);
                reReadLL.setVisibility(View.GONE);
                translateLL.setVisibility(View.GONE);
            }
        }else{
            continueReadLL.setVisibility(View.VISIBLE);
            reReadLL.setVisibility(View.VISIBLE);
            translateLL.setVisibility(View.VISIBLE);
        }
    }
    public void hideModuleTitleView() {
        continueReadLL.setVisibility(View.GONE);
        reReadLL.setVisibility(View.GONE);
        translateLL.setVisibility(View.GONE);
    }
    /**
     * The adapter is updated directly, and everything else learns the new mode from the broadcast,
     * which carries the current enum as "touchType".
     */
    private void tabChangeBroadCast() {
        if (mAdapter != null) {
            mAdapter.setTouchTypeEnum(currentTouchTypeEnum);
        }
        Intent mIntent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.change");
        mIntent.putExtra("touchType", currentTouchTypeEnum);
        UIHelper.sendBroadcast(this, mIntent);
    }

    /**
     * Nothing happens unless the page check passes. The status checks must come before
     * stopAllStatus and setStatus(1), because these overwrite the status they read.
     */
    public void dealReRead(NewPageJson newPageJson) {
        if (checkIsFreeAndDownLoad(newPageJson)) {
            // Pause is cleared first so the new run does not start paused.
            NewKBStandantPointAudioManager.getInstance().setPause(false);
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                Intent mIntent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(this, mIntent);
            } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                Toast.makeText(this, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
            }
            // Playback still running is stopped before the manager's state is reset for this page.
            UIHelper.sendBroadcast(this, new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay"));//关闭当前播放的音频
            NewKBStandantPointAudioManager.getInstance().stopAllStatus();
            NewKBStandantPointAudioManager.getInstance().setStatus(1);
            // The page is set before the start position is checked, so the check works on this
            // page.
            NewKBStandantPointAudioManager.getInstance().setCurentPageParams(newPageJson);
            NewKBStandantPointAudioManager.getInstance().checkStartPosForCointuneRead();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the soft keyboard, including clicks that end in an early return.
        KeyboardUtils.hideSoftInput(this);
        //点读
        if (v.getId() == R.id.tv_point) {
            // Tapping the active point tab does nothing. No tab broadcast or log event is
            // repeated.
            if (currentTouchTypeEnum == TouchTypeEnum.POINT) {
                return;
            }
            tvPoint.setSelected(true);
            tvTranslate.setSelected(false);
            tvLanguage.setSelected(false);
            tvKeyworkds.setSelected(false);
            currentTouchTypeEnum = TouchTypeEnum.POINT;
            tabChangeBroadCast();
            try {
                UniNseSDK.getInstance().dotDatalog(this, "点读模式", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", String.valueOf(e.getMessage()));
            }
            //点读，语言知识点，翻译
        } else if (v.getId() == R.id.tv_translate) {
            hideModuleAndSearch();
            // Status 3, whose exit tip is tips_module_touch_out_singleread, only has its play bar
            // hidden here. Status 2 is fully stopped, and its re-read tip views are reset, by the
            // block below.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                Toast.makeText(this, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
            }
            hideWkView();
            exitWordOrKnowModule();

            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipReReadIv.setVisibility(View.INVISIBLE);
                mTouchReReadTv.setVisibility(View.VISIBLE);
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
            }
            // Every tab switch sends this hide action with moduleshowtranslate false and clears
            // the manager's translate flag. The top translate button and the overlay stay in step.
            Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent1.putExtra("moduleshowtranslate", false);
            NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(this, intent1);

            // The translation reset above runs before this early return, so tapping the active tab
            // again still clears the overlay. The tab state is not touched and no log is sent.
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
                UniNseSDK.getInstance().dotDatalog(this, "翻译", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", String.valueOf(e.getMessage()));
            }
        } else if (v.getId() == R.id.tv_key_words) {
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                Toast.makeText(this, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
            }
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipReReadIv.setVisibility(View.INVISIBLE);
                mTouchReReadTv.setVisibility(View.VISIBLE);
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
            }
            Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent1.putExtra("moduleshowtranslate", false);
            NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(this, intent1);
            // Any exception from the tab switch is swallowed, which can leave the tab broadcast
            // unsent. A return here leaves the method, so the log call after the block is also
            // skipped.
            try {
                if (currentTouchTypeEnum == TouchTypeEnum.KEYWORDS) {
                    return;
                }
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
                currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                tabChangeBroadCast();
            }catch (Exception e){}
            try {
                UniNseSDK.getInstance().dotDatalog(this, "重点词汇", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", String.valueOf(e.getMessage()));
            }
        } else if (v.getId() == R.id.tv_language) {
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                Toast.makeText(this, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
            }

            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipReReadIv.setVisibility(View.INVISIBLE);
                mTouchReReadTv.setVisibility(View.VISIBLE);
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
            }
            Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent1.putExtra("moduleshowtranslate", false);
            NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(this, intent1);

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
                UniNseSDK.getInstance().dotDatalog(this, "语言知识", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", String.valueOf(e.getMessage()));
            }
            //选择模块按钮
        } else if (v.getId() == R.id.rl_module) {
            // While recording, the module list cannot be opened and playback is left as it is.
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                return;
            }
            //选择模块时，暂停模块播放
            NewKBStandantPointAudioManager.getInstance().setPause(true);
            if (NewKBStandantPointAudioManager.getInstance().getAudioLoader() != null
                    && NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
            }

            // The XINBIAOZHUNAPP channel uses the _xbz variants of the play icon.
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                playAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }
            // The single-clip play bar is paused only while it is visible. isplay is cleared to
            // match.
            if (touchPlayBarView.getVisibility() == View.VISIBLE) {
                isplay = false;
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().pause();
                }
            }
            if (mErrorLayout.isLoading()) {
                Toast.makeText(this, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                return;
            }
            int pos = mViewPager.getCurrentItem();
            if (pages == null) return;
            // Clamps the pager index to the last page. With 5 pages and current item 7, page 4 is
            // used.
            pos = pos >= pages.size() ? pages.size() - 1 : pos;
            String catalogId = pages.get(pos).getCatalogId();
            dialogAdapter.setCatalogId(catalogId);
            if (moduleView != null) {
                dialogAdapter.notifyDataSetChanged();
                moduleView.setVisibility(View.VISIBLE);
                hideWkView();
                // scrollPos 0 doubles as "no match yet". A match inside a catalog's unit list only
                // breaks the inner loop. The nonzero check after it stops the outer loop.
                scrollPos = 0;
                for (int i = 0; i < dialogAdapter.getItems().size(); i++) {
                    if (!Judge.isEmpty(catalogId)) {
                        if (!Judge.isEmpty(dialogAdapter.getItem(i))) {
                            if (!Judge.isEmpty(dialogAdapter.getItem(i).getBookTagId())) {
                                if (dialogAdapter.getItem(i).getBookTagId().equals(catalogId)) {
                                    scrollPos = i;
                                    break;
                                } else {
                                    // This cast assumes every adapter item whose own tag differs
                                    // from catalogId is a NewResBookCatalog.
                                    if (!Judge.isEmpty(((NewResBookCatalog) dialogAdapter.getItem(i)).getUnitInfo())) {
                                        for (NewUnitInfo item : ((NewResBookCatalog) dialogAdapter.getItem(i)).getUnitInfo()) {
                                            if (item.getBookTagId().equals(catalogId)) {
                                                scrollPos = i;
                                                break;
                                            }
                                        }
                                        if (scrollPos != 0) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The scroll is deferred 100 ms so it runs after the refresh and the visibility
                // change have been handled. The runnable reads the field scrollPos when it runs,
                // not when it is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.scrollToPositionWithOffset(scrollPos, 0);
                    }
                }, 100);
            }
            //设置按钮
        } else if (v.getId() == R.id.tit_setting) {
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                return;
            }
            KeyboardUtils.hideSoftInput(this);
            hideModuleAndSearch();
            NewKBStandantPointAudioManager.getInstance().setPause(true);
            if (NewKBStandantPointAudioManager.getInstance().getAudioLoader() != null
                    && NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
            }
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }
            if (mErrorLayout.isLoading()) {
                Toast.makeText(this, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                return;
            }
            hideWkView();
            dealSettingStatus();
            settingV.setVisibility(View.VISIBLE);
            //复读按钮
        } else if (v.getId() == R.id.tit_re_read) {
            if (mErrorLayout.isLoading()) {
                Toast.makeText(this, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Pressing re-read during continue-read (status 1) first leaves that mode, then
            // continues to the status 2 check below. If status is no longer 2, the else branch
            // enters re-read in the same tap.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                currentTouchTypeEnum = TouchTypeEnum.POINT;
                tabChangeBroadCast();
                hideModulePlayBar();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, "已退出连读模式", Toast.LENGTH_SHORT).show();
                changeTopModuleStatus("none");
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(this, intent);
            }
            // The result is not used here; the call is made only for what checkIsFreeAndDownLoad
            // does itself. Entry into re-read is gated later by the page-param check.
            NewBookPages newBookPages = getCurrentPages();
            if (newBookPages != null) {
                checkIsFreeAndDownLoad(newBookPages);
            }
            if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }
            hideModuleAndSearch();
            NewKBStandantPointAudioManager.getInstance().setLoadSun(false);
            // The audio stop, play bar hide and setLoadSun(false) above still run while recording.
            // Only the mode switching below is skipped.
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                return;
            }
            if (NewKBStandantPointAudioManager.getInstance().isGenDu) {
                NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                hideGendu();
            }
            hideWkView();
            exitWordOrKnowModule();
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                currentTouchTypeEnum = TouchTypeEnum.POINT;
                tabChangeBroadCast();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, "已退出复读模式", Toast.LENGTH_SHORT).show();
                tvReReadTitleTip.setVisibility(View.GONE);
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(this, intent);
            } else {
                currentTouchTypeEnum = TouchTypeEnum.COTINUEREAD;
                tabChangeBroadCast();
                moduleTouchPlayBarView.setVisibility(View.GONE);
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }
                NewPageJson currentPageParam = getCurrPageParam();
                // Re-read mode is entered only when the page passes checkIsFreeAndDownLoad.
                // stopAllStatus runs before setStatus(2) so that the new status is set after the
                // reset.
                if (checkIsFreeAndDownLoad(currentPageParam)) {
                    NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                    NewKBStandantPointAudioManager.getInstance().setPause(false);
                    tvReReadTitleTip.setVisibility(View.VISIBLE);
                    changeTopModuleStatus("reread");
                    NewKBStandantPointAudioManager.getInstance().setStatus(2);
                    NewKBStandantPointAudioManager.getInstance().setNeedClearStartAndEndPoint(false);
                    UIHelper.sendBroadcast(AActivity.this, new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view"));
                    UIHelper.sendBroadcast(AActivity.this, new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview"));
                }

                // When the function config's muteX is "1", entering this mode also turns the
                // translation overlay off. This is the same reset the tab branches use.
                if (UniNseSDK.getInstance().getNewBookJson().getFunctionConfig().getMuteX().equals("1")) {
                    tabChangeBroadCast();
                    Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
                    intent1.putExtra("moduleshowtranslate", false);
                    NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
                    mTopTipTranslateIv.setVisibility(View.INVISIBLE);
                    mTouchTopTranslateTv.setVisibility(View.VISIBLE);
                    translateButton.setSelected(false);
                    UIHelper.sendBroadcast(this, intent1);
                }
            }

            //跟读按钮
        } else if (v.getId() == R.id.tit_gendu) {
            if (mErrorLayout.isLoading()) {
                Toast.makeText(this, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                return;
            }
            hideModuleAndSearch();
            hideWkView();
            exitWordOrKnowModule();
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                currentTouchTypeEnum = TouchTypeEnum.POINT;
                tabChangeBroadCast();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, "已退出复读模式", Toast.LENGTH_SHORT).show();
                tvReReadTitleTip.setVisibility(View.GONE);
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(this, intent);
            }
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                hideModulePlayBar();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, "已退出连读模式", Toast.LENGTH_SHORT).show();
                NewKBStandantPointAudioManager.getInstance().removeMessage();
            }

            moduleTouchPlayBarView.setVisibility(View.GONE);
            if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }
            changeTopModuleStatus("none");
            // Gendu is a toggle. Turning it off also hides its view through hideGendu. Re-read and
            // continue-read are always left before either branch runs.
            if (NewKBStandantPointAudioManager.getInstance().isGenDu()) {
                mTopTipGenduIv.setVisibility(View.INVISIBLE);
                mGenduTv.setVisibility(View.VISIBLE);
                genduButton.setSelected(false);
                NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                hideGendu();
            } else {
                NewKBStandantPointAudioManager.getInstance().setGenDu(true);
                mTopTipGenduIv.setVisibility(View.VISIBLE);
                mGenduTv.setVisibility(View.GONE);
                genduButton.setSelected(true);
            }

            if (UniNseSDK.getInstance().getNewBookJson().getFunctionConfig().getMuteX().equals("1")) {
                tabChangeBroadCast();
                Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
                intent1.putExtra("moduleshowtranslate", false);
                NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
                mTopTipTranslateIv.setVisibility(View.INVISIBLE);
                mTouchTopTranslateTv.setVisibility(View.VISIBLE);
                translateButton.setSelected(false);
                UIHelper.sendBroadcast(this, intent1);
            }
            try {
                UniNseSDK.getInstance().dotDatalog(this, "跟读", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", String.valueOf(e.getMessage()));
            }
            //连读按钮
        } else if (v.getId() == R.id.tit_continue_read) {
            Log.e("txxx", System.currentTimeMillis() + "");
            if (mErrorLayout.isLoading()) {
                Toast.makeText(this, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                return;
            }
            // A null page param skips this check. The same page is still checked again below
            // through getCurrentPages, and the param is fetched over the network when it is null.
            NewPageJson currentPageParam = getCurrPageParam();
            if (currentPageParam != null) {
                if (!checkIsFreeAndDownLoad(currentPageParam)) {
                    return;
                }
            }
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                return;
            }
            if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }
            if (NewKBStandantPointAudioManager.getInstance().isGenDu) {
                NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                hideGendu();
                changeTopModuleStatus("none");
            }
            hideTouchPlayBar();
            hideModuleAndSearch();
            hideWkView();
            exitWordOrKnowModule();
            NewBookPages newBookPages = getCurrentPages();
            if (newBookPages != null) {
                if (!checkIsFreeAndDownLoad(newBookPages)) {
                    return;
                }
            }

            // Continue-read is a toggle: status 1 leaves it, and any other status enters it. The
            // current page is handed to the manager before status is set to 1.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                currentTouchTypeEnum = TouchTypeEnum.POINT;
                hideModulePlayBar();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, "已退出连读模式", Toast.LENGTH_SHORT).show();
                changeTopModuleStatus("none");
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                tabChangeBroadCast();
            } else {
                tabChangeBroadCast();
                tvReReadTitleTip.setVisibility(View.GONE);
                showModulePlayBar();
                // The manager is given the page before status 1 is set, so continue-read starts
                // from curpos.
                NewKBStandantPointAudioManager.getInstance().setCurentPage(curpos);
                NewKBStandantPointAudioManager.getInstance().setStatus(1);
                changeTopModuleStatus("continueread");
                currentTouchTypeEnum = TouchTypeEnum.COTINUEREAD;

                if (UniNseSDK.getInstance().getNewBookJson().getFunctionConfig().getMuteX().equals("1")) {
                    tabChangeBroadCast();
                    Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
                    intent1.putExtra("moduleshowtranslate", false);
                    NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
                    mTopTipTranslateIv.setVisibility(View.INVISIBLE);
                    mTouchTopTranslateTv.setVisibility(View.VISIBLE);
                    translateButton.setSelected(false);
                    UIHelper.sendBroadcast(this, intent1);
                }

                if (currentPageParam != null) {
                    dealReRead(currentPageParam);
                } else {
                    NewBookPages bookPages = getCurrBookPages();
                    Log.e("sdj_data", "getPageData");
                    String jsonFile = bookPages.getJsonFile();
                    if (StringUtils.isEmpty(jsonFile)) {
                        return;
                    }
                    // The page JSON path is split into the folder used for the request URL and the
                    // file name used for the hash.
                    String[] pathParts = jsonFile.split("/");
                    String res = pathParts[pathParts.length - 1];
                    String MD5 = ResUNZip.MD5(res, UniNseSDK.getInstance().getAesKey());
                    String PAGE_URL = this.bookId + File.separator + pathParts[0];
                    // The derived PAGE_URL keeps only the first path segment, and the hash covers
                    // only the last one. For jsonFile "p1/page3.json" and bookId "b9", the hash is
                    // computed over "page3.json" and PAGE_URL is "b9/p1". A jsonFile with no slash
                    // yields the same string for both.
                    UniNseSDK.getInstance().requestPageJsonUrl(bookPages.getPageName(), PAGE_URL, MD5, new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read on the OkHttp callback thread, and an OkHttp body
                            // can be consumed only once. Parsing and every view change are then
                            // posted to the UI thread.
                            final String result = response.body().string();
                            try {
                                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                                    @Override
                                    public void doOnUI() throws IOException {
                                        NewPageJson parsePage = JSON.parseObject(result, NewPageJson.class);
                                        parsePage.setBookid(bookId);
                                        List<NewPageClickRead> clickReadList = parsePage.getClickRead();
                                        // A page with no click-read entries goes straight to
                                        // dealReRead. If any entry has sr == 1, checkDownload runs
                                        // first. The loop has no break, so it is a plain
                                        // any-match.
                                        if (clickReadList == null || clickReadList.size() == 0) {
                                            dealReRead(parsePage);
                                            return;
                                        }
                                        boolean isHaved = false;
                                        for (int i = 0; i < clickReadList.size(); i++) {
                                            if (clickReadList.get(i).getSr() == 1) {
                                                isHaved = true;
                                            }
                                        }
                                        if (isHaved) {
                                            checkDownload(parsePage);
                                        } else {
                                            dealReRead(parsePage);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // Only an exception thrown while posting the task reaches this
                                // catch. It is rethrown unchecked on the callback thread.
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }
            //翻译按钮
        } else if (v.getId() == R.id.tit_translate) {
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                // 录音时不能操作其他行为
                return;
            }
            hideModuleAndSearch();
            hideWkView();
            exitWordOrKnowModule();
            // Toggles the translation overlay. With muteX "1", showing it also stops every audio
            // mode, forces status 0 and clears gendu. The tab change is broadcast unless status is
            // 1.
            if (!NewKBStandantPointAudioManager.getInstance().isShowTranslate()) {
                NewKBStandantPointAudioManager.getInstance().setShowTranslate(true);
                mTopTipTranslateIv.setVisibility(View.VISIBLE);
                mTouchTopTranslateTv.setVisibility(View.GONE);
                translateButton.setSelected(true);
                Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.show.translateview");
                intent1.putExtra("trans", "");
                UIHelper.sendBroadcast(this, intent1);
                if (UniNseSDK.getInstance().getNewBookJson() != null
                        && UniNseSDK.getInstance().getNewBookJson().getFunctionConfig() != null
                        && !StringUtils.isEmpty(UniNseSDK.getInstance().getNewBookJson().getFunctionConfig().getMuteX())
                        && UniNseSDK.getInstance().getNewBookJson().getFunctionConfig().getMuteX().equals("1")) {

                    hideModulePlayBar();
                    NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                    NewKBStandantPointAudioManager.getInstance().setStatus(0);
                    NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                }

                if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {

                } else {
                    tabChangeBroadCast();
                }

            } else {
                // Hiding the overlay broadcasts a tab change only outside status 1 and 2, so an
                // active continue-read or re-read view is not redrawn.
                if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1 || NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {

                } else {
                    tabChangeBroadCast();
                }
                Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
                intent1.putExtra("moduleshowtranslate", false);
                NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
                mTopTipTranslateIv.setVisibility(View.INVISIBLE);
                mTouchTopTranslateTv.setVisibility(View.VISIBLE);
                translateButton.setSelected(false);
                UIHelper.sendBroadcast(this, intent1);
            }
        } else if (v.getId() == R.id.x_search) {
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                return;
            }
            // Opening search pauses status 1 and 2 playback and drops pending manager messages.
            // The gendu view is hidden, but unlike the tip branch the gendu flag stays set.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                NewKBStandantPointAudioManager.getInstance().setPause(true);
            } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                NewKBStandantPointAudioManager.getInstance().setPause(true);
            }
            if (NewKBStandantPointAudioManager.getInstance().isGenDu) {
                hideGendu();
            }
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }
            showSearchView();
        } else if (v.getId() == R.id.tip) {
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                return;
            }
            v2.setVisibility(View.GONE);
            mEditRl.setVisibility(View.GONE);
            mResultRl.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            // Same pause as the search branch. Here gendu is also switched off and the top module
            // state is reset to none.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                NewKBStandantPointAudioManager.getInstance().setPause(true);
            } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                NewKBStandantPointAudioManager.getInstance().setPause(true);
            }
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }
            if (NewKBStandantPointAudioManager.getInstance().isGenDu) {
                NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                hideGendu();
                changeTopModuleStatus("none");
            }
            getQBlistByPage(true);
        }

    }

    /**
     * Sets the tip icon, label and selected state of the three top buttons for the given mode.
     * Only "continueread", "reread", "singleread" and "none" are handled. Any other string changes
     * nothing, and a null type throws. Every handled mode ends with hideGendu(), and the gendu
     * button is never left selected.
     */
    public void changeTopModuleStatus(String type) {

        if(type.equals("continueread")) {
            mTopTipContinueReadIv.setVisibility(View.VISIBLE);
            mTouchCotinueReadTv.setVisibility(View.GONE);


            mTopTipGenduIv.setVisibility(View.INVISIBLE);


            mTopTipContinueReadIv.setVisibility(View.VISIBLE);
            mGenduTv.setVisibility(View.VISIBLE);

            continueReadButton.setSelected(true);

            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            reReadButton.setSelected(false);

            genduButton.setSelected(false);
            mTopTipGenduIv.setVisibility(View.INVISIBLE);
            mGenduTv.setVisibility(View.VISIBLE);

            hideGendu();
        }else if(type.equals("reread")) {

            mTopTipReReadIv.setVisibility(View.VISIBLE);
            mTouchReReadTv.setVisibility(View.GONE);
            reReadButton.setSelected(true);

            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);

            mTopTipGenduIv.setVisibility(View.INVISIBLE);

            mGenduTv.setVisibility(View.VISIBLE);
            genduButton.setSelected(false);

            continueReadButton.setSelected(false);
            mTopTipGenduIv.setVisibility(View.INVISIBLE);
            mGenduTv.setVisibility(View.VISIBLE);

            hideGendu();
        }else if(type.equals("singleread")){

            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);
            continueReadButton.setSelected(false);

            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            reReadButton.setSelected(false);

            genduButton.setSelected(false);
            mTopTipGenduIv.setVisibility(View.INVISIBLE);
            mGenduTv.setVisibility(View.VISIBLE);

            hideGendu();
        }else if(type.equals("none")){

            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);
            continueReadButton.setSelected(false);

            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            reReadButton.setSelected(false);

            genduButton.setSelected(false);
            mTopTipGenduIv.setVisibility(View.INVISIBLE);
            mGenduTv.setVisibility(View.VISIBLE);

            hideGendu();
        }
    }


    /**
     * 判断是否为第一个模块
     */
    private boolean isFirstModule(NewPageJson module) {
        if(module == null) {
            return false;
        }
        String moduleName = module.getModulename();
        HashMap<String, NewResObj> resobj = UniNseSDK.getInstance().getNewBookJson().getResobj();
        // True only when the book's resobj map holds this module name with index 0. An empty map
        // or an unknown name counts as not first.
        if (resobj != null && resobj.size() > 0) {
            NewResObj newResObj = resobj.get(moduleName);
            if (newResObj != null) {
                int index = newResObj.getIndex();
                if (index == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test as the overload above, by name and without its null guard; the name goes straight
     * to the map lookup.
     */
    private boolean isFirstModule(String moduleName) {
        HashMap<String, NewResObj> resobj = UniNseSDK.getInstance().getNewBookJson().getResobj();
        if (resobj != null && resobj.size() > 0) {
            NewResObj newResObj = resobj.get(moduleName);
            if (newResObj != null) {
                int index = newResObj.getIndex();
                if (index == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the page may be opened. A page is blocked when the channel is TONGBUXUE
     * without permission, or NAMIBOX or ALIYUN while mFree is false. The first module is always
     * allowed, whatever the channel.
     */
    public boolean checkIsFreeAndDownLoad(NewBookPages bean) {
        Log.e("xxxxaaaasccc", "ahshusuhs");
        if (((ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()) || ((ChannelUtils.getCHANNEL().equals("NAMIBOX") || ChannelUtils.getCHANNEL().equals("ALIYUN")) && !mFree)) && !isFirstModule(bean.getModuleName())) {

            UniNseSDK.getInstance().setmCurentActivityContext(this);
            // The no-pay broadcast and toast go out only for TONGBUXUE coming from an exercise, or
            // for NAMIBOX and ALIYUN. The method still returns false in every blocked case.
            if ((ChannelUtils.getChanel().equals("TONGBUXUE") && UniNseSDK.getInstance().isFromExercise) || ChannelUtils.getCHANNEL().equals("NAMIBOX") || ChannelUtils.getCHANNEL().equals("ALIYUN")) {
                Log.e("sdkmessage", "点读 点击  无权益 发 NOPAY 广播");
                Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                intent.putExtra("goodId", "");
                intent.putExtra("bookId", bookId);
                UIHelper.sendBroadcast(this, intent);
                Toast.makeText(this, "暂无权益", Toast.LENGTH_SHORT).show();
            }
            return false;
        } else {
            return true;
        }
    }

    public void showSearchView() {
        setSearchDetailView();
        // This listener uses newSearchAdapter, which is created a few lines below. That works
        // because a click can only run after this method has returned.
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyWord = searchETView.getText().toString();
                // An empty keyword hides the result list without searching.
                if (StringUtils.isEmpty(keyWord)) {
                    searchRv.setVisibility(View.GONE);
                } else {
                    KeyboardUtils.hideSoftInput(AActivity.this);
                    List<SearchBeanTextInfo> list = SearchManager.getInstance().search(keyWord);
                    if (list.size() == 0) {
                        Toast.makeText(AActivity.this, "暂无检索内容", Toast.LENGTH_SHORT).show();
                        searchRv.setVisibility(View.GONE);
                    } else {
                        newSearchAdapter.setData(list);
                        newSearchAdapter.setSword(keyWord);
                        newSearchAdapter.notifyDataSetChanged();
                        searchRv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        newSearchAdapter = new NewSearchAdapter(this, this, searchView);
        searchRv.setAdapter(newSearchAdapter);
        searchTipIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                searchETView.setText("");
            }
        });
        searchETView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the box has text.
                if (editable.length() > 0) {
                    searchTipIv.setVisibility(View.VISIBLE);
                } else {
                    searchTipIv.setVisibility(View.GONE);
                }
            }
        });
        if (searchView != null) {
            searchView.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Fetches note data and updates the red dot for the page at curpos. Nothing is requested when
     * pages is null, the channel is NAMIBOX, or curpos is past the last page. When needShowTaView
     * is true, the note panel is toggled after a successful response.
     */
    public void getQBlistByPage(boolean needShowTaView) {
        if(pages==null){
            return;
        }

        if (ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
            return;
        }
        if(curpos>=pages.size()){
            return;
        }
        // Taken before the request, so the response is matched against the page that was current
        // when it was sent, even if curpos changes meanwhile.
        NewBookPages pageJsonModule=pages.get(curpos);
        NsApi.getQBlistByPage(new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                SdkLogUtils.addLogWithAction("sdklog", "info", "", responseString+":"+throwable.getMessage().toString(), null, null, "3.4.4");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    bqResultBean = JSON.parseObject(responseString, BqResultBean.class);
                } catch (Exception e) {

                }
                if (bqResultBean == null) {
                    return;
                }
                Log.e("xxxdahshua", responseString);
                if(bqResultBean.isSuccess()){


                    // A page counts as having a note only when an entry matches its page id and
                    // both label_content and label_content_simple are non-empty.
                    List<BqResultDataBean> datas = bqResultBean.getData();
                    BqResultDataBean bean = null;
                    if (datas != null && datas.size() > 0) {
                        // No break here, so when several entries share the page id, the last one
                        // wins.
                        for (int i = 0; i < datas.size(); i++) {
                            BqResultDataBean temp = datas.get(i);
                            if (!StringUtils.isEmpty(temp.getPage_id()) && temp.getPage_id().equals(pageJsonModule.getPageName())) {
                                bean = temp;
                            }
                        }
                    }
                    //判断 是否显示红点
                    if (bean != null && !StringUtils.isEmpty(bean.getLabel_content()) && !StringUtils.isEmpty(bean.getLabel_content_simple())) {
                        //有留言
                        if (!ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
                            bqRedTip.setVisibility(View.VISIBLE);
                        }

                    } else {
                        //无留言
                        bqRedTip.setVisibility(View.GONE);
                    }
                }

                v2.setVisibility(View.GONE);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (needShowTaView) {
                            showBqResult();
                        }
                    }
                });
            }
        });

    }

    /**
     * Toggles the note panel and wires its buttons. It reads bqResultBean and pages without a null
     * check, so it must run only after getQBlistByPage has stored a parsed response. With no note
     * for the page, the panel opens in edit mode with the keyboard up.
     */
    public void showBqResult() {
        if (bqTView != null) {
            if (bqTView.getVisibility() == View.VISIBLE) {
                bqTView.setVisibility(View.GONE);
            } else {
                bqTView.setVisibility(View.VISIBLE);
            }
        }
        //点击外部区域关闭便签
        mbqrootRl.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                KeyboardUtils.hideSoftInput(editText);
                bqTView.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);

                mEditTv.setText("编辑便签内容");
                editText.setText("");
            }
        });

        mEditTv.setText("编辑便签内容");
        mEditTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                KeyboardUtils.showSoftInput(editText);
                v2.setVisibility(View.VISIBLE);
                content = mContentTv.getText().toString();
                mEditRl.setVisibility(View.VISIBLE);
                mResultRl.setVisibility(View.GONE);
                // The counter shows the current length over the limit; for example, 12 characters
                // renders as "12 /300".
                String countHtml = "<font color=#7263FF>" + content.toString().length() + "</font> " +
                        "<font color=#ff1f1f1f>/300</font>";
                // The two-argument Html.fromHtml exists only from API 24, so older versions use
                // the one-argument form.
                if(Build.VERSION.SDK_INT >= 24) {
                    countTv.setText(Html.fromHtml(countHtml,Html.FROM_HTML_MODE_LEGACY));
                } else {
                    countTv.setText(Html.fromHtml(countHtml));
                }
                editText.setText(content);

            }
        });
        BqResultDataBean bean = null;
        // Same matching rule as in getQBlistByPage: the last entry with this page's id wins, and
        // both label fields must be non-empty.
        if(bqResultBean.isSuccess()) {
            if(curpos>=pages.size()){
                return;
            }
            NewBookPages pageJsonModule=pages.get(curpos);
            if (bqResultBean != null && bqResultBean.getData() != null && bqResultBean.getData().size() > 0) {
                List<BqResultDataBean> datas = bqResultBean.getData();
                for (int i = 0; i < datas.size(); i++) {
                    BqResultDataBean temp = datas.get(i);
                    if (!StringUtils.isEmpty(temp.getPage_id()) && temp.getPage_id().equals(pageJsonModule.getPageName())) {
                        bean = temp;
                    }
                }
            }
            if (bean != null && !StringUtils.isEmpty(bean.getLabel_content_simple()) && !StringUtils.isEmpty(bean.getLabel_content())) {

                mEditRl.setVisibility(View.GONE);
                mResultRl.setVisibility(View.VISIBLE);

                v2.setVisibility(View.GONE);
            } else {
                //便签内容为空
                KeyboardUtils.showSoftInput(mEditTv);
                mEditRl.setVisibility(View.VISIBLE);
                mResultRl.setVisibility(View.GONE);
                mEditTv.setText("");
                mEditTv.setText("编辑便签内容");
                v2.setVisibility(View.VISIBLE);
            }
        }


        //设置输入框内容
        InputFilter[] filters = {new InputFilter.LengthFilter(300)};
        // Keeps input within the 300 shown in the counter.
        editText.setFilters(filters);
        mEditTv.setText("编辑便签内容");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                v2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
                v2.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                v2.setVisibility(View.VISIBLE);
                String countHtml = "<font color=#7263FF>" + arg0.toString().length() + "</font> " +
                        "<font color=#ff1f1f1f>/300</font>";
                if(Build.VERSION.SDK_INT >= 24) {
                    countTv.setText(Html.fromHtml(countHtml,Html.FROM_HTML_MODE_LEGACY));
                } else {
                    countTv.setText(Html.fromHtml(countHtml));
                }

            }
        });
        //设置内容可滚动
        mContentTv.setMovementMethod(new ScrollingMovementMethod());

        //设置便签内容
        if (bean != null && !StringUtils.isEmpty(bean.getLabel_content_simple()) && !StringUtils.isEmpty(bean.getLabel_content())) {
            mContentTv.setText(bean.getLabel_content());
        }
        //设置确定按钮事件
        okTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Checked first, so the keyboard and the typed text stay as they are when there is
                // no network.
                if (!NetworkUtils.isNetworkConnected(AActivity.this)) {
                    Toast.makeText(AActivity.this, "暂无网络，请联网", Toast.LENGTH_SHORT).show();
                    return;
                }
                KeyboardUtils.hideSoftInput(editText);
                String bqContentStr = editText.getText().toString();
                // Empty text is rejected here; clearing a note goes through the delete button
                // instead.
                if (StringUtils.isEmpty(bqContentStr)) {
                    Toast.makeText(AActivity.this, "请输入便签内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                bqContent = bqContentStr;
                addBq(bqContent);
                bqTView.setVisibility(View.GONE);
                mEditTv.setText("编辑便签内容");
            }
        });
        //设置 删除 按钮事件

        mDeleteTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // Deleting is sent as an empty note.
                addBq("");
                bqTView.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(editText);

                mEditTv.setText("编辑便签内容");
            }
        });

        //设置点击 叉按钮事件
        mBQCloseIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                KeyboardUtils.hideSoftInput(editText);
                bqTView.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);

                mEditTv.setText("编辑便签内容");
            }
        });
    }

    /**
     * Converts dp to pixels for the current density, truncating toward zero: 16dp at density 2.0
     * gives 32, and 3dp at 1.5 gives 4.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public boolean checkIsFreeAndDownLoad(NewPageJson newPageJson) {
        Log.e("xxxxaaaasccc", "ahshusuhs");
        // The book's first module is always open; other modules are gated per channel: TONGBUXUE
        // needs SDK permission, NAMIBOX and ALIYUN need mFree. Any other channel is never blocked
        // here.
        if (((ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission() ||
                ((ChannelUtils.getCHANNEL().equals("NAMIBOX") || ChannelUtils.getCHANNEL().equals("ALIYUN")) && !mFree))) && !isFirstModule(newPageJson)) {
            UniNseSDK.getInstance().setmCurentActivityContext(this);
            // Only the TONGBUXUE exercise entry gets the no-pay broadcast and toast; every other
            // blocked case returns false silently.
            if (ChannelUtils.getChanel().equals("TONGBUXUE") && UniNseSDK.getInstance().isFromExercise) {
                Log.e("sdkmessage", "点读 点击  无权益 发 NOPAY 广播");
                Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                intent.putExtra("goodId", "");
                intent.putExtra("bookId", bookId);
                UIHelper.sendBroadcast(AActivity.this, intent);
                Toast.makeText(AActivity.this, "暂无权益", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    public synchronized void checkDownload(NewPageJson newPageJson) {
        String data = "";
        if (newPageJson != null) {
            data = DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getFilename() + File.separator + newPageJson.getModulename() + "";
        }
        // With a null newPageJson no path is built, so the download dialog is always offered.
        if (StringUtils.isEmpty(data) || !DlManager.getInstance().checkNewKbFileDownLoad(data)) {
            List<NewResBookCatalog> catalogs = UniNseSDK.getInstance().getNewBookJson().getCatalog();
            String taskName = "";
            NewBookPages page = getCurrBookPages();
            String catalogId;
            if (newPageJson != null) {
                catalogId = newPageJson.getCatalogId();
            } else {
                catalogId = page.getCatalogId();
            }
            if (catalogs != null && catalogs.size() > 0) {
                for (int i = 0; i < catalogs.size(); i++) {
                    // A catalog matches on its own bookTagId or on any unit's bookTagId. The title
                    // recorded is always the catalog's, never the unit's.
                    if (catalogs.get(i) != null && catalogs.get(i).getBookTagId().equals(catalogId)) {
                        taskName = catalogs.get(i).getTitle();
                        break;
                    } else {
                        if (catalogs.get(i) != null && catalogs.get(i).getUnitInfo() != null && catalogs.get(i).getUnitInfo().size() > 0) {
                            List<NewUnitInfo> unitInfos = catalogs.get(i).getUnitInfo();
                            for (int j = 0; j < unitInfos.size(); j++) {
                                if (unitInfos.get(j) != null && unitInfos.get(j).getBookTagId().equals(catalogId)) {
                                    taskName = catalogs.get(i).getTitle();
                                    // This break only leaves the unit loop, so later catalogs are
                                    // still scanned and a later match replaces this title.
                                    break;
                                }
                            }
                        }
                    }
                    // Runs inside the loop: once the first catalog fails to match, the last
                    // catalog's title becomes the fallback. A later match still overwrites it.
                    if (StringUtils.isEmpty(taskName)) {
                        taskName = catalogs.get(catalogs.size() - 1).getTitle();
                    }
                }

            }
            BookInfo bookInfo = new BookInfo();
            bookInfo.setBookName(UniNseSDK.getInstance().getNewBookListItemDetail().getShowName());
            // The current page's module name wins over the one carried by newPageJson.
            if (page != null && !StringUtils.isEmpty(page.getModuleName())) {
                bookInfo.setModuleName(page.getModuleName());
            } else {
                if (newPageJson != null) {
                    bookInfo.setModuleName(newPageJson.getModulename());
                }
            }
            bookInfo.setBookId(bookId);
            bookInfo.setTaskName(taskName);
            bookInfo.setLocalPath(UniNseSDK.getInstance().getNewBookListItemDetail().getResName());
            // Keeps a single dialog on screen; a new one is built only when none exists or the
            // last was dismissed.
            if (newDownLoadDialog == null || (newDownLoadDialog != null && !newDownLoadDialog.isShowing())) {
                Log.e("abcdd", "11111");
                newDownLoadDialog = new NewKbDownLoadDialog(AActivity.this, bookInfo, StudyTypeEnum.POINT);
                newDownLoadDialog.show();
            }
            // Playback is paused and the button shows the play icon while content is missing, so
            // audio does not run ahead of the download.
            NewKBStandantPointAudioManager.getInstance().setPause(true);
            if (modulelayAndPauseIv != null) {
                if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                }else {
                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                }
            }
        }
    }

    private DownloadTask createPicTask() {
        String layerName;
        // envType 2 and 1 use the main CDN host with different folders; any other value uses the
        // test host.
        if (Constants.envType == 2) {
            layerName = "/digitalBookEncrypt";
        } else if (Constants.envType == 1) {
            layerName = "/digitalZipEncryptStag";
        } else {
            layerName = "/digitalZipEncrypt";
        }
        String bookId_param = this.bookId;
        // Returns null for a blank bookId, so callers must handle a null task.
        if (StringUtils.isBlank(bookId_param)) {
            return null;
        }
        try {
            bookId_param = URLEncoder.encode(bookId_param, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            // The one-argument encode uses the platform default charset. It is reached only if
            // UTF-8 is rejected.
            bookId_param = URLEncoder.encode(bookId_param);
        }

        String url = "";
        if (Constants.envType == 2) {
            url = "http://cdn.example" + layerName + "/" + bookId_param + "/pic.zip";
        } else {
            if (Constants.envType == 1) {
                url = "http://cdn.example" + layerName + "/" + bookId_param + "/pic.zip";
            } else {
                url = "http://test-cdn.example" + layerName + "/" + bookId_param + "/pic.zip";
            }
        }

        Log.e("sdk_url", url);
        return NewDlManager.getInstance().download(url, new NewDlManager.DlCallback() {
            @Override
            public void before() {
            }

            @Override
            public void downloading(int progress) {
            }

            @Override
            public void downloaded() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void progress(String task, long currentOffset, long total, int progress, int countProgress) {
            }

            @Override
            public void error(Throwable e) {
            }

            @Override
            public void success(long totalLength) {
            }
        });
    }

    public void showG() {
        guideRv.setVisibility(View.VISIBLE);
        guideIv.setImageResource(imageRes[0]);
        // The background and the image share one handler and one index. Three taps walk through
        // imageRes[0..2], so imageRes needs at least three entries.
        dguideRv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                index++;
                // After the third tap the guide hides, index returns to 0 for the next showing,
                // and the first-open flag is stored so type 0 skips it later.
                if (index >= 3) {
                    index = 0;
                    guideRv.setVisibility(View.GONE);
                    AppContext.getInstance();
                    BaseAppContext.set("touch_first_open", true);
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
                    AppContext.getInstance();
                    BaseAppContext.set("touch_first_open", true);
                } else {
                    guideIv.setImageResource(imageRes[index]);
                }
            }
        });
    }

    public void showGuide(int type) {
        try {
            //第一次打开
            if (type == 0) {
                AppContext.getInstance();
                if (!BaseAppContext.get("touch_first_open", false))
                    showG();
            } else {//tab点击 引导页
                showG();
            }
        } catch (Exception e) {
            Log.e("data", "showguide");
        }
    }


    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tip_not_wifi_confirm), (dialog, which) -> {
            WIFI_TIP_DIALOG_SHOWED = true;
            requestBookConfigData();
            dialog.dismiss();
        });
        builder.setNegativeButton(getResources().getString(R.string.tip_not_wifi_cancel), (dialog, which) -> {
            // Declining mobile data closes the screen instead of loading the book.
            finish();
            dialog.dismiss();
        });
        builder.setOnCancelListener(DialogInterface::dismiss);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        // The dialog is stretched to the full display width.
        layoutParams.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        alertDialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * Returns null when pages is empty or the pager index is past its end. getCurrentPages gives
     * the same result.
     */
    public NewBookPages getCurrBookPages() {
        int currentPage = mViewPager.getCurrentItem();
        if (pages != null && pages.size() > 0 && currentPage < pages.size()) {
            return pages.get(currentPage);
        }
        return null;
    }

    public NewBookPages getCurrentPages() {
        int currentPage = mViewPager.getCurrentItem();
        return pages != null && pages.size() > currentPage ? this.pages.get(currentPage) : null;
    }

    private NewPageJson getCurrPageParam() {
        int currentPage = mViewPager.getCurrentItem();
        if (pages != null && pages.size() > 0 && currentPage < pages.size()) {
            String fileName = pages.get(currentPage).getJsonFile();
            String moduleName = "";
            if (!StringUtils.isEmpty(fileName)) {
                // The first path segment is the module folder and the last is the file name. For
                // "unit1/p3.json", module is "unit1" and the stored file is MD5("p3.json", key)
                // under downloadPath/bookId/unit1/. A path without "/" uses the whole name for
                // both.
                String s[] = fileName.split("/");
                fileName = s[s.length - 1];
                fileName = ResUNZip.MD5(fileName, UniNseSDK.getInstance().getAesKey());
                moduleName = s[0] + "";
                String allPath = DlManager.getInstance().getDownLoadPath() + File.separator + bookId + File.separator + s[0] + File.separator + fileName;
                try {
                    NewPageJson data = JSON.parseObject(UniNseSDK.getInstance().getBookJsonData(allPath, fileName + UniNseSDK.getInstance().getAesKey()), NewPageJson.class);
                    if (data != null) {
                        data.setModulename(moduleName);
                        data.setBookid(bookId);
                    }
                    return data;
                } catch (Exception e) {
                    // Read or parse failures are rethrown unchecked, so a bad page file ends the
                    // caller rather than returning null.
                    throw new RuntimeException(e);
                }

            }
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (XAPPdeviceUtil.isTabletDevice(getBaseContext())) {
            if (XAPPdeviceUtil.isLandscrope(getBaseContext())) {
                setLandView();
            } else {
                setPortView();
            }
            drag.setY(0);
            // Centres on half the screen width minus 130dp. For example, 1200px wide at density 2
            // gives 600 − 260 = 340px.
            drag.setX(XDensityUtils.getScreenWidth() / 2 - XDensityUtils.dp2px(130));
        }
        setSettingSize();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("ttdata", "onStop");
        UniNseSDK.getInstance().setShowSun(true);
        // Runs once per AI-link entry, because the flag is cleared here.
        if (UniNseSDK.getInstance().isFromAIUrl) {
            UniNseSDK.getInstance().isFromAIUrl = false;
            clearTimer();
            if (mPlayBarSeekBar != null)
                mPlayBarSeekBar.setProgress(0);
            if (touchPlayBarView != null) {
                touchPlayBarView.setVisibility(View.GONE);
            }
            DianduTouchAudioLoaderPlayBarManager.getInstance().stopPlay();

            // Status 1 leaves continuous-reading mode and returns, so no exit log is sent.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                hideModulePlayBar();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(AActivity.this, "已退出连读模式", Toast.LENGTH_SHORT).show();
                changeTopModuleStatus("none");
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                return;
            } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {

                currentTouchTypeEnum = TouchTypeEnum.POINT;
                tabChangeBroadCast();

                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(AActivity.this, "已退出复读模式", Toast.LENGTH_SHORT).show();
                tvReReadTitleTip.setVisibility(View.GONE);
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(AActivity.this, intent);
                return;
            } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                Toast.makeText(AActivity.this, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
            }
        }

        UIHelper.sendLog(AActivity.this, "34000000", "", bookId);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        UniNseSDK.getInstance().setFromModuleChange(false);
        NewKBStandantPointAudioManager.getInstance().setRecording(false);
        if (ImageRotateAnimation != null) {
            ImageRotateAnimation.cancel();
            mRecordIv2.clearAnimation();
        }
        // Cancels every OkDownload task in the process, not only the ones started here.
        OkDownload.with().downloadDispatcher().cancelAll();
        clearTimer();
        // The receiver is unregistered only if one was set.
        if (mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
        }
        DianduTouchAudioLoaderPlayBarManager.getInstance().destroy();
        NewKBStandantPointAudioManager.getInstance().onDestroy();
    }

    private void getMyRes() {
        // Offline on the XINBIAOZHUNAPP channel, requestBookConfigData is used and the server is
        // not called.
        if (!NetworkUtils.isNetworkConnected(this) && ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            requestBookConfigData();
            return;
        }
        try {
            NsApi.getMyBooks(this, new TextHandler(this) {
                @Override
                public void onSuccess(int statusCode,
                                      Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    // Once the handler reports it has quit, the response is dropped so no views or
                    // preferences are touched.
                    if (this.isQuit()) {
                        return;
                    }
                    if (responseString == null){
                        return;
                    }
                    // Only responses containing "visiable" are parsed; any other body is ignored,
                    // leaving mMyRes and the stored preferences unchanged.
                    if (responseString.contains("visiable")) {
                        mMyRes = JSON.parseObject(responseString, RespMyBookList.class);
                        // getVisiable may call finish(), but finish() only schedules closing, so
                        // the steps below still run in this callback.
                        getVisiable(mMyRes);
                        getReadVisiable(mMyRes);
                        // isFree reads the mMyRes field, so it must come after the assignment
                        // above.
                        mFree = isFree(bookId);
                        // A null entry at the POINT index would throw when unboxed into the int
                        // field.
                        mFreeModuleNo = (Integer) mMyRes.getDefaultX().get(StudyTypeEnum.POINT.getIndex());
                        // Stored under these exact keys; readers must use the same names.
                        SharedPreferencesUtils.setBoolean(AActivity.this, "book_is_free", mFree);
                        SharedPreferencesUtils.setInt(AActivity.this, "book_module_no", mFreeModuleNo);
                        UniNseSDK.getInstance().uploadPayActionLog(AActivity.this, true, responseString);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable error) {
                    super.onFailure(statusCode, headers, responseString, error);
                    if (error != null) {
                        try {
                            // Errors from the log upload are swallowed so logging cannot break the
                            // failure path; nothing is logged when error is null.
                            UniNseSDK.getInstance().uploadInitSdkActionLog(AActivity.this, "ucenter/api/v1/user/hasapp.nse", "statusCode:" + statusCode + ":errordata:" + error.toString() + ":::" + error.getMessage());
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

    private void getVisiable(RespMyBookList myRes) {
        List<Integer> visiable = myRes.getVisiable();
        if (visiable != null) {
            // Lists with fewer than 6 entries pass without a check, and only entry 0 is read; a
            // null entry 0 throws on unboxing.
            if (visiable.size() >= 6) {
                // Any value other than 1 denies point-read: the authority broadcast carries
                // indexId 0 and a message, then the activity closes.
                if (visiable.get(0) != 1) {
                    //无点读权限
                        Intent intent = new Intent("com.minobex.ns.sdk.authority");
                        intent.putExtra("indexId",0);
                        intent.putExtra("message","点读功能无权限");
                        UIHelper.sendBroadcast(this, intent);
                        this.finish();
                        return;
                }
            }
        }
    }

    /**
     * Index 0 controls point-read, 1 translate and 2 keywords, while 3 only affects isHideGlide.
     * The blocks run keywords, then translate, then point, and a later block overwrites
     * currentTouchTypeEnum, so when point is hidden the fallback order is translate, then
     * keywords, then language.
     */
    private void getReadVisiable(RespMyBookList myRes) {
        List<Integer> readvisiable = myRes.getReadvisiable();
        if (readvisiable != null) {
            // With fewer than 4 entries or a null list, tab visibility is left as is, but the
            // WAIYANAI rule below still applies.
            if (readvisiable.size() >= 4) {
                // isHideGlide becomes true as soon as any of the first four entries is 0.
                if(readvisiable.get(0)!=0&&readvisiable.get(1)!=0&&readvisiable.get(2)!=0&&readvisiable.get(3)!=0){
                    isHideGlide = false;
                }else {
                    isHideGlide = true;
                }
                if(readvisiable.get(2)==0) {//是否展示关键词
                    tvKeyworkds.setVisibility(View.GONE);
                    if(tvLanguage.getVisibility()!=View.GONE){
                        currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                        tvLanguage.setSelected(true);
                    }
                }
                if(readvisiable.get(1)==0) {//是否展示翻译
                    tvTranslate.setVisibility(View.GONE);
                    if(tvKeyworkds.getVisibility()!=View.GONE){
                        currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                        tvKeyworkds.setSelected(true);
                    }
                    if(tvKeyworkds.getVisibility()==View.GONE){
                        if(tvLanguage.getVisibility()!=View.GONE){
                            currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                            tvLanguage.setSelected(true);
                        }
                    }
                }
                if(readvisiable.get(0)==0) {//是否展示点读
                    tvPoint.setVisibility(View.GONE);
                    hideModuleTitleView();
                    if(tvTranslate.getVisibility()!=View.GONE){
                        currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
                        tvTranslate.setSelected(true);
                        tvLanguage.setSelected(false);
                        tvPoint.setSelected(false);
                        tvKeyworkds.setSelected(false);
                    }
                    if(tvTranslate.getVisibility()==View.GONE){
                        if(tvKeyworkds.getVisibility()!=View.GONE){
                            currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                            tvKeyworkds.setSelected(true);
                            tvTranslate.setSelected(true);
                            tvLanguage.setSelected(false);
                            tvPoint.setSelected(false);
                        }
                    }
                    if(tvTranslate.getVisibility()==View.GONE&&tvKeyworkds.getVisibility()==View.GONE){
                        if(tvLanguage.getVisibility()!=View.GONE){
                            currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                            tvLanguage.setSelected(true);
                            tvTranslate.setSelected(true);
                            tvPoint.setSelected(false);
                            tvKeyworkds.setSelected(false);
                        }
                    }
                }else{//-----展示点读---------------
                    // On the TIANJIN channel, a bookId containing both "sh" and "_V2" hides
                    // point-read even when it is allowed, and selects translate.
                    if(bookId!=null&&ChannelUtils.getChanel().equals("TIANJIN")&&bookId.contains("sh")&&bookId.contains("_V2")){
                        tvPoint.setVisibility(View.GONE);
                        hideModuleTitleView();
                        currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
                        tvPoint.setSelected(false);
                        tvTranslate.setSelected(true);
                    }else {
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
        // This runs after the readvisiable rules and whether or not that list was present, so for
        // the WAIYANAI channel a bookId containing "sh" always ends with point-read hidden and
        // TRANSLATE selected, overriding the choice made above.
        if(bookId!=null&&ChannelUtils.getChanel().equals("WAIYANAI")&&bookId.contains("sh")){
            tvPoint.setVisibility(View.GONE);
            hideModuleTitleView();
            currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
            tvPoint.setSelected(false);
            tvTranslate.setSelected(true);
        }
    }

    /**
     * Commas are stripped from the id before the lookup, e.g. "a,b" becomes "ab".
     */
    private boolean isFree(String bookId) {
        return NsData.hasBookRes(
                StringUtils.replace(bookId, ",", ""), mMyRes, StudyTypeEnum.POINT);
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * Sizes come from the land fields in dp (or sp for text); they must hold values before this
     * runs, since an int field left unset is 0 and would collapse the buttons.
     */
    public void setLandView() {
        setSearchDetailView();
        setModuleDetailView();
        mActionBar.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(85)));
        ViewGroup.LayoutParams ld = genduButton.getLayoutParams();
        ld.width = dpToPx(topPicLandSize);
        ld.height = dpToPx(topPicLandSize);
        genduButton.setLayoutParams(ld);
        ViewGroup.LayoutParams lcd = continueReadButton.getLayoutParams();
        lcd.width = dpToPx(topPicLandSize);
        lcd.height = dpToPx(topPicLandSize);
        continueReadButton.setLayoutParams(lcd);
        ViewGroup.LayoutParams lrd = reReadButton.getLayoutParams();
        lrd.width = dpToPx(topPicLandSize);
        lrd.height = dpToPx(topPicLandSize);
        reReadButton.setLayoutParams(lrd);
        ViewGroup.LayoutParams ltd = translateButton.getLayoutParams();
        ltd.width = dpToPx(topPicLandSize);
        ltd.height = dpToPx(topPicLandSize);
        translateButton.setLayoutParams(ltd);
        ViewGroup.LayoutParams lsd = settingButton.getLayoutParams();
        lsd.width = dpToPx(topPicLandSize);
        lsd.height = dpToPx(topPicLandSize);
        settingButton.setLayoutParams(lsd);

        // Text sizes use sp, so they follow the user's font scale.
        mGenduTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontLandSize);
        mTouchCotinueReadTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontLandSize);
        mTouchReReadTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontLandSize);
        mTouchTopTranslateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontLandSize);
        mTouchSettingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontLandSize);

        moduleBBView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightFontLandSize);
        bqTview.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightFontLandSize);
        searchTView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightFontLandSize);

        // New params replace any rules set in the layout; -1 is RelativeLayout.TRUE.
        RelativeLayout.LayoutParams msbViewLp = new RelativeLayout.LayoutParams(dpToPx(29), RelativeLayout.LayoutParams.WRAP_CONTENT);
        msbViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        msbView.setLayoutParams(msbViewLp);

        // These casts require the parent of each view to be a RelativeLayout; any other parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams mRlModuleLp = (RelativeLayout.LayoutParams) mRlModule.getLayoutParams();
        mRlModuleLp.width = dpToPx(rightRlKLandWidth);
        mRlModuleLp.height = dpToPx(rightRlKLandHeight);
        mRlModule.setLayoutParams(mRlModuleLp);

        RelativeLayout.LayoutParams mSearchLp = (RelativeLayout.LayoutParams) mSearch.getLayoutParams();
        mSearchLp.width = dpToPx(rightRlKLandWidth);
        mSearchLp.height = dpToPx(rightRlKLandHeight);
        mSearch.setLayoutParams(mSearchLp);

        RelativeLayout.LayoutParams mTipLp = (RelativeLayout.LayoutParams) mTip.getLayoutParams();
        mTipLp.width = dpToPx(rightRlKLandWidth);
        mTipLp.height = dpToPx(rightRlKLandHeight);
        mTip.setLayoutParams(mTipLp);

        ViewGroup.MarginLayoutParams mYuanyinIvLp = (ViewGroup.MarginLayoutParams) mYuanyinIv.getLayoutParams();
        // The left margin here mirrors the 265dp right margin on mRecordPlayIv below.
        mYuanyinIvLp.leftMargin = dpToPx(265);
        mYuanyinIv.setLayoutParams(mYuanyinIvLp);

        ViewGroup.MarginLayoutParams mRecordPlayIvLp = (ViewGroup.MarginLayoutParams) mRecordPlayIv.getLayoutParams();
        mRecordPlayIvLp.rightMargin = dpToPx(265);
        mRecordPlayIv.setLayoutParams(mRecordPlayIvLp);

        RelativeLayout.LayoutParams genduLLLd = (RelativeLayout.LayoutParams) genduLL.getLayoutParams();
        genduLLLd.width = dpToPx(topLandMargin);
        genduLL.setLayoutParams(genduLLLd);
        RelativeLayout.LayoutParams continueReadLLLd = (RelativeLayout.LayoutParams) continueReadLL.getLayoutParams();
        continueReadLLLd.width = dpToPx(topLandMargin);
        continueReadLL.setLayoutParams(continueReadLLLd);
        RelativeLayout.LayoutParams reReadLLLd = (RelativeLayout.LayoutParams) reReadLL.getLayoutParams();
        reReadLLLd.width = dpToPx(topLandMargin);
        reReadLL.setLayoutParams(reReadLLLd);
        RelativeLayout.LayoutParams translateLLLd = (RelativeLayout.LayoutParams) translateLL.getLayoutParams();
        translateLLLd.width = dpToPx(topLandMargin);
        translateLL.setLayoutParams(translateLLLd);
        RelativeLayout.LayoutParams setRlLd = (RelativeLayout.LayoutParams) setRl.getLayoutParams();
        setRlLd.width = dpToPx(topLandMargin);
        setRl.setLayoutParams(setRlLd);
        // The trans view takes the full display size in pixels, and drag.refreshSize runs only
        // after it has been resized.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthmax = dm.widthPixels;
        int heightmax = dm.heightPixels;
        RelativeLayout.LayoutParams transViewLd = (RelativeLayout.LayoutParams) findViewById(R.id.trans).getLayoutParams();
        transViewLd.height = heightmax;
        transViewLd.width = widthmax;
        findViewById(R.id.trans).setLayoutParams(transViewLd);
        findViewById(R.id.trans).requestLayout();
        drag.refreshSize();
        RelativeLayout.LayoutParams mTopTipContinueReadIvLp = (RelativeLayout.LayoutParams) mTopTipContinueReadIv.getLayoutParams();
        mTopTipContinueReadIvLp.width = dpToPx(topLandTip);
        mTopTipContinueReadIv.setLayoutParams(mTopTipContinueReadIvLp);
        RelativeLayout.LayoutParams mTopTipGenduIvLp = (RelativeLayout.LayoutParams) mTopTipGenduIv.getLayoutParams();
        mTopTipGenduIvLp.width = dpToPx(topLandTip);
        mTopTipGenduIv.setLayoutParams(mTopTipGenduIvLp);
        RelativeLayout.LayoutParams mTopTipReReadIvLp = (RelativeLayout.LayoutParams) mTopTipReReadIv.getLayoutParams();
        mTopTipReReadIvLp.width = dpToPx(topLandTip);
        mTopTipReReadIv.setLayoutParams(mTopTipReReadIvLp);
        RelativeLayout.LayoutParams mTopTipTranslateIvLp = (RelativeLayout.LayoutParams) mTopTipTranslateIv.getLayoutParams();
        mTopTipTranslateIvLp.width = dpToPx(topLandTip);
        mTopTipTranslateIv.setLayoutParams(mTopTipTranslateIvLp);
    }

    /**
     * The panel width is a share of the display width: 40% on a landscape tablet, 70% on a
     * portrait tablet, and 80% on a phone. For example, 1920 px wide in landscape gives 768 px,
     * and a 1080 px phone gives 864 px; the cast truncates. The height is always the full display
     * height.
     */
    public void setSearchDetailView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthmax = dm.widthPixels;
        int heightmax = dm.heightPixels;
        ViewGroup.LayoutParams llLd = searchRealRl.getLayoutParams();
        int wi;
        if(XAPPdeviceUtil.isTabletDevice(this)){
            if (XAPPdeviceUtil.isLandscrope(this)){
                wi =(int) (widthmax*0.4);
            }else {
                wi =(int) (widthmax*0.7);
            }
        }else {
            wi =(int) (widthmax*0.8);
        }
        llLd.width = wi;
        llLd.height = heightmax;
        searchRealRl.setLayoutParams(llLd);
    }

    /**
     * Applies the portrait sizes. The int size fields are in dp and go through dpToPx, while the
     * font fields are in sp. They must be assigned before this runs, because at their default of 0
     * the buttons and columns would collapse to zero width.
     */
    public void setPortView() {

        // An active gendu overlay is hidden before the views are resized.
        if (NewKBStandantPointAudioManager.getInstance().isGenDu){
            hideGendu();
        }
        setSearchDetailView();
        setModuleDetailView();

        mActionBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(105)));


        ViewGroup.LayoutParams genduParams = genduButton.getLayoutParams();
        genduParams.width = dpToPx(topPicPortSize);
        genduParams.height = dpToPx(topPicPortSize);
        genduButton.setLayoutParams(genduParams);

        ViewGroup.LayoutParams continueParams = continueReadButton.getLayoutParams();
        continueParams.width = dpToPx(topPicPortSize);
        continueParams.height = dpToPx(topPicPortSize);
        continueReadButton.setLayoutParams(continueParams);

        ViewGroup.LayoutParams reReadParams = reReadButton.getLayoutParams();
        reReadParams.width = dpToPx(topPicPortSize);
        reReadParams.height = dpToPx(topPicPortSize);
        reReadButton.setLayoutParams(reReadParams);

        ViewGroup.LayoutParams translateParams = translateButton.getLayoutParams();
        translateParams.width = dpToPx(topPicPortSize);
        translateParams.height = dpToPx(topPicPortSize);
        translateButton.setLayoutParams(translateParams);

        ViewGroup.LayoutParams settingParams = settingButton.getLayoutParams();
        settingParams.width = dpToPx(topPicPortSize);
        settingParams.height = dpToPx(topPicPortSize);
        settingButton.setLayoutParams(settingParams);

        mGenduTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontPortSize);
        mTouchCotinueReadTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontPortSize);
        mTouchReReadTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontPortSize);
        mTouchTopTranslateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontPortSize);
        mTouchSettingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontPortSize);

        moduleBBView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightFontPortSize);
        bqTview.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightFontPortSize);
        searchTView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightFontPortSize);

        // A height of -2 is WRAP_CONTENT, so the strip is 32 dp wide and as tall as its content.
        RelativeLayout.LayoutParams msbViewLayoutParams = new RelativeLayout.LayoutParams(dpToPx(32), -2);

        // Here -1 is RelativeLayout.TRUE, which pins the strip to the parent's right edge.
        msbViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        msbView.setLayoutParams(msbViewLayoutParams);

        RelativeLayout.LayoutParams mRlModuleLayoutParams = (RelativeLayout.LayoutParams) mRlModule.getLayoutParams();
        mRlModuleLayoutParams.width = dpToPx(rightRlKPortWidth);
        mRlModuleLayoutParams.height = dpToPx(rightRlKPortHeight);
        mRlModule.setLayoutParams(mRlModuleLayoutParams);


        RelativeLayout.LayoutParams mSearchLayoutParams = (RelativeLayout.LayoutParams) mSearch.getLayoutParams();
        mSearchLayoutParams.width = dpToPx(rightRlKPortWidth);
        mSearchLayoutParams.height = dpToPx(rightRlKPortHeight);
        mSearch.setLayoutParams(mSearchLayoutParams);

        RelativeLayout.LayoutParams mTipLayoutParams = (RelativeLayout.LayoutParams) mTip.getLayoutParams();
        mTipLayoutParams.width = dpToPx(rightRlKPortWidth);
        mTipLayoutParams.height = dpToPx(rightRlKPortHeight);
        mTip.setLayoutParams(mTipLayoutParams);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mYuanyinIv.getLayoutParams();
        params.leftMargin = dpToPx(65);
        mYuanyinIv.setLayoutParams(params);

        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) mRecordPlayIv.getLayoutParams();
        params2.rightMargin = dpToPx(65);
        mRecordPlayIv.setLayoutParams(params2);

        RelativeLayout.LayoutParams genduLayoutParams = (RelativeLayout.LayoutParams) genduLL.getLayoutParams();
        genduLayoutParams.width = dpToPx(topPortMargin);

        genduLL.setLayoutParams(genduLayoutParams);

        RelativeLayout.LayoutParams continueLayoutParams = (RelativeLayout.LayoutParams) continueReadLL.getLayoutParams();
        continueLayoutParams.width = dpToPx(topPortMargin);
        continueReadLL.setLayoutParams(continueLayoutParams);

        RelativeLayout.LayoutParams reReadLayoutParams = (RelativeLayout.LayoutParams) reReadLL.getLayoutParams();
        reReadLayoutParams.width = dpToPx(topPortMargin);
        reReadLL.setLayoutParams(reReadLayoutParams);

        RelativeLayout.LayoutParams translateLayoutParams = (RelativeLayout.LayoutParams) translateLL.getLayoutParams();
        translateLayoutParams.width = dpToPx(topPortMargin);
        translateLL.setLayoutParams(translateLayoutParams);

        RelativeLayout.LayoutParams settingLayoutParams = (RelativeLayout.LayoutParams) setRl.getLayoutParams();
        settingLayoutParams.width = dpToPx(topPortMargin);
        setRl.setLayoutParams(settingLayoutParams);

        // Metrics are read at call time, so after a rotation they describe the new orientation.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthScreen = dm.widthPixels;
        int heightScreen = dm.heightPixels;

        // The overlay view covers the whole screen
        RelativeLayout.LayoutParams transLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.trans).getLayoutParams();
        transLayoutParams.height = heightScreen;
        transLayoutParams.width = widthScreen;
        findViewById(R.id.trans).setLayoutParams(transLayoutParams);
        findViewById(R.id.trans).requestLayout();

        drag.refreshSize();


        RelativeLayout.LayoutParams mTipContinueLayoutParams = (RelativeLayout.LayoutParams) mTopTipContinueReadIv.getLayoutParams();
        mTipContinueLayoutParams.width = dpToPx(topPortTip);

        mTopTipContinueReadIv.setLayoutParams(mTipContinueLayoutParams);


        RelativeLayout.LayoutParams mTipGenduLayoutParams = (RelativeLayout.LayoutParams) mTopTipGenduIv.getLayoutParams();
        mTipGenduLayoutParams.width = dpToPx(topPortTip);
        mTopTipGenduIv.setLayoutParams(mTipGenduLayoutParams);

        RelativeLayout.LayoutParams mTipReReadLayoutParams = (RelativeLayout.LayoutParams) mTopTipReReadIv.getLayoutParams();
        mTipReReadLayoutParams.width = dpToPx(topPortTip);
        mTopTipReReadIv.setLayoutParams(mTipReReadLayoutParams);

        RelativeLayout.LayoutParams mTipTranslateLayoutParams = (RelativeLayout.LayoutParams) mTopTipTranslateIv.getLayoutParams();
        mTipTranslateLayoutParams.width = dpToPx(topPortTip);
        mTopTipTranslateIv.setLayoutParams(mTipTranslateLayoutParams);


    }


    /**
     * Only tablets get their setting labels resized, using the landscape or portrait size in sp.
     * On phones the sizes from the layout are left as they are.
     */
    public void setSettingSize() {
        if(XAPPdeviceUtil.isTabletDevice(this)){

            if (XAPPdeviceUtil.isLandscrope(this)){
                ((TextView) settingV.findViewById(R.id.tv_seting_1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mLandSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mLandSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_3)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mLandSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_4)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mLandSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_5)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mLandSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_6)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mLandSettingTvSize);
            }else {
                ((TextView) settingV.findViewById(R.id.tv_seting_1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mPortSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mPortSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_3)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mPortSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_4)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mPortSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_5)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mPortSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_6)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mPortSettingTvSize);
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs on every configuration change, but it only changes anything on tablets.
        setSettingSize();

        // Only tablets are re-laid out on rotation. The drag layout is made invisible first, and
        // neither layout method shown here makes it visible again.
        if(XAPPdeviceUtil.isTabletDevice(getBaseContext())){

            drag.setVisibility(View.INVISIBLE);

            if (XAPPdeviceUtil.isLandscrope(getBaseContext())){
                setLandView();
            }else {
                setPortView();
            }
        }

        // If the panel and the edit area are both showing, the panel is closed and the soft
        // keyboard dismissed so neither stays open across the change.
        if (bqTView != null && bqTView.getVisibility() == View.VISIBLE && mEditRl.getVisibility() == View.VISIBLE){


            bqTView.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(this);
        }

        Log.e("sdkconfig", "fragment:" + newConfig.orientation);

        // The position is read before the adapter is replaced, so the page can be restored after
        // setAdapter.
        int currentItem = mViewPager.getCurrentItem();
        // The adapter is rebuilt only if one already exists. It gets the same pages, mode and
        // book, so the fragments are created again for the new configuration.
        if (mAdapter != null){

            mAdapter = new NewTouchLearnViewPageAdapter(this, getSupportFragmentManager(),
                    mViewPager, pages, null, mFree, mFreeModuleNo,groupName,
                    currentTouchTypeEnum,bookId);

            mViewPager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            Log.e("xxkausa","111:"+curpos+":::"+NewKBStandantPointAudioManager.getInstance().getCurentPage());

            // For any status other than 1 or 2, the pager simply returns to the position it had
            // before the rebuild.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() !=1
                    &&NewKBStandantPointAudioManager.getInstance().getStatus() !=2){

                // In landscape two pages are shown, so keep an even start page
                if (XAPPdeviceUtil.isLandscrope(this)){

                    // In landscape an odd index moves back one so the pair starts on an even page,
                    // e.g. 5 becomes 4. Index 0 stays 0.
                    if (currentItem%2 == 0){
                        mViewPager.setCurrentItem(currentItem);
                    }else {
                        mViewPager.setCurrentItem(currentItem-1);
                    }


                }else {


                    mViewPager.setCurrentItem(currentItem);


                }
            }else {
                if (XAPPdeviceUtil.isLandscrope(this)){


                    int curentPage = NewKBStandantPointAudioManager.getInstance().getCurentPage();
                    // A page of 0 from the audio manager is treated as unset, so the pager's own
                    // previous position is kept.
                    if (curentPage != 0){

                        currentItem = curentPage;

                    }
                    if (currentItem%2 == 0){
                        mViewPager.setCurrentItem(currentItem);
                    }else {
                        mViewPager.setCurrentItem(currentItem-1);
                    }
                }else {
                    Log.e("xxkausa","444444");

                    if (NewKBStandantPointAudioManager.getInstance().getCurentPage() == 0){
                        mViewPager.setCurrentItem(currentItem);
                    }else {
                        mViewPager.setCurrentItem(NewKBStandantPointAudioManager.getInstance().getCurentPage());
                    }
                }


                if (NewKBStandantPointAudioManager.getInstance().getStatus()==2){
                    // This is posted on this thread's looper 300 ms later, so it runs after this
                    // method has returned and the new adapter and position are in place. It is
                    // sent only for status 2.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {

                            Log.e("lianduxxx", "send:"+ UniNseSDK.getInstance().getPageNo());
                            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.refresh.reread");


                            UIHelper.sendBroadcast(AActivity.this, intent);


                        }
                    }, 300);

                }

                // For both status 1 and 2 this broadcast is sent. The text bean and page number
                // are read when the runnable runs, not when it is posted.
                new Handler().postDelayed(new Runnable(){
                    public void run() {


                        Log.e("lianduxxx", "send:"+ UniNseSDK.getInstance().getPageNo());
                        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");

                        intent.putExtra("textbean",UniNseSDK.getInstance().getTextBean());
                        intent.putExtra("pageNo",UniNseSDK.getInstance().getPageNo());


                        UIHelper.sendBroadcast(AActivity.this, intent);


                    }
                }, 300);

            }





        }



    }

    public void saveModuleName(){
        return;
    }


    private RespBookCatalog getCurrentCatelog(String bookId, String currBookPage) {
        return null;
    }

    /**
     * Returns a lowercase hex SHA-256 digest of the string's bytes in the platform default
     * charset, cut to 30 characters. A null argument throws NullPointerException.
     */
    public static String getSHA256Hash(String data) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(data.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte aByte : hash) {
                // Masking with 0xff turns the signed byte into 0..255 before formatting. Without
                // it, byte -1 would format as "ffffffff" instead of "ff".
                String hex = Integer.toHexString(0xff & aByte);
                // A single hex digit is zero-padded so each byte adds exactly two characters, e.g.
                // 0x0a gives "0a" rather than "a".
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            result = hexString.toString();
            // Truncate or right-pad with '0' to exactly 30 characters
            if (result.length()>30){
                result = result.substring(0, 30);
            }else {
                result =String.format("%-30s", result).replace(' ', '0');
            }
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is rethrown unchecked rather than
            // declared.
            throw new RuntimeException(e);
        }
        return result;
    }
}
