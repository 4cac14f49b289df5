/*
 * Requests and gives up audio focus on the music stream, and turns focus changes into pause or
 * resume calls on the shared NewAudioPlayer. A flag records whether a transient loss paused
 * playback that was running, so that only that case resumes when focus returns.
 */
package com.minobex.ns.ui.study.ui.fm.service;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音频焦点：播放前申请；失去焦点时暂停，短暂失去后重获时继续播放
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private AudioManager audioManager;
    /**
     * Set only by a transient loss while the player was playing, and cleared on every gain.
     */
    private boolean isPausedByFocusLossTransient;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns true only when the system grants focus at once; any other result, such as a delayed
     * grant, counts as refused.
     */
    public boolean requestAudioFocus() {
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (isPausedByFocusLossTransient) {
                    NewAudioPlayer.get().startPlayer();
                }
                // Cleared after each gain, so a later gain does not resume playback that the user
                // paused.
                isPausedByFocusLossTransient = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss does not set the flag, so getting focus back later does not
                // restart playback.
                NewAudioPlayer.get().pausePlayer();
                break;
            // Other focus values, such as a transient loss where ducking is allowed, match no case
            // and are ignored.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 保留焦点，重获时继续
                if (NewAudioPlayer.get().isPlaying()) {
                    // Checked before pausing, so a player that was already paused stays paused
                    // when focus returns.
                    isPausedByFocusLossTransient = true;
                }
                NewAudioPlayer.get().pausePlayer(false);
                break;
        }
    }
}
