/*
 * Adapts the Aliyun AliPlayer to XMediaInterface and relays its events to the owning XPlayer and
 * to the registered XPlayerCallBack listeners. Startup is driven by the surface: the first
 * SurfaceTexture is saved and triggers prepare. prepare releases any previous player, then posts a
 * task that creates and configures a new one, wires this object as its listener, sets the source
 * from the XPlayer's XDataSource and prepares it. Most player callbacks are reposted through
 * handler to XPlayer methods, while state, progress and loading events go to the listener list.
 * The playing flag and position are kept locally. When a cache path is set, the first video
 * rotation seen for each source is saved in SharedPreferences and reapplied on later plays.
 */
package com.syririx.xplayer.engines;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import com.syririx.xplayer.beans.XQuality;
import com.syririx.xplayer.interfaces.XMediaInterface;
import com.syririx.xplayer.interfaces.XPlayerCallBack;
import com.syririx.xplayer.utils.AliyunHelper;
import com.syririx.xplayer.utils.LogPlayer;
import com.syririx.xplayer.views.XPlayer;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XMediaAliyun extends XMediaInterface implements
        IPlayer.OnPreparedListener,
        IPlayer.OnVideoSizeChangedListener,
        IPlayer.OnCompletionListener,
        IPlayer.OnErrorListener,
        IPlayer.OnInfoListener,
        IPlayer.OnSeekCompleteListener,
        IPlayer.OnRenderingStartListener,
        IPlayer.OnLoadingStatusListener {
    private static final String TAG = "XMediaAliyun";

    /**
     * 阿里云播放器实例类
     */
    private AliPlayer aliyunMediaPlayer;

    /**
     * Passed as the first argument of mXPlayer.onInfo for every info code not handled in onInfo;
     * the Aliyun code value is the second argument.
     */
    private static final int FROM_ALIYUN_PLAYER_INFO = 5768;

    /**
     * Created lazily by setListener and never cleared by release, so listeners stay registered
     * across re-prepares; every dispatch checks it for null.
     */
    private List<XPlayerCallBack> mPlayerCallBackList;

    /**
     * Tracked locally instead of queried from the player. start and AutoPlayStart set it to true;
     * pause, completion, error and release set it to false.
     */
    private boolean isPlaying;

    /**
     * Last CurrentPosition value from onInfo; completion, error and release reset it to 0.
     */
    private long mCurrentPosition;

    /**
     * 阿里云视频缓存路径，不为空时启用缓存配置和视频角度缓存
     */
    public static String AliyunVideoCachePath = "";

    /**
     * aliyun视频角度
     */
    private int initialRotation = -1;

    /**
     * Creation task queued by prepare, removed by release if it has not run yet
     */
    private Runnable mCreateTask;

    /**
     * Only wires the base class; no AliPlayer exists until the task posted by prepare runs.
     */
    public XMediaAliyun(XPlayer xplayer) {
        super(xplayer);

    }

    @Override
    public void start() {
        // Calls made before the creation task has run are ignored. The XPlayer state change is
        // posted through handler, not called directly.
        if (aliyunMediaPlayer != null) {
            isPlaying = true;
            aliyunMediaPlayer.start();
            handler.post(() -> mXPlayer.onStatePlaying());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int a, int b) {
        // Only the first texture starts a prepare. Later callbacks hand the saved texture to the
        // new TextureView, and no new player is created.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = st;
            prepare();
        } else {
            mXPlayer.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself, so
        // SAVED_SURFACE stays usable for reattachment.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (aliyunMediaPlayer != null) {
            // Redraws the current frame at the new size.
            aliyunMediaPlayer.redraw();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        //surface 进行绘制的回调函数，比如视频的每一帧数据的渲染，ui更新等
    }


    @Override
    public void prepare() {
        // Releasing first drops any earlier player and any creation task still queued. The new
        // Handlers bind to the calling thread's Looper, so prepare must run on a Looper thread.
        release();
        mMediaHandler = new Handler();
        handler = new Handler();
        // Reset so that onVideoSizeChanged reads or stores the rotation again for the new source.
        initialRotation = -1;

        // Creation is deferred to mMediaHandler, so release can still cancel it through
        // removeCallbacks if it has not run yet.
        mCreateTask = () -> {
            aliyunMediaPlayer = AliPlayerFactory.createAliPlayer(mXPlayer.getContext());
            PlayerConfig config = aliyunMediaPlayer.getConfig();
            aliyunMediaPlayer.setConfig(AliyunHelper.getDefaultConfig(config));
            // Caching is configured only when a cache path has been set before this task runs.
            if (!TextUtils.isEmpty(AliyunVideoCachePath)) {
                aliyunMediaPlayer.setCacheConfig(AliyunHelper.getDefaultCacheConfig(AliyunVideoCachePath, null));
            }
            aliyunMediaPlayer.setOnPreparedListener(this);
            aliyunMediaPlayer.setOnVideoSizeChangedListener(this);
            aliyunMediaPlayer.setOnCompletionListener(this);
            aliyunMediaPlayer.setOnErrorListener(this);
            aliyunMediaPlayer.setOnInfoListener(this);
            aliyunMediaPlayer.setOnSeekCompleteListener(this);
            aliyunMediaPlayer.setOnRenderingStartListener(this);
            aliyunMediaPlayer.setOnLoadingStatusListener(this);

            XPlayer.setVideoImageDisplayType(1);
            aliyunMediaPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
            // Each state first goes raw to onPlayerState, then is mapped: 2 prepared, 3 start, 4
            // pause, 5 stop, 6 completion. States -1, 0, 1 and 7 get only the raw call (errors
            // reach listeners through onError), and nothing is sent while no listener is registered.
            aliyunMediaPlayer.setOnStateChangedListener(state -> {
                if (mPlayerCallBackList != null && mPlayerCallBackList.size() != 0) {
                    LogPlayer.e(TAG, " setOnStateChangedListener state = " + state);
                    for (XPlayerCallBack mPlayerCallBack : mPlayerCallBackList) {
                        mPlayerCallBack.onPlayerState(state);
                    }
                    switch (state) {
                        case -1:
                        case 0:
                        case 1:
                            break;
                        case 2:
                            for (XPlayerCallBack mPlayerCallBack : mPlayerCallBackList) {
                                mPlayerCallBack.onPrepared();
                            }
                            break;
                        case 3:
                            for (XPlayerCallBack mPlayerCallBack : mPlayerCallBackList) {
                                mPlayerCallBack.onStart();
                            }
                            break;
                        case 4:
                            for (XPlayerCallBack mPlayerCallBack : mPlayerCallBackList) {
                                mPlayerCallBack.onPause();
                            }
                            break;
                        case 5:
                            for (XPlayerCallBack mPlayerCallBack : mPlayerCallBackList) {
                                mPlayerCallBack.onStop();
                            }
                            break;
                        case 6:
                            for (XPlayerCallBack mPlayerCallBack : mPlayerCallBackList) {
                                mPlayerCallBack.onCompletion();
                            }
                            break;
                        case 7:
                            break;
                    }
                }
            });
            try {
                // playType 1 plays the path through a UrlSource; every other value uses the
                // VidAuth. An exception from here to prepare() is only logged, so no error
                // callback reaches XPlayer or the listeners.
                if (mXPlayer.mXDataSource.getPlayType() == 1) {
                    UrlSource urlSource = new UrlSource();
                    urlSource.setUri(mXPlayer.mXDataSource.getUrlOrLocalPath());
                    aliyunMediaPlayer.setDataSource(urlSource);
                } else {
                    aliyunMediaPlayer.setDataSource(mXPlayer.mXDataSource.getVidAuth());
                }
                aliyunMediaPlayer.setSurface(new Surface(SAVED_SURFACE));
                aliyunMediaPlayer.prepare();
            } catch (Exception e) {
                LogPlayer.e(TAG, " 播放器异常 state = " + e.getMessage());

            }
        };
        // Once posted, the task must not be removed by anything other than release.
        mMediaHandler.post(mCreateTask);
    }


    @Override
    public void pause() {
        LogPlayer.e(TAG, " pause() ");
        // Ignored before creation; listeners learn of the pause through state 4 from the state
        // listener.
        if (aliyunMediaPlayer != null) {
            isPlaying = false;
            aliyunMediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }


    @Override
    public void seekTo(long time) {
        LogPlayer.e(TAG, " seekTo() time  = " + time);
        if (aliyunMediaPlayer != null) {
            // Accurate mode seeks to the exact time, and the result arrives later through
            // onSeekComplete.
            aliyunMediaPlayer.seekTo(time, IPlayer.SeekMode.Accurate);
        }
    }


    /**
     * 获取阿里云的播放器
     */
    public AliPlayer getAliPlayer() {
        return aliyunMediaPlayer;
    }

    @Override
    public void release() {
        LogPlayer.e(TAG, " release()  ");
        // A creation task that has not run yet is removed, and the saved surface is dropped, so
        // the next surface callback prepares again.
        if (mMediaHandler != null && mCreateTask != null) {
            mMediaHandler.removeCallbacks(mCreateTask);
            mCreateTask = null;
            SAVED_SURFACE = null;
        }
        // The player is released through mMediaHandler after the tasks already queued there. A
        // local copy is used because the field is nulled at once, so later calls on this object
        // become no-ops.
        if (mMediaHandler != null && aliyunMediaPlayer != null) {
            final AliPlayer tmp = aliyunMediaPlayer;
            SAVED_SURFACE = null;
            isPlaying = false;
            mCurrentPosition = 0;
            mMediaHandler.post(() -> {
                tmp.setSurface(null);
                tmp.release();
            });
            aliyunMediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (aliyunMediaPlayer != null) {
            // Returns the position cached from CurrentPosition info events, so it reads 0 until
            // the first such event arrives.
            return mCurrentPosition;
        } else {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (aliyunMediaPlayer != null) {
            return aliyunMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (aliyunMediaPlayer != null) {
            // AliPlayer takes a single volume, so the louder channel wins: (0.3, 0.8) sets 0.8.
            aliyunMediaPlayer.setVolume(Math.max(leftVolume, rightVolume));
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (aliyunMediaPlayer != null) {
            aliyunMediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (aliyunMediaPlayer != null) {
            aliyunMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setListener(XPlayerCallBack mXPlayerCallBack) {
        // Duplicates are detected with contains, so registering the same listener twice still
        // gives one call per event.
        if (mPlayerCallBackList == null) {
            mPlayerCallBackList = new ArrayList<>();
        }
        if (mPlayerCallBackList.contains(mXPlayerCallBack)) {
            return;
        }
        mPlayerCallBackList.add(mXPlayerCallBack);
    }

    /**
     * 获取所有可用信息，包括音轨、码率等信息
     *
     * @return 轨道信息集合，播放器未创建时为null
     */
    public List<TrackInfo> getTrackInfos() {
        if (aliyunMediaPlayer != null) {
            return aliyunMediaPlayer.getMediaInfo().getTrackInfos();
        }
        return null;
    }

    @Override
    public void onPrepared() {
        // VidAuth sources build their quality list from the stream tracks, sorted by file size in
        // descending order and capped at four. For example, sizes 10, 40, 20, 30, 50 keep 50, 40,
        // 30, 20. The track whose definition equals the VidAuth quality is selected and its
        // position stored in currentUrlIndex. setQualityList then reorders the list by title.
        // XPlayer.onPrepared is called for every source type.
        handler.post(() -> {

            if (mXPlayer.mXDataSource.getPlayType() == 0) {

                List<TrackInfo> tmpSourceList = getTrackInfos();
                List<XQuality> list = new ArrayList<>();
                if (tmpSourceList != null && tmpSourceList.size() > 0) {
                    Collections.sort(tmpSourceList, (o1, o2) -> Long.compare(o2.getVodFileSize(), o1.getVodFileSize()));
                    if (tmpSourceList.size() > 4) {
                        tmpSourceList = tmpSourceList.subList(0, 4);
                    }
                    for (int i = 0; i < tmpSourceList.size(); i++) {
                        TrackInfo tmpTrackInfo = tmpSourceList.get(i);
                        list.add(new XQuality(tmpTrackInfo.index, tmpTrackInfo.getVodDefinition(), ""));
                        //获取默认清晰度
                        if (mXPlayer.mXDataSource.getVidAuth() != null && mXPlayer.mXDataSource.getVidAuth().getQuality().equals(tmpSourceList.get(i).getVodDefinition())) {
                            aliyunMediaPlayer.selectTrack(tmpSourceList.get(i).index);
                            mXPlayer.mXDataSource.currentUrlIndex = i;
                        }
                    }
                    mXPlayer.mXDataSource.setQualityList(list);
                }
            }
            mXPlayer.onPrepared();
        });
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Rotation handling runs only while a cache path is set.
        if (aliyunMediaPlayer != null && !TextUtils.isEmpty(AliyunVideoCachePath)) {
            //获取运行时的角度(避免屏幕旋转影响角度问题)
            if (initialRotation == -1) {
                // The stored rotation is keyed by the URL or path. On the first play the current
                // rotation is saved; later plays reuse the saved value.
                if (getCacheRotation(mXPlayer.mXDataSource.getUrlOrLocalPath()) == -1) {
                    //sp缓存的都没有，第一次播放
                    LogPlayer.d(TAG, "第一次播放, 记录角度:" + aliyunMediaPlayer.getVideoRotation());
                    initialRotation = aliyunMediaPlayer.getVideoRotation();
                    saveCacheRotation(mXPlayer.mXDataSource.getUrlOrLocalPath(), aliyunMediaPlayer.getVideoRotation());
                } else {
                    //sp缓存中有
                    LogPlayer.d(TAG, "第一次播放, 获取角度:" + getCacheRotation(mXPlayer.mXDataSource.getUrlOrLocalPath()));
                    initialRotation = getCacheRotation(mXPlayer.mXDataSource.getUrlOrLocalPath());
                }
            }

            // 角度与初始角度不一致时只旋转TextureView
            if (initialRotation != aliyunMediaPlayer.getVideoRotation()) {
                // Example: a stored value of 90 while the player now reports 0 rotates the
                // TextureView to 90.
                LogPlayer.d(TAG, "角度应旋转:" + initialRotation);
                XPlayer.setTextureViewRotation(initialRotation);
            }
        }
        if (aliyunMediaPlayer != null) {
            // Dimensions are read from the player rather than from the arguments, and are captured
            // before posting.
            final int videoWidth = aliyunMediaPlayer.getVideoWidth();
            final int videoHeight = aliyunMediaPlayer.getVideoHeight();
            handler.post(() -> mXPlayer.onVideoSizeChanged(videoWidth, videoHeight));
        }
    }

    @Override
    public void onRenderingStart() {
    }

    @Override
    public void onCompletion() {
        // Resets the local state right away; XPlayer is told later through handler.
        isPlaying = false;
        mCurrentPosition = 0;
        handler.post(() -> mXPlayer.onCompletion());
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        isPlaying = false;
        mCurrentPosition = 0;
        // XPlayer's call is posted through handler, while listeners are called directly on the
        // callback thread with the code and message.
        handler.post(() -> mXPlayer.onError(errorInfo.getCode().getValue(), errorInfo.getCode().getValue()));
        if (mPlayerCallBackList != null) {
            for (XPlayerCallBack mPlayerCallBack : mPlayerCallBackList) {
                mPlayerCallBack.onError(errorInfo.getCode().getValue(), errorInfo.getMsg());
            }
        }
    }

    //播放信息回调
    @Override
    public void onInfo(InfoBean infoBean) {
        //需要获取细分类型,可以进入到InfoCode查看
        if (infoBean.getCode() == InfoCode.AutoPlayStart) {
            //自动播放
            isPlaying = true;
        } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
            //缓冲进度回调
            long tmpBufferPos = infoBean.getExtraValue();
            // The buffered position is narrowed to int before it reaches XPlayer.
            handler.post(() -> mXPlayer.setBufferProgress((int) tmpBufferPos));
        } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
            // Listeners get the position and the duration on the callback thread, not through
            // handler.
            mCurrentPosition = infoBean.getExtraValue();
            if (mPlayerCallBackList != null && aliyunMediaPlayer != null) {
                for (XPlayerCallBack mPlayerCallBack : mPlayerCallBackList) {
                    mPlayerCallBack.playProgress(mCurrentPosition, aliyunMediaPlayer.getDuration());
                }
            }
        } else {
            // Every other info code is forwarded to XPlayer unchanged.
            handler.post(() -> mXPlayer.onInfo(FROM_ALIYUN_PLAYER_INFO, infoBean.getCode().getValue()));
        }
    }

    @Override
    public void onSeekComplete() {
        handler.post(() -> mXPlayer.onSeekComplete());
    }

    @Override
    public void onLoadingBegin() {
        // Loading begin and end reach listeners directly, while loading progress is posted and
        // also updates XPlayer's buffer progress.
        if (mPlayerCallBackList != null) {
            for (XPlayerCallBack mPlayerCallBack : mPlayerCallBackList) {
                mPlayerCallBack.onLoadingBegin();
            }
        }
    }

    @Override
    public void onLoadingProgress(int percent, float kbps) {
        handler.post(() -> {
            mXPlayer.setBufferProgress(percent);
            if (mPlayerCallBackList != null) {
                for (XPlayerCallBack mPlayerCallBack : mPlayerCallBackList) {
                    mPlayerCallBack.onLoadingProgress(percent, kbps);
                }
            }
        });
    }

    @Override
    public void onLoadingEnd() {
        if (mPlayerCallBackList != null) {
            for (XPlayerCallBack mPlayerCallBack : mPlayerCallBackList) {
                mPlayerCallBack.onLoadingEnd();
            }
        }

    }

    /**
     * 保存视频角度
     *
     * @param key   根据视频唯一资源，用作缓存key
     * @param value 视频角度
     */
    public void saveCacheRotation(Object key, int value) {
        // Values go to the private ALIYUN_ROTATION preferences under "rotate:" plus
        // key.toString(); apply writes them asynchronously.
        if (mXPlayer == null)
            return;
        SharedPreferences sp = mXPlayer.getContext().getSharedPreferences("ALIYUN_ROTATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("rotate:" + key.toString(), value);
        editor.apply();
    }

    public int getCacheRotation(Object key) {
        if (mXPlayer == null)
            return -1;
        SharedPreferences sp = mXPlayer.getContext().getSharedPreferences("ALIYUN_ROTATION", Context.MODE_PRIVATE);
        // Returns -1 when nothing is stored, the same value that marks initialRotation as unset.
        return sp.getInt("rotate:" + key.toString(), -1);
    }

    public void setTrackInfo(int index) {
        if (aliyunMediaPlayer != null) {
            // Does nothing before the player is created.
            aliyunMediaPlayer.selectTrack(index);
        }
    }

    public void setTrackListener(IPlayer.OnTrackChangedListener mTrackChangedListener) {
        // Does nothing if the player does not exist yet, and prepare does not reapply it to a new
        // player.
        if (aliyunMediaPlayer != null) {
            aliyunMediaPlayer.setOnTrackChangedListener(mTrackChangedListener);
        }
    }

}
