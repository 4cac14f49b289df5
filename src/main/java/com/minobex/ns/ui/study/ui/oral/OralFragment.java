/*
 * Runs a speaking-practice screen for one unit of a book: it loads the unit's sentences from a
 * cache or the network, lists them, plays each sentence's source audio, and records and scores the
 * user's reading with the SdkXSoe evaluator. sendRequest and setOverTurnBtn read the unit, the
 * group and the views, so initBundle and initWidget must run before initData. A tap on tv_middle
 * passes a permission check into startRecord, which flags the next row through gotoNextMy. record,
 * given a row and its progress bar, plays the source audio and calls evaluating, whose result is
 * written to the sentence and the database before gotoNext moves on. The flags timerRunning,
 * needGoNext, currentPos and currentContinueReadPos are shared by all of these steps.
 */
package com.minobex.ns.ui.study.ui.oral;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alnora.soe.core.SOEEvaluationResult;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.AppContext;
import com.minobex.ns.Constants;
import com.minobex.ns.alice.xsoe.SdkXEvaluationParam;
import com.minobex.ns.alice.xsoe.SdkXSoe;
import com.minobex.ns.alice.xsoe.SdkXSoeError;
import com.minobex.ns.alice.xsoe.SdkXSoeEvaluationCallback;
import com.minobex.ns.alice.xsoe.SdkXSoeUserInfo;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespVoiceRecord;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.service.AppOperator;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.oral.OralAdapter;
import com.minobex.ns.ui.study.core.base.CommonCallback;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.model.VoiceRecord;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.ClickUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.ToastUtils;
import com.minobex.ns.utils.XmlUtils;
import com.minobex.ns.utils.permission.PermissionFail;
import com.minobex.ns.utils.permission.PermissionSuccess;
import com.minobex.ns.utils.permission.PermissionUtil;
import com.minobex.ns.widget.dialog.NsDialogHelp;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.AppManager;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.CollectionUtils;
import com.norvivel.core.utils.FileUtils;
import com.norvivel.core.utils.Lists;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.widget.flyco.dialog.listener.OnBtnClickL;
import com.norvivel.core.widget.flyco.dialog.widget.NormalDialog;
import com.norvivel.core.widget.loading.TopLoadingBuilder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class OralFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    private final int RC_EXTERNAL_RECORD = 1;

    /**
     * The unit on screen. Paging replaces it with an element of respBookCatalogGroup, and later
     * calls such as insertRecord and goRecord read this field rather than a captured copy.
     */
    private RespBookCatalog respBookCatalog;
    /**
     * Every unit the user can page through. overTurnPos indexes into this list, and setOverTurnBtn
     * needs it to be non-null.
     */
    private List<RespBookCatalog> respBookCatalogGroup;


    RecyclerView recyclerView;

    TextView leftBtn;
    TextView rightBtn;
    TextView tvFullText;
    TextView tvTip;
    TextView tvMiddle;
    TextView tvRead;
    TextView tvRecord;
    TextView tvName;

    private OralAdapter adapter;
    private CircleProgressBar currCircleProgressBar;
    private AudioLoader audioLoader;
    /**
     * Index of the sentence being evaluated. record sets it, and onEvaluationData reads it to
     * decide where a score is stored and which row comes next.
     */
    private int currentPos = 0;
    /**
     * -1 means continuous reading starts from the first row. Any other value is the last row
     * scored while tv_middle was selected, and startRecord resumes after it. Paging to another
     * unit resets it to -1.
     */
    private int currentContinueReadPos = -1;
    private CountDownTimer timer;

    /**
     * True from the start of record until cancelTimer runs. While it is set, playRecord,
     * onItemClick and playSourceVoice reject user playback, and record only shows the progress bar
     * again.
     */
    private boolean timerRunning;
    /**
     * Position of respBookCatalog within respBookCatalogGroup. The paging buttons move it by one,
     * and setOverTurnBtn enables the buttons from it.
     */
    private int overTurnPos = 0;
    /**
     * Auto-advance flag. When it is true, record plays the source audio before evaluating, and
     * onEvaluationData moves on to the next row. gotoNextMy sets it from isAutoPlay, and cancel
     * clears it.
     */
    private boolean needGoNext = true;
    /**
     * Length of the recording countdown in milliseconds. setMillisInFutureLength sets it from the
     * sentence length.
     */
    private long millisInFuture = 10 * 1000;

    /**
     * Float copy of the countdown length. onTick divides by it, so the remaining-time fraction is
     * not cut to zero by integer division.
     */
    private float millisInFuturef = 10 * 1000.0f;
    /**
     * 0原始，1全文，2首字，3默读
     */
    private int recordType = 0;

    private RespVideoWords respVideoWords;

    private String bookId;
    private BookInfo bookInfo;

    RelativeLayout llContent;


    /**
     * 加载套件
     */
    private TopLoadingBuilder loadingBuilder;
    private boolean isOnRationaleDenied = false;

    public OralFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.us_fragment_oral;
    }

    /**
     * Reads the book id, the current unit and the unit group from the arguments. If the database
     * lookup throws, including when the unit is missing, bookInfo stays null. The receiver is
     * registered even when bundle is null, and onDestroy unregisters it.
     */
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            bookId = bundle.getString("bookId");
            respBookCatalog = (RespBookCatalog) bundle.getSerializable("bookCatalog");
            respBookCatalogGroup = (List<RespBookCatalog>) bundle.getSerializable("bookCatalogGroup");
            try {
                bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookId, respBookCatalog.getPNumber());
            } catch (Exception e) {
            }

        }
        // mReceiver acts only on this exact action string, which must match the check inside
        // onReceive.
        IntentFilter intentFilter = new IntentFilter("com.kyhtech.health.action.APPWIDGET_CANCEL_EYECARE");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);

    }

    /**
     * Binds the views before anything uses them. setAnimators and setCameraDistance need
     * llContent, and setOverTurnBtn(true) needs both the paging buttons and the group from
     * initBundle.
     */
    @Override
    public void initWidget(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        leftBtn = (TextView) view.findViewById(R.id.top_left_btn);
        tvName = (TextView) view.findViewById(R.id.top_center_text);
        rightBtn = (TextView) view.findViewById(R.id.top_right_btn);
        llContent = (RelativeLayout) view.findViewById(R.id.ll_content);

        tvFullText = (TextView) view.findViewById(R.id.tv_fulltext);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        tvMiddle = (TextView) view.findViewById(R.id.tv_middle);
        tvRead = (TextView) view.findViewById(R.id.tv_read);
        tvRecord = (TextView) view.findViewById(R.id.tv_record);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        tvFullText.setOnClickListener(this);
        tvTip.setOnClickListener(this);
        tvMiddle.setOnClickListener(this);
        tvRead.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
        // Full text starts selected, which matches read mode 0 passed to the adapter below and the
        // analytics event logged at the end of this method.
        tvFullText.setSelected(true);

        audioLoader = new AudioLoader();

        loadingBuilder = new TopLoadingBuilder(mContext);
        loadingBuilder.setIcon(R.drawable.loading);
        loadingBuilder.setText("评测中");
        loadingBuilder.setOutsideTouchable(true);
        loadingBuilder.setBackTouchable(true);


        setAnimators();
        setCameraDistance();
        // With isInit true, this locates the current unit in the group so the paging buttons start
        // in the right state.
        setOverTurnBtn(true);

        if (mContext != null) {
            // The adapter is created only when a context exists. Later methods such as buildHeader
            // and stopRecord use it without a null check.
            adapter = new OralAdapter(mContext, this, 0);
            adapter.setOnItemClickListener(this);
            // A grid with a span count of 1 lays the sentences out in a single column.
            recyclerView.setLayoutManager(
                    new GridLayoutManager(mContext, 1));
            recyclerView.setAdapter(adapter);

        }

        try {
            UniNseSDK.getInstance().dotDatalog(mContext, "全文显示", "口语练习", bookId);
        } catch (Exception ex) {
            Log.d("log_error", String.valueOf(ex.getMessage()));
        }

    }

    @Override
    public void initData() {
        // Shows the unit title at once. sendRequest then fills the list from the cache or from the
        // network.
        buildHeader();
        sendRequest(respBookCatalog);
    }

    /**
     * Sets the title and, once respVideoWords is present, hands its sentence list to the adapter.
     * It is called again after data arrives, so the first call with no data only sets the title.
     */
    private void buildHeader() {
        tvName.setText(respBookCatalog.getTitle());
        if (respVideoWords != null)
            adapter.setItems(respVideoWords.getSentenceList());
    }

    private static final String CACHE_KEY = "su_my_books_scene_02_";

    /**
     * Each book and unit gets its own cache entry. For example, bookId b1 and audio u3.mp3 give
     * the prefix followed by b1u3.mp3.
     */
    private String getCacheKey(RespBookCatalog respBookCatalog) {
        return CACHE_KEY + bookId + respBookCatalog.getAudio();
    }

    /**
     * A cache hit only rebuilds the list, so insertRecord runs only after a network load. On a
     * miss, the unit's ct2 name with .xml replaced by .json is requested; for example unit1.xml
     * becomes unit1.json. The parameter shadows the field, so the callback always caches under the
     * unit that was requested.
     */
    private void sendRequest(final RespBookCatalog respBookCatalog) {
        respVideoWords=(RespVideoWords)mCache.getAsObject(getCacheKey(respBookCatalog));
        if (respVideoWords != null) {
            buildHeader();
        } else {
            if (mContext != null) {
                NsApi.getVideoWords(mContext, bookId, StringUtils.replace(respBookCatalog.getCt2(),".xml",".json"), new TextHandler((Activity) mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        // When the handler reports isQuit, nothing is parsed and the current
                        // activity is finished instead.
                        if (!isQuit()) {
                            try {
                                respVideoWords = JSON.parseObject(responseString, RespVideoWords.class);
                                buildHeader();
                                insertRecord();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                respVideoWords = null;
                            }
                            // A parse failure empties the list, so the previous unit's sentences
                            // do not stay on screen, and nothing is cached.
                            if (respVideoWords == null) {
                                adapter.setItems(new ArrayList<RespVideoWords.SentenceListBean>());
                                return;
                            }
                            // The cache write runs on another thread through
                            // AppOperator.runOnThread and keeps the data for
                            // Constants.CACHE_TIME_5MIN.
                            AppOperator.runOnThread(new Runnable() {
                                @Override
                                public void run() {
                                    mCache.put(getCacheKey(respBookCatalog), respVideoWords, Constants.CACHE_TIME_5MIN);
                                }
                            });
                        } else {
                            if (AppManager.getAppManager().getAllActivity() != null)
                                AppManager.getAppManager().finishActivity();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });
            }
        }

    }

    /**
     * Seeds one row per sentence with score -1 and the sound file as uuid, but only when no ORAL
     * rows exist yet for this book and unit title. Because of the -1 seed, any first score of 0 or
     * more passes the comparison in onEvaluationData. Errors are printed and ignored.
     */
    private void insertRecord() {
        try {
            if (CollectionUtils.isEmpty(DBManager.get().getVoiceRecordDao().queryScore(bookId, respBookCatalog.getTitle(), StudyTypeEnum.ORAL.getCode()))) {
                List<VoiceRecord> voiceRecordList = Lists.newArrayList();
                VoiceRecord voiceRecord = null;
                for (RespVideoWords.SentenceListBean sentenceListBean : respVideoWords.getSentenceList()) {
                    voiceRecord = new VoiceRecord();
                    voiceRecord.setType(StudyTypeEnum.ORAL.getCode());
                    voiceRecord.setUnitName(respBookCatalog.getTitle());
                    voiceRecord.setBookId(bookId);
                    voiceRecord.setScore(-1);
                    voiceRecord.setTitle(sentenceListBean.getNetText());
                    voiceRecord.setUuid(sentenceListBean.getSoundFile());
                    voiceRecordList.add(voiceRecord);
                }
                DBManager.get().getVoiceRecordDao().insertInTx(voiceRecordList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * 播放录音
     */
    public void playRecord(final int pos, final TextView circleProgressBar) {
        // Plays the user's own recording of sentence pos. It is refused while an evaluation is
        // running, and it stops any current playback before starting.
        if (timerRunning) {
            SimpleToast.show("评测中禁止播放");
            return;
        }
        if (mContext != null) {
            AudioManager am = (AudioManager) mContext.getApplicationContext().getSystemService(android.content.Context.AUDIO_SERVICE);
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            stopRecord();
            final RespVideoWords.SentenceListBean sentenceListBean = respVideoWords.getSentenceList().get(pos);
            audioLoader.play(sentenceListBean.getRecordFilePath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    resetRecord();
                }
            });
        }

    }


    /**
     * Stops playback and redraws every row.
     */
    public void stopRecord() {
        audioLoader.stop();
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops playback and lets the adapter reset its own playback state through adapter.stopRecord.
     */
    public void resetRecord() {
        audioLoader.stop();
        adapter.stopRecord();
    }

    /**
     * Audio focus is requested before the running check. A second call during an evaluation only
     * shows the bar again, and nothing else changes.
     */
    public void record(final int pos, final CircleProgressBar circleProgressBar) {
        if (mContext != null) {
            AudioManager am = (AudioManager) mContext.getApplicationContext().getSystemService(android.content.Context.AUDIO_SERVICE);
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (timerRunning) {
                circleProgressBar.setVisibility(View.VISIBLE);
                return;
            }
            currentPos = pos;
            currCircleProgressBar = circleProgressBar;
            recyclerView.smoothScrollToPosition(pos);
            final RespVideoWords.SentenceListBean sentenceListBean = respVideoWords.getSentenceList().get(currentPos);
            try {
                // The flag is set before the source audio plays, so taps to play audio are refused
                // during that playback as well as during the evaluation.
                timerRunning = true;
                // In auto-advance mode the source audio plays first, and its completion callback
                // starts the evaluation. Otherwise the evaluation starts at once.
                if (needGoNext) {
                    playSourceVoice(sentenceListBean, false, new CommonCallback() {
                        @Override
                        public void callbback() {
                            evaluating(pos, circleProgressBar, sentenceListBean);
                        }
                    });
                } else {
                    evaluating(pos, circleProgressBar, sentenceListBean);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


    /**
     * The count from XmlUtils.getSpaceCount plus one picks the length: 15 or less gives 10 s, 16
     * to 30 gives 20 s, and above 30 gives 30 s. For example, a count of 19 plus one is 20, which
     * gives 20 s. Null text leaves the previous sentence's length in place.
     */
    public void setMillisInFutureLength(String netText) {
        if(netText!=null){
            int spaceCount = XmlUtils.getSpaceCount(netText)+1;
            if (spaceCount<=15) {
                millisInFuture = 10 * 1000;
                millisInFuturef = 10 * 1000.0f;
            } else if (spaceCount<=30) {
                millisInFuture = 20 * 1000;
                millisInFuturef = 20 * 1000.0f;
            } else if (spaceCount > 30) {
                millisInFuture = 30 * 1000;
                millisInFuturef = 30 * 1000.0f;
            }
        }

    }

    public boolean getTimerRunning() {
        return timerRunning;
    }


    /**
     * Starts a countdown that updates the bar every 100 ms and, when it ends, stops the evaluator
     * through cancelTimer. The evaluator start is posted to the bar's message queue, so it runs
     * after the current UI work. The bar used is currCircleProgressBar, which record has just set
     * to the same bar.
     */
    private void evaluating(final int pos, final CircleProgressBar circleProgressBar, final RespVideoWords.SentenceListBean sentenceListBean) {
        final String netText = sentenceListBean.getNetText();
        setMillisInFutureLength(netText);
        timer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long l) {
                // Turns the remaining time into a filled percentage. For example, with 10000 ms
                // total and 7500 ms left, 7500 / 10000 × 100 = 75, so the bar is set to 25.
                final int progress = (int) ((l / (millisInFuturef)) * 100);
                currCircleProgressBar.setProgress(100 - progress);
            }

            @Override
            public void onFinish() {
                cancelTimer(true);
            }
        };
        timer.start();
        currCircleProgressBar.setVisibility(View.VISIBLE);
        showLoading();
        currCircleProgressBar.post(new Runnable() {
            @Override
            public void run() {
                try {
                    currCircleProgressBar.setVisibility(View.VISIBLE);
                    // The evaluator's user info is refreshed with the SDK user id as a string
                    // before every start.
                    SdkXSoe.getInstance().updateUserInfo(SdkXSoeUserInfo.with("" + UniNseSDK.getInstance().getSdkUserid()));
                    HashMap<String, Object> param = new HashMap<>(10);
                    // 可选：是否强制进行录音
                    param.put("forceRecord", true);
                    // 可选：是否需要音量
                    param.put("needSoundIntensity", true);
                    // 可选：是否在结果中携带请求参数
                    param.put("needRequestParamsInResult", true);
                    // 是否在结果中返回录音的音频地址
                    param.put("needAttachAudioUrlInResult", true);
                    SdkXSoe.getInstance().start(getActivity(), SdkXEvaluationParam.with(netText, 100, 4, 5, "", param),
                            new SdkXSoeEvaluationCallback() {
                                @Override
                                public void success(String msg) {
                                    // success only hides the loading view and prompts the user to
                                    // read aloud. Scores arrive later through onEvaluationData.
                                    hideLoading();
                                    SimpleToast.show("请朗读");

                                }

                                @Override
                                public void onEvaluationData(String data) {
                                    // The body runs for any non-null data except text that
                                    // contains both "error" and "errId".
                                    if (data != null && (!data.contains("error") || !data.contains("errId"))) {
                                        try {
                                            RespVoiceRecord respVoiceRecord = JSON.parseObject(data, RespVoiceRecord.class);
                                            if (respVoiceRecord.getResult() != null) {
                                                // The score, the words, the local recording path and
                                                // the result flag go to the sentence at currentPos.
                                                // setView(false) clears that row's flag before
                                                // gotoNext flags the next row.
                                                RespVideoWords.SentenceListBean sentence = respVideoWords.getSentenceList().get(currentPos);
                                                sentence.setScore(respVoiceRecord.getResult().getOverall());
                                                sentence.setView(false);
                                                sentence.setRecordFilePath(respVoiceRecord.getRecordLocalPath());
                                                sentence.setWords(respVoiceRecord.getResult().getWords());
                                                sentence.setHasResult(true);
                                                adapter.notifyDataSetChanged();
                                                // The stored row for this book, unit, ORAL type and
                                                // sound file is replaced only when the new overall
                                                // score beats it, so the database keeps each
                                                // sentence's best score and its recording path.
                                                VoiceRecord single = DBManager.get().getVoiceRecordDao().queryScore(bookId, respBookCatalog.getTitle(), StudyTypeEnum.ORAL.getCode(), sentence.getSoundFile());
                                                if (single != null && respVoiceRecord.getResult().getOverall() > single.getScore()) {
                                                    single.setScore(respVoiceRecord.getResult().getOverall());
                                                    single.setPath(respVoiceRecord.getRecordLocalPath());
                                                    DBManager.get().getVoiceRecordDao().update(single);
                                                }
                                            }
                                        } catch (Exception ex) {
                                            TLog.e("口语练习评测错误", ex.getMessage());
                                        }
                                        // In continuous mode the scored row is remembered, so the
                                        // next start resumes after it.
                                        if (tvMiddle.isSelected()) {
                                            currentContinueReadPos = currentPos;
                                        }
                                        // This runs outside the try block, so the screen still
                                        // advances after a parse error.
                                        if (needGoNext || tvMiddle.isSelected())
                                            gotoNext(currentPos, true);
                                    }
                                }

                                @Override
                                public void onEvaluationData(SOEEvaluationResult soeEvaluationResult) {

                                }

                                //录音音量变化
                                @Override
                                public void onVolumeChanged(int volume) {

                                }

                                @Override
                                public void error(SdkXSoeError error) {
                                    // Shows the error text and code and hides the loading view.
                                    Toast.makeText(getmContext(), "error" + error.desc + error.code, Toast.LENGTH_SHORT).show();
                                    hideLoading();
                                }
                            });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        });
    }


    /**
     * When the cancel action arrives, it leaves continuous mode by deselecting tv_middle and
     * clearing every row's view flag, then stops playback and evaluation through cancel.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.kyhtech.health.action.APPWIDGET_CANCEL_EYECARE")) {
                if (tvMiddle != null && tvMiddle.isSelected()) {
                    tvMiddle.setSelected(false);
                    for (RespVideoWords.SentenceListBean sentenceListBean : adapter.getItems()) {
                        sentenceListBean.setView(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                cancel();
            }
        }
    };


    public void gotoNext(int pos, boolean isAutoPlay) {
        gotoNextMy(pos, isAutoPlay);
    }

    public void setMiddleSelected(boolean isSelected) {
        if (isSelected) {
            if (!tvMiddle.isSelected()) {
                tvMiddle.setSelected(true);
            }
        } else {
            if (tvMiddle.isSelected()) {
                tvMiddle.setSelected(false);
            }
        }
    }


    /**
     * Clears the selection, stops playback and ends the current evaluation without its callback,
     * then flags only row pos + 1. A pos of -1 with isAutoPlay turns continuous mode on and flags
     * row 0. Past the last row, continuous mode is switched off and no row stays flagged. For
     * example, with 5 rows and pos 4, next is 5, which is above 4, so it stops.
     */
    public void gotoNextMy(int pos, boolean isAutoPlay) {
        cleanSentenceSelect();
        resetRecord();
        if (pos == -1 && isAutoPlay) {
            tvMiddle.setSelected(true);
        }
        // This sets whether the next record call plays the source audio first.
        this.needGoNext = isAutoPlay;
        cancelTimer(false);
        for (RespVideoWords.SentenceListBean sentenceListBean : adapter.getItems()) {
            sentenceListBean.setView(false);
        }
        int next = ++pos;
        if (next > adapter.getCount() - 1) {
            tvMiddle.setSelected(false);
            return;
        }
        adapter.getItems().get(next).setView(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * The evaluator stop and the 200 ms pause of the calling thread happen only when a bar has
     * been set. The countdown is cancelled and timerRunning is cleared in every case.
     */
    public void cancelTimer(boolean isNeedCallBack) {
        if (currCircleProgressBar != null) {
            currCircleProgressBar.setVisibility(View.GONE);
            if (mContext != null) {
                SdkXSoe.getInstance().stop();
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (timer != null) {
            timer.cancel();
        }
        timerRunning = false;
    }


    /**
     * Opens the records page for this book, with the ORAL type and the current unit's title.
     */
    private void goRecord() {
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putSerializable("studyType", StudyTypeEnum.ORAL);
        bundle.putString("unitName", respBookCatalog.getTitle());
        if (mContext != null)
            UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.VOICE_RECORD, bundle);
    }


    /**
     * Both sets target llContent and start together in flipCard. This one blocks clicks on the
     * content when it starts.
     */
    private AnimatorSet mRightOutSet;
    /**
     * This set makes the content clickable again when it ends.
     */
    private AnimatorSet mLeftInSet;

    /**
     * 更新左右翻页按钮状态，isInit为true时先定位当前单元的位置
     */

    private void setOverTurnBtn(boolean isInit) {
        // Units are matched by title. If no title matches, overTurnPos keeps its earlier value.
        if (isInit) {
            int i = 0;
            for (RespBookCatalog cat : respBookCatalogGroup) {
                if (StringUtils.equals(respBookCatalog.getTitle(), cat.getTitle())) {
                    overTurnPos = i;
                    break;
                }
                i++;
            }
            if (respBookCatalogGroup.size() == 1) {
                leftBtn.setEnabled(false);
                rightBtn.setEnabled(false);
                return;
            }
        }
        // For example, with 5 units, position 0 enables only the right button, 1 to 3 enable both,
        // and 4 enables only the left one.
        if (overTurnPos == 0) {
            leftBtn.setEnabled(false);
            rightBtn.setEnabled(true);
        } else if (overTurnPos > 0 && overTurnPos < respBookCatalogGroup.size() - 1) {
            leftBtn.setEnabled(true);
            rightBtn.setEnabled(true);
        } else if (overTurnPos >= respBookCatalogGroup.size() - 1) {
            leftBtn.setEnabled(true);
            rightBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(final View v) {
        // The paging branches need network and an enabled button. They reset the resume point,
        // move overTurnPos, update the buttons before reading the new unit, leave continuous mode,
        // stop running work, reload and play the flip animation.
        super.onClick(v);
        if (v.getId() == R.id.top_left_btn) {
            if (!NetworkUtils.isNetworkConnected(mContext)) {
                ToastUtils.show(mContext, R.string.tip_no_internet);
                return;
            }
            // setOverTurnBtn disables a button at either end of the group, so this check keeps
            // overTurnPos within the list.
            if (!v.isEnabled()) return;
            currentContinueReadPos = -1;
            overTurnPos--;
            setOverTurnBtn(false);
            respBookCatalog =  respBookCatalogGroup.get(overTurnPos);
            tvMiddle.setSelected(false);
            cancel();
            sendRequest(respBookCatalog);
            flipCard(v);
        } else if (v.getId() == R.id.top_right_btn) {
            if (!NetworkUtils.isNetworkConnected(mContext)) {
                ToastUtils.show(mContext, R.string.tip_no_internet);
                return;
            }
            if (!v.isEnabled()) return;
            currentContinueReadPos = -1;
            overTurnPos++;
            setOverTurnBtn(false);
            respBookCatalog = respBookCatalogGroup.get(overTurnPos);
            tvMiddle.setSelected(false);
            cancel();
            sendRequest(respBookCatalog);
            flipCard(v);
        } else if (v.getId() == R.id.tv_fulltext) {
            if (tvFullText.isSelected()) {
                return;
            }
            tvFullText.setSelected(true);
            tvTip.setSelected(false);
            tvRead.setSelected(false);
            tvRecord.setSelected(false);
            adapter.setReadMode(0);
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "全文显示", "口语练习", bookId);
            } catch (Exception ex) {
                Log.d("log_error", String.valueOf(ex.getMessage()));
            }
        } else if (v.getId() == R.id.tv_tip) {
            if (tvTip.isSelected()) {
                return;
            }
            tvFullText.setSelected(false);
            tvTip.setSelected(true);
            tvRead.setSelected(false);
            tvRecord.setSelected(false);
            adapter.setReadMode(1);
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "首词提示", "口语练习", bookId);
            } catch (Exception ex) {
                Log.d("log_error", String.valueOf(ex.getMessage()));
            }
        } else if (v.getId() == R.id.tv_middle) {
            // Continuous reading starts only with network and at most once per 1000 ms. The
            // analytics event below is sent even when the device is offline.
            if (NetworkUtils.isNetworkConnected(mContext)) {
                if (ClickUtils.isFastClick(1000)) return;
                requestRecordaudio();
            } else {
                ToastUtils.show(mContext, R.string.tip_no_internet);
            }
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "开始录音", "口语练习", bookId);
            } catch (Exception ex) {
                Log.d("log_error", String.valueOf(ex.getMessage()));
            }
        } else if (v.getId() == R.id.tv_read) {
            if (tvRead.isSelected()) {
                return;
            }
            tvFullText.setSelected(false);
            tvTip.setSelected(false);
            tvRead.setSelected(true);
            tvRecord.setSelected(false);
            adapter.setReadMode(2);
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "默读课文", "口语练习", bookId);
            } catch (Exception ex) {
                Log.d("log_error", String.valueOf(ex.getMessage()));
            }
        } else if (v.getId() == R.id.tv_record) {
            // The tab that was selected is remembered in recordType and deselected.
            // setResumeSelected then reselects it when this screen resumes after the records page.
            if (tvFullText.isSelected()) {
                recordType = 1;
                tvFullText.setSelected(false);
            } else if (tvTip.isSelected()) {
                recordType = 2;
                tvTip.setSelected(false);
            } else if (tvRead.isSelected()) {
                recordType = 3;
                tvRead.setSelected(false);
            } else {
                recordType = -1;
            }
            tvRecord.setSelected(true);
            tvMiddle.setSelected(false);
            cancel();
            goRecord();
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "最好记录", "口语练习", bookId);
            } catch (Exception ex) {
                Log.d("log_error", String.valueOf(ex.getMessage()));
            }
        }
    }


    /**
     * Both permission arrays hold only RECORD_AUDIO, so the version check changes nothing today.
     * When the permission is missing, an explanation dialog appears first; otherwise startRecord
     * runs.
     */
    @AfterPermissionGranted(RC_EXTERNAL_RECORD)
    public void requestRecordaudio() {
        String[] perms = permissions30;
        if (Build.VERSION.SDK_INT >= 33) {
            perms = permissions33;
        }
        if (!PermissionUtil.hasPermissions(mContext, perms)) {
            showPermissionDialog();
        } else {
            startRecord();
        }
    }

    /**
     * Shows the permission explanation dialog without checking whether the permission is already
     * granted.
     */
    @AfterPermissionGranted(RC_EXTERNAL_RECORD)
    public void requestRecordaudioItem() {
        showPermissionDialog();
    }

    private static String permissions30[] = {Manifest.permission.RECORD_AUDIO};
    private static String permissions33[] = {Manifest.permission.RECORD_AUDIO};

    /**
     * The positive button asks for the permission under RC_EXTERNAL_RECORD. The dialog window is
     * widened to the full display width after it is shown.
     */
    public void showPermissionDialog(){
        if (mContext != null) {
            String[] perms = permissions30;
            if (Build.VERSION.SDK_INT >= 33) {
                perms = permissions33;
            }
            String[] finalPerms = perms;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setMessage("使用此功能，需要开启录音权限！");
            alertDialog.setPositiveButton("立即开启", (dialog, which) -> {
                PermissionUtil.needPermission(this,RC_EXTERNAL_RECORD,finalPerms);
                dialog.dismiss();
            });
            alertDialog.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
            alertDialog.setOnCancelListener(dialog -> {
                dialog.dismiss();
            });
            AlertDialog alert = alertDialog.create();
            alert.show();
            Window dialog = alert.getWindow();
            WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
            lp.width = dialog.getWindowManager().getDefaultDisplay().getWidth();
            alert.getWindow().setAttributes(lp);
        }

    }

    /**
     * Toggles continuous mode. If it is on, it is turned off and all row flags are cleared.
     * Otherwise it resumes after currentContinueReadPos, wrapping to -1 at or after the last row.
     * For example, with 8 rows, 3 flags row 4, and 7 becomes -1, which flags row 0.
     */
    private void startRecord() {
        if (mContext != null) {
            AudioManager am = (AudioManager) mContext.getApplicationContext().getSystemService(android.content.Context.AUDIO_SERVICE);
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (currentContinueReadPos == -1) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(currentContinueReadPos);
            }
            // Stopping first means no earlier evaluation or playback overlaps the new run.
            cancel();
            if (tvMiddle.isSelected()) {
                tvMiddle.setSelected(false);
                for (RespVideoWords.SentenceListBean sentenceListBean : adapter.getItems()) {
                    sentenceListBean.setView(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                if (currentContinueReadPos >= adapter.getCount() - 1) {
                    currentContinueReadPos = -1;
                }
                tvMiddle.setSelected(true);
                gotoNext(currentContinueReadPos, true);
            }
        }

    }

    /**
     * Stops evaluation and playback and turns off auto-advance. It does nothing while there is no
     * context.
     */
    private void cancel() {
        if (mContext != null) {
            cancelTimer(false);
            audioLoader.stop();
            needGoNext = false;
        }
    }

    /**
     * Only rows whose view mode is 1 respond. The row is highlighted while its source audio plays,
     * and the completion callback clears the highlight.
     */
    @Override
    public void onItemClick(View view, final int position, long id) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            SimpleToast.show(mContext, R.string.tip_no_internet);
            return;
        }
        final RespVideoWords.SentenceListBean sentenceListBean = adapter.getItem(position);
        if (sentenceListBean != null && sentenceListBean.getViewMode() == 1) {
            if (timerRunning) {
                SimpleToast.show("评测中禁止播放");
                return;
            }
            setSentenceSelect(position);
            view.post(new Runnable() {
                @Override
                public void run() {
                    playSourceVoice(sentenceListBean, true, new CommonCallback() {
                        @Override
                        public void callbback() {
                            sentenceListBean.setSelect(false);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    try {
                        UniNseSDK.getInstance().dotDatalog(mContext, "播放录音", "口语练习", bookId);
                    } catch (Exception ex) {
                        Log.d("log_error", String.valueOf(ex.getMessage()));
                    }
                }
            });


        }
    }

    /**
     * Leaves exactly the row at position selected and redraws the list.
     */
    public void setSentenceSelect(int position) {
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                RespVideoWords.SentenceListBean soe = adapter.getItem(i);
                if (position == i) {
                    soe.setSelect(true);
                } else {
                    soe.setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Deselects every row and redraws the list.
     */
    public void cleanSentenceSelect() {
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                RespVideoWords.SentenceListBean soe = adapter.getItem(i);
                soe.setSelect(false);
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 是否亮状态栏字体
     */
    @Override
    protected boolean lightStatusBar() {
        return true;
    }

    @Override
    public void onResume() {
        // Restores the reading tab left before the records page, then stores the current time
        // under the same key that onStop and onDestroy log.
        super.onResume();
        setResumeSelected();
        AppContext.getInstance();
        BaseAppContext.set("34000010", System.currentTimeMillis());

    }

    @Override
    public void onStop() {
        super.onStop();
        UIHelper.sendLog(mContext, "34000010", "", bookId);

    }

    /**
     * Unregisters the receiver from initBundle, stops all work, releases the audio loader and
     * gives up audio focus. It then saves the book id and current unit title as progress and sends
     * the log.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            cancel();
            if (audioLoader != null)
                audioLoader.stopAndRelease();
            AudioManager am = (AudioManager) mContext.getApplicationContext().getSystemService(android.content.Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
            AppContext.getInstance();
            BaseAppContext.set("USER_PROCESS_CACHE_ORAL", bookId, respBookCatalog.getTitle());
            UIHelper.sendLog(mContext, "34000010", "", bookId);
        }
    }

    /**
     * Clears the records tab and reselects the tab that recordType remembers. recordType is reset
     * to -1 only when a tab was actually reselected.
     */
    public void setResumeSelected() {
        if (tvRecord != null && tvRecord.isSelected()) {
            tvRecord.setSelected(false);
        }
        if (recordType == 1) {
            if (tvFullText != null && !tvFullText.isSelected()) {
                tvFullText.setSelected(true);
                recordType = -1;
            }
        } else if (recordType == 2) {
            if (tvTip != null && !tvTip.isSelected()) {
                tvTip.setSelected(true);
                recordType = -1;
            }
        } else if (recordType == 3) {
            if (tvRead != null && !tvRead.isSelected()) {
                tvRead.setSelected(true);
                recordType = -1;
            }
        }
    }

    /**
     * Needs llContent to be bound, so it runs after the views are found.
     */
    private void setAnimators() {
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.view_rotate_in_anim);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.view_rotate_out_anim);
        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                llContent.setClickable(false);
            }
        });
        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                llContent.setClickable(true);
            }
        });
    }

    private void setCameraDistance() {
        int distance = 16000;
        // The camera distance scales with screen density; for example, density 3 gives 48000. A
        // larger distance reduces perspective distortion while the content rotates.
        float scale = getResources().getDisplayMetrics().density * distance;
        llContent.setCameraDistance(scale);
    }


    /**
     * 播放源音频文件
     */
    public void playSourceVoice(RespVideoWords.SentenceListBean sentenceListBean, boolean isMyRecord, CommonCallback callback) {
        // isMyRecord marks a tap from the user, which is refused during an evaluation. record
        // passes false because it has already set timerRunning. resetRecord stops any earlier
        // playback before the new file starts.
        if (isMyRecord && timerRunning) {
            SimpleToast.show("评测中禁止播放");
            return;
        }
        if (mContext != null) {
            AudioManager am = (AudioManager) mContext.getApplicationContext().getSystemService(android.content.Context.AUDIO_SERVICE);
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            try {
                resetRecord();
                // The locally unpacked resource is tried first, and the CDN URL is used when that
                // file is absent. Any failure here, including a null bookInfo, is logged and the
                // callback still runs.
                Object mp3Path = ResUNZip.getRes(bookInfo.getLocalPathWithoutExt(), UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), bookId, "any", "voiceaudio", sentenceListBean.getSoundFile());
                // mp3Path is converted to a string before both the existence check and playback.
                if (!FileUtils.checkFilePathExists(mp3Path.toString())) {
                    mp3Path = NsApi.getVoiceResCdn(bookId, sentenceListBean.getSoundFile());
                }
                TLog.log("mp3Path.toString()--->" + mp3Path.toString());
                audioLoader.play(mp3Path.toString(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The callback runs once playback completes. For record this starts the
                        // evaluation, and for a row tap it clears the highlight.
                        if (callback != null) {
                            callback.callbback();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.callbback();
                }
            }
        }


    }

    public void flipCard(View view) {
        mRightOutSet.setTarget(llContent);
        mLeftInSet.setTarget(llContent);
        mRightOutSet.start();
        mLeftInSet.start();
    }

    @Override
    public void toPos(int pos) {

    }

    @Override
    public void toJh1StarPos(int pos) {

    }

    /**
     * Hands the result to PermissionUtil, which calls the handler annotated with the matching
     * request code. Its exceptions are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        } catch (Exception e) {
        }
    }

    @PermissionSuccess(requestCode = RC_EXTERNAL_RECORD)
    private void grantPermissionSuccess() {
    }

    /**
     * When the permission is refused, a dialog offers to open the app's settings page, and its
     * window is widened to the display width.
     */
    @PermissionFail(requestCode = RC_EXTERNAL_RECORD)
    private void grantPersmissionFail() {
        NormalDialog normalDialog = NsDialogHelp.dialog(mContext, "温馨提示",
                "使用此功能，需要开启录音权限！", "去开启", "取消", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        getAppDetailSettingIntent(mContext);
                    }
                });
        Window dialog = normalDialog.getWindow();
        WindowManager.LayoutParams lp = normalDialog.getWindow().getAttributes();
        lp.width = dialog.getWindowManager().getDefaultDisplay().getWidth();
        normalDialog.getWindow().setAttributes(lp);
    }

    /**
     * 引导用户到设置中去进行设置
     */
    private void getAppDetailSettingIntent(Context context) {
        // The new-task flag lets the settings screen start from this context. API 9 and later use
        // the app details action with a package URI. Older builds open the InstalledAppDetails
        // component with the package name as an extra.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
        }
        startActivity(intent);
    }

}
