package com.minobex.ns.ui.study.ui.touch;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.sdkns.R;
import java.util.Timer;
import java.util.TimerTask;

public class TouchLearnViewPageFragment extends BaseFragment {

    private  ImageView playAndPauseIv;// 播放暂停
    private  ImageView closePbIv;// 关闭
    private ImageView playerbarAudioSpeedIv;// 设置音频倍数
    private SeekBar mPlayBarSeekBar;
    protected RelativeLayout moduleTouchPlayBarView;
    private  ImageView modulelayAndPauseIv;
    private  ImageView moduleClosePbIv;
    private LinearLayout touchPlayBarView;

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Page index passed to getCurrPageParam when continuous reading restarts. It starts at 0.
     */
    private int curpos=0;
    private AudioLoader audioLoader;


    private boolean isChanging = false;
    private boolean isplay = false;

    TextView tvReReadTitleTip;

    /**
     * 显示课外加油的循环播放的操作模块
     */
    @SuppressWarnings("deprecation")
    public void showModulePlayBar() {

        moduleTouchPlayBarView.setVisibility(View.VISIBLE);

        // The XINBIAOZHUNAPP channel uses the _xbz drawable variants everywhere in this class.
        // Other channels use the plain ones.
        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
        }
        else{
            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);

        }
        modulelayAndPauseIv.setOnClickListener(new View.OnClickListener() {// 单句播放里面，显示的模块播放还是暂停播放的动作
            @Override
            public void onClick(View v) {
                if (NewStandantPointAudioManager.getInstance().isPause())// 如果正在暂停中
                {
                    // In continuous reading, pressing play restarts reading from the page at
                    // curpos rather than resuming the paused MediaPlayer. It only does so when
                    // checkIsFreeAndDownLoad accepts that page's params.
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 1)// 连读模式
                    {
                        PageParams params=getCurrPageParam(curpos);
                        if(checkIsFreeAndDownLoad(params)){


                            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                            }
                            else{
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                            }

                            // 连读播放中 点击播放状态
                            Intent in = new Intent(
                                    "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                            // Other listeners are told to stop their playback before the manager
                            // is reconfigured. After that, the pause flag is cleared and the bar
                            // is redrawn, and only then are stopPlay, status 1 and the page params
                            // applied, in that order, before reading restarts.
                            UIHelper.sendBroadcast(mContext,
                                    in);
                            NewStandantPointAudioManager.getInstance()
                                    .setPause(false);
                            tvReReadTitleTip.setVisibility(View.GONE);
                            changeTopModuleStatus("continueread");// 连读
                            // Re-running this method re-registers both listeners and resets the
                            // icon to pause.
                            showModulePlayBar();
                            NewStandantPointAudioManager.getInstance()
                                    .stopPlay();
                            NewStandantPointAudioManager.getInstance()
                                    .setStatus(1);
                            NewStandantPointAudioManager.getInstance()
                                    .setCurentPageParams(params);
                            NewStandantPointAudioManager.getInstance()
                                    .checkStartPosForCointuneRead();
                        }else{
                            // When the page check fails, the pause flag is still cleared but
                            // nothing plays and the icon shows play.
                            NewStandantPointAudioManager.getInstance().setPause(false);

                            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                            }
                            else{
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                            }
                        }

                    } else if (NewStandantPointAudioManager.getInstance()
                            .getStatus() == 2)// 复读模式
                    {
                        // Repeat mode resumes the same MediaPlayer at its paused position.
                        NewStandantPointAudioManager.getInstance()
                                .getAudioLoader().getMediaPlayer().start();
                        NewStandantPointAudioManager.getInstance().setPause(
                                false);
                        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                        }
                        else{
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                        }
                    }
                } else {

                    // Playing: pending manager messages are removed before the player is paused,
                    // for both continuous and repeat modes.
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 1)// 连读模式
                    {
                        NewStandantPointAudioManager.getInstance()
                                .removeMessage();
                        NewStandantPointAudioManager.getInstance()
                                .getAudioLoader().getMediaPlayer().pause();
                        NewStandantPointAudioManager.getInstance().setPause(
                                true);

                    } else if (NewStandantPointAudioManager.getInstance()
                            .getStatus() == 2)// 复读模式
                    {
                        NewStandantPointAudioManager.getInstance()
                                .removeMessage();
                        NewStandantPointAudioManager.getInstance()
                                .getAudioLoader().getMediaPlayer().pause();// 播放暂停
                        NewStandantPointAudioManager.getInstance().setPause(
                                true);// 标记对象暂停
                    }

                    if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                    }
                    else{
                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                    }
                }
            }
        });
        moduleClosePbIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast reads the status before hideModulePlayBar resets it to 0. Moving the
                // toast after that call would show no message. Status 3 is the single-sentence
                // loop.
                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                    if (mContext != null)
                        Toast.makeText(mContext, "已退出连读模式",
                                Toast.LENGTH_SHORT).show();
                } else if (NewStandantPointAudioManager.getInstance()
                        .getStatus() == 2) {
                    if (mContext != null)
                        Toast.makeText(mContext, "已退出复读模式",
                                Toast.LENGTH_SHORT).show();
                } else if (NewStandantPointAudioManager.getInstance()
                        .getStatus() == 3) {
                    if (mContext != null)
                        Toast.makeText(mContext, "已退出单句循环模式",
                                Toast.LENGTH_SHORT).show();
                }
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();// 关闭动作
            }
        });
    }

    /**
     * 隐藏课外加油的循环播放的操作模块
     */
    @SuppressWarnings("deprecation")
    public void hideModulePlayBar() {
        // Views are null-checked and every exception is swallowed, so this can be called when the
        // bar was never shown. If pause() throws, the remaining steps, including stop(), are
        // skipped.
        try {
            if (moduleTouchPlayBarView != null)
                moduleTouchPlayBarView.setVisibility(View.GONE);
            if (tvReReadTitleTip != null)
                tvReReadTitleTip.setVisibility(View.GONE);
            changeTopModuleStatus("none");// 关闭提示

            Intent in = new Intent(
                    "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
            UIHelper.sendBroadcast(mContext, in);
            // The status goes back to 0 (no loop mode) before the shared player is paused and
            // stopped.
            NewStandantPointAudioManager.getInstance().setStatus(
                    0);
            NewStandantPointAudioManager.getInstance().getAudioLoader()
                    .getMediaPlayer().pause();
            NewStandantPointAudioManager.getInstance().getAudioLoader()
                    .getMediaPlayer().stop();
        } catch (Exception e) {

        }
    }

    /**
     * The same reset as the close button and the completion listener, except the player is not
     * touched.
     */
    public void hideTouchPlayBar() {
        clearTimer();
        mPlayBarSeekBar.setProgress(0);
        touchPlayBarView.setVisibility(View.GONE);
    }

    /**
     * 显示音频播放条并开始跟踪播放进度
     *
     * @param audioLoader
     *            当前播放的音频加载器
     */
    @SuppressWarnings("deprecation")
    public void showTouchPlayBarLayout(final AudioLoader audioLoader) {
        // Each call creates new listeners that capture this audioLoader, replacing those of any
        // earlier call.
        if (touchPlayBarView.getVisibility() != View.VISIBLE)
            touchPlayBarView.setVisibility(View.VISIBLE);

        // 音频默认的倍数跟音频播放器的layout页面是一一对应的哟
        int defaultSpeed = AppContext.getInstance().get("KEY_DEFAULT_SPEED", 1);// 默认是1.0

        // 音频的倍速播放的方法
        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            if (defaultSpeed == 0) {//0.8
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08_xbz);
            } else if (defaultSpeed == 1) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10_xbz);
            } else if (defaultSpeed == 2) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12_xbz);
            }
        }
        else{
            if (defaultSpeed == 0) {//0.8
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);
            } else if (defaultSpeed == 1) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);
            } else if (defaultSpeed == 2) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);
            }
        }


        // isChanging is true while the user drags the seek bar or has paused from this bar, and
        // false while playing.
        isChanging = false;

        // 音频播放的时候，暂停和播放的操作方法，背景框都是一样的，只是内部的部分会有变化哟

        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
        }
        else{
            playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);// 默认是播放的
        }



        // 倍数点击操作
        playerbarAudioSpeedIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int defaultSpeed = AppContext.getInstance().get("KEY_DEFAULT_SPEED", 1);// 默认是1.0
                if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                    // The stored speed index cycles 0 -> 1 -> 2 -> 0 (0.8x, 1.0x, 1.2x by the
                    // icons). Any other stored value matches no case, so the click does nothing.
                    // In every branch the new index is saved before changeAudioSpeed is called.
                    switch (defaultSpeed) {
                        case 0:// 切换操作
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10_xbz);
                            AppContext.getInstance().set(
                                    "KEY_DEFAULT_SPEED", 1);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();// 音频播放也关心这个东西
                            }
                            break;
                        case 1:
                            AppContext.getInstance().set(
                                    "KEY_DEFAULT_SPEED", 2);
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12_xbz);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;
                        case 2:
                            AppContext.getInstance().set(
                                    "KEY_DEFAULT_SPEED", 0);
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08_xbz);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;
                    }
                }
                else{
                    switch (defaultSpeed) {
                        case 0:// 切换操作
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);
                            AppContext.getInstance().set(
                                    "KEY_DEFAULT_SPEED", 1);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();// 音频播放也关心这个东西
                            }

                            break;
                        case 1:
                            AppContext.getInstance().set(
                                    "KEY_DEFAULT_SPEED", 2);
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;
                        case 2:
                            AppContext.getInstance().set(
                                    "KEY_DEFAULT_SPEED", 0);
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);

                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;
                    }
                }

            }
        });

        // 播放还有暂停的操作的点击选项，根据isplay
        playAndPauseIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // isplay is the bar's own play flag, toggled here and by dragging. It is not read
                // back from the MediaPlayer.
                if (isplay) {
                    isplay = false;
                    audioLoader.getMediaPlayer().pause();
                    if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                    }
                    else{
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                    }
                    isChanging = true;
                } else {
                    isplay = true;
                    audioLoader.getMediaPlayer().start();
                    if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                    }
                    else{
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                    }
                    isChanging = false;
                }
            }
        });

        // 关闭播放条的操作
        closePbIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is rewound to 0 before audioLoader.stop(). The timer is cleared
                // before the progress reset, so the bar shows 0 when hidden.
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                clearTimer();// 定时器的生命周期跟随播放器的关闭状态，同时取消进度条的显示的问题
                mPlayBarSeekBar.setProgress(0);
                touchPlayBarView.setVisibility(View.GONE);
            }
        });

        // 拖拽点的而操作的功能：我们的播放和暂停的逻辑跟进度条的逻辑是必须同步的

        mPlayBarSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        audioLoader.getMediaPlayer().seekTo(
                                mPlayBarSeekBar.getProgress());
                        if (!isplay) {
                            // SeekBar callbacks arrive on the UI thread, so runOnUiThread runs
                            // this block at once. If playback was paused before the drag, the
                            // player stays paused at the new position, and message 2 is posted to
                            // handler after 500 ms.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    if (audioLoader.getMediaPlayer().isPlaying()) {
                                        audioLoader.getMediaPlayer().pause();
                                    }

                                    Message message = new Message();
                                    message.what =2;
                                    Bundle bundle = new Bundle();
                                    message.setData(bundle);
                                    handler.sendMessageDelayed(message, 500);

                                    if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                    }
                                    else{
                                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                    }
                                    isChanging = true;
                                    isplay = false;
                                }
                            });
                        } else {
                            // If playback was running, it resumes from the dropped position.
                            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                                playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                            }
                            else{
                                playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                            }
                            isChanging = false;
                            audioLoader.getMediaPlayer().start();
                            isplay = true;
                        }
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Dragging sets isChanging. A paused player is paused again and the icon
                        // shows play, while a playing one keeps playing and the icon shows pause.
                        isChanging = true;
                        if (!isplay){
                            audioLoader.getMediaPlayer().pause();
                            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                                playAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                            }
                            else{
                                playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                            }
                            }

                        else{
                            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                                playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                            }
                            else{
                                playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                            }
                            }

                    }

                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                    }
                });

        // Playback is treated as running from here, which matches the pause icon set above.
        isplay = true;
        start(audioLoader);
    }


    /**
     * Records the loader, starts the timer, and sizes the seek bar to the clip.
     */
    public void start(final AudioLoader audioLoader) {
        this.audioLoader = audioLoader;
        startTimer();
        mPlayBarSeekBar.setProgress(0);
        // Max is the duration in milliseconds, the same unit seekTo takes in onStopTrackingTouch,
        // so progress maps directly to a position: progress 30000 of max 120000 is 30 s into a
        // 2-minute clip.
        if (this.audioLoader.getMediaPlayer() != null)
            mPlayBarSeekBar.setMax(this.audioLoader.getMediaPlayer()
                    .getDuration());
        // MediaPlayer keeps a single completion listener, so this replaces any listener set
        // earlier on the same player. When playback ends, the bar is reset and hidden the same way
        // as the close button, but the player is not stopped here.
        this.audioLoader.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {
                clearTimer();
                mPlayBarSeekBar.setProgress(0);// 播放结束显示的是0；
                touchPlayBarView.setVisibility(View.GONE);// 动作显示隐藏
            }
        });

    }

    // 在任何操作切换的时候，都要把定时器清理掉
    public void clearTimer() {
        // A cancelled java.util.Timer cannot schedule again, so both references are nulled and a
        // later start must create new ones. Safe to call repeatedly or when nothing was started.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

    }

}
