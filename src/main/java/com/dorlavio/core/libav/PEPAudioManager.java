/*
 * Uses VideoPlayer for audio. setUrl passes the stream type through to prepare, and release clears
 * the running flag and frees the inner player.
 */
package com.dorlavio.core.libav;

import android.content.Context;

import video.player.VideoPlayer;

/**
 * 音频播放，就是 video.player.VideoPlayer：setUrl 的类型 1 本地文件，2 RTMP，3 HLS
 */
public class PEPAudioManager extends VideoPlayer {

    public PEPAudioManager(Context context) {
        super(context);
    }

    public void setUrl(String url, int streamType) {
        prepare(url, streamType);
    }

    public void addPepAudioListener(PEPAudioListener listener) {
        this.listener = listener;
    }

    public void release() {
        running = false;
        // The null check and reset mean a second release leaves the player untouched.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
