package com.minobex.ns.ui;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.minobex.GenduStarAdapter;
import com.minobex.ns.bean.BqResultBean;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.RespVoiceRecord;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.adapter.DialogAdapter;
import com.minobex.ns.ui.study.adapter.NewSearchAdapter;
import com.minobex.ns.ui.study.adapter.touch.NewTouchLearnViewPageAdapter;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.core.widget.dialog.NewKbDownLoadDialog;
import com.minobex.ns.ui.study.core.widget.dialog.NewTouchReadSettingDialog;
import com.minobex.ns.ui.study.ui.fm.model.VoiceRecord;
import com.minobex.ns.widget.DragLayout;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.suke.widget.SwitchButton;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen that implements View.OnClickListener, so it can serve as the click listener for its own
 * views.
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

    public LinearLayout touchPlayBarView;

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

    private EmptyLayout mErrorLayout;

    protected NewTouchLearnViewPageAdapter mAdapter;

    protected Button tryAgainRefleshBtn;

    protected RelativeLayout exitwordRl;

    public RelativeLayout mRlModule;

    /**
     * A screen starts in non-free mode with module number 0 until launch extras say otherwise.
     */
    private boolean mFree = false;

    private int mFreeModuleNo = 0;

    private boolean isReadVisible = true;

    private RelativeLayout setRl;
    private RelativeLayout settingV;


    private RecyclerView wordLiRv;
    private RelativeLayout wordRl;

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
     */
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;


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
    private ImageButton continueReadButton;
    private RelativeLayout continueReadLL;
    private TextView countTv;
    private int currentPage;
    private TextView currentTimeTv;
    private RelativeLayout dguideRv;
    DialogAdapter dialogAdapter;
    AnimationDrawable drawableLeft;
    AnimationDrawable drawableRight;
    private CountDownTimer dtdtTimer;
    private EditText editText;
    private long endTime;
    private TextView endTimerTv;
    private ImageButton genduButton;
    private String groupName;
    private ImageView guideIv;
    TextView intervalTimeTv;
    private ImageButton ivback;
    WebView kWebView;
    private RelativeLayout knowRl;
    private LinearLayoutManager layoutManager;
    private LocalBroadcastManager localBroadcastManager;
    private ImageView mBQCloseIv;
    public ImageView mCloseIv;
    SdkColorTextView mColorGenduTitleTv;
    private TextView mContentTv;
    private TextView mDeleteTv;
    private RelativeLayout mEditRl;
    private TextView mEditTv;
    public ImageView mGdLeftIv;
    public ImageView mGdRightIv;
    private TextView mGenduTv;
    private SeekBar mPlayBarSeekBar;
    public ImageView mRecordIv;
    public ImageView mRecordIv2;
    public ImageView mRecordPlayIv;
    public RelativeLayout mRecordRl;
    public RelativeLayout mRecordRl2;
    public ImageView mResultIv;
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
    public ImageView mYuanyinIv;
    private TextView mbqrootRl;
    private ImageView mlanClose;
    private TextView mlanTitleTv;
    View moduleAllView;
    private ImageButton moduleButton;
    RelativeLayout moduleView;
    NewKbDownLoadDialog newKbDownLoadDialog;
    List<NewBookPages> pages;
    private ImageView playAndPauseIv;
    private ImageView playerbarAudioSpeedIv;
    private ImageView playerbarListIv;
    private int previousScrollState;
    private ImageButton reReadButton;
    private RelativeLayout reReadLL;
    private CountDownTimer reReadTimer;
    private RespVoiceRecord respVoiceRecord;
    RelativeLayout rlGuide;
    private RelativeLayout rlPicIv;
    private int scrollPos;
    private ImageButton settingButton;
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
    private ImageButton translateButton;
    private RelativeLayout translateLL;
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
    int oldheight = 0;
    private int curpos = 0;
    private int startpos = 0;
    private boolean isFirstDownLoad = false;
    /**
     * Public and mutable, so code outside this class can set it.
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
}
