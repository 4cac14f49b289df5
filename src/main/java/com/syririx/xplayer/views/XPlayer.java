/*
 * Base player view tying a data source, a playback engine and a TextureView together. setUp stores
 * the source and engine class and returns to the normal state. startVideo resets whichever player
 * is current, creates the engine by reflection, and inserts a new TextureView whose surface
 * listener is the engine. Engine events arrive through the on* methods and move the state field.
 * While playing or paused, a main-thread task polls the engine every 300 ms and reports progress
 * to onProgress. The static CURRENT_XPLAYER limits playback to one view at a time.
 */
package com.syririx.xplayer.views;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syririx.xplayer.XPlayerManager;
import com.syririx.xplayer.beans.XDataSource;
import com.syririx.xplayer.interfaces.XMediaInterface;
import com.syririx.xplayer.interfaces.XPlayerCallBack;
import com.syririx.xplayer.utils.LogPlayer;

/**
 * 播放视图：持有数据源和播放内核，把画面放进 TextureView，按内核的回调切换状态并定时报告进度。
 * 内核默认用 XPlayerManager.init 选定的实现
 */
public class XPlayer extends FrameLayout {

    public static final String TAG = "XPlayer";

    /**
     * IDLE applies only before the first setUp. reset() and setUp() both return the player to
     * NORMAL, not IDLE.
     */
    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARING_CHANGE_URL = 2;
    public static final int STATE_PREPARING_PLAYING = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_AUTO_COMPLETE = 7;
    public static final int STATE_ERROR = 8;

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    public static final int SCREEN_TINY = 2;

    /**
     * Static fields, so one value is shared by every player instance.
     */
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /** 画面缩放方式：0 适应 1 填满 2 裁剪 3 原始大小 */
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;
    /** 正在播放的视图 */
    public static XPlayer CURRENT_XPLAYER;

    /**
     * Poll period of the progress task.
     */
    private static final long PROGRESS_INTERVAL_MS = 300;

    public int state = STATE_IDLE;
    public int screen = SCREEN_NORMAL;
    public XDataSource mXDataSource;
    public XMediaInterface mediaInterface;
    public Class<? extends XMediaInterface> mediaInterfaceClass;
    public TextureView textureView;
    public ViewGroup textureViewContainer;
    public int bufferProgress;
    /** 准备好后先跳到的位置（毫秒），切换清晰度时接着播 */
    public long seekToInAdvance;
    /** 手势拖动到的位置（毫秒） */
    public long mCurrentPosition;
    /** 播放器事件的回调，交给每个新建的内核 */
    public XPlayerCallBack mPlayerCallBack;
    protected Context mContext;

    /**
     * Bound to the main looper, so onProgress always runs on the UI thread, where subclasses
     * update views.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task reschedules itself only while playing or paused. In any other state the
            // chain simply ends, even if nothing cancels it.
            if (state == STATE_PLAYING || state == STATE_PAUSE) {
                long position = getCurrentPositionWhenPlaying();
                long duration = getDuration();
                // Multiplying in long arithmetic before the cast keeps large positions from
                // overflowing. Example: 45,000 ms of 180,000 ms gives 4,500,000 / 180,000 = 25. A
                // zero duration gives 0 instead of dividing by zero.
                int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
                onProgress(progress, position, duration);
                progressHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public XPlayer(Context context) {
        this(context, null);
    }

    public XPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * init runs from the constructor, before any subclass field initializers. The video surface
     * goes into this view itself unless a subclass points textureViewContainer elsewhere.
     */
    public void init(Context context) {
        mContext = context;
        textureViewContainer = this;
    }

