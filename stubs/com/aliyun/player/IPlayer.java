// Stand-in for the Aliyun player SDK (com.aliyun.player, not served, native): the listener types and enums the project calls.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.TrackInfo;

public interface IPlayer {

    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    enum ScaleMode { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL }

    enum SeekMode { Accurate, Inaccurate }

    interface OnPreparedListener { void onPrepared(); }

    interface OnVideoSizeChangedListener { void onVideoSizeChanged(int width, int height); }

    interface OnCompletionListener { void onCompletion(); }

    interface OnErrorListener { void onError(ErrorInfo errorInfo); }

    interface OnInfoListener { void onInfo(InfoBean infoBean); }

    interface OnSeekCompleteListener { void onSeekComplete(); }

    interface OnRenderingStartListener { void onRenderingStart(); }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    interface OnStateChangedListener { void onStateChanged(int newState); }

    interface OnSubtitleDisplayListener {
        void onSubtitleExtAdded(int trackIndex, String url);

        void onSubtitleShow(int trackIndex, long id, String data);

        void onSubtitleHide(int trackIndex, long id);
    }

    interface OnTrackChangedListener {
        void onChangedSuccess(TrackInfo trackInfo);

        void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo);
    }
}
