/*
 * Plays one audio clip at a time, from a path or URL or from an asset file descriptor, through one
 * shared MediaPlayer held by a process-wide instance. A play call records the clip id and source
 * on the caller's thread, requests audio focus, then queues reset, setDataSource and prepareAsync
 * on the single-thread executor. onPrepared then starts playback, sets PLAYING, notifies the
 * listener and holds a screen wake lock for the clip's duration. Completion, error and stop return
 * the state to STOP; stop also sends onPlayStop, clears the listeners and focus, lets the wake
 * lock lapse and queues a reset.
 */
package com.zalvobex.evaluatesdk.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.text.TextUtils;

import com.zalvobex.evaluatesdk.Utils.EvaluateSdkManager;
import com.zalvobex.evaluatesdk.Utils.TLog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings({"deprecation", "WrongConstant"})
public class SoundPlayer implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    // Window in milliseconds for checkRePlay: at a position of 3200 the clip is reloaded, at 6000
    // it is left alone.
    public static final int REPLAY_TIME = 5 * 1000;
    public static String TAG = "SoundPlayer";
    // Created eagerly when the class loads, so the constructor's getAppContext() must already
    // return a context by then.
    public static SoundPlayer mMP3SoundPlayer = new SoundPlayer();
    public MediaPlayer mMediaPlayer;
    public SoundPlayListerner mSoundPlayListerner;
    // Only onPrepared and the resume method set PLAYING; stop, onCompletion and onError set STOP.
    public State mState = State.STOP;
    // Id passed to onPlayStop and onPlayComplete, so it must still be set when those callbacks
    // fire.
    public String mPlayingId;
    public String mUrl;
    public AssetFileDescriptor mAfd;
    public SoundPlayErrorListerner mSoundPlayErrorListerner;
    public PowerManager.WakeLock mWakeLock;
    // Every reset, setDataSource and prepare that play, checkRePlay, getMp3Duration and stop
    // queue goes through this single-thread executor. They run one at a time, in submit order,
    // off the caller's thread.
    public ExecutorService mPlayerService = Executors.newSingleThreadExecutor();
    public AudioManager mAudioManager;

    public SoundPlayer() {
        mAudioManager = (AudioManager) EvaluateSdkManager.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        initPlayer();
    }

    public static final SoundPlayer getInstance() {
        return mMP3SoundPlayer;
    }

    private void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        // Uses the music stream, the same stream that requestAudioFocus asks focus for.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public void registerSoundPlayListener(SoundPlayListerner l) {
        this.mSoundPlayListerner = l;
    }

    public void unRegisterSoundPlayListener() {
        this.mSoundPlayListerner = null;
    }

    public void registerSoundPlayErrorListerner(SoundPlayErrorListerner l) {
        this.mSoundPlayErrorListerner = l;
    }

    public void unRegisterSoundPlayErrorListerner() {
        this.mSoundPlayErrorListerner = null;
    }

    public void play(String path) {
        play(path, null, null, null);
    }

    // An empty or null path is treated as a stop request rather than an error.
    public void play(String path, String id, final SoundPlayListerner listerner, final SoundPlayErrorListerner errorListener) {
        if (TextUtils.isEmpty(path)) {
            TLog.log("stop 555");
            stop();
            return;
        }
        // The new listeners are only registered later, inside the queued startPlay, so this tells
        // the previous listener that its clip was cut off.
        if (this.mSoundPlayListerner != null) {
            if (mState != State.STOP) {
                TLog.log("onPlayStop 00000");
                this.mSoundPlayListerner.onPlayStop(mPlayingId);
                TLog.log("onPlayStop 222222");
            }
        }
        // mUrl is also the source that checkRePlay reloads.
        mUrl = path;
        mPlayingId = id;
        // Playback is queued whatever requestAudioFocus returns.
        requestAudioFocus();
        mPlayerService.submit(new Runnable() {
            @Override
            public void run() {
                startPlay(path, listerner, errorListener);
            }
        });
    }

    // Same flow as the path variant, but mUrl is left as it was; a null descriptor acts as stop.
    public void play(final AssetFileDescriptor afd, String id, final SoundPlayListerner listerner, final SoundPlayErrorListerner errorListener) {
        if (afd == null) {
            stop();
            TLog.log("stop 444");
            return;
        }
        if (this.mSoundPlayListerner != null) {
            if (mState != State.STOP) {
                TLog.log("onPlayStop 111 mPlayingId=" + mPlayingId + " id=" + id);
                this.mSoundPlayListerner.onPlayStop(mPlayingId);
            }
        }
        mAfd = afd;
        mPlayingId = id;
        requestAudioFocus();
        mPlayerService.submit(new Runnable() {
            @Override
            public void run() {
                startPlay(afd, listerner, errorListener);
            }
        });
    }

    // Runs on the executor thread. reset returns the player to idle so setDataSource is allowed,
    // and prepareAsync returns at once; playback begins later in onPrepared. A thrown exception is
    // only printed, with no state change and no error callback.
    private void startPlay(AssetFileDescriptor afd, final SoundPlayListerner listerner, final SoundPlayErrorListerner errorListener) {
        registerSoundPlayErrorListerner(errorListener);
        registerSoundPlayListener(listerner);
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads mUrl, the field set by play just before this task was queued.
    private void startPlay(String path, final SoundPlayListerner listerner, final SoundPlayErrorListerner errorListener) {
        registerSoundPlayErrorListerner(errorListener);
        registerSoundPlayListener(listerner);
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Restarts the current URL from the start only while playing and within the first REPLAY_TIME
    // milliseconds. The reload goes through onPrepared again, so onPlayStart fires a second time.
    public void checkRePlay() {
        if (mMediaPlayer.isPlaying() && (mMediaPlayer.getCurrentPosition() <= REPLAY_TIME)) {
            mPlayerService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked when the task runs, so a stop issued in between, which clears
                        // mUrl, skips the reload.
                        if (TextUtils.isEmpty(mUrl)) {
                            return;
                        }
                        mMediaPlayer.reset();
                        mMediaPlayer.setDataSource(mUrl);
                        mMediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    // Time is in milliseconds and is passed on whatever the current state.
    public void seekTo(int time) {
        if (mMediaPlayer != null) mMediaPlayer.seekTo(time);
    }

    public String getUrl() {
        return mUrl;
    }

    // 从暂停处继续播放
    public void play() {
        if (mMediaPlayer != null && mState == State.PAUSE) {
            mState = State.PLAYING;
            mMediaPlayer.start();
        }
    }

    // Has no effect unless the state is PLAYING, so a pause before onPrepared is ignored.
    public void pause() {
        if (mMediaPlayer != null && mState == State.PLAYING) {
            mState = State.PAUSE;
            mMediaPlayer.pause();
        }
    }


    // Prepares synchronously on mPlayerService, after the tasks already queued, while the caller
    // waits, and returns the duration in milliseconds.
    // Returns 0 when afd is null or loading fails. Replaces the registered listeners.
    public int getMp3Duration(AssetFileDescriptor afd, String id, SoundPlayListerner listerner, SoundPlayErrorListerner errorListener) {
        // A null descriptor stops any current clip, which also sends onPlayStop to the current
        // listener.
        if (afd == null) {
            TLog.log("stop 222");
            stop();
            return 0;
        }
        // Registered on the caller's thread, before any queued play task runs.
        registerSoundPlayErrorListerner(errorListener);
        registerSoundPlayListener(listerner);
        try {
            // get() blocks the caller until every earlier queued task and this one finish; any
            // failure, including an interrupted wait, yields 0.
            return mPlayerService.submit(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(),
                            afd.getStartOffset(), afd.getLength());
                    mMediaPlayer.prepare();
                    return mMediaPlayer.getDuration();
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void stop() {
        TLog.log("SoundPlayer stop");
        // State and the onPlayStop callback change at once on the caller's thread; only the player
        // reset waits its turn on the executor.
        mState = State.STOP;
        if (this.mSoundPlayListerner != null) {
            TLog.log("onPlayStop 333333");
            this.mSoundPlayListerner.onPlayStop(mPlayingId);
        }
        // Queued behind pending play tasks, so a prepare already queued still runs before this
        // reset.
        mPlayerService.submit(new Runnable() {
            @Override
            public void run() {
                mMediaPlayer.reset();
            }
        });
        // Listeners are cleared after onPlayStop, so that callback still reaches the current
        // listener exactly once.
        unRegisterSoundPlayErrorListerner();
        unRegisterSoundPlayListener();
        clearAudioFocus();
        LightOff();
        // Cleared after the callback so onPlayStop still received the id.
        mPlayingId = null;
        mUrl = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Sets full volume on both channels each time a clip starts.
        mMediaPlayer.start();
        mMediaPlayer.setVolume(1f, 1f);

        mState = State.PLAYING;
        if (this.mSoundPlayListerner != null) {
            this.mSoundPlayListerner.onPlayStart();
        }
        // Called after start so getDuration gives the clip length used as the wake lock timeout.
        LightOn();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = State.STOP;
        if (this.mSoundPlayListerner != null) {
            this.mSoundPlayListerner.onPlayComplete(mPlayingId);
        }
    }

    public State getState() {
        return mState;
    }

    // Releases the player and clears the instance, so getInstance returns null afterwards.
    public void onDestory() {
        mAudioManager = null;
        mMediaPlayer.release();
        mMediaPlayer = null;
        mMP3SoundPlayer = null;
    }


    private void LightOn() {
        // Created once on first use and reused by every later LightOn and LightOff.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) EvaluateSdkManager.getAppContext().getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(
                    (PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), TAG);
        }
        //毫秒
        mWakeLock.acquire(mMediaPlayer.getDuration());
    }

    // 以 1 毫秒的超时重新获取，使唤醒锁很快自动释放
    private void LightOff() {
        if (mWakeLock != null) {
            mWakeLock.acquire(1);
        }
    }

    // Notifies the error listener before stop clears it. Returning false makes MediaPlayer call
    // onCompletion as well, which then only sets STOP because stop has already cleared the
    // listener.
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (this.mSoundPlayErrorListerner != null) {
            this.mSoundPlayErrorListerner.onPlayError();
        }
        TLog.log("stop 333");
        stop();
        return false;
    }

    public enum State {
        PLAYING, STOP, PAUSE;
        State() {
        }
    }

    public interface SoundPlayListerner {
        void onPlayStart();
        void onPlayComplete(String id);
        void onPlayStop(String id);
    }

    public interface SoundPlayErrorListerner {
        void onPlayError();
    }

    // Focus changes are ignored; loss of focus neither pauses nor stops playback.
    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    public void setmPlayingId(String mPlayingId) {
        this.mPlayingId = mPlayingId;
    }

    public String getmPlayingId() {
        return mPlayingId;
    }

    // Returns the system stream volume, or 1 once onDestory has cleared mAudioManager.
    public int getSystemValue() {
        int volume = 1;
        if (mAudioManager != null) {
            volume = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        }
        return volume;
    }

    // Returns true only when focus is granted; the play methods do not use this result.
    public boolean requestAudioFocus() {
        int result = mAudioManager.requestAudioFocus(this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void clearAudioFocus() {
        mAudioManager.abandonAudioFocus(this);
    }

    // Whole seconds by integer division, so 7850 ms gives 7; returns 0 unless PLAYING, including
    // while paused.
    public int getCurrentPosition() {
        int currentPosition = 0;
        if (mMediaPlayer != null && mState == State.PLAYING) {
            currentPosition = mMediaPlayer.getCurrentPosition() / 1000;
        }
        return currentPosition;
    }

    // Duration in whole seconds under the same rule: 0 while paused or stopped.
    public int getDuration() {
        int currentPosition = 0;
        if (mMediaPlayer != null && mState == State.PLAYING) {
            currentPosition = mMediaPlayer.getDuration() / 1000;
        }
        return currentPosition;
    }

}