    /**
     * The type is global, but only the current player's TextureView gets a relayout request right
     * away.
     */
    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
        if (CURRENT_XPLAYER != null && CURRENT_XPLAYER.textureView != null) {
            CURRENT_XPLAYER.textureView.requestLayout();
        }
    }

    public static void setTextureViewRotation(int rotation) {
        if (CURRENT_XPLAYER != null && CURRENT_XPLAYER.textureView != null) {
            CURRENT_XPLAYER.textureView.setRotation(rotation);
        }
    }

    /**
     * Uses the engine class that XPlayerManager currently reports.
     */
    public void setUp(XDataSource dataSource, int screen) {
        setUp(dataSource, screen, XPlayerManager.getMediaEngineCls());
    }

    /**
     * Only records the source, screen mode and engine class and moves to NORMAL. No engine exists
     * until startVideo.
     */
    public void setUp(XDataSource dataSource, int screen, Class<? extends XMediaInterface> engineCls) {
        this.mXDataSource = dataSource;
        this.screen = screen;
        this.mediaInterfaceClass = engineCls;
        onStateNormal();
    }

    /**
     * 建内核、放入画面；画面可用时内核开始准备
     */
    public void startVideo() {
        LogPlayer.d(TAG, "startVideo [" + hashCode() + "] ");
        // Resetting the previous player releases its engine and surface, so only one player holds
        // an engine at a time. This also happens when that player is this one.
        if (CURRENT_XPLAYER != null) {
            CURRENT_XPLAYER.reset();
        }
        CURRENT_XPLAYER = this;
        try {
            // Failure to find or invoke the (XPlayer) constructor is rethrown unchecked, and the
            // player is left as CURRENT_XPLAYER with no engine.
            mediaInterface = mediaInterfaceClass.getConstructor(XPlayer.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("无法创建播放内核 " + mediaInterfaceClass, e);
        }
        // The callback is attached before the TextureView exists, so the engine has its listener
        // before it gets a surface.
        if (mPlayerCallBack != null) {
            mediaInterface.setListener(mPlayerCallBack);
        }
        // This must follow engine creation, because the new TextureView registers mediaInterface
        // as its surface listener.
        addTextureView();
        onStatePreparing();
    }

    /**
     * 换成这个地址和标题的数据源，画面模式不变
     */
    public void setSource(String url, String title) {
        // Keeps the current screen mode and leaves the player in NORMAL; nothing starts until
        // startVideo or startPlay.
        setUp(new XDataSource(url, title), screen);
    }

    /**
     * 准备好待播时开始播放，其他时候从头播放当前数据源
     */
    public void startPlay() {
        // Only the PREPARING_PLAYING state reuses the existing engine. Every other state tears
        // down and restarts from the beginning of the source.
        if (state == STATE_PREPARING_PLAYING && mediaInterface != null) {
            mediaInterface.start();
        } else {
            reset();
            startVideo();
        }
    }

    /**
     * Stored so that engines created later receive it, and pushed to the live engine if one
     * exists.
     */
    public void setPlayerCallBack(XPlayerCallBack callBack) {
        mPlayerCallBack = callBack;
        if (mediaInterface != null) {
            mediaInterface.setListener(callBack);
        }
    }

    public void setSpeed(float speed) {
        if (mediaInterface != null) {
            mediaInterface.setSpeed(speed);
        }
    }

    public void addTextureView() {
        // Drops the old view so the container never holds two TextureViews.
        if (textureView != null) {
            textureViewContainer.removeView(textureView);
        }
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(mediaInterface);
        // Inserted at index 0 so the video sits beneath any controls already in the container.
        textureViewContainer.addView(textureView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void onStateNormal() {
        state = STATE_NORMAL;
        cancelProgressTimer();
    }

    public void onStatePreparing() {
        state = STATE_PREPARING;
    }

    /**
     * A pending resume position is applied before start and then cleared, so a later prepare does
     * not jump again. The state stays PREPARED here until onStatePlaying is called.
     */
    public void onPrepared() {
        state = STATE_PREPARED;
        if (seekToInAdvance > 0) {
            mediaInterface.seekTo(seekToInAdvance);
            seekToInAdvance = 0;
        }
        mediaInterface.start();
    }

    public void onStatePreparingPlaying() {
        state = STATE_PREPARING_PLAYING;
    }

    /**
     * 换一个数据源（如另一清晰度），从 seekToInAdvance 处接着播
     */
    public void changeUrl(XDataSource dataSource, long seekToInAdvance) {
        // reset() sets NORMAL and startVideo() then sets PREPARING, so the explicit CHANGE_URL
        // assignment has to come last. The resume position is stored after startVideo because
        // reset does not clear it, and onPrepared consumes it.
        reset();
        this.mXDataSource = dataSource;
        startVideo();
        this.seekToInAdvance = seekToInAdvance;
        state = STATE_PREPARING_CHANGE_URL;
    }

    public void onStatePlaying() {
        state = STATE_PLAYING;
        // Starting the timer on every entry into PLAYING is harmless, because startProgressTimer
        // cancels any earlier chain first.
        startProgressTimer();
    }

    public void onStatePause() {
        // The timer is not cancelled on pause, so progress keeps being reported while paused.
        state = STATE_PAUSE;
    }

    public void onStateError() {
        state = STATE_ERROR;
        cancelProgressTimer();
    }

    public void onStateAutoComplete() {
        state = STATE_AUTO_COMPLETE;
        cancelProgressTimer();
        // Forces a final report at 100% with position equal to the duration. If the engine reports
        // a zero duration, both values are 0.
        onProgress(100, getDuration(), getDuration());
    }

    public void onCompletion() {
        onStateAutoComplete();
    }

    /**
     * Logs the codes and moves to ERROR, which also stops progress polling.
     */
    public void onError(int what, int extra) {
        LogPlayer.e(TAG, "onError " + what + " - " + extra + " [" + hashCode() + "] ");
        onStateError();
    }

    public void onInfo(int what, int extra) {
        LogPlayer.d(TAG, "onInfo what - " + what + " extra - " + extra);
    }

    public void onSeekComplete() {
    }

    /**
     * Only asks the TextureView to relayout; the new size itself is not stored here.
     */
    public void onVideoSizeChanged(int width, int height) {
        LogPlayer.i(TAG, "onVideoSizeChanged " + width + "x" + height + " [" + hashCode() + "] ");
        if (textureView != null) {
            textureView.requestLayout();
        }
    }

    public void setBufferProgress(int bufferProgress) {
        this.bufferProgress = bufferProgress;
    }

    /**
     * 播放进度
     *
     * @param progress 百分比
     * @param position 毫秒
     * @param duration 毫秒
     */
    public void onProgress(int progress, long position, long duration) {
    }

    /**
     * Cancelling first guarantees a single polling chain. post runs the first tick on the next
     * pass of the main loop.
     */
    public void startProgressTimer() {
        cancelProgressTimer();
        progressHandler.post(progressTask);
    }

    public void cancelProgressTimer() {
        progressHandler.removeCallbacks(progressTask);
    }

    /**
     * Returns 0 outside PLAYING and PAUSE, for example while preparing, even when an engine
     * exists.
     */
    public long getCurrentPositionWhenPlaying() {
        if (mediaInterface != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            return mediaInterface.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 0 when there is no engine. Otherwise whatever the engine reports.
     */
    public long getDuration() {
        return mediaInterface != null ? mediaInterface.getDuration() : 0;
    }

    /**
     * 播放中暂停，暂停中继续
     */
    public void clickStart() {
        // Pauses in PLAYING, resumes in PAUSE, and starts fresh from NORMAL, ERROR or
        // AUTO_COMPLETE. Taps in the preparing states are ignored.
        if (state == STATE_PLAYING) {
            mediaInterface.pause();
            onStatePause();
        } else if (state == STATE_PAUSE) {
            mediaInterface.start();
            onStatePlaying();
        } else if (state == STATE_NORMAL || state == STATE_ERROR || state == STATE_AUTO_COMPLETE) {
            startVideo();
        }
    }

    /**
     * 释放内核与画面，回到初始状态
     */
    public void reset() {
        // Stops polling before releasing the engine, so the task never queries a released engine.
        // mediaInterface keeps pointing at the released engine until startVideo replaces it.
        cancelProgressTimer();
        if (mediaInterface != null) {
            mediaInterface.release();
        }
        if (textureView != null) {
            textureViewContainer.removeView(textureView);
            textureView = null;
        }
        // Clears the global pointer only when it refers to this view, so resetting an inactive
        // player leaves the active one registered.
        if (CURRENT_XPLAYER == this) {
            CURRENT_XPLAYER = null;
        }
        onStateNormal();
    }
}
