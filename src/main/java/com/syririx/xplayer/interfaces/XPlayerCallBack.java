/*
 * Callback with empty default bodies, so a listener overrides only the events it needs. It is
 * handed to each playback engine through setListener.
 */
package com.syririx.xplayer.interfaces;

/**
 * 播放器状态回调，按需覆写
 */
public abstract class XPlayerCallBack {

    /** 播放器原始状态：0 空闲 1 已初始化 2 已准备 3 播放 4 暂停 5 停止 6 完成 7 出错 */
    public void onPlayerState(int state) {
    }

    public void onPrepared() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onCompletion() {
    }

    public void onError(int code, String message) {
    }

    /** 播放进度（毫秒） */
    public void playProgress(long position, long duration) {
    }

    public void onLoadingBegin() {
    }

    /**
     * Reports the loading percentage together with the current download rate.
     */
    public void onLoadingProgress(int percent, float kbps) {
    }

    public void onLoadingEnd() {
    }

    public void onAdsPlayStart() {
    }
}
