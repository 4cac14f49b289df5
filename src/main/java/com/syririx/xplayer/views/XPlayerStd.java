/*
 * Player view with an inflated control layer: top and bottom bars, a seek bar, time labels, a
 * start button, a poster, a loading spinner and a retry layout. Each state callback from XPlayer
 * first runs the base logic, then shows a fixed combination of these views through
 * setAllControlsVisibility and refreshes the start icon. Tapping the video toggles the bars and
 * starts a 2.5 s auto-hide timer; double-tapping toggles play and pause. onProgress and
 * setBufferProgress mirror playback into both progress bars, and releasing the seek bar seeks the
 * engine. Subclasses may supply another layout that uses the same view ids.
 */
package com.syririx.xplayer.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.syririx.xplayer.engines.XMediaAliyun;
import com.syririx.xplayer.utils.XPlayerUtils;
import com.syririx.xwidget.R;

/**
 * 带控制层的播放视图：播放键、进度条、时间、标题、加载中与重试；点画面显示或隐藏控制层，
 * 数秒后自动隐藏。子类可换布局（getLayoutId），布局需有同样 id 的控件
 */
public class XPlayerStd extends XPlayer implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * The controls hide this long after the last tap on the video or the last seek-bar release.
     */
    private static final long DISMISS_CONTROL_DELAY_MS = 2500;

    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public ImageView startButton;
    public ImageView posterImageView;
    public ImageView backButton;
    public ImageView tinyBackImageView;
    public ImageView fullscreenButton;
    public ProgressBar loadingProgressBar;
    public ProgressBar bottomProgressBar;
    public SeekBar progressBar;
    public TextView titleTextView;
    public TextView replayTextView;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public TextView clarity;
    public TextView speed;
    public LinearLayout mRetryLayout;
    public TextView mRetryBtn;
    public LinearLayout batteryTimeLayout;
    public PopupWindow clarityPopWindow;
    public PopupWindow speedPopWindow;
    /** 倍速选项：1 为 0.8X，2 为 1.0X，3 为 1.2X */
    public int speedIndex = 2;
    /** 手动拖到的进度百分比，没有时为 -1 */
    public int seekToManulPosition = -1;
    /**
     * Created in init; it only reacts to double taps on the surface container.
     */
    public GestureDetector gestureDetector;
    /**
     * True while the user drags the seek bar. It stops onProgress from moving the thumb under the
     * finger.
     */
    protected boolean mTouchingProgressBar;
    private Handler dismissHandler;
    private Runnable dismissTask;
    /** 最近一次进度回调的位置 */
    private long lastPosition;

    public XPlayerStd(Context context) {
        super(context);
    }

    public XPlayerStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from init, which runs inside the base constructor, so an override must not read the
     * subclass's own instance fields because they are not yet assigned.
     */
    public int getLayoutId() {
        return R.layout.layout_xplayer_std;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflates the layout with this view as parent, so findViewById below searches the
        // inflated tree.
        View.inflate(context, getLayoutId(), this);
        // The surface_container id is required: the touch listener below and addTextureView both
        // use this container without a null check.
        textureViewContainer = findViewById(R.id.surface_container);
        topContainer = findViewById(R.id.layout_top);
        bottomContainer = findViewById(R.id.layout_bottom);
        startButton = findViewById(R.id.start);
        posterImageView = findViewById(R.id.poster);
        backButton = findViewById(R.id.back);
        tinyBackImageView = findViewById(R.id.back_tiny);
        fullscreenButton = findViewById(R.id.fullscreen);
        loadingProgressBar = findViewById(R.id.loading);
        bottomProgressBar = findViewById(R.id.bottom_progress);
        progressBar = findViewById(R.id.bottom_seek_progress);
        titleTextView = findViewById(R.id.title);
        replayTextView = findViewById(R.id.replay_text);
        currentTimeTextView = findViewById(R.id.current);
        totalTimeTextView = findViewById(R.id.total);
        clarity = findViewById(R.id.clarity);
        speed = findViewById(R.id.speed);
        mRetryLayout = findViewById(R.id.retry_layout);
        mRetryBtn = findViewById(R.id.retry_btn);
        batteryTimeLayout = findViewById(R.id.battery_time_layout);
        // Optional ids are null-checked here, so a layout may leave out any of these clickable
        // views.
        for (int id : new int[]{R.id.start, R.id.poster, R.id.back, R.id.back_tiny, R.id.retry_btn, R.id.clarity, R.id.surface_container}) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        // 清晰度键直接打开选择，覆写 onClick 的子类也能用
        if (clarity != null) {
            // setOnClickListener replaces the listener set in the loop, so taps on the clarity
            // view go straight to clickClarity.
            clarity.setOnClickListener(v -> clickClarity());
        }
        // onTouch returns false, so the container's click handling still runs after the gesture
        // detector sees the event.
        textureViewContainer.setOnTouchListener(this);
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(this);
        }
        // Assigned in init rather than by a field initializer. An initializer would run after the
        // base constructor and overwrite values set here.
        dismissHandler = new Handler(Looper.getMainLooper());
        dismissTask = this::dismissControlView;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap only toggles play and pause; it never starts a player that is not
                // yet playing.
                if (state == STATE_PLAYING || state == STATE_PAUSE) {
                    clickStart();
                }
                return true;
            }
        });
    }

    @Override
    public void setUp(com.syririx.xplayer.beans.XDataSource dataSource, int screen,
                      Class<? extends com.syririx.xplayer.interfaces.XMediaInterface> engineCls) {
        super.setUp(dataSource, screen, engineCls);
        // Clears the retry position so that retrying a new source does not jump to a point in the
        // old one.
        lastPosition = 0;
        // Requires a non-null data source and title view.
        titleTextView.setText(dataSource.title);
    }

    /**
     * 阿里云内核的播放器（字幕、音量等），其他内核时为 null
     */
    public AliPlayer getAliPlayer() {
        // Returns null both for other engine types and when no engine has been created yet.
        return mediaInterface instanceof XMediaAliyun ? ((XMediaAliyun) mediaInterface).getAliPlayer() : null;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so a subclass can call this for any of the listed ids.
        int id = v.getId();
        if (id == R.id.start) {
            clickStart();
        } else if (id == R.id.poster) {
            clickPoster();
        } else if (id == R.id.surface_container) {
            clickSurfaceContainer();
        } else if (id == R.id.back_tiny) {
            clickBackTiny();
        } else if (id == R.id.retry_btn) {
            clickRetryBtn();
        } else if (id == R.id.clarity) {
            clickClarity();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.surface_container) {
            gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public void clickStart() {
        super.clickStart();
        updateStartImage();
    }

    public void clickPoster() {
        // From NORMAL the poster starts playback; after completion it only toggles the bars.
        if (state == STATE_NORMAL) {
            startVideo();
        } else if (state == STATE_AUTO_COMPLETE) {
            onClickUiToggle();
        }
    }

    public void clickSurfaceContainer() {
        // While in ERROR, a tap on the video acts as retry instead of toggling the controls.
        if (state == STATE_ERROR) {
            clickRetryBtn();
            return;
        }
        onClickUiToggle();
        startDismissControlViewTimer();
    }

    public void clickBackTiny() {
        // Tearing down is the whole action here; no screen-mode change happens in this view.
        reset();
    }

    /**
     * 出错后从出错时的位置重新播
     */
    public void clickRetryBtn() {
        // The position must be read before reset(). In ERROR getCurrentPositionWhenPlaying returns
        // 0, so the last reported position is used instead. Example: an error at 62,000 ms resumes
        // at 62,000 once onPrepared runs. It is assigned after startVideo, which does not clear
        // it.
        long position = state == STATE_ERROR ? lastPosition : getCurrentPositionWhenPlaying();
        reset();
        startVideo();
        seekToInAdvance = position;
    }

    /** 清晰度选择，子类实现 */
    protected void clickClarity() {
    }

    /** 倍速选择，子类实现 */
    protected void clickSpeed() {
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // Both setAllControlsVisibility and updateStartImage dereference startButton, so the UI
        // update is skipped while it is unbound.
        if (startButton != null) {
            // Argument order is top bar, bottom bar, start button, loading, poster, thin bottom
            // progress, retry. NORMAL shows the top bar, start button and poster.
            setAllControlsVisibility(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
            updateStartImage();
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        changeUiToPreparing();
    }

    @Override
    public void onStatePreparingPlaying() {
        super.onStatePreparingPlaying();
        // Only adds the spinner on top of whatever controls are already showing.
        loadingProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Playing begins with the bars hidden and only the thin bottom progress bar visible.
        changeUiToPlayingClear();
        updateStartImage();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // Cancelling auto-hide keeps the bars on screen for as long as playback stays paused.
        cancelDismissControlViewTimer();
        changeUiToPlayingShow();
        updateStartImage();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        // ERROR shows the retry layout alone.
        setAllControlsVisibility(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
        updateStartImage();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        cancelDismissControlViewTimer();
        setAllControlsVisibility(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
        // Pins the thin bar at 100 in case the last polled progress fell short of the end.
        bottomProgressBar.setProgress(100);
    }

    public void changeUiToPreparing() {
        setAllControlsVisibility(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPlayingShow() {
        setAllControlsVisibility(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPlayingClear() {
        setAllControlsVisibility(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    /**
     * Every one of these seven views must exist in the layout, because none is null-checked.
     */
    public void setAllControlsVisibility(int topCon, int bottomCon, int startBtn, int loadingPro,
                                         int posterImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        posterImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    /**
     * 播放键随状态：播放中显示暂停样式，完成时换为重播
     */
    public void updateStartImage() {
        // PLAYING shows ic_type_video. ERROR hides the button. AUTO_COMPLETE shows ic_record plus
        // the replay text. Every other state shows ic_type_audio without touching the button's
        // visibility.
        if (state == STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.mipmap.ic_type_video);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.mipmap.ic_record);
            replayTextView.setVisibility(VISIBLE);
        } else {
            startButton.setImageResource(R.mipmap.ic_type_audio);
            replayTextView.setVisibility(GONE);
        }
    }

    public void onClickUiToggle() {
        // The battery and time bar is refreshed only when the bars are about to appear.
        if (bottomContainer.getVisibility() != VISIBLE) {
            setSystemTimeAndBattery();
        }
        // Outside PLAYING and PAUSE, tapping changes nothing apart from that battery refresh.
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            if (bottomContainer.getVisibility() == VISIBLE) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        }
    }

    /**
     * 控制层显示着时收起它
     */
    public void onCLickUiToggleToClear() {
        // Leaves the controls as they are when the bottom bar is already hidden.
        if (bottomContainer.getVisibility() == VISIBLE) {
            changeUiToPlayingClear();
        }
    }

    /**
     * 全屏时显示电量时间栏
     */
    public void setSystemTimeAndBattery() {
        // Uses GONE, not INVISIBLE, so the bar takes no space outside fullscreen.
        batteryTimeLayout.setVisibility(screen == SCREEN_FULLSCREEN ? VISIBLE : GONE);
    }

    public void startDismissControlViewTimer() {
        // Re-arming cancels the pending hide first, so each tap restarts the full 2.5 s delay.
        cancelDismissControlViewTimer();
        dismissHandler.postDelayed(dismissTask, DISMISS_CONTROL_DELAY_MS);
    }

    public void cancelDismissControlViewTimer() {
        dismissHandler.removeCallbacks(dismissTask);
    }

    /**
     * 播放中自动隐藏控制层，只留底部细进度条
     */
    public void dismissControlView() {
        // Fires only in playing-like and preparing states. In NORMAL, ERROR and AUTO_COMPLETE the
        // controls are part of the screen and stay put.
        if (state != STATE_NORMAL && state != STATE_ERROR && state != STATE_AUTO_COMPLETE) {
            topContainer.setVisibility(INVISIBLE);
            bottomContainer.setVisibility(INVISIBLE);
            startButton.setVisibility(INVISIBLE);
            // In tiny mode no progress bar is shown after hiding.
            if (screen != SCREEN_TINY) {
                bottomProgressBar.setVisibility(VISIBLE);
            }
        }
    }

    /** 手势调节的亮度、进度、音量提示框；这个控制层没有，子类有时覆写 */
    public void dismissBrightnessDialog() {
    }

    public void dismissProgressDialog() {
    }

    public void dismissVolumeDialog() {
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // Kept so that a retry after an error can resume near the failure point.
        lastPosition = position;
        // The seek bar is left alone while the user drags it. The thin bottom bar and the time
        // labels still update.
        if (!mTouchingProgressBar && progressBar != null) {
            progressBar.setProgress(progress);
        }
        bottomProgressBar.setProgress(progress);
        currentTimeTextView.setText(XPlayerUtils.stringForTime(position));
        totalTimeTextView.setText(XPlayerUtils.stringForTime(duration));
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
        if (progressBar != null) {
            // Buffering is shown as secondary progress on both bars, using the same 0–100 scale.
            progressBar.setSecondaryProgress(bufferProgress);
        }
        bottomProgressBar.setSecondaryProgress(bufferProgress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Previews the target time while dragging. The int progress is widened by the long
            // duration, so 25 of 180,000 ms gives 45,000 ms, shown as 00:45.
            currentTimeTextView.setText(XPlayerUtils.stringForTime(progress * getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels auto-hide so the bars do not disappear mid-drag.
        mTouchingProgressBar = true;
        cancelDismissControlViewTimer();
    }

    /**
     * 松手时跳到进度条所指的位置
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The flag clears before the seek, so the next progress tick moves the thumb again.
        mTouchingProgressBar = false;
        startDismissControlViewTimer();
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            // Converts the 0–100 progress back to milliseconds. A drag that ends in any other
            // state, such as preparing, moves the bar but seeks nothing.
            mediaInterface.seekTo(seekBar.getProgress() * getDuration() / 100);
        }
    }

    @Override
    public void reset() {
        // Cancels the pending hide before the base reset, so it cannot fire on a view that has
        // just returned to NORMAL.
        cancelDismissControlViewTimer();
        super.reset();
    }
}
