/*
 * Abstract playback engine that an XPlayer drives. The player creates one per startVideo through
 * reflection and registers it as its TextureView's SurfaceTextureListener, so the engine receives
 * the drawing surface directly. Subclasses implement the playback controls and pass player events
 * back to mXPlayer. The handler fields and the static SAVED_SURFACE are shared slots for
 * subclasses to fill.
 */
package com.syririx.xplayer.interfaces;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import com.syririx.xplayer.views.XPlayer;

/**
 * 播放内核：XPlayer 通过它播放，它把播放器事件告诉 mXPlayer。子类需有 (XPlayer) 构造方法
 */
public abstract class XMediaInterface implements TextureView.SurfaceTextureListener {

    /** 所有内核共用的画面，视图重建后接回 */
    public static SurfaceTexture SAVED_SURFACE;

    /** 通知 mXPlayer 的线程 */
    public Handler handler;
    /** 创建、释放播放器的线程 */
    public Handler mMediaHandler;

    public XPlayer mXPlayer;

    /**
     * XPlayer.startVideo looks up this exact (XPlayer) constructor by reflection, so every
     * subclass must declare it publicly.
     */
    public XMediaInterface(XPlayer xPlayer) {
        this.mXPlayer = xPlayer;
    }

    public abstract void start();

    public abstract void prepare();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setSpeed(float speed);

    public abstract void setSurface(Surface surface);

    /**
     * XPlayer passes its stored callback here right after creating the engine, and again whenever
     * a new callback is set.
     */
    public abstract void setListener(XPlayerCallBack callBack);
}
