/*
 * Plays audio through one shared MediaPlayer held in static state, either a single source or a
 * list of sources played one after another. Every play request goes through realPlay, which resets
 * the player, asks GlobalAudioManager for audio focus, sets the data source and prepares
 * asynchronously. Its prepared, completion and error listeners then report to the current
 * OnPlayTimeCallBack. Completion, error and setup failures all call dealMultiPlay, which either
 * starts the next list item or ends the sequence. pause, resume, seekTo, stop and release act on
 * the same player and flags, so they affect whatever is currently playing.
 */
package com.syririx.xutilslib.manager;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.syririx.xutilslib.log.XLog;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MediaPlayerManager
 * @Description: 音频播放管理对象
 */
public class MediaPlayerManager {
    private final static String TAG = MediaPlayerManager.class.getName();

    /**
     * Only static members are used, so no instances are created.
     */
    private MediaPlayerManager() {
    }

    private static MediaPlayer mMediaPlayer;

    /**
     * Creates the player lazily on first use, with a check both outside and inside the class lock.
     * After release() sets the field back to null, the next call builds a fresh player.
     */
    public static MediaPlayer getInstance() {
        if (mMediaPlayer == null) {
            synchronized (MediaPlayerManager.class) {
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
            }
        }
        return mMediaPlayer;
    }

    /**
     * Holds the callback of the most recent play request; each realPlay call replaces it, so
     * events go only to the latest caller.
     */
    private static OnPlayTimeCallBack mPlayerTimeCallBack;

    // 是否已取消播放（调用 stop() 后为 true）
    private static boolean isCancel;

    /**
     * Clears the cancel flag that stop() sets, so this new play is not cancelled when preparation
     * finishes.
     */
    public static void play(String path, OnPlayTimeCallBack playerTimeCallBack) {
        isCancel = false;
        isMultiPlay = false;
        realPlay(path, playerTimeCallBack);
    }

    /**
     * 播放语音
     *
     * @param path
     */
    public static void play(String path) {
        isCancel = false;
        isMultiPlay = false;
        // Supplies a default callback that only logs prepare, completion and error events.
        realPlay(path, new OnPlayTimeCallBack() {
            @Override
            public void isPrepareToPlay(boolean canPlay, int playPosition) {
                super.isPrepareToPlay(canPlay, playPosition);
                XLog.e(TAG + " play(String path) -->  isPrepareToPlay = " + canPlay);
            }

            @Override
            public void onPlayComplete(MediaPlayer mediaPlayer) {
                super.onPlayComplete(mediaPlayer);
                XLog.e(TAG + " play(String path) --> onPlayComplete");
            }

            @Override
            public void onPlayError(MediaPlayer mediaPlayer, int what, int extra) {
                super.onPlayError(mediaPlayer, what, extra);
                XLog.e(TAG + " play(String path) --> onPlayError");
            }
        });
    }

    private static List<String> mMultiPlayUrls;

    // 是否多个播放
    private static boolean isMultiPlay;

    // 当前播放的下标
    private static int curPlayMultiPosition;

    // 当前播放的链接
    private static String curMultiPlayUrl;

    /**
     * 播放多个语音
     *
     * @param audioPaths
     */
    public static void play(List<String> audioPaths, OnPlayTimeCallBack playTimeCallBack) {
        // The list is copied, so the clear() calls in stop() and release() leave the caller's
        // list intact.
        mMultiPlayUrls = audioPaths == null ? null : new ArrayList<>(audioPaths);
        isMultiPlay = true;
        // Starts the sequence at the first URL; realPlay ignores the empty path while multi mode
        // has a non-empty list.
        curPlayMultiPosition = 0;
        realPlay("", playTimeCallBack);
    }

    /**
     * Starts playback only if a player exists and is not already playing.
     */
    public static void resume() {
        if (mMediaPlayer != null && !isPlaying()) {
            mMediaPlayer.start();
        }
    }

