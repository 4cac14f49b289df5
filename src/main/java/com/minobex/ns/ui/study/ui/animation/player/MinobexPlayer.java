/*
 * Extends the JZ standard player with callbacks and display switches. Progress is forwarded to an
 * optional MinobexPlayerListener only when the position changes. On completion it notifies that
 * listener, or, when none is set, sends a "play next" broadcast. Preparing and URL changes report
 * the current state to an optional VideoStateInterface. While the audio flag is on, the shared
 * media engine is muted whenever this view is the current player. Separate flags can block
 * fullscreen and keep the bottom progress bar hidden through the base class's visibility updates.
 */
package com.minobex.ns.ui.study.ui.animation.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorEvent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.minobex.ns.ui.UIHelper;

public class MinobexPlayer extends JzvdStd {
    /**
     * Starts at 0, so a first progress callback at position 0 is not forwarded; later callbacks
     * repeating the same position are also dropped.
     */
    private long lastReportedPosition;
    /**
     * Kept for the broadcast sent from onAutoCompletion when no listener is set.
     */
    private Context context;
    public MinobexPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public MinobexPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (lastReportedPosition != position&&minobexPlayerListener!=null){
            minobexPlayerListener.onProgress(progress, position, duration);
        }
        // Updated even when no listener is set, so a listener added later only hears positions
        // that differ from the last one seen.
        lastReportedPosition = position;

    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // The fragment in this package always sets a listener, so for it completion ends in its
        // onPlayOver rather than the broadcast.
        if (minobexPlayerListener!=null){
            minobexPlayerListener.onPlayOver();
            Log.e("playdadd111111","播放完毕。。。");
        }else {
            Log.e("playdadd22222","播放完毕。。。");
            // 没有监听时发广播通知播放下一个
            Intent intent = new Intent("com.minobex.ns.activity.video.play.next");
            UIHelper.sendBroadcast(context, intent);

        }
    }

    MinobexPlayerListener minobexPlayerListener;
    public interface MinobexPlayerListener{
        void onProgress(int progress, long position, long duration);
        void onPlayOver();
    }

    public void setMinobexPlayerListener(MinobexPlayerListener minobexPlayerListener) {
        this.minobexPlayerListener = minobexPlayerListener;
    }

    /**
     * 播放器状态回调：准备播放(1)和切换地址(2)时通知
     */
    public interface VideoStateInterface {
        void VideoState(int state);
    }

    private VideoStateInterface videoStateInterface;
    private boolean audioLoader;
    private boolean forbidFullScreen;
    private boolean showBottomProgressBar = true;
    /**
     * Static, so every instance shares one listener; onSensorMyChanged is the only entry point
     * into it.
     */
    private static final Jzvd.JZAutoFullscreenListener AUTO_FULLSCREEN_LISTENER = new Jzvd.JZAutoFullscreenListener();

    public void setVideoStateInterface(VideoStateInterface videoStateInterface) {
        this.videoStateInterface = videoStateInterface;
    }

    private void notifyVideoState() {
        if (videoStateInterface != null) {
            // Sends the base class's currentState as it stands after the super call has returned.
            videoStateInterface.VideoState(currentState);
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        notifyVideoState();
    }

    @Override
    public void changeUrl(JZDataSource jzDataSource, long seekToInAdvance) {
        super.changeUrl(jzDataSource, seekToInAdvance);
        notifyVideoState();
    }

    /**
     * 横竖屏重力感应：交给当前播放器自动切换全屏
     */
    public static void onSensorMyChanged(SensorEvent event) {
        AUTO_FULLSCREEN_LISTENER.onSensorChanged(event);
    }

    /**
     * 音频(录音)播放时视频静音，结束后恢复声音
     */
    public void setAudioLoader(boolean audioLoader) {
        this.audioLoader = audioLoader;
        // The volume only changes when this view is the current player and a media interface
        // exists; otherwise only the flag is stored, and onStatePlaying applies it later.
        if (isCurrentPlay() && JZMediaManager.instance().jzMediaInterface != null) {
            float volume = audioLoader ? 0f : 1f;
            JZMediaManager.instance().jzMediaInterface.setVolume(volume, volume);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Reapplies the mute each time playback enters the playing state, so a flag set before
        // playback started still takes effect.
        if (audioLoader) {
            setAudioLoader(true);
        }
    }

    public void hideStartImage() {
        startButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 暂停后继续播放
     */
    public void Resume() {
        // Does nothing in any state other than pause; calling onStatePlaying afterwards also
        // reapplies the audio-loader mute.
        if (currentState == CURRENT_STATE_PAUSE) {
            JZMediaManager.start();
            onStatePlaying();
        }
    }

    public void pause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            JZMediaManager.pause();
            onStatePause();
        }
    }

    public void setForbidFullScreen(boolean forbidFullScreen) {
        this.forbidFullScreen = forbidFullScreen;
        fullscreenButton.setVisibility(forbidFullScreen ? View.GONE : View.VISIBLE);
    }

    @Override
    public void autoFullscreen(float x) {
        // This also blocks sensor-driven switching, not just the button hidden by
        // setForbidFullScreen.
        if (!forbidFullScreen) {
            super.autoFullscreen(x);
        }
    }

    public void setBottomProgressBar(boolean show) {
        this.showBottomProgressBar = show;
        // Passing true does not show the bar immediately; the next setAllControlsVisiblity call
        // applies it.
        if (!show) {
            bottomProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        // While the bar is switched off, GONE replaces whatever visibility the base class asked
        // for.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg,
                showBottomProgressBar ? bottomPro : View.GONE, retryLayout);
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        if (!showBottomProgressBar) {
            // The hide is posted so that it runs after the base dismissal has finished changing
            // the controls.
            post(new Runnable() {
                @Override
                public void run() {
                    bottomProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    public void setFullscreenBackground(boolean black) {
        textureViewContainer.setBackgroundColor(black ? Color.BLACK : Color.TRANSPARENT);
    }
}
