/*
 * Requests and abandons music-stream audio focus through the system audio service, which it takes
 * from the Application given to XUtilsLib.init.
 */
package com.syririx.xutilslib.manager;

import android.content.Context;
import android.media.AudioManager;

import com.syririx.xutilslib.XUtilsLib;

/**
 * 全局音频焦点：播放前请求，停止后放弃
 */
public class GlobalAudioManager {

    private static AudioManager.OnAudioFocusChangeListener sListener;

    private static AudioManager getAudioManager() {
        return (AudioManager) XUtilsLib.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 请求音乐流的焦点
     *
     * @return AudioManager.AUDIOFOCUS_REQUEST_GRANTED 或 AUDIOFOCUS_REQUEST_FAILED
     */
    public static int requestFocusListener(AudioManager.OnAudioFocusChangeListener listener) {
        // Stored so that cancelFocus abandons the same listener. A second request replaces it, so
        // only the latest listener is abandoned.
        sListener = listener;
        return getAudioManager().requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void cancelFocus() {
        getAudioManager().abandonAudioFocus(sListener);
        sListener = null;
    }
}
