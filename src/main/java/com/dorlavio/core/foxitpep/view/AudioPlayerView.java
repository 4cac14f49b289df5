/*
 * Provides a bottom audio bar that shows a title, a seek bar and elapsed/total time, and controls
 * a VideoPlayer held only through a soft reference. Callers attach the player with
 * setAudioManager, push progress with setProgress and report state with setPlayState. The view
 * sends play, pause, seek, loop and stop back to that player. A user drag on the seek bar sets
 * progressChangedByUser, so setProgress ignores player updates until the drag ends; at that point
 * the view seeks and resumes playback. Close, pass, refuse and review-list clicks go to an
 * OnClickCloseListener, and like clicks post a CollectionEvent on the default EventBus.
 */
package com.dorlavio.core.foxitpep.view;

import video.player.VideoPlayer;
import app.util.Logger2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.CollectionEvent;
import com.dorlavio.core.foxitpep.util.DateUtils;
import com.dorlavio.core.foxitpep.util.Helper;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音播放弹窗
 *
 */
public class AudioPlayerView extends RelativeLayout implements View.OnClickListener {
    public RelativeLayout relativeLayout;

    public ImageButton playIb;
    public SeekBar playerSb;
    public TextView durationTv;
    public TextView titleView;
    public RelativeLayout rootAudio;
    public ImageButton ivPepLike;
    public ImageView ivPepLoop;
    public LinearLayout llExamine;

    /**
     * Read by playOrPause to choose between pausing and playing. It is written by setPlayState and
     * cleared by setProgress when the end is reached without looping.
     */
    public boolean playState = false;//当前播放状态，true播放中

    public boolean hideExamine = false;//评测入口不显示
    /**
     * True between the start and the end of a touch drag; within this class it is only written and
     * logged.
     */
    public boolean isSeekBarChanging;

    /**
     * Last max value passed to setProgress.
     */
    public int maxProgress = 0;//时长

    /**
     * When true, playOrPause seeks back to 0 before playing, so a finished track restarts from the
     * beginning.
     */
    public boolean isDone = false;//是否播放结束
    public boolean isLoopPlay = false;//是否单曲循环播放
    public String resId;

    public OnClickCloseListener mCloseListener;
    public OnSeekToListener mSeekToListener;

    /**
     * Soft reference, so this view does not keep the player alive. Every action checks for null
     * first and returns quietly once the reference has been cleared.
     */
    public SoftReference<VideoPlayer> pepAudioManagerSoftReference = null;

    /**
     * While true, setProgress drops player updates, so the thumb does not jump away from under the
     * user's finger.
     */
    public boolean progressChangedByUser = false;
    /**
     * Bar progress chosen by the user during a drag, or -1 when no drag is pending.
     */
    public int changedProgress = -1;

    /**
     * The layout is built with the application context, not the caller's context.
     */
    public AudioPlayerView(Context context) {
        super(context.getApplicationContext());
        hideExamine = false;
        initAudioView(context.getApplicationContext());
    }

    private void initAudioView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Serves only as a parent for layout params during inflation. Because attachToRoot is
        // false, the inflated view is added to this layout at the end of the method.
        LinearLayout ll_film = new LinearLayout(context);
        View mAudioView = mInflater
                .inflate(R.layout.view_audio_pep, ll_film, false);
        relativeLayout =  Helper.$(mAudioView,R.id.activity_audio_rl);
        llExamine = Helper.$(mAudioView,R.id.ll_examine);
        // Initial visibility comes from the global flag; setIsUserRes may change it later.
        if(PepApp.isExamine){
            llExamine.setVisibility(VISIBLE);
        }else {
            llExamine.setVisibility(GONE);
        }
        TextView passTv =  Helper.$(mAudioView,R.id.tv_pass);
        TextView refusedTv =  Helper.$(mAudioView,R.id.tv_refuse);
        TextView examinedTv =  Helper.$(mAudioView,R.id.tv_examine_list);
        playIb =  Helper.$(mAudioView,R.id.play_ib);
        playerSb =  Helper.$(mAudioView,R.id.player_sb);
        durationTv =  Helper.$(mAudioView,R.id.duration_tv);
        titleView =  Helper.$(mAudioView,R.id.title_tv);
        ivPepLike =  Helper.$(mAudioView,R.id.iv_pep_like);
        ivPepLoop =  Helper.$(mAudioView,R.id.iv_pep_loop);
        Helper.$(mAudioView,R.id.cancel_ib).setOnClickListener(this);
        Helper.$(mAudioView,R.id.iv_pep_like).setOnClickListener(this);
        Helper.$(mAudioView,R.id.iv_pep_loop).setOnClickListener(this);
        rootAudio =  Helper.$(mAudioView,R.id.rl_root_audio);

        playerSb.setOnSeekBarChangeListener(new MySeekBarChangeListener());
        playIb.setOnClickListener(v -> onPlayButtonClick(v));

        passTv.setOnClickListener(v -> onPassButtonClick(v));
        refusedTv.setOnClickListener(v -> onRefuseButtonClick(v));
        examinedTv.setOnClickListener(v -> onExamineListButtonClick(v));


