/*
 * Runs a spoken-sentence test for one book unit. It loads the unit's sentence list from a cache or
 * a network JSON request and shows each sentence as a pager page, followed by one extra last page.
 * Holding the record button starts a 30-second countdown and an SDK evaluation of the current
 * sentence; a release, a tap or the end of the countdown stops it. Each result is written back
 * onto the sentence objects the pager adapter displays, and the best score per sentence is kept in
 * a local database that is seeded with placeholder rows on first load. The views bound in
 * initWidget must exist before initData runs buildHeader.
 */
package com.minobex.ns.ui.study.ui.test;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cn.alnora.soe.core.SOEEvaluationResult;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.AppContext;
import com.minobex.ns.Constants;
import com.minobex.ns.alice.xsoe.SdkXEvaluationParam;
import com.minobex.ns.alice.xsoe.SdkXSoe;
import com.minobex.ns.alice.xsoe.SdkXSoeError;
import com.minobex.ns.alice.xsoe.SdkXSoeEvaluationCallback;
import com.minobex.ns.alice.xsoe.SdkXSoeUserInfo;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.base.swipe.StatusBarUtils;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespVoiceRecord;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.service.AppOperator;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.test.VoiceTestPagerAdapter;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.ui.fm.model.VoiceRecord;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.utils.permission.PermissionFail;
import com.minobex.ns.utils.permission.PermissionSuccess;
import com.minobex.ns.utils.permission.PermissionUtil;
import com.minobex.ns.widget.NoScrollViewPager;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.AppManager;
import com.norvivel.core.utils.CollectionUtils;
import com.norvivel.core.utils.Lists;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.widget.pagetransformerhelp.cardtransformer.AlphaAndScalePageTransformer;
import com.alnora.unitest.model.UniTestEvaluationParam;
import com.alnora.unitest.soe.UniSoe;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class VoiceTestFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Prefix of the key built by getCacheKey; the parsed sentence list is cached under that key
     * for Constants.CACHE_TIME_5MIN.
     */
    private static final String CACHE_KEY = "su_my_books_test_voice2_";
    NoScrollViewPager viewPager;
    CircleProgressBar circleProgressBar;
    LinearLayout llRoot;
    View recordView;
    TextView tvName;
    /**
     * Evaluation results in onEvaluationData are stored only while this is false.
     */
    private boolean shortFlag;

    private String bookId;
    private String bookName;
    private String groupName;
    private RespBookCatalog respBookCatalog;
    private RespVideoWords respVideoWords;
    /**
     * Pager pages: the same SentenceListBean objects as respVideoWords' sentence list, plus one
     * extra last bean, so the page count is the sentence count + 1.
     */
    private List<RespVideoWords.SentenceListBean> respScenePages = Lists.newArrayList();
    private VoiceTestPagerAdapter voiceTestPagerAdapter;
    /**
     * Page selected in the pager, set in onPageSelected; it equals the sentence count when the
     * extra last page is selected.
     */
    private int currentPos = 0;
    /**
     * Copy of currentPos taken when a recording starts, so the asynchronous result is stored on
     * the sentence that was actually read.
     */
    private int currentRecordPos = 0;
    private CountDownTimer timer;
    /**
     * Set true in startTimer and cleared when a result arrives or the start fails.
     */
    public boolean recordStartFlag = false;
    /**
     * Countdown length. recordTimef holds the same 30 000 ms as a float, so onTick divides without
     * integer truncation.
     */
    public long recordTime = 30 * 1000; // ms
    public float recordTimef = 30 * 1 * 1000; // ms
    private final int RC_EXTERNAL_RECORD = 1;
    private boolean isOnRationaleDenied = false;
    private final int RECORD_AUDIO = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.us_fragment_voice_test;
    }


    /**
     * Reads the unit arguments. respBookCatalog must be present, because initWidget, getCacheKey
     * and the database calls dereference it without a null check.
     */
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            bookId = bundle.getString("bookId");
            bookName = bundle.getString("bookName");
            respBookCatalog = (RespBookCatalog) bundle.getSerializable("bookCatalog");
            groupName = bundle.getString("groupName");
        }
    }

    /**
     * Index of the first sentence without a recording, set by the last validComplete call that
     * returned false; toPos jumps to it. It stays 0 until then.
     */
    private int noCompleteIndex = 0;

    @Override
    public void initWidget(View view) {
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.cardViewPager);
        tvName = (TextView) view.findViewById(R.id.top_center_text);
        circleProgressBar = (CircleProgressBar) view.findViewById(R.id.cp_progress);
        recordView = view.findViewById(R.id.record_view);
        circleProgressBar.setStatus(CircleProgressBar.Status.OnlyLoading);
        // Shows the catalog title in the header title view.
        titTitle.setText(respBookCatalog.getTitle());

        // 限制预加载3页
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(5);
        // 设置缩放
        viewPager.setPageTransformer(true, new AlphaAndScalePageTransformer());
        // Runs once after the first layout, because the listener removes itself. On tall
        // containers it caps the pager at 430 dp and moves llRoot down.
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (android.os.Build.VERSION.SDK_INT < 16) {
                    llRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    llRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                RelativeLayout.LayoutParams params2;
                // Container height in dp. For example, 630 dp exceeds 430, so the pager is fixed
                // at 430 dp, and in portrait the top margin is (630 - 430) / 2 = 100 dp. At 430 dp
                // or less the XML layout is kept.
                int height = StringUtils.px2dip(llRoot.getMeasuredHeight());
                if (height > 430) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                    layoutParams.height = StringUtils.dip2px(mContext, 430);
                    viewPager.setLayoutParams(layoutParams);
                    int orientation = getResources().getConfiguration().orientation;//获得手机的方向
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                        //需要在RelativeLayout的子类设置LayoutParams
                        params2 = new RelativeLayout.LayoutParams(llRoot.getLayoutParams());
                        // The landscape top margin of 30 is passed as raw pixels, while the
                        // portrait margin is converted from dp.
                        params2.setMargins(0, 30, 0, 0);    //4个参数按顺序分别是左上右下
                        llRoot.setLayoutParams(params2);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                        params2 = new RelativeLayout.LayoutParams(llRoot.getLayoutParams());
                        params2.setMargins(0, StringUtils.dip2px(mContext, (height - 430) / 2), 0, 0);    //4个参数按顺序分别是左上右下
                        llRoot.setLayoutParams(params2);
                    }
                }
            }
        });

        // Ticks every 100 ms over 30 s. onFinish stops the recording through cancelTimer, so an
        // evaluation never runs past the countdown.
        timer = new CountDownTimer(recordTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Share of time left as a percentage. With 27 000 ms left, 27000 / 30000f × 100 =
                // 90, so the bar shows 100 - 90 = 10.
                int progress = (int) ((millisUntilFinished / recordTimef) * 100);
                circleProgressBar.setProgress(100 - progress);
            }

            @Override
            public void onFinish() {
                cancelTimer();
            }
        };

        // A long press is the only gesture that starts recording, and the only one that may ask
        // for the microphone permission.
        recordView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try{
                    // A failure of the analytics call is logged and ignored, so it cannot block
                    // recording.
                    UniNseSDK.getInstance().dotDatalog(mContext, "按住录音", "语音测评", bookId);
                }catch (Exception e){
                    Log.d("log_error",String.valueOf(e.getMessage()));
                }
                if (NetworkUtils.isNetworkConnected(mContext)) {
                    TLog.log("changan");
                    requestRecordaudio(true, true);
                } else {
                    SimpleToast.show(mContext, R.string.tip_no_internet);
                }
                // The long press is not consumed, so the later release can still deliver a click,
                // which stops the recording.
                return false;
            }
        });
        // A tap, or the click delivered on release, stops recording. Without permission it does
        // nothing, because showDialogIf is false.
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(mContext)) {
                    TLog.log("taiqi");
                    requestRecordaudio(false, false);
                } else {
                    SimpleToast.show(mContext, R.string.tip_no_internet);
                }
            }
        });
        // ACTION_UP also stops recording. Stopping twice only re-enables scrolling and cancels the
        // timer again, since cancelTimer stops the SDK only while the progress ring is visible.
        recordView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (NetworkUtils.isNetworkConnected(mContext)) {
                            TLog.log("taiqi");
                            requestRecordaudio(false, false);
                        } else {
                            SimpleToast.show(mContext, R.string.tip_no_internet);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                // Returning false leaves the event to the view's own click and long-click
                // detection.
                return false;
            }
        });

    }

    /**
     * On tablets only, repeats the height cap and top margin from initWidget, using llRoot's
     * current measured height and the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (XAPPdeviceUtil.isTabletDevice(getActivity())) {
            RelativeLayout.LayoutParams params2;
            int height = StringUtils.px2dip(llRoot.getMeasuredHeight());
            if (height > 430) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                layoutParams.height = StringUtils.dip2px(mContext, 430);
                viewPager.setLayoutParams(layoutParams);
                int orientation = getResources().getConfiguration().orientation;//获得手机的方向
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                    //需要在RelativeLayout的子类设置LayoutParams
                    params2 = new RelativeLayout.LayoutParams(llRoot.getLayoutParams());
                    params2.setMargins(0, 30, 0, 0);    //4个参数按顺序分别是左上右下
                    llRoot.setLayoutParams(params2);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                    params2 = new RelativeLayout.LayoutParams(llRoot.getLayoutParams());
                    params2.setMargins(0, StringUtils.dip2px(mContext, (height - 430) / 2), 0, 0);    //4个参数按顺序分别是左上右下
                    llRoot.setLayoutParams(params2);
                }
            }
        }
    }

    /**
     * Converts dp to pixels with the display density; for example, 10 dp at density 2.0 gives 20
     * px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Starts recording (startRecord true) or stops it (false) after checking RECORD_AUDIO. Both
     * SDK-version branches take the same steps.
     */
    @AfterPermissionGranted(1)
    public void requestRecordaudio(Boolean startRecord, Boolean showDialogIf) {


        if (Build.VERSION.SDK_INT >= 33) {

        if (PermissionUtil.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO, Manifest.permission.RECORD_AUDIO)) {
            if (startRecord) {
                // Locks paging while recording, so currentPos cannot change under a running
                // evaluation; cancelTimer unlocks it.
                viewPager.setNoScroll(true);
                if (UniSoe.getInstance().isInit()) {//只有初始化成功才能尝试录音
                    // Cancels any evaluation still running before a new one starts.
                    SdkXSoe.getInstance().cancel();
                    startTimer();
                }
            } else {
                // Stopping does not depend on UniSoe being initialised.
                cancelTimer();
            }

        } else {
            // Without permission, only the long-press path (showDialogIf true) asks for it; a
            // release or a tap returns silently.
            if (showDialogIf) {
                showPermissionDialog();
            }
        }
        } else {
            if (PermissionUtil.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO, Manifest.permission.RECORD_AUDIO)) {
                if (startRecord) {
                    viewPager.setNoScroll(true);
                    if (UniSoe.getInstance().isInit()) {//只有初始化成功才能尝试录音
                        SdkXSoe.getInstance().cancel();
                        startTimer();
                    }
                } else {
                    cancelTimer();
                }

            } else {
                if (showDialogIf) {
                    showPermissionDialog();
                }
            }
        }
    }

    /**
     * Requests RECORD_AUDIO with request code 1 on every SDK level, since RC_EXTERNAL_RECORD and
     * RECORD_AUDIO are both 1.
     */
    public void showPermissionDialog() {
        if (Build.VERSION.SDK_INT >= 33) {
        PermissionUtil.needPermission(this, RC_EXTERNAL_RECORD,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
        } else {
            PermissionUtil.needPermission(this, RECORD_AUDIO,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Starts one evaluation of the sentence at currentPos: it takes audio focus, shows the
     * progress ring, starts the countdown and passes the sentence text to the SDK. The result
     * arrives later in the callback and is stored on the sentence at currentRecordPos.
     */
    private void startTimer() {
        // Refuses the extra last page and missing data. With 5 sentences, currentPos 5 is the
        // extra page, so the empty-content toast is shown.
        if (respVideoWords == null || currentPos >= respVideoWords.getSentenceList().size()) {
            SimpleToast.show("评测内容为空");
            return;
        }
        // Takes transient audio focus for the recording; cancelTimer abandons it.
        AudioManager audioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // If the adapter reports that it is recording, its audio is reset and the pages are
        // redrawn before the microphone starts.
        if (voiceTestPagerAdapter.isRecording()) {
            voiceTestPagerAdapter.restAudio();
            voiceTestPagerAdapter.notifyDataSetChanged();
        }

        recordStartFlag = true;
        RespVideoWords.SentenceListBean respScenePage = respVideoWords.getSentenceList().get(currentPos);
        // cancelTimer checks this visibility to decide whether the SDK still has to be stopped.
        circleProgressBar.setVisibility(View.VISIBLE);
        timer.start();
        try {
            currentRecordPos = currentPos;
            String soundname = respScenePage.getNetText();
            UniTestEvaluationParam.with(soundname, 100, 4);
            // Tells the SDK which user the evaluation belongs to, using the SDK user id as a
            // string.
            SdkXSoe.getInstance().updateUserInfo(SdkXSoeUserInfo.with(UniNseSDK.getInstance().getSdkUserid() + ""));
            HashMap<String, Object> map = new HashMap<>(10);
            map.put("forceRecord", true);
            map.put("needSoundIntensity", true);
            map.put("needRequestParamsInResult", true);
            map.put("needAttachAudioUrlInResult", true);
            // The evaluation runs asynchronously. Of the callbacks, only error and
            // onEvaluationData(String) act.
            SdkXSoe.getInstance().start(getActivity(), SdkXEvaluationParam.with(soundname,
                    100, 4, 5, "", map), new SdkXSoeEvaluationCallback() {
                @Override
                public void success(String response) {

                }

                @Override
                public void error(SdkXSoeError error) {
                    // An error only shows a toast; the release or the countdown end still stops
                    // the timer and the recording state.
                    Toast.makeText(getActivity(), "error" + error.desc + error.code, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEvaluationData(SOEEvaluationResult result) {
                }

                @Override
                public void onEvaluationData(String result) {
                    // Cleared first, so the flag is false even when the payload is discarded
                    // below.
                    recordStartFlag = false;
                    // A payload containing "errId" is treated as a failed evaluation and
                    // discarded.
                    if (StringUtils.contains(result, "errId")) {
                        return;
                    }

                    RespVoiceRecord respVoiceRecord = JSON.parseObject(result, RespVoiceRecord.class);
                    if (!shortFlag) {
                        if (respVoiceRecord.getResult() != null) {
                            // Uses currentRecordPos rather than currentPos. The bean is shared
                            // with respScenePages, so setting the score, words and file path here
                            // updates the page the adapter draws.
                            RespVideoWords.SentenceListBean respScenePage = respVideoWords.getSentenceList().get(currentRecordPos);
                            respScenePage.setScore(respVoiceRecord.getResult().getOverall());
                            respScenePage.setWords(respVoiceRecord.getResult().getWords());
                            respScenePage.setRecordFilePath(respVoiceRecord.getRecordLocalPath());
                            // Once every sentence has a recording path, the trailing bean is
                            // replaced by one built with 4 instead of 3. Until then it stays as
                            // built in buildHeader.
                            if (validComplete()) {
                                respScenePages.remove(respScenePages.size() - 1);
                                respScenePages.add(new RespVideoWords.SentenceListBean(4));
                            }
                            voiceTestPagerAdapter.notifyDataSetChanged();
                            // Looks up the row seeded by insertRecord, keyed by book, unit title,
                            // the TEST type code and the sentence's sound file.
                            VoiceRecord voiceRecord = DBManager.get().getVoiceRecordDao().queryScore(bookId,
                                    respBookCatalog.getTitle(), StudyTypeEnum.TEST.getCode(), respScenePage.getSoundFile());
                            if (voiceRecord != null) {
                                // Keeps only the best attempt: the seeded score of -1 is replaced
                                // by the first higher score, and later attempts overwrite it only
                                // when higher. If no row exists, nothing is saved.
                                if (respVoiceRecord.getResult().getOverall() > voiceRecord.getScore()) {
                                    voiceRecord.setScore(respVoiceRecord.getResult().getOverall());
                                    voiceRecord.setPath(respVoiceRecord.getRecordLocalPath());
                                    DBManager.get().getVoiceRecordDao().update(voiceRecord);
                                }
                            }

                        }
                    }
                    recordStartFlag = false;
                }

                @Override
                public void onVolumeChanged(int volume) {
                }
            });


        } catch (Exception e) {
            // Any exception while starting clears the flag and runs cancelTimer, which hides the
            // ring, stops the SDK and unlocks paging.
            e.printStackTrace();
            recordStartFlag = false;
            cancelTimer();
        }

    }

    /**
     * Stops a recording and restores paging. Releasing focus, stopping the SDK and the 200 ms
     * sleep happen only while the ring is visible, so repeated calls from a tap, a release or the
     * countdown end stop the SDK at most once per recording.
     */
    private void cancelTimer() {
        viewPager.setNoScroll(false);
        try {
            if (circleProgressBar.getVisibility() == View.VISIBLE) {
                circleProgressBar.setVisibility(View.GONE);
                ((AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
                SdkXSoe.getInstance().stop();
                // Blocks the calling thread for 200 ms after the SDK stop.
                Thread.sleep(200);
            }
            // An exception above skips this cancel, because both steps share one try block.
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Builds an empty pager first, since respVideoWords is still null here; sendRequest then
        // rebuilds it with data.
        buildHeader();

        sendRequest();

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Tracks the visible page for startTimer and the title, and resets the adapter's audio
            // state on each page change.
            currentPos = position;
            setBookName();
            voiceTestPagerAdapter.restAudio();
            voiceTestPagerAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Rebuilds the page list and the adapter from respVideoWords. With no data the pager gets an
     * empty list and the title is left unchanged.
     */
    private void buildHeader() {

        // 添加集合数据
        respScenePages.clear();
        if (respVideoWords != null) {
            for (RespVideoWords.SentenceListBean respScenePage : respVideoWords.getSentenceList()) {
                respScenePages.add(respScenePage);
            }
            // Extra last page, built with 3, shown after the sentences; startTimer will not record
            // on it.
            respScenePages.add(new RespVideoWords.SentenceListBean(3));
            setBookName();
        }
        // Removed before it is re-added, so repeated rebuilds never register the listener twice.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        voiceTestPagerAdapter = new VoiceTestPagerAdapter(respScenePages, bookId, respBookCatalog, mContext, this);
        viewPager.setAdapter(voiceTestPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Each rebuild returns to the first sentence.
        viewPager.setCurrentItem(0);

    }

    /**
     * Jumps to the first unrecorded sentence found by the last validComplete call.
     */
    public void toPos() {
        viewPager.setCurrentItem(noCompleteIndex);
    }

    /**
     * This override, like toJh1StarPos below, does nothing here.
     */
    @Override
    public void toPos(int pos) {

    }

    @Override
    public void toJh1StarPos(int pos) {

    }

    /**
     * Returns true only if every sentence has a non-blank recording path. For example, paths [a,
     * "", b] set noCompleteIndex to 1 and return false; an empty sentence list returns true.
     */
    private boolean validComplete() {

        int k = 0;
        for (RespVideoWords.SentenceListBean respScenePage : respVideoWords.getSentenceList()) {
            if (StringUtils.isBlank(respScenePage.getRecordFilePath())) {
                noCompleteIndex = k;
                return false;
            }
            k++;
        }
        return true;
    }

    /**
     * 设置标题
     */
    private void setBookName() {

        // Shows the book name with a green position counter capped at the sentence count. With 5
        // sentences, the extra page at index 5 shows 5/5, not 6/5. respVideoWords must already be
        // loaded.
        int size = respVideoWords.getSentenceList().size();
        Spanned toNextString = Html.fromHtml(bookName + " " + "<font color= #0cb50c>"
                + ((currentPos + 1) > size ? size : (currentPos + 1))
                + "</font>" + "/" + size);
        tvName.setText(toNextString);
    }

    /**
     * Uses the cached sentence list when present; otherwise fetches the unit's JSON file.
     */
    private void sendRequest() {

        respVideoWords = (RespVideoWords) mCache.getAsObject(getCacheKey());
        if (null != respVideoWords) {
            buildHeader();
            return;
        }
        // The file name is ct2 with ".xml" replaced by ".json", so unit1.xml becomes unit1.json.
        // mContext is cast to Activity, so the fragment needs an Activity context here.
        NsApi.getVideoWords(mContext, bookId, StringUtils.replace(respBookCatalog.getCt2(), ".xml", ".json"),
                new TextHandler((Activity) mContext) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          final String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        // When isQuit is true, the response is dropped and the current activity is
                        // finished instead.
                        if (!isQuit()) {
                            // Parse or build failures are swallowed, which leaves the earlier
                            // pager in place.
                            try {
                                respVideoWords = JSON.parseObject(responseString,
                                        RespVideoWords.class);
                                buildHeader();
                                insertRecord();
                            } catch (Exception e) {
                            }
                            // Writes the cache off the calling thread, after the rebuild, for
                            // Constants.CACHE_TIME_5MIN.
                            AppOperator.runOnThread(new Runnable() {
                                @Override
                                public void run() {

                                    mCache.put(getCacheKey(), respVideoWords, Constants.CACHE_TIME_5MIN);
                                }
                            });
                        } else {
                            AppManager.getAppManager().finishActivity();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

    /**
     * Opens the voice-record page for this book and unit title, with study type TEST.
     */
    public void goRecord() {

        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putSerializable("studyType", StudyTypeEnum.TEST);
        bundle.putString("unitName", respBookCatalog.getTitle());
        UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.VOICE_RECORD, bundle);
    }

    /**
     * Seeds one row per sentence, with score -1, the sentence text as title and its sound file as
     * uuid. It does this only when no TEST rows exist yet for this book and unit title; later
     * scores update these rows. Database errors are printed and ignored.
     */
    private void insertRecord() {

        try {
            List<VoiceRecord> voiceRecords = DBManager.get()
                    .getVoiceRecordDao()
                    .queryScore(bookId,
                            respBookCatalog.getTitle(),
                            StudyTypeEnum.TEST
                                    .getCode());
            if (CollectionUtils
                    .isNotEmpty(voiceRecords)) {
                return;
            }
            List<VoiceRecord> voiceRecordList = Lists.newArrayList();
            for (RespVideoWords.SentenceListBean respScenePage : respVideoWords.getSentenceList()) {
                VoiceRecord voiceRecord = new VoiceRecord();
                voiceRecord.setType(StudyTypeEnum.TEST.getCode());
                voiceRecord.setUnitName(respBookCatalog.getTitle());
                voiceRecord.setBookId(bookId);
                voiceRecord.setScore(-1);
                voiceRecord.setTitle(respScenePage.getNetText());
                voiceRecord.setUuid(respScenePage.getSoundFile());
                voiceRecordList.add(voiceRecord);
            }
            DBManager.get()
                    .getVoiceRecordDao().insertInTx(voiceRecordList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Passes the resume time to AppContext under the same key that onStop and onDestroy send
        // in their logs.
        AppContext.set("34000008", System.currentTimeMillis());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sends the log for that key each time the fragment stops.
        UIHelper.sendLog(mContext, "34000008",
                "", bookId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter's audio, passes this book and unit title to AppContext under
        // USER_PROCESS_CACHE_TEST, and sends the log once more.
        if (mContext != null) {
            voiceTestPagerAdapter.destroyAudio();
            AppContext.set("USER_PROCESS_CACHE_TEST", bookId, respBookCatalog.getTitle());
            UIHelper.sendLog(mContext, "34000008",
                    "", bookId);
        }
    }

    /**
     * The key is prefix + bookId + the catalog audio; for example, book 12 with audio a.mp3 gives
     * "su_my_books_test_voice2_12a.mp3".
     */
    private String getCacheKey() {
        return CACHE_KEY + bookId + respBookCatalog.getAudio();
    }

    @Override
    protected void initStatusBarColor(Activity act) {
        //设置沉浸式状态栏
        StatusBarUtils.setStatusBarAllLightColor(act, R.color.voice_test_action_bar);
    }

    /**
     * Passes the results on to PermissionUtil, and any exception it throws is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        } catch (Exception ex) {
        }
    }

    /**
     * Marked for request code 1; it sends the user to the app's system settings page.
     */
    @PermissionFail(requestCode = 1)
    private void grantPersmissionFail() {
        getAppDetailSettingIntent(mContext);
    }

    /**
     * On SDK 9 and above, uses the application-details settings action with this package's URI;
     * otherwise it uses the legacy InstalledAppDetails screen.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
        }
        startActivity(localIntent);
    }

    /**
     * Marked for request code 1; it takes no action on a grant.
     */
    @PermissionSuccess(requestCode = 1)
    private void grantPermissionSuccess() {
    }
}
