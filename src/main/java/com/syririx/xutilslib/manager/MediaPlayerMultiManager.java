/*
 * Plays audio through one shared MediaPlayer kept in static fields, either from a single source or
 * from a list played one entry after another. A source starting with "http" is first probed on a
 * background thread by getUrlConnectionState, and only a 200 status reaches realPlay back on the
 * main thread through SchedulerUtils.IOToMain; other sources go straight to realPlay. realPlay
 * resets the player, stores the callback, requests audio focus, sets the data source and prepares
 * asynchronously. Its completion, error and exception paths all call dealMultiPlay, which advances
 * the list index and calls play(List) again until the list is done. Because all state is static,
 * each new play replaces the callback and list state of the one before, and release frees the
 * player and disposes pending probes.
 */
package com.syririx.xutilslib.manager;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.syririx.xutilslib.Judge;
import com.syririx.xutilslib.XUtilsLib;
import com.syririx.xutilslib.log.XLog;
import com.syririx.xutilslib.scheduler.SchedulerUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * All members are static, so every caller shares one player, one callback and one list position.
 */
public class MediaPlayerMultiManager {

    private static final String TAG = MediaPlayerMultiManager.class.getName();

    /**
     * Every method has an empty body, so a subclass overrides only the events it needs.
     */
    public static abstract class OnPlayTimeCallBack {

        /**
         * 准备播放状态回调
         *
         * @param isComplete:是否已准备就绪并开始播放
         * @param duration:就绪时为当前多音频下标，未就绪时为 -1
         */
        public void isPrepareToPlay(boolean isComplete, int duration) {
        }

        /**
         * 是否播放完成的回调方法
         *
         * @param mediaPlayer
         */
        public void onPlayComplete(MediaPlayer mediaPlayer) {
        }

        /**
         * 播放出错回调
         *
         * @param mediaPlayer
         * @param what
         */
        public void onPlayError(MediaPlayer mediaPlayer, int what, int extra) {
        }

        /**
         * 多音频播放，当前第几个音频文件的下标
         *
         * @param position
         */
        public void curMultiPlayAudioPosition(String curPath, int position) {
        }

        /***
         * 多音频播放完成回调
         */
        public void onPlayMultiComplete() {
        }
    }

    /**
     * Created lazily by getInstance and set back to null only by release; the next play after
     * release then creates a fresh player.
     */
    private static MediaPlayer mMediaPlayer;
    /**
     * Holds the callback of the most recent realPlay. The listeners read this field when an event
     * fires rather than capturing it, so a later play redirects the events of an already prepared
     * player.
     */
    private static OnPlayTimeCallBack mPlayerTimeCallBack;
    /**
     * Collects the URL probe subscriptions. It is created on the first probe, and release clears
     * it and sets it to null.
     */
    private static CompositeDisposable mCompositeDisposable;

    private MediaPlayerMultiManager() {
    }

    /**
     * Creates the player under the class lock only when none exists, then returns the shared
     * instance that play and realPlay configure.
     */
    public static MediaPlayer getInstance() {
        if (mMediaPlayer == null) {
            synchronized (MediaPlayerMultiManager.class) {
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
            }
        }
        return mMediaPlayer;
    }

