/*
 * Runs a scene-dialogue video in which the learner reads sentences aloud and gets a pronunciation
 * score for each. As the video plays, onProgressListener looks for the sentence whose time window
 * holds the playback position. When the speak panel is visible or preview is selected, it pauses
 * the video and calls startTimer. startTimer either plays back the learner's saved recording
 * (preview) or starts a countdown and an SdkXSoe evaluation. The score goes onto the sentence bean
 * and the local database, then gotoNext seeks to the next sentence with the music stream muted.
 * currentIndex, progressPosition, the inherited isSeekTo/isRusumePlay flags and the saved volume
 * (field plus the "currentVolume" preference) tie these steps together.
 */
package com.minobex.ns.ui.study.ui.scene;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jzvd.JZUserAction;
import cn.jzvd.Jzvd;
import cn.alnora.soe.core.SOEEvaluationResult;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.alice.xsoe.SdkXEvaluationParam;
import com.minobex.ns.alice.xsoe.SdkXSoe;
import com.minobex.ns.alice.xsoe.SdkXSoeError;
import com.minobex.ns.alice.xsoe.SdkXSoeEvaluationCallback;
import com.minobex.ns.alice.xsoe.SdkXSoeUserInfo;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.RespVoiceRecord;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.animation.PlayerAdapter;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.ui.animation.PlayerFragment;
import com.minobex.ns.ui.study.ui.animation.player.MinobexPlayer;
import com.minobex.ns.ui.study.ui.fm.model.VoiceRecord;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.CustomItemDecoration;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.ToastUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.utils.XmlUtils;
import com.minobex.ns.utils.permission.PermissionFail;
import com.minobex.ns.utils.permission.PermissionSuccess;
import com.minobex.ns.utils.permission.PermissionUtil;
import com.minobex.ns.widget.BetterRecyclerView;
import com.minobex.ns.widget.dialog.NsDialogHelp;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.CollectionUtils;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.widget.flyco.dialog.listener.OnBtnClickL;
import com.norvivel.core.widget.flyco.dialog.widget.NormalDialog;

import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 场景对话播放器
 */
public class SPlayerFragment extends PlayerFragment {
    ImageButton ivBack;
    TextView tvSpeak, tvTranslate, tvPrev, tvRecord, tvCancel;
    RelativeLayout rlSpeak;
    LinearLayout llTop;
    CircleProgressBar circleProgressBar;
    private AudioManager audioManager;
    private CountDownTimer timer;
    /**
     * Index into respVideoWords' sentence list of the sentence being read or replayed; evaluation
     * results and recording playback both use it.
     */
    private int currentIndex = 0;
    /**
     * Inverse of the needGonext argument of speak. When true, a finished evaluation moves on via
     * gotoNext after 2 s; when false, it hides the speak panel and cancels playback.
     */
    private boolean needGonext = true;
    /**
     * True while the conversation preview runs; item clicks are ignored, and a second
     * previewConversation call leaves preview.
     */
    public boolean isPrev = false;
    /**
     * Set just before gotoNext resumes after a muted seek. The next progress callback sees it,
     * pauses the video and restores the volume 100 ms later through setAllPlayStreamVolume.
     */
    private boolean isAllCharactersPlay = false;
    /**
     * Set when gotoNext resumes so another role's line plays. setAlonePlayStreamVolume then
     * restores the volume after 100 ms without pausing the video.
     */
    private boolean isAloneCharactersPlay = false;
    private long seekToLengthPre = -1;
    private boolean isItemClick = false;
    /**
     * Last sentence index owned by roleIndex; keeps its previous value (initially -1) when no
     * sentence matches.
     */
    private int characterPosition = -1;
    /**
     * Makes the "tap again to cancel" hint show only on the first preview.
     */
    private boolean isPreviewFirst = true;
    /**
     * Countdown length in ms, set per sentence by setMillisInFutureLength. The float copy below
     * divides in onTick so the ratio is not cut to 0 by long division.
     */
    private long millisInFuture = 10 * 1000;
    private float millisInFuturef = 10 * 1000;
    private final int RC_EXTERNAL_RECORD = 1;
    private boolean isOnRationaleDenied = false;
    /**
     * First sentence index onProgressListener scans from. It moves past each sentence it triggers
     * so that sentence does not fire twice, and is reset to 0 when reading or preview starts.
     */
    private int progressPosition = 0;
    /**
     * Snapshot of isAllCharactersPlay taken at the top of onProgressListener, before
     * setAllPlayStreamVolume clears the flag.
     */
    private boolean isAllCharactersPlayItem = false;
    /**
     * True after this fragment muted the music stream. It stops gotoNext from saving 0 as the
     * user's volume, and lets saveSound restore the saved level.
     */
    private boolean isSetVolumeSilence = false;
    private AudioLoader audioLoader;
    private int currentVolume; //记录当前的媒音量；
    /**
     * Kept so each orientation change removes the previous decoration before adding a new one;
     * otherwise the spacing would stack.
     */
    CustomItemDecoration customItemDecoration = null;
    /**
     * Record-permission set chosen by requestRecordaudio by SDK level; the array below is used
     * from API 33 (TIRAMISU) up.
     */
    private static String[] permissions30 = {Manifest.permission.RECORD_AUDIO};
    /**
     * sdk33及以上版本使用的录音权限
     */
    private static String[] permissions33 = {Manifest.permission.RECORD_AUDIO};

