/*
 * Plays one audio file at a time through a single MediaPlayer that every play call resets and
 * reuses. Once playback has started, it applies the speed stored under KEY_DEFAULT_SPEED.
 * stopAndRelease swaps in a fresh player, so a MediaPlayer taken earlier from getMediaPlayer is
 * the released one afterwards.
 */
package com.minobex.ns.ui.study.core.widget.anchor.view;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.Log;

import com.norvivel.core.BaseAppContext;

/**
 * 点读音频的播放：一个 MediaPlayer，按设置的倍速（KEY_DEFAULT_SPEED：0 为 0.8，1 为 1.0，2 为 1.2）播放
 */
public class AudioLoader {

    private static final float[] SPEEDS = {0.8f, 1.0f, 1.2f};

    private MediaPlayer mediaPlayer = new MediaPlayer();

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void play(String path) {
        play(path, null);
    }

    /**
     * 从头播放 path，播完时回调 onCompletion
     */
    public void play(String path, MediaPlayer.OnCompletionListener onCompletion) {
        try {
            // reset clears the previous source and state so the same player can take a new data
            // source on each call.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(onCompletion);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // This must come after start, because changeAudioSpeed returns without doing anything
            // while the player is not playing.
            changeAudioSpeed();
        } catch (Exception e) {
            // Any failure in setDataSource, prepare or start ends here, and playback does not
            // start.
            Log.e("AudioLoader", "播放失败:" + path + ":" + e);
        }
    }

    /**
     * 按设置的倍速播放（正在播放时生效）
     */
    public void changeAudioSpeed() {
        int speedType = BaseAppContext.get("KEY_DEFAULT_SPEED", 1);
        // A stored setting outside 0 to 2, such as 3 or -1, leaves the current speed as it is.
        if (speedType < 0 || speedType >= SPEEDS.length || !mediaPlayer.isPlaying()) {
            return;
        }
        PlaybackParams params = mediaPlayer.getPlaybackParams();
        mediaPlayer.setPlaybackParams(params.setSpeed(SPEEDS[speedType]));
    }

    public void stop() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * 停止并释放播放器；之后的播放用新的播放器
     */
    public void stopAndRelease() {
        stop();
        // After release the old player can't be used, so the field is replaced at once; later play
        // calls need no extra setup.
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
    }
}
