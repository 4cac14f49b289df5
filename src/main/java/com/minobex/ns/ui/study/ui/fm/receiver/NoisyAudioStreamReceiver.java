/*
 * Pauses the shared NewAudioPlayer on every broadcast it receives, without checking the intent's
 * action, so the broadcasts it is registered for decide when playback pauses.
 */
package com.minobex.ns.ui.study.ui.fm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minobex.ns.ui.study.ui.fm.service.NewAudioPlayer;

/**
 * 耳机拔出（音频输出变为外放）时暂停播放
 */
public class NoisyAudioStreamReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NewAudioPlayer.get().pausePlayer();
    }
}