    @Override
    protected int getLayoutId() {
        return R.layout.us_fragment_scene_player;

    }

    /**
     * Binds the views, registers this fragment as click handler for the buttons and the progress
     * ring, and wires the adapter and list. It also creates the recording player and a default 10
     * s countdown. Player user-action type 6 cancels everything and hides the speak panel; video
     * state 1 or 2 stops recording playback.
     */
    @Override
    public void initWidget(View view) {
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        recyclerView = (BetterRecyclerView) view.findViewById(R.id.recyclerView);
        jzvdStd = view.findViewById(R.id.videoplayer);
        tvSpeak = view.findViewById(R.id.tv_speak);
        tvPrev = view.findViewById(R.id.tv_prev);
        tvTranslate = view.findViewById(R.id.tv_translate);
        tvRecord = view.findViewById(R.id.tv_record);
        rlSpeak = view.findViewById(R.id.rl_speak);
        circleProgressBar = view.findViewById(R.id.cp_progress);
        tvCancel = view.findViewById(R.id.tv_cancel);
        llTop = view.findViewById(R.id.ll_top);
        ivBack = view.findViewById(R.id.iv_back22);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the hosting activity directly.
                getActivity().finish();
            }
        });
        tvSpeak.setOnClickListener(this);
        tvPrev.setOnClickListener(this);
        tvTranslate.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        circleProgressBar.setOnClickListener(this);
        // The adapter gets this fragment; row clicks come back through onItemClick.
        adapter = new PlayerAdapter(mContext, this, 0);
        adapter.setOnItemClickListener(this);
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnScrollListener(new RecyclerViewListener());
        recyclerView.setAdapter(adapter);

        audioLoader = new AudioLoader();
        // Builds a default timer so one exists before any sentence sets its own length.
        setCountDownTimer();
        jzvdStd.setJzUserAction(new JZUserAction() {
            @Override
            public void onEvent(int type, Object url, int screen, Object... objects) {
                // On event type 6 the countdown, evaluation and player are cancelled and the speak
                // panel is hidden.
                if (type == 6) {
                    cancel();
                    rlSpeak.setVisibility(View.GONE);
                }
            }
        });
        jzvdStd.setVideoStateInterface(new MinobexPlayer.VideoStateInterface() {
            @Override
            public void VideoState(int state) {
                if (state == 1 || state == 2) {
                    // Clears the recording highlight and stops recording audio so it does not play
                    // over the video.
                    notifyAudio();
                }
            }
        });

    }

    /**
     * Sets the adapter's playing-recording index to -1 (no row highlighted), refreshes the rows,
     * then stops the audio loader.
     */
    public void notifyAudio() {
        if (adapter != null) {
            adapter.setSelectRecordPlayIndex(-1);
            adapter.notifyMyDataSetChanged();
        }
        audioPause();
    }

    /**
     * Preview step for one sentence: restores any muted volume first (each helper acts only if its
     * flag is set), then plays the current sentence's saved recording. When it ends, the player's
     * audio-loader flag is cleared and gotoNext runs 500 ms later, so the preview chains through
     * the sentences.
     */
    public void startPlayAudio() {
        setAllPlayStreamVolume();
        setAlonePlayStreamVolume();
        audioLoader.play(respVideoWords.getSentenceList().get(currentIndex).getRecordFilePath(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                jzvdStd.setAudioLoader(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoNext(currentIndex, false);
                    }
                }, 500);

            }
        });
    }

    /**
     * Handles one sentence. It sizes the countdown from the sentence text and scrolls the list to
     * it. In preview (tvPrev selected) it plays the stored recording after 1 s. Otherwise it
     * starts the countdown and an SdkXSoe evaluation of netText, whose result callback stores the
     * score and schedules the next sentence.
     */
    public void startTimer() {

        String netText = respVideoWords.getSentenceList().get(currentIndex).getNetText();

        setMillisInFutureLength(netText);
        seekToRecycleViewByIndex(currentIndex);

        if (tvPrev.isSelected()) {
            // Tells the video player an external recording is about to play; startPlayAudio's
            // completion handler sets this back to false.
            jzvdStd.setAudioLoader(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlayAudio();
                }
            }, 1000);
        } else {
            // The countdown only drives the progress ring; when it finishes, onFinish calls
            // cancelTimer, which stops the evaluation.
            this.timer.start();
            try {

                SimpleToast.show("请朗读");
                showLoading();

                // The SDK user id is turned into a String by appending "" before it is passed to
                // the evaluation user info.
                SdkXSoe.getInstance().updateUserInfo(SdkXSoeUserInfo.with(UniNseSDK.getInstance().getSdkUserid() + ""));
                Map<String, Object> params = new HashMap<>(10);
                params.put("forceRecord", true);
                params.put("needSoundIntensity", true);
                params.put("needRequestParamsInResult", true);
                params.put("needAttachAudioUrlInResult", true);
                Toast.makeText(getContext(), netText, Toast.LENGTH_SHORT).show();
                // netText is the reference text scored against the recording; the map carries the
                // boolean options above to the SDK.
                SdkXSoe.getInstance().start(getActivity(), SdkXEvaluationParam.with(netText, 100, 4, 5, "", params), new SdkXSoeEvaluationCallback() {
                    @Override
                    public void onVolumeChanged(int volume) {
                    }

                    @Override
                    public void success(String file) {
                        hideLoading();
                        Log.e("soe", "测评成功");
                    }

                    @Override
                    public void error(SdkXSoeError error) {
                        Toast.makeText(mContext, "error" + error.desc + error.code, Toast.LENGTH_SHORT).show();
                        hideLoading();
                        Log.e("soe", "error" + error.desc + error.code);
                    }

                    @Override
                    public void onEvaluationData(SOEEvaluationResult result) {
                    }

                    @Override
                    public void onEvaluationData(String data) {
                        Log.e("soe", "测评结束");
                        // Results are parsed only when data is non-null and does not contain both
                        // "error" and "errId"; for any other data the sentence is not advanced
                        // from here.
                        if (data != null && !(data.contains("error") && data.contains("errId"))) {
                            RespVoiceRecord respVoiceRecord = JSON.parseObject(data, RespVoiceRecord.class);
                            // With a result present, the overall score, local recording path and
                            // per-word results go onto the sentence bean, and only that row is
                            // redrawn.
                            if (respVoiceRecord.getResult() != null) {
                                RespVideoWords.SentenceListBean respPracticePlanBean = respVideoWords.getSentenceList().get(currentIndex);
                                respPracticePlanBean.setScore(respVoiceRecord.getResult().getOverall());
                                respPracticePlanBean.setRecordFilePath(respVoiceRecord.getRecordLocalPath());
                                respPracticePlanBean.setWords(respVoiceRecord.getResult().getWords());
                                respPracticePlanBean.setHasResult(true);
                                adapter.notifyItemChanged(currentIndex);
                                //保存到本地
                                VoiceRecord voiceRecord = DBManager.get().getVoiceRecordDao().queryScore(bookId, respBookCatalog.getTitle(), StudyTypeEnum.SCENE.getCode(), respPracticePlanBean.getUuid());
                                // The stored record is updated only if it exists and the new
                                // overall score is strictly higher. A stored 70 with a new 85
                                // becomes 85/new path; a new 60 leaves it unchanged. No record is
                                // inserted here when none exists.
                                if (voiceRecord != null && respVoiceRecord.getResult().getOverall() > voiceRecord.getScore()) {
                                    voiceRecord.setScore(respVoiceRecord.getResult().getOverall());
                                    voiceRecord.setPath(respVoiceRecord.getRecordLocalPath());
                                    DBManager.get().getVoiceRecordDao().update(voiceRecord);
                                }
                            }

                            // Whole-dialogue mode moves to the next sentence 2 s after the result,
                            // even when the parsed result was null. Single-sentence mode hides the
                            // panel and cancels.
                            if (needGonext) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        gotoNext(currentIndex, false);
                                    }
                                }, 2000);
                            } else {
                                rlSpeak.setVisibility(View.GONE);
                                cancel();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Word count is XmlUtils.getSpaceCount plus one. Up to 15 words gives 10 s, 16 to 30 gives 20
     * s, more gives 30 s; for example, 20 words gives 20 s. A null text keeps the previous length.
     */
    public void setMillisInFutureLength(String text) {
        if (text != null) {
            int size = XmlUtils.getSpaceCount(text) + 1;
            if (size <= 15) {
                millisInFuture = 10 * 1000;
                millisInFuturef = 10 * 1000;
            } else if (size <= 30) {
                millisInFuture = 20 * 1000;
                millisInFuturef = 20 * 1000;
            } else if (size > 30) {
                millisInFuture = 30 * 1000;
                millisInFuturef = 30 * 1000;
            }
        }
        // A CountDownTimer's length is fixed when it is built, so a new timer is made on every
        // call, even for null text.
        setCountDownTimer();

    }

    /**
     * Ticks every 100 ms and shows elapsed time as a percentage. With a 10 s timer and 2500 ms
     * left, p = (int)(2500 / 10000f * 100) = 25, so the ring shows 75. The float divisor keeps the
     * ratio from becoming 0.
     */
    public void setCountDownTimer() {
        timer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                int p = (int) (millisUntilFinished / millisInFuturef * 100);
                circleProgressBar.setProgress(100 - p);

            }

            @Override
            public void onFinish() {
                cancelTimer();

            }
        };
    }

    /**
     * The volume is saved first. During preview the click is ignored; otherwise seek state, the
     * audio-loader flag and recording playback are reset before the base class handles the click.
     */
    @Override
    public void onItemClick(View view, int position, long id) {
        saveSound();
        if (!isPrev) {
            isItemClick = true;
            jzvdStd.setAudioLoader(false);
            resetSeekToLengthPre();
            notifyAudio();
            super.onItemClick(view, position, id);
        }
    }


    /**
     * Advances from sentence position. isCanl true only ends the countdown and evaluation. With
     * roleIndex -1 the learner reads every line. With a role set, lines of other roles are played
     * by the video and the learner's next line is found later by onProgressListener.
     */
    public void gotoNext(int position, boolean isCanl) {
        try {
            if (isCanl) {
                cancelTimer();
            } else {
                // Past the last sentence, the video seeks to the last sentence's end plus
                // mStartTime. After 700 ms it resumes, hides the panel, leaves preview and
                // deselects the speak button.
                if (roleIndex == -1) {
                    currentIndex = position + 1;
                    if (currentIndex > adapter.getCount() - 1) {
                        isSeekTo = true;
                        seekToPlayer(respVideoWords.getSentenceList().get(currentIndex - 1).getEndDuration() + mStartTime);
                        jzvdStd.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetSeekToLengthPre();
                                isRusumePlay = false;
                                jzvdStd.Resume();
                                rlSpeak.setVisibility(View.GONE);
                                if (isPrev) {
                                    cancelPreviewConversation();
                                }
                                if (tvSpeak.isSelected()) {
                                    tvSpeak.setSelected(false);
                                }
                            }
                        }, 700);
                        return;
                    }
                    // Otherwise it seeks to the next sentence's start. After 500 ms it stores the
                    // current volume (unless already muted, so 0 is not saved), mutes, sets
                    // isAllCharactersPlay, resumes and starts the next evaluation; the next
                    // progress callback pauses and restores the volume.
                    isSeekTo = true;
                    seekToPlayer(respVideoWords.getSentenceList().get(currentIndex).getStartDuration());
                    jzvdStd.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            int currentVlume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            if (!isSetVolumeSilence) {
                                SharedPreferencesUtils.setInt(mContext, "currentVolume", currentVlume);
                                currentVolume = currentVlume;
                            }

                            setPlayStreamVolume(0);
                            isAllCharactersPlay = true;
                            isRusumePlay = false;
                            jzvdStd.Resume();
                            startTimer();
                        }
                    }, 500);
                } else {
                    // Chooses the lead time for the next sentence: a line shorter than 500 ms (for
                    // example 12000 to 12400) gets 30 ms, others 300 ms. mtime is also how early
                    // onProgressListener matches a sentence before its start.
                    int next = position + 1;
                    currentIndex = next;
                    int size = respVideoWords.getSentenceList().size();
                    if (currentIndex < size) {
                        RespVideoWords.SentenceListBean sentenceListBeanNext = respVideoWords.getSentenceList().get(currentIndex);
                        if ((sentenceListBeanNext.getEndDuration() - sentenceListBeanNext.getStartDuration()) < 500) {
                            mStartTime = 30;
                            mtime = 30;
                        } else {
                            mStartTime = 300;
                            mtime = 300;
                        }
                    }
                    // The seek target is the next sentence's start plus mStartTime (start 5000
                    // with 300 gives 5300). Past the end, the target is the current sentence's end
                    // plus mStartTime, and seek state is reset.
                    long seekDuration = 0;
                    if (currentIndex <= adapter.getCount() - 1) {
                        long startdration = respVideoWords.getSentenceList().get(currentIndex).getStartDuration();
                        seekDuration = startdration + mStartTime;
                    }
                    if (currentIndex > adapter.getCount() - 1) {
                        resetSeekToLengthPre();
                        long enddration = respVideoWords.getSentenceList().get(position).getEndDuration();
                        seekDuration = enddration + mStartTime;
                    }

                    // Once position reaches the role's last line (getCharacterPosition), the speak
                    // button is deselected.
                    if (position >= getCharacterPosition()) {
                        if (tvSpeak.isSelected()) {
                            tvSpeak.setSelected(false);
                        }
                    }
                    isSeekTo = true;
                    jzvdStd.pause();
                    seekToPlayer(seekDuration);
                    jzvdStd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int currentVlume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            if (!isSetVolumeSilence) {
                                SharedPreferencesUtils.setInt(mContext, "currentVolume", currentVlume);
                                currentVolume = currentVlume;
                            }
                            setPlayStreamVolume(0);
                            // If the next line belongs to the learner's role, the video resumes
                            // muted and its evaluation starts at once. Otherwise isRusumePlay and
                            // isAloneCharactersPlay are set, so the other role's line plays and
                            // the volume comes back on the next progress callback.
                            if (next < size && StringUtils.equals(respVideoWords.getSentenceList().get(next).getRoleId(), roleIndex + "")) {
                                isRusumePlay = false;
                                isAllCharactersPlay = true;
                                jzvdStd.startVideo();
                                startTimer();
                            } else {
                                isRusumePlay = true;
                                isAloneCharactersPlay = true;
                                jzvdStd.startVideo();
                            }
                        }
                    }, 200);
                }
            }
        } catch (Exception e) {
            // Any exception while advancing falls back to resuming the video and hiding the speak
            // panel.
            e.printStackTrace();
            jzvdStd.Resume();
            rlSpeak.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the music stream to num with FLAG_PLAY_SOUND; isSetVolumeSilence records whether num is
     * 0.
     */
    public void setPlayStreamVolume(int num) {
        if (num == 0) {
            isSetVolumeSilence = true;
        } else {
            isSetVolumeSilence = false;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, num, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Resets the ring to 0, stops the evaluation, sleeps 200 ms on the calling thread, then
     * cancels the countdown. Any exception, including an interrupted sleep, is printed and
     * swallowed.
     */
    public void cancelTimer() {
        try {
            circleProgressBar.setProgress(0);
            SdkXSoe.getInstance().stop();
            Thread.sleep(200);
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every sentence and keeps the last index whose roleId equals roleIndex as text. For
     * roles "1","2","1","2" with roleIndex 1 it returns 2.
     */
    public int getCharacterPosition() {
        for (int i = 0; i < respVideoWords.getSentenceList().size(); i++) {
            if (StringUtils.equals(respVideoWords.getSentenceList().get(i).getRoleId(), roleIndex + "")) {
                characterPosition = i;
            }
        }
        return characterPosition;
    }

    /**
     * Called with the playback position. It snapshots the muted-seek flag, restores any pending
     * volume, and lets the base class handle the position only while a seek or resume is pending.
     * isSeekTo is cleared afterwards; isRusumePlay is left set.
     */
    @Override
    protected void onProgressListener(long currentPosition) {
        isAllCharactersPlayItem = isAllCharactersPlay;
        setAllPlayStreamVolume();
        setAlonePlayStreamVolume();
        if (respVideoWords != null && !CollectionUtils.isEmpty(respVideoWords.getSentenceList())) {
            if (isSeekTo || isRusumePlay) {
                super.onProgressListener(currentPosition);
                isSeekTo = false;
            }
            // In all-role mode, after the first sentence, gotoNext drives progress while the speak
            // button is selected, so scanning stops here.
            if (roleIndex == -1 && currentIndex > 0) {
                if (tvSpeak.isSelected()) {
                    return;
                }
            }
            // Right after a muted seek, the scan start is moved past the sentence just triggered,
            // so it is not triggered again.
            if (isAllCharactersPlayItem) {
                progressPosition = currentIndex + 1;
                return;
            }

            // Scanning only happens while the player's currentState is 3.
            if (jzvdStd.currentState != 3) {
                return;
            }
            // A sentence matches when the position is in [start - mtime, end) and either no role
            // is set or its roleId matches. With mtime 300, start 4000 and end 6000, positions
            // 3700 to 5999 match. The first match ends the scan.
            for (int j = progressPosition; j < respVideoWords.getSentenceList().size(); j++) {
                RespVideoWords.SentenceListBean sentenceList = respVideoWords.getSentenceList().get(j);
                if (currentPosition >= sentenceList.getStartDuration() - mtime && currentPosition < sentenceList.getEndDuration()
                        && (roleIndex <= -1 || StringUtils.equals(sentenceList.getRoleId(), roleIndex + ""))) {
                    if (jzvdStd.currentState == 3) {
                        // A match starts a sentence only when the speak panel is visible or
                        // preview is selected. It then records the index, moves the scan start
                        // past it, pauses the video and starts the timer.
                        if (rlSpeak.getVisibility() == View.VISIBLE || tvPrev.isSelected()) {
                            currentIndex = j;
                            progressPosition = j + 1;
                            isSeekTo = true;
                            isRusumePlay = true;
                            if (jzvdStd != null) {
                                jzvdStd.pause();
                            }
                            startTimer();

                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Consumes isAllCharactersPlay: pauses the video at once and restores currentVolume 100 ms
     * later.
     */
    public void setAllPlayStreamVolume() {
        if (isAllCharactersPlay) {
            jzvdStd.pause();
            isAllCharactersPlay = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPlayStreamVolume(currentVolume);
                }
            }, 100);

        }
    }

    /**
     * Consumes isAloneCharactersPlay after 100 ms and restores currentVolume straight through
     * AudioManager, leaving isSetVolumeSilence unchanged.
     */
    public void setAlonePlayStreamVolume() {
        if (isAloneCharactersPlay) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    isAloneCharactersPlay = false;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
                }
            }, 100);

        }
    }

    /**
     * Redraws the rows, lets the base class handle the chosen row, then plays that sentence's
     * recording. When it ends, the playing-row highlight is cleared.
     */
    @Override
    public void playRecord(int position, TextView my_uri) {
        adapter.notifyMyDataSetChanged();
        super.playRecord(position, my_uri);
        audioLoader.play(respVideoWords.getSentenceList().get(position).getRecordFilePath(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                adapter.setSelectRecordPlayIndex(-1);
                adapter.notifyMyDataSetChanged();
            }
        });
    }

    public void videoPause() {
        // Pauses only when the player's currentState is not 5.
        if (jzvdStd != null && jzvdStd.currentState != 5) {
            jzvdStd.pause();
        }

    }

    public void audioPause() {

        if (audioLoader != null) {
            audioLoader.stop();
        }
    }

    /**
     * Adapter-facing entry point. needGonext true reads just the sentence at position: stop,
     * pause, show the panel without a cancel button, then start evaluation. needGonext false reads
     * the whole dialogue from sentence 0: the panel shows a cancel button and the video restarts
     * from 0, so progress callbacks trigger each sentence.
     */
    @Override
    public void speak(int position, boolean needGonext) {
        isItemClick = false;
        playType = "read_aloud_position";
        jzvdStd.setAudioLoader(false);
        resetSeekToLengthPre();
        // Stored inverted: a single-sentence read must not advance after its result, while
        // whole-dialogue reading must.
        this.needGonext = !needGonext;
        NsData.initSkEgn(mContext);
        if (needGonext) {
            cancelTimer();
            if (jzvdStd != null) {
                jzvdStd.pause();
            }
            this.currentIndex = position;
            rlSpeak.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
            startTimer();

        } else {

            this.currentIndex = 0;
            rlSpeak.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            // An empty click listener makes the panel consume taps so they do not reach the views
            // beneath it.
            rlSpeak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            circleProgressBar.setStatus(CircleProgressBar.Status.OnlyLoading);
            jzvdStd.seekToInAdvance = 0;
            jzvdStd.startVideo();
            seekToRecycleView(0);
        }
    }


    /**
     * Clears the local marker to -1, then resets the base class's seek state.
     */
    @Override
    public void resetSeekToLengthPre() {
        seekToLengthPre = -1;
        super.resetSeekToLengthPre();
    }

    /**
     * Restarts the video from 0 at sentence 0 and scrolls the list to the top; with tvPrev
     * selected, onProgressListener then replays each recording in turn.
     */
    private void prev() {
        resetSeekToLengthPre();
        currentIndex = 0;
        jzvdStd.seekToInAdvance = 0;
        jzvdStd.startVideo();
        seekToRecycleView(0);
    }

    /**
     * Sets the view flag of every sentence to isPdf and redraws the list; called with the
     * translate button's new selected state.
     */
    private void translate(boolean isPdf) {
        if (respVideoWords != null && !CollectionUtils.isEmpty(respVideoWords.getSentenceList())) {
            for (RespVideoWords.SentenceListBean sentenceListBean : respVideoWords.getSentenceList()) {
                sentenceListBean.setView(isPdf);
            }
            adapter.notifyMyDataSetChanged();
        }
    }

    /**
     * Opens the voice-record page, passing role name, book id, unit title and the SCENE study
     * type.
     */
    private void record() {
        Bundle bundle = new Bundle();
        bundle.putString("roleName", roleName);
        bundle.putString("bookId", bookId);
        bundle.putString("unitName", respBookCatalog.getTitle());
        bundle.putSerializable("studyType", StudyTypeEnum.SCENE);
        UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.VOICE_RECORD, bundle);
    }

    /**
     * Saves the volume, toggles the speak button with isAutoFullscreen set to the opposite, leaves
     * preview and record selection, and starts whole-dialogue reading via speak(0, false). It does
     * so in both toggle states.
     */
    private void speakMy() {
        saveSound();
        if (tvSpeak.isSelected()) {
            tvSpeak.setSelected(false);
            isAutoFullscreen = true;
        } else {
            tvSpeak.setSelected(true);
            isAutoFullscreen = false;
        }
        cancelPreviewConversation();
        tvPrev.setSelected(false);
        tvRecord.setSelected(false);
        speak(0, false);

    }

    /**
     * EasyPermissions calls this method again after RC_EXTERNAL_RECORD is granted. With
     * RECORD_AUDIO held it starts reading; otherwise it asks for the permission.
     */
    @AfterPermissionGranted(RC_EXTERNAL_RECORD)
    public void requestRecordaudio() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = permissions33;
        } else {
            permissions = permissions30;
        }
        if (PermissionUtil.hasPermissions(mContext, permissions)) {
            speakMy();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * Requests RECORD_AUDIO with an empty rationale, only while attached to an activity.
     */
    public void showPermissionDialog() {
        if (getActivity() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                EasyPermissions.requestPermissions(this, "", RC_EXTERNAL_RECORD, Manifest.permission.RECORD_AUDIO);
            } else {
                EasyPermissions.requestPermissions(this, "", RC_EXTERNAL_RECORD, Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    /**
     * Toggles the conversation preview. Entering needs network, loaded sentences and
     * isRrecordComplete. It then locks fullscreen, hides the bottom bar and restarts from 0.
     * Leaving restores the player controls and cancels playback. Both paths reset the progress
     * scan to 0.
     */
    public void previewConversation() {
        saveSound();
        if (!isPrev) {
            if (!NetworkUtils.isNetworkConnected(getContext()) || respVideoWords == null) {
                SimpleToast.show(getContext(), R.string.tip_no_internet);
                return;
            }
            if (!isRrecordComplete()) {
                SimpleToast.show("请先完成对话");
                return;
            }
            playType = "preview_conversation_position";
            isItemClick = false;
            if (jzvdStd != null) {
                jzvdStd.setAudioLoader(false);
            }
            isPrev = true;
            if (tvSpeak != null) {
                tvSpeak.setSelected(false);
            }
            if (tvPrev != null) {
                tvPrev.setSelected(true);
            }
            isAutoFullscreen = false;
            if (tvRecord != null) {
                tvRecord.setSelected(false);
            }
            if (jzvdStd != null) {
                jzvdStd.setForbidFullScreen(true);
                jzvdStd.setBottomProgressBar(false);
                jzvdStd.setFullscreenBackground(true);
            }
            prev();
            if (isPreviewFirst) {
                SimpleToast.show("再次点击可取消预览对话");
                isPreviewFirst = false;
            }
        } else {
            if (jzvdStd != null) {
                jzvdStd.setForbidFullScreen(false);
                jzvdStd.setBottomProgressBar(true);
                jzvdStd.setFullscreenBackground(false);
            }
            tvPrev.setSelected(false);
            isAutoFullscreen = true;
            cancel();
            isPrev = false;
            playType = "";
        }
        resertProgressPosition();
        progressPosition = 0;
    }

    /**
     * Restores the player's fullscreen and bottom-bar behavior and clears the preview state
     * without stopping playback.
     */
    public void cancelPreviewConversation() {
        if (jzvdStd != null) {
            jzvdStd.setForbidFullScreen(false);
            jzvdStd.setBottomProgressBar(true);
            jzvdStd.setFullscreenBackground(false);
        }
        if (tvPrev != null) {
            tvPrev.setSelected(false);
        }
        isPrev = false;
    }

    /**
     * A music volume above 0 is persisted and cached. At 0 it is restored from the preference only
     * if this fragment muted it; for example, a user level of 7 muted by gotoNext comes back as 7.
     * A 0 set by the user is left alone.
     */
    public void saveSound() {
        int currentVlume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVlume > 0) {
            SharedPreferencesUtils.setInt(mContext, "currentVolume", currentVlume);
            currentVolume = currentVlume;
        } else {
            if (isSetVolumeSilence) {
                int currentVlume2 = SharedPreferencesUtils.getInt(mContext, "currentVolume", currentVlume);
                currentVolume = currentVlume2;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVlume2, AudioManager.FLAG_PLAY_SOUND); //赋值
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Reading needs network; it resets the progress scan and is gated by the record
        // permission.
        if (v.getId() == R.id.tv_speak) {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                isPrev = false;
                resertProgressPosition();
                progressPosition = 0;
                requestRecordaudio();
            } else {
                ToastUtils.show(mContext, R.string.tip_no_internet);
            }
        } else if (v.getId() == R.id.tv_prev) {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                previewConversation();
            } else {
                ToastUtils.show(mContext, R.string.tip_no_internet);
            }
        } else if (v.getId() == R.id.tv_translate) {
            // Translate stops any countdown and evaluation, toggles its own selection and
            // deselects speak and record before applying it to the rows.
            cancelTimer();
            if (tvSpeak != null) {
                tvSpeak.setSelected(false);
            }
            if (tvTranslate != null && tvTranslate.isSelected()) {
                tvTranslate.setSelected(false);
            } else {
                tvTranslate.setSelected(true);
            }
            if (tvRecord != null) {
                tvRecord.setSelected(false);
            }
            if (tvTranslate != null) {
                translate(tvTranslate.isSelected());
            }

        } else if (v.getId() == R.id.tv_record) {
            // Record leaves preview and cancels playback before opening the record page; onResume
            // clears its selection on return.
            cancelPreviewConversation();
            if (tvSpeak != null) {
                tvSpeak.setSelected(false);
            }
            if (tvPrev != null) {
                tvPrev.setSelected(false);
            }
            if (tvRecord != null) {
                tvRecord.setSelected(true);
            }

            cancel();
            record();
        } else if (v.getId() == R.id.tv_cancel) {
            if (tvSpeak != null) {
                tvSpeak.setSelected(false);
            }
            // Cancel hides the panel, stops everything, clears playType and resets the list.
            isAutoFullscreen = true;
            if (rlSpeak != null) {
                rlSpeak.setVisibility(View.GONE);
            }
            cancel();
            playType = "";
            resetToRecycleView();
        } else if (v.getId() == R.id.cp_progress) {
            if (!NetworkUtils.isNetworkConnected(mContext)) {
                ToastUtils.show(mContext.getApplicationContext(), R.string.tip_no_internet);
                return;
            }
            // Taps on the ring are ignored during the first sentence while it is under 5%; with a
            // 10 s timer that is the first 500 ms.
            if (currentIndex == 0 && circleProgressBar.getProgress() < 5) {
                return;
            }
            // In whole-dialogue mode the ring tap ends the countdown and evaluation through
            // gotoNext; in single-sentence mode it also hides the panel.
            if (needGonext) {
                gotoNext(currentIndex, true);
            } else {
                cancelTimer();
                if (rlSpeak != null) {
                    rlSpeak.setVisibility(View.GONE);
                }

            }

        }
    }

    /**
     * Only tablets switch between the portrait and landscape layouts when the configuration
     * changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (XAPPdeviceUtil.isTabletDevice(mContext)) {
            if (!XAPPdeviceUtil.isLandscrope(mContext)) {
                setPortView();
            } else {
                setMLandView();
            }
        }
    }

    /**
     * Clears the record button's selection, set before the record page opened, and re-applies the
     * tablet layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (tvRecord != null) {
            if (tvRecord.isSelected()) {
                tvRecord.setSelected(false);
            }
        }
        if (XAPPdeviceUtil.isTabletDevice(mContext)) {
            if (!XAPPdeviceUtil.isLandscrope(mContext)) {
                setPortView();
            } else {
                setMLandView();
            }
        }
    }

    /**
     * Tablet landscape layout: the top row is horizontal and the video is half the screen width
     * minus 60 dp, with 30 dp side margins. Its height is widthPixels / 3.8 in landscape, so 2000
     * px gives 526. The list gets an 8 dp item decoration and matching margins.
     */
    public void setMLandView() {

        if (llTop != null) {
            llTop.setOrientation(LinearLayout.HORIZONTAL);

            llTop.setGravity(Gravity.CENTER_VERTICAL);

        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        if (jzvdStd != null) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) jzvdStd.getLayoutParams();
            layoutParams.width = screenWidth / 2 - dpToPx(60);
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.setMargins(dpToPx(30), 0, dpToPx(30), 0);
            jzvdStd.setLayoutParams(layoutParams);
            jzvdStd.requestLayout();
            ViewGroup.LayoutParams params = jzvdStd.getLayoutParams();
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int widthPixels = outMetrics.widthPixels;
            if (XAPPdeviceUtil.isLandscrope(mContext)) {
                params.height = (int) (widthPixels / 3.8);
            } else {
                params.height = (int) (widthPixels * 3 / 3.8);
            }
            jzvdStd.setLayoutParams(params);

        }
        if (recyclerView != null) {
            if (customItemDecoration != null) {
                recyclerView.removeItemDecoration(customItemDecoration);
            }
            customItemDecoration = new CustomItemDecoration(mContext, dpToPx(8));
            recyclerView.addItemDecoration(customItemDecoration);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.setMargins(dpToPx(30), 0, dpToPx(30), 0);
        }
    }

    /**
     * Portrait layout: the top row is vertical and the video is full width with no margins. Its
     * height is widthPixels * 3 / 3.8 when not landscape, so 1200 px gives 947. The list
     * decoration spacing is 0.
     */
    @Override
    public void setPortView() {
        if (llTop != null) {
            llTop.setGravity(Gravity.TOP);
            llTop.setOrientation(LinearLayout.VERTICAL);
        }
        if (jzvdStd != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) jzvdStd.getLayoutParams();

            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int widthPixels = outMetrics.widthPixels;
            if (XAPPdeviceUtil.isLandscrope(mContext)) {
                layoutParams.height = (int) (widthPixels / 3.8);
            } else {
                layoutParams.height = (int) (widthPixels * 3 / 3.8);
            }
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
            jzvdStd.setLayoutParams(layoutParams);
            jzvdStd.requestLayout();
        }
        if (recyclerView != null) {
            if (customItemDecoration != null) {
                recyclerView.removeItemDecoration(customItemDecoration);
            }
            customItemDecoration = new CustomItemDecoration(mContext, 0);
            recyclerView.addItemDecoration(customItemDecoration);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * Stops the countdown and evaluation, releases the video player, stops the SDK again while a
     * context exists, and leaves preview.
     */
    private void cancel() {
        cancelTimer();
        if (jzvdStd != null) {
            jzvdStd.release();
        }
        if (mContext != null) {
            SdkXSoe.getInstance().stop();
        }
        isPrev = false;
        if (tvPrev != null) {
            if (tvPrev.isSelected()) {
                tvPrev.setSelected(false);
            }
        }
        cancelPreviewConversation();
    }

    /**
     * True when every sentence (roleIndex -1), or every sentence of roleIndex, has a non-null
     * score. An empty list, or a role with no sentences, gives true.
     */
    public boolean isRrecordComplete() {

        if (roleIndex == -1) {
            for (RespVideoWords.SentenceListBean sentenceListBean : respVideoWords.getSentenceList()) {
                if (sentenceListBean.getScore() == null) {
                    return false;
                }
            }
        } else {
            for (RespVideoWords.SentenceListBean sentenceListBean : respVideoWords.getSentenceList()) {
                if (StringUtils.equals(sentenceListBean.getRoleId(), roleIndex + "")) {
                    if (sentenceListBean.getScore() == null) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * saveSound runs first so a stream this fragment muted is restored before teardown; then the
     * countdown is cancelled and the recording player released.
     */
    @Override
    public void onDestroy() {
        saveSound();
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (audioLoader != null) {
            audioLoader.stopAndRelease();
        }
    }

    /**
     * Forwards the result to PermissionUtil, which routes it to the annotated success and fail
     * handlers; its exceptions are ignored.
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
     * On denial, a dialog offers to open the app's settings page; its window is widened to the
     * display width.
     */
    @PermissionFail(requestCode = RC_EXTERNAL_RECORD)
    private void grantPersmissionFail() {

        NormalDialog normalDialog = NsDialogHelp.dialog(mContext,
                "温馨提示",
                "使用此功能，需要开启录音权限！",
                "去开启",
                "取消",
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        getAppDetailSettingIntent(mContext);
                    }
                });
        Window dialogWindow = normalDialog.getWindow();
        WindowManager.LayoutParams lp = normalDialog.getWindow().getAttributes();
        lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth(); //宽度
        normalDialog.getWindow().setAttributes(lp);
    }

    /**
     * Opens this app's details page in system settings as a new task:
     * ACTION_APPLICATION_DETAILS_SETTINGS with a package URI from API 9 up, otherwise the legacy
     * InstalledAppDetails component.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName",
                    mContext.getPackageName());
        }
        startActivity(localIntent);
    }

    @Override
    protected boolean autoPlay() {
        return false;
    }
}
