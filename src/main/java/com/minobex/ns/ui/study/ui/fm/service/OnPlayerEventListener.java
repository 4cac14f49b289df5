package com.minobex.ns.ui.study.ui.fm.service;

import com.minobex.ns.ui.study.ui.fm.model.Music;

/**
 * NewAudioPlayer 的播放事件
 */
public interface OnPlayerEventListener {

    /**
     * 切换了歌曲
     */
    void onChange(Music music);

    void onPlayerStart();

    void onPlayerPause();

    /**
     * 一首播完；返回 true 时播放器发出 FM 结束广播
     *
     * @param music 按播放模式的下一首
     */
    boolean onPlayerCompleted(Music music);

    /**
     * 播放进度，毫秒
     */
    void onPublish(int progress);

    /**
     * 缓冲百分比
     */
    void onBufferingUpdate(int percent);
}