        addView(mAudioView);
    }

    public void updateDragScope(Context context) {
    }


    public class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger2.logDebug(AudioPlayerView.class, "onProgressChanged() progress : " + progress + ", fromUser : " + fromUser);
            // Non-user changes come from setProgress and clear any pending drag state.
            if (fromUser) {
                VideoPlayer audioManager = null == pepAudioManagerSoftReference ? null : pepAudioManagerSoftReference.get();
                if (null == audioManager) {
                    return;
                }
                progressChangedByUser = true;
                long duration = -1;
                // Playback is paused for the whole drag; onStopTrackingTouch resumes it.
                audioManager.pause();
                changedProgress = progress;
                SimpleExoPlayer player = audioManager.player;
                if (null != player) {
                    duration = player.getDuration();
                }
                // Maps bar progress to milliseconds. Example: duration 200000, bar max 100,
                // progress 25 gives 50000. With no player the duration stays -1, so the position
                // is negative.
                double seekPosition = duration * (changedProgress * 1.0 / seekBar.getMax());

                // Shows the dragged-to position against the total time; setDuration puts its
                // second argument first.
                setDuration(DateUtils.formatMillis(duration).toString(), DateUtils.formatMillis((long) seekPosition).toString());


                // Dragging to the end marks playback as done, so a later play restarts from 0.
                isDone = progress >= seekBar.getMax();

            } else {
                progressChangedByUser = false;
                changedProgress = -1;
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Logger2.logDebug(AudioPlayerView.class, "onStartTrackingTouch() isSeekBarChanging :" + isSeekBarChanging);
            isSeekBarChanging = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeekBarChanging = false;
            Logger2.logDebug(AudioPlayerView.class, "onStopTrackingTouch() isSeekBarChanging : " + isSeekBarChanging);
            if (null == pepAudioManagerSoftReference || null == pepAudioManagerSoftReference.get()) {
                return;
            }
            long duration = -1;
            SimpleExoPlayer player = pepAudioManagerSoftReference.get().player;
            if (null != player) {
                duration = player.getDuration();
            }
            // Uses the progress saved by onProgressChanged with the same progress-to-milliseconds
            // mapping as that method.
            double seekPosition = duration * (changedProgress * 1.0 / seekBar.getMax());
            Logger2.logDebug(AudioPlayerView.class, "duration : " + duration + ", seekTo position : " + seekPosition);
            progressChangedByUser = false;
            changedProgress = -1;
            // seek takes milliseconds as an int. The listener below gets whole seconds by integer
            // division, for example 50999 ms becomes 50.
            pepAudioManagerSoftReference.get().seek((int) seekPosition);
            pepAudioManagerSoftReference.get().play();
            if (mSeekToListener != null){
                mSeekToListener.seekTo((int)seekPosition / 1000);
            }
        }
    }

    /**
     * 设置当前播放状态
     *
     * @param playState true播放中
     */
    public void setPlayState(boolean playState) {
        // Changes only the icon and the flag. It does not start or stop the player.
        this.playState = playState;
        if (playState) {
            playIb.setImageResource(R.drawable.ic_audio_pause);
        } else {
            playIb.setImageResource(R.drawable.ic_audio_play);
        }
    }


    /**
     * 点击播放/暂停按钮，回调事件
     *
     * @param view
     */
    private void onPlayButtonClick(View view) {
        playOrPause();
    }

    private void onPassButtonClick(View view) {
        if (mCloseListener != null) {
            mCloseListener.onPass();
        }
    }

    private void onRefuseButtonClick(View view) {
        if (mCloseListener != null) {
            mCloseListener.onRefuse();
        }
    }

    private void onExamineListButtonClick(View view) {
        if (mCloseListener != null) {
            mCloseListener.onExamineList();
        }
    }

    /**
     * 设置总时长和当前进度
     */
    public void setProgress(int max, int progress) {

        // Ignored while a user drag is pending. Updates resume once onStopTrackingTouch, or a
        // non-user change, clears the flag.
        if(progressChangedByUser) {
            return ;
        }

        if (playerSb != null) {
            playerSb.setMax(max);
            playerSb.setProgress(progress);
            maxProgress = max;
            // At the end with looping off, shows the play icon and marks playback done. With
            // looping on, the player repeats the track and the state is left alone.
            if (progress >= max && !isLoopPlay) {
                playIb.setImageResource(R.drawable.ic_audio_play);
                playState = false;
                isDone = true;
            }
        }
    }

    /**
     * 设置主标题
     */
    public void setTitle(String title) {
        // Setting a title also makes the bar visible.
        rootAudio.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_ib) {
            // The player is stopped and released before the listener is told, so the listener sees
            // a bar that has already been reset.
            stopAudio();
            if (mCloseListener != null) {
                mCloseListener.close();
            }
        }else if(v.getId() == R.id.iv_pep_like){
            // Posts only when a resource id has been set and is not empty.
            if(resId != null && !resId.isEmpty() ){
                EventBus.getDefault().post(new CollectionEvent(resId));
            }
        }else if(v.getId() == R.id.iv_pep_loop){
            if(null == pepAudioManagerSoftReference || null == pepAudioManagerSoftReference.get()){
                return;
            }
            // Toggles repeat-one on the player together with the icon's selected state.
            // setProgress reads isLoopPlay so that a looping track is not marked done.
            if (isLoopPlay) {
                ivPepLoop.setSelected(false);
                pepAudioManagerSoftReference.get().player.setRepeatMode(Player.REPEAT_MODE_OFF);
            } else {
                ivPepLoop.setSelected(true);
                pepAudioManagerSoftReference.get().player.setRepeatMode(Player.REPEAT_MODE_ONE);
            }
            isLoopPlay = !isLoopPlay;
        }

    }



    /**
     * Sends the command only and does not change playState. The icon and the flag change only when
     * a caller reports the new state through setPlayState.
     */
    public void playOrPause() {
        Logger2.logDebug(AudioPlayerView.class, "PlayOrPause()");
        if(null == pepAudioManagerSoftReference || null == pepAudioManagerSoftReference.get()){
            return;
        }
        if (playState) {
            // 暂停播放
            pepAudioManagerSoftReference.get().pause();
            Logger2.logDebug(AudioPlayerView.class, "try pause()");
        } else {
            if (isDone) {
                pepAudioManagerSoftReference.get().seek(0);
            }
            pepAudioManagerSoftReference.get().play();
            Logger2.logDebug(AudioPlayerView.class, "try play()");
        }

    }

    public void show() {
        rootAudio.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        rootAudio.setVisibility(View.GONE);
    }

    /**
     * Renders as second/first. For example, setDuration("03:20", "00:50") shows 00:50/03:20.
     */
    public void setDuration(String duration, String TotalDuration) {
        if (durationTv != null) {
            durationTv.setText(TotalDuration + "/" + duration);
        }
    }

    /**
     * Ignores its argument. It shows the bar at the bottom, resets progress and time to zero and
     * shows the pause icon.
     */
    public void setShowPostion(View view) {
        relativeLayout.setVisibility(View.VISIBLE);
        rootAudio.setVisibility(View.VISIBLE);
        relativeLayout.setGravity(Gravity.BOTTOM);
        playIb.setImageResource(R.drawable.ic_audio_pause);
        playerSb.setProgress(0);
        durationTv.setText("00:00/00:00");
    }

    /**
     * Clears any previous reference before wrapping the new player. Passing null leaves a
     * reference that returns null, which every action treats as no player.
     */
    public void setAudioManager(VideoPlayer audioManager) {
        if (null == pepAudioManagerSoftReference) {
            pepAudioManagerSoftReference = new SoftReference<VideoPlayer>(audioManager);
        } else {
            pepAudioManagerSoftReference.clear();
            pepAudioManagerSoftReference = new SoftReference<VideoPlayer>(audioManager);
        }

    }

    /**
     * Resets the UI first. Then it rewinds, pauses and releases the player, sets its player field
     * to null and clears running. Finally it drops the soft reference, so later actions do nothing
     * until setAudioManager is called again.
     */
    public void stopAudio() {
        playerSb.setIndeterminate(false);
        playerSb.setProgress(0);
        durationTv.setText("00:00/00:00");
        rootAudio.setVisibility(View.GONE);
        setPlayState(false);
        isSeekBarChanging = false;
        if(null != pepAudioManagerSoftReference && null != pepAudioManagerSoftReference.get()){
            pepAudioManagerSoftReference.get().seek(0);
            pepAudioManagerSoftReference.get().pause();
            VideoPlayer audioManager = pepAudioManagerSoftReference.get();
            audioManager.player.release();
            audioManager.player = null;
            audioManager.running = false;
        }
        release();
    }

    public void setOnClickCloseListener(OnClickCloseListener l) {
        mCloseListener = l;
    }

    public void setOnSeekToListener(OnSeekToListener l) {
        mSeekToListener = l;
    }

    public void setIsUserRes(boolean isSelf,boolean examined){
        //自己的资源不显示点赞按钮
        if(isSelf){
            ivPepLike.setVisibility(View.GONE);
        }else{
            ivPepLike.setVisibility(View.VISIBLE);
        }
        //显示评测入口需要非本人且未评测
        if(!isSelf && PepApp.isExamine
                && !examined){
            llExamine.setVisibility(VISIBLE);
        }else{
            llExamine.setVisibility(GONE);
        }

    }


    /**
     * Receives the close button and the three review actions: pass, refuse and open the review
     * list.
     */
    public interface OnClickCloseListener {
        void close();

        void onRefuse();

        void onPass();

        void onExamineList();
    }

    /**
     * Receives the seek target in whole seconds after a drag ends.
     */
    public interface OnSeekToListener {
        void seekTo(int position);
    }


    public void setResId(String resId){
        this.resId = resId;
    }

    /**
     * Only drops the soft reference; the player itself is not paused or released here.
     */
    public void release() {
        if (null != pepAudioManagerSoftReference) {
            pepAudioManagerSoftReference.clear();
        }
    }
}