    /**
     * @param path            音频播放源
     * @param playTimeCallBack 音频播放状态监听
     */
    private static void realPlay(String path, OnPlayTimeCallBack playTimeCallBack) {
        try {
            // A fresh player needs no reset, but a reused one must return to its idle state before
            // it can accept a new data source.
            if (mMediaPlayer == null) getInstance();
            else mMediaPlayer.reset();
            mPlayerTimeCallBack = null;
            mPlayerTimeCallBack = playTimeCallBack;
            // A refused focus request is reported as an error with what and extra set to -1, but
            // playback still continues.
            int focusState = GlobalAudioManager.requestFocusListener(null);
            if (focusState == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                //并没有获取到音频焦点
                XLog.e(TAG + "  realPlay  没有请求到焦点 ！");
                if (mPlayerTimeCallBack != null) mPlayerTimeCallBack.onPlayError(mMediaPlayer, -1, -1);
            }
            if (isMultiPlay && mMultiPlayUrls != null && mMultiPlayUrls.size() != 0) {
                curMultiPlayUrl = mMultiPlayUrls.get(curPlayMultiPosition);
                mPlayerTimeCallBack.curMultiPlayAudioPosition(curMultiPlayUrl, curPlayMultiPosition);
                // Sources containing "android_asset:" have that marker removed, and the rest is
                // opened as an asset file descriptor; any other string goes to setDataSource
                // unchanged.
                if (curMultiPlayUrl.contains("android_asset:")) {
                    AssetManager assets = Utils.getApp().getAssets();
                    AssetFileDescriptor assetFileDescriptor = assets.openFd(curMultiPlayUrl.replace("android_asset:",
                            ""));
                    mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                            assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    // The descriptor is closed once the player has been given it.
                    assetFileDescriptor.close();
                } else mMediaPlayer.setDataSource(curMultiPlayUrl);
            } else {
                // Reached for single plays, and also in multi mode when the list is null or empty.
                // The thrown exception is handled by the catch below.
                if (TextUtils.isEmpty(path))
                    throw new IllegalAccessException(TAG + " #realPlay -->  播放源有误，请检查！");
                if (path.contains("android_asset:")) {
                    AssetManager assets = Utils.getApp().getAssets();
                    AssetFileDescriptor assetFileDescriptor = assets.openFd(path.replace("android_asset:", ""));
                    mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                            assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    assetFileDescriptor.close();
                } else mMediaPlayer.setDataSource(path);
            }
            // Reports "not ready" with position -1 before preparation, then reports true with the
            // current index after playback starts.
            if (mPlayerTimeCallBack != null) mPlayerTimeCallBack.isPrepareToPlay(false, -1);
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setOnPreparedListener(mp -> {
                // Set by stop(); if stop() ran while preparation was pending, the player is
                // stopped instead of started.
                if (isCancel) {
                    // 准备完成前已调用 stop()，不再播放
                    mMediaPlayer.stop();
                    return;
                }
                mMediaPlayer.start();
                if (mPlayerTimeCallBack != null) {
                    mPlayerTimeCallBack.isPrepareToPlay(true, curPlayMultiPosition);
                    if (isMultiPlay)
                        mPlayerTimeCallBack.curMultiPlayAudioPosition(curMultiPlayUrl, curPlayMultiPosition);
                }
            });
            // Both completion and error move a multi-play sequence on, so one failing item does
            // not halt the whole list.
            mMediaPlayer.setOnCompletionListener(mp -> {
                if (mPlayerTimeCallBack != null) mPlayerTimeCallBack.onPlayComplete(mp);
                dealMultiPlay();
            });
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (mPlayerTimeCallBack != null) mPlayerTimeCallBack.onPlayError(mp, what, extra);
                dealMultiPlay();
                // Returning true marks the error as handled by this listener.
                return true;
            });

        } catch (Exception e) {
            // Setup failures are reported with what and extra set to -1, the same values used for
            // a refused focus request.
            if (mPlayerTimeCallBack != null) {
                mPlayerTimeCallBack.onPlayError(mMediaPlayer != null ? mMediaPlayer : null, -1, -1);
            }
            // In multi mode this skips to the next item. For example, an empty list throws, then
            // the index goes from 0 to 1, 1 >= 0 ends the sequence and onPlayMultiComplete runs.
            dealMultiPlay();
            Log.e(TAG, " realPlay() 异常： " + e.getMessage());
            e.printStackTrace();
        }
    }

    // 多个播放时切换到下一个，全部播放完后回调
    private static void dealMultiPlay() {
        // Pre-increments the index before comparing. With 3 URLs, finishing index 2 makes it 3, 3
        // >= 3 ends the sequence and sets the index back to 0. Finishing index 0 makes it 1, so
        // realPlay plays item 1.
        if (isMultiPlay && mMultiPlayUrls != null && ++curPlayMultiPosition >= mMultiPlayUrls.size()) {
            isMultiPlay = false;
            curPlayMultiPosition = 0;
            if (mPlayerTimeCallBack != null) mPlayerTimeCallBack.onPlayMultiComplete();
        } else if (isMultiPlay && mMultiPlayUrls != null) {
            realPlay("", mPlayerTimeCallBack);
        }
    }

    /**
     * Returns false when there is no player or when reset throws, and true otherwise.
     */
    public static boolean reset() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.reset();
                return true;
            } catch (Exception e) {
                Log.e(TAG, " reset() 异常： " + e.getMessage());
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean release() {
        if (mMediaPlayer != null) {
            try {
                // Gives up audio focus and detaches the listeners before releasing, so no callback
                // runs against the released player.
                GlobalAudioManager.cancelFocus();
                mMediaPlayer.setOnErrorListener(null);
                mMediaPlayer.setOnCompletionListener(null);
                mMediaPlayer.setOnPreparedListener(null);
                mMediaPlayer.reset();
                mMediaPlayer.release();
                // Nulling the field lets getInstance() and realPlay build a new player later.
                mMediaPlayer = null;
                curPlayMultiPosition = 0;
                isMultiPlay = false;
                // Clears the internal copy made by play(List), not the caller's list.
                if (mMultiPlayUrls != null) mMultiPlayUrls.clear();
                if (mPlayerTimeCallBack != null) mPlayerTimeCallBack = null;
                return true;
            } catch (Exception e) {
                Log.e(TAG, " release() 异常： " + e.getMessage() + "   " + e.toString());
                return false;
            }
        } else
            return false;
    }

    public static boolean pause() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.pause();
                return true;
            } catch (Exception e) {
                Log.e(TAG, " pause() 异常： " + e.getMessage());
                return false;
            }
        } else
            return false;
    }

    /**
     * Returns true once the seek is requested, without checking the player's state.
     */
    public static boolean seekTo(int position) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(position);
            return true;
        } else
            return false;
    }

    public static boolean stop() {
        if (mMediaPlayer != null) {
            // Marks the cancel so the prepared listener skips start() for a preparation still in
            // progress.
            isCancel = true;
            try {
                // The player is stopped only while playing; the multi-play state is cleared in
                // every case.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                curPlayMultiPosition = 0;
                isMultiPlay = false;
                if (mMultiPlayUrls != null) mMultiPlayUrls.clear();
                return true;
            } catch (Exception e) {
                Log.e(TAG, " pause() stop： " + e.toString());
                return false;
            }
        } else
            return false;
    }

    /**
     * Reports false both when no player exists and when the player throws in its current state.
     */
    public static boolean isPlaying() {
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.isPlaying();
            } catch (Exception e) {
                Log.e(TAG, " isPlaying() 异常： " + e.toString());
                return false;
            }
        } else {
            return false;
        }
    }

    private static AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    /**
     * Every method has an empty default body, so callers override only the events they need.
     */
    public static abstract class OnPlayTimeCallBack {

        public void onPlayMultiComplete() {
        }

        /**
         * 若是多个播放，该方法会回调当前正在播放的音频下标
         *
         * @param path     -当前播放音频地址，以便找到对应item
         * @param position -音频播放下标
         */
        public void curMultiPlayAudioPosition(String path, int position) {
        }

        /**
         * Called with false and -1 before preparation, then with true and the current list index
         * once playback starts.
         */
        public void isPrepareToPlay(boolean canPlay, int playPosition) {

        }

        public void onPlayComplete(MediaPlayer mediaPlayer) {

        }

        /**
         * Also receives -1 and -1 when focus is refused or setup throws.
         */
        public void onPlayError(MediaPlayer mediaPlayer, int what, int extra) {

        }
    }
}