    /**
     * @param path:播放源
     */
    public static void play(final String path, final OnPlayTimeCallBack back) {
        // Multi mode is cleared first, so realPlay uses path instead of the list entry and the
        // completion listener reports onPlayComplete instead of advancing.
        isMultiPlay = false;
        if (mMediaPlayer == null) {
            getInstance();
        }

        // Any source beginning with "http", https included, is probed first. A non-200 status, for
        // example 404, or a stream error reports onPlayError(null, -1, -1) and nothing is played.
        if (path.startsWith("http")) {
            final Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    emitter.onNext(getUrlConnectionState(path) == 200);
                }
            }).compose(SchedulerUtils.<Boolean>IOToMain()).subscribe(b -> {
                if (b) {
                    realPlay(path, back);
                } else {
                    back.onPlayError(null, -1, -1);
                    XLog.e(TAG + " play(List<String> urls, @Nullable OnPlayTimeCallBack callBack)   path 有误" + path);
                }
            }, e -> {
                back.onPlayError(null, -1, -1);
                XLog.e(TAG + " play(List<String> urls, @Nullable OnPlayTimeCallBack callBack)   throwable  " + e.toString());
            });

            if (mCompositeDisposable == null) {
                mCompositeDisposable = new CompositeDisposable();
            }

            mCompositeDisposable.add(disposable);
        } else {
            realPlay(path, back);
        }
    }

    /**
     * @param path:播放源
     */
    public static void play(String path) {
        // Unlike the callback form, no URL probe is made, so an http path goes straight to the
        // player, and events are only logged.
        isMultiPlay = false;
        if (mMediaPlayer == null) {
            getInstance();
        }
        realPlay(path, new OnPlayTimeCallBack() {
            @Override
            public void isPrepareToPlay(boolean isComplete, int duration) {
                XLog.e(TAG + " play(String path) -->  isPrepareToPlay = " + isComplete);
            }

            @Override
            public void onPlayComplete(MediaPlayer mediaPlayer) {
                XLog.e(TAG + " play(String path) --> onPlayComplete");
            }

            @Override
            public void onPlayError(MediaPlayer mediaPlayer, int what, int extra) {
                XLog.e(TAG + " play(String path) --> onPlayError");
            }
        });
    }

    /**
     * True while a list started by play(List) is in progress. It makes realPlay use
     * curMultiPlayUrl and makes dealMultiPlay advance.
     */
    private static boolean isMultiPlay;

    private static List<String> mMultiPlayUrls;
    /**
     * Index of the list entry now playing. dealMultiPlay increments it, and stop and release set
     * it back to 0.
     */
    private static int curPlayMultiPosition;
    private static String curMultiPlayUrl;

    /**
     * @param urls:多个音频直接单个接口连续播放
     */
    public static void play(List<String> urls, final OnPlayTimeCallBack callBack) {
        // The comparison is by reference, so a new list restarts at index 0 even if its contents
        // are equal to the old one.
        if (urls != mMultiPlayUrls) {
            curPlayMultiPosition = 0;
        }
        mMultiPlayUrls = urls;
        isMultiPlay = true;
        // The index is kept when the same list is passed again, so a call resumes from
        // curPlayMultiPosition; dealMultiPlay relies on this to step through the list. A null or empty entry falls through to the http
        // check and is reported as an error.
        curMultiPlayUrl = mMultiPlayUrls.get(curPlayMultiPosition);
        if (!Judge.isEmpty(curMultiPlayUrl)) {
            if (!curMultiPlayUrl.startsWith("http")) {
                realPlay(curMultiPlayUrl, callBack);
                return;
            }
        }

        // On a non-200 status or a probe error, the callback is stored before dealMultiPlay
        // because it re-enters play with mPlayerTimeCallBack. For example, with three entries and
        // a bad second one, playback moves on to index 2.
        final Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(getUrlConnectionState(curMultiPlayUrl) == 200);
            }
        }).compose(SchedulerUtils.<Boolean>IOToMain()).subscribe(b -> {
            if (b) {
                realPlay(curMultiPlayUrl, callBack);
            } else {
                callBack.onPlayError(null, -1, -1);
                XLog.e(TAG + " play(List<String> urls, @Nullable OnPlayTimeCallBack callBack)   url 有误" + curMultiPlayUrl);
                mPlayerTimeCallBack = callBack;
                dealMultiPlay();
            }
        }, e -> {
            callBack.onPlayError(null, -1, -1);
            XLog.e(TAG + " play(List<String> urls, @Nullable OnPlayTimeCallBack callBack)   " + e.toString());
            mPlayerTimeCallBack = callBack;
            dealMultiPlay();
        });

        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }

        mCompositeDisposable.add(disposable);
    }


    /**
     * 继续播放
     */
    public static void resume() {
        // Starts an existing player only when it is not already playing; it sets no source and
        // does not prepare.
        if (mMediaPlayer != null) {
            if (isPlaying()) {
                return;
            }
            mMediaPlayer.start();
        }
    }

    /**
     * Resets an existing player so that setDataSource can be called again, then registers the
     * listeners that drive the list. Any exception reports onPlayError and still advances the list
     * through dealMultiPlay.
     */
    private static void realPlay(final String path, OnPlayTimeCallBack mPlayerTimeCallBack) {
        MediaPlayer mediaPlayer = null;
        try {
            if (mMediaPlayer == null) {
                getInstance();
            } else {
                mMediaPlayer.reset();
            }

            // The parameter shadows the static field, which is why the class name qualifies the
            // field here and below.
            MediaPlayerMultiManager.mPlayerTimeCallBack = null;
            MediaPlayerMultiManager.mPlayerTimeCallBack = mPlayerTimeCallBack;

            // A failed focus request reports onPlayError(-1, -1), and setup then goes on to set
            // the source and prepare.
            int refAudioFocus = GlobalAudioManager.requestFocusListener(null);
            if (refAudioFocus == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                XLog.e(TAG + "  realPlay  没有请求到焦点 ！");
                if (MediaPlayerMultiManager.mPlayerTimeCallBack != null)
                    MediaPlayerMultiManager.mPlayerTimeCallBack.onPlayError(MediaPlayerMultiManager.mMediaPlayer, -1, -1);
            }

            /**多音频播放时使用当前下标的播放源*/
            if (isMultiPlay && mMultiPlayUrls != null
                    && mMultiPlayUrls.size() != 0) {
                // In multi mode the source is curMultiPlayUrl, which play(List) also passes as
                // path. Names starting with "sound_" are opened from the app assets by file
                // descriptor, offset and length.
                if (curMultiPlayUrl.startsWith("sound_")) {
                    AssetFileDescriptor fd = XUtilsLib.getAssets().openFd(path);
                    MediaPlayerMultiManager.mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    fd.close();
                } else {
                    MediaPlayerMultiManager.mMediaPlayer.setDataSource(curMultiPlayUrl);
                }
            } else {
                if (TextUtils.isEmpty(path)) {
                    // An empty single source throws here, and the catch below turns it into
                    // onPlayError(-1, -1).
                    throw new IllegalAccessException(TAG
                            + " #realPlay -->  播放源有误，请检查！");
                }
                if (path.startsWith("sound_")) {
                    AssetFileDescriptor fd = XUtilsLib.getAssets().openFd(path);
                    MediaPlayerMultiManager.mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    fd.close();
                } else {
                    MediaPlayerMultiManager.mMediaPlayer.setDataSource(path);
                }
            }

            // Signals that preparing has begun; the true report comes from the prepared listener.
            if (MediaPlayerMultiManager.mPlayerTimeCallBack != null)
                MediaPlayerMultiManager.mPlayerTimeCallBack.isPrepareToPlay(false, -1);

            // 准备播放
            MediaPlayerMultiManager.mMediaPlayer.prepareAsync();
            // Once prepared, playback starts and isPrepareToPlay receives curPlayMultiPosition.
            // For a single play this stays 0 unless a list was left part-way through.
            MediaPlayerMultiManager.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.start(); //准备就绪时开始播放

                    if (MediaPlayerMultiManager.mPlayerTimeCallBack != null) {
                        MediaPlayerMultiManager.mPlayerTimeCallBack.isPrepareToPlay(true, curPlayMultiPosition);

                        /**当前多音频播放实时下标回调*/
                        if (isMultiPlay) {
                            MediaPlayerMultiManager.mPlayerTimeCallBack.curMultiPlayAudioPosition(curMultiPlayUrl, curPlayMultiPosition);
                        }
                    }
                }
            });

            MediaPlayerMultiManager.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // In multi mode, per-entry completion is not reported. dealMultiPlay moves on
                    // to the next entry and, after the last one, sends onPlayMultiComplete.
                    if (MediaPlayerMultiManager.mPlayerTimeCallBack != null && !isMultiPlay) {
                        MediaPlayerMultiManager.mPlayerTimeCallBack.onPlayComplete(mediaPlayer);
                    }
                    dealMultiPlay();
                }
            });

            MediaPlayerMultiManager.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    if (MediaPlayerMultiManager.mPlayerTimeCallBack != null)
                        MediaPlayerMultiManager.mPlayerTimeCallBack.onPlayError(mediaPlayer, i, i1);
                    dealMultiPlay();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener, which would advance the list a second time.
                    return true;
                }
            });

        } catch (Exception e) {
            // mMediaPlayer is null here only if creating it failed, in which case the local null
            // is passed.
            if (MediaPlayerMultiManager.mPlayerTimeCallBack != null)
                MediaPlayerMultiManager.mPlayerTimeCallBack.onPlayError(mMediaPlayer == null ? mediaPlayer : mMediaPlayer, -1, -1);
            dealMultiPlay();
            Log.e(TAG, " realPlay() 异常： " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Pre-increments the index. With 3 entries and index 2, the increment gives 3 >= 3, so multi
     * mode ends, the index returns to 0 and onPlayMultiComplete fires. Otherwise, play(List) is
     * called with the same list, so the index is kept and the next entry plays. It does nothing in
     * single mode.
     */
    private static void dealMultiPlay() {
        if (isMultiPlay && mMultiPlayUrls != null) {
            if (++curPlayMultiPosition >= mMultiPlayUrls.size()) {
                isMultiPlay = false;
                curPlayMultiPosition = 0;
                if (mPlayerTimeCallBack != null)
                    mPlayerTimeCallBack.onPlayMultiComplete();
                return;
            }
            play(mMultiPlayUrls, mPlayerTimeCallBack);
        }
    }

    /**
     * Returns false when no player exists or reset throws. After a reset the player needs a new
     * source before it can play.
     */
    public static boolean reset() {
        if (mMediaPlayer == null) {
            return false;
        }
        try {
            mMediaPlayer.reset();
        } catch (Exception e) {
            Log.e(TAG, " reset() 异常： " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Listeners are cleared before the player is released so that no callback reaches a released
     * player. Afterwards getInstance builds a new one.
     */
    public static boolean release() {
        if (mMediaPlayer == null) {
            return false;
        }
        try {
            GlobalAudioManager.cancelFocus();

            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            curPlayMultiPosition = 0;
            isMultiPlay = false;
            if (mMultiPlayUrls != null) {
                // The stored reference is dropped; the list the caller passed to play(List) is
                // left untouched.
                mMultiPlayUrls = null;
            }
            if (mPlayerTimeCallBack != null) {
                mPlayerTimeCallBack = null;
            }
            if (mCompositeDisposable != null) {
                // clear disposes every pending URL probe, so its subscriber cannot call realPlay
                // after release.
                mCompositeDisposable.clear();
                mCompositeDisposable = null;
            }
        } catch (Exception e) {
            Log.e(TAG, " release() 异常： " + e.getMessage() + "   " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * @return :暂停播放
     */
    public static boolean pause() {
        if (mMediaPlayer == null) {
            return false;
        }
        try {
            mMediaPlayer.pause();
        } catch (Exception e) {
            Log.e(TAG, " pause() 异常： " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * @param position:进度条
     * @return
     */
    public static boolean seekTo(int position) {
        // Passes position to MediaPlayer.seekTo, which takes milliseconds. There is no try block,
        // so an exception from the player reaches the caller.
        if (mMediaPlayer == null) {
            return false;
        }
        mMediaPlayer.seekTo(position);
        return true;
    }

    /**
     * Ends any list so that dealMultiPlay no longer advances. The callback and player are kept,
     * and the next play call resets the player before setting a source.
     */
    public static boolean stop() {
        if (mMediaPlayer == null) {
            return false;
        }
        try {
            mMediaPlayer.stop();
            curPlayMultiPosition = 0;
            isMultiPlay = false;
            if (mMultiPlayUrls != null) {
                mMultiPlayUrls = null;
            }
        } catch (Exception e) {
            Log.e(TAG, " pause() stop： " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * An exception from the player is logged and treated as not playing.
     */
    public static boolean isPlaying() {
        if (mMediaPlayer == null) {
            return false;
        }
        boolean isPlaying = false;
        try {
            isPlaying = mMediaPlayer.isPlaying();
        } catch (Exception e) {
            Log.e(TAG, " isPlaying() 异常： " + e.toString());
            return false;
        }
        return isPlaying;
    }

    /**
     * Returns the HTTP status of a plain connect, or 404 when the URL is malformed or the
     * connection fails or times out after 3 seconds. The connection is disconnected in finally on
     * every path.
     */
    private static int getUrlConnectionState(String urlStr) {
        int resCode = 404;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            // 只判断 http 状态，连接超时 3 秒
            connection.setConnectTimeout(3000);
            connection.connect();
            resCode = connection.getResponseCode();
            if (200 == resCode) {
                return resCode;
            }
        } catch (Exception e) {
            Log.e(TAG, " Media getUrlConnectionState error=" + e.getMessage());
            resCode = 404;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resCode;
    }
}
