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

public class TouchLearnViewPageFragment extends BaseFragment {

    ImageButton continueReadButton;
    ViewPagerFixed mViewPager;
    TextView tvKeyworkds;
    TextView tvLanguage;
    TextView tvReReadTitleTip;
    TextView tvPoint;
    TextView tvTranslate;

    TextView title;
    public RelativeLayout mActionBar;

    ImageButton ivBack;
    ImageButton settingButton;

    ImageButton translateButton;
    ImageButton moduleButton;
    ImageButton reReadButton;
    ImageButton singleReadButton;
    RelativeLayout trans;

    RelativeLayout rlSetting;
    RelativeLayout rlTranslate;
    RelativeLayout rlModule;
    RelativeLayout rlContinue;

    RelativeLayout rlReread;
    RelativeLayout rlSingleRead;

    EmptyLayout mErrorLayout;
    protected RelativeLayout settingLL;
    protected RelativeLayout translateLL;
    protected RelativeLayout moduleTouchPlayBarView;
    protected RelativeLayout continueReadLL;
    protected RelativeLayout reReadLL;
    protected RelativeLayout singleReadLL;

    protected LinearLayout bootomLL;
    protected Button tryAgainRefleshBtn;
    protected LinearLayout tryagainLL;

    View touchVpRoot;


    /**
     * These strings are the argument keys, and they must match the keys the caller used when
     * filling the Bundle. BUNDLE_GROUP_NAME uses an upper-case value, unlike the others.
     */
    public static final String BUNDLE_PAGE_POS = "bundle_page_pos";
    public static final String BUNDLE_BOOK_CONFIG = "bundle_book_config";
    public static final String BUNDLE_RES_OBJ = "bundle_res_obj";
    public static final String BUNDLE_TOUCH_TYPE = "bundle_touch_type";
    public static final String BUNDLE_GROUP_NAME = "BUNDLE_GROUP_NAME";


    public static final String BUNDLE_PAGE_FREE = "bundle_page_free";
    public static final String BUNDLE_PAGE_FREEMODULENO = "bundle_page_free_no";

    private AudioLoader audioLoader;
    private String bookId;
    private String groupName;
    private int currentPage;
    private int previousScrollState;
    private DragLayout drag;
    public JhExataRespBook jhExataRespBook;
    protected TouchLearnHorizantalViewPageAdapter mAdapter;
    private List<RespBookCatalog> respBookCatalogList;
    private RespBookConfig respBookConfig;

    /**
     * A java.util.Timer runs its tasks on one background thread, not the main thread, so a task
     * here must post back before touching any view. A Timer cannot schedule again once cancelled;
     * that throws IllegalStateException, so a new Timer is needed.
     */
    private Timer mTimer;
    private long startTime;
    private long endTime;
    private TimerTask mTimerTask;
    private List<PageParams> pageParamsPointList;//所有页点读参数
    private ImageView playAndPauseIv;//音频播放||暂停
    private ImageView modulelayAndPauseIv;//音频播放||暂停
    private ImageView closePbIv;//音频关闭
    private ImageView moduleClosePbIv;//音频关闭
    LanguageDialog languageDialog;
    KeyWordsDialog keyWordsDialog;
    KeyWordsOldDialog keyWordsOldDialog;
    private SeekBar mPlayBarSeekBar;
    private TextView currentTimeTv;
    private TextView endTimerTv;
    private ImageView playerbarAudioSpeedIv;//音频播放速度
    private LinearLayout touchPlayBarView;
    private TouchReadSettingDialog touchReadSettingDialog;
    /**
     * Static, so one value is shared by every instance of this fragment for the life of the
     * process. Once set, it stays set until code sets it back or the process restarts.
     */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;//是否显示wifi提示
    private NewDownLoadDialog newDownLoadDialog;//下载弹框
    private TextView yiData;//已下载进度
    /**
     * Starts true, so before any download has begun the state reads as complete.
     */
    private boolean isDownloadComplete = true;
    private int curpos = 0;
    private int startpos = 0;
    private boolean isFirstDownLoad = false;

    private RespMyBookList mMyRes;
    /**
     * LocalBroadcastManager delivers only to receivers registered inside this process.
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * False and 0 are the values used when nothing sets them.
     */
    private boolean mFree = false;
    private int mFreeModuleNo = 0;
    /*点读喇叭*/
    private ImageView mTopTipTranslateIv, mTopTipReReadIv, mTopTipSingleReadIv, mTopTipContinueReadIv;
    private TextView mTouchTopTranslateTv, mTouchReReadTv, mTouchSingleReadTv, mTouchCotinueReadTv, mTouchModuleTv, mTouchSettingTv;

    private boolean isReadVisible = true;
    private RelativeLayout dguideRv;
    private RelativeLayout guideRv;
    private View transRelativeLayout;
    private ImageView guideIv;

    private ImageButton qingjingduihuall, testll, exercisell;
    private RelativeLayout qingjingduihuaLL, exerciseLL, testLLL;

    private ModuleDialog moduleDialog;

    /**
     * With no other setting, the fragment starts in the POINT touch type.
     */
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;

    public boolean isHideGlide = false;
    public boolean hasReLoadSortData = false;

}
