package com.minobex.ns.ui.study.ui.touch;

import android.content.Intent;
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
import com.norvivel.core.BaseAppContext;

public class AppTouchLearnViewPageFragment extends BaseFragment {

    protected RelativeLayout moduleTouchPlayBarView;
    protected LinearLayout touchPlayBarView;

    TextView tvReReadTitleTip;

    /**
     * Page index passed to getCurrPageParam when continuous reading resumes. It starts at 0.
     */
    private int curpos = 0;
    private ImageView moduleClosePbIv;

    private ImageView modulelayAndPauseIv;

    private SeekBar mPlayBarSeekBar;


    private ImageView playAndPauseIv;


    private ImageView closePbIv;

    private ImageView playerbarAudioSpeedIv;


    private boolean isChanging = false;


    /**
     * Play state of the audio player bar only. It is separate from the manager's pause flag used
     * by the module bar.
     */
    private boolean isplay = false;

    /**
     * 展示模块功能条
     */
    public void showModulePlayBar() {
        moduleTouchPlayBarView.setVisibility(View.VISIBLE);
        //显示播放
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
        } else {
            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
        }
        modulelayAndPauseIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Branch taken when the shared audio manager reports a pause. Status 1 is
                // continuous reading, 2 is repeat reading and 3 is single-sentence looping, as the
                // exit toasts below show.
                if (NewStandantPointAudioManager.getInstance().isPause()) {//当前是暂停状态
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {//连读
                        PageParams params = getCurrPageParam(curpos);
                        // Continuous reading restarts from the page at curpos only when
                        // checkIsFreeAndDownLoad passes. Otherwise the pause flag is cleared and
                        // the icon shows play, but nothing restarts.
                        if (checkIsFreeAndDownLoad(params)) {
                            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                            } else {
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                            }
                            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                            UIHelper.sendBroadcast(mContext, intent);
                            NewStandantPointAudioManager.getInstance().setPause(false);
                            tvReReadTitleTip.setVisibility(View.GONE);
                            changeTopModuleStatus("continueread");
                            // This call rebinds both listeners and sets the icon back to the pause
                            // drawable. The play drawable set above therefore does not stay on
                            // screen.
                            showModulePlayBar();
                            NewStandantPointAudioManager.getInstance().stopPlay();
                            // setStatus(1) comes after stopPlay(), so whatever stopPlay() does to
                            // the status, the manager ends in continuous-read mode with the
                            // current page params.
                            NewStandantPointAudioManager.getInstance().setStatus(1);
                            NewStandantPointAudioManager.getInstance().setCurentPageParams(params);
                            NewStandantPointAudioManager.getInstance().checkStartPosForCointuneRead();
                        } else {
                            NewStandantPointAudioManager.getInstance().setPause(false);
                            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                            } else {
                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                            }
                        }
                    } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {//复读
                        // Repeat reading resumes the existing player in place and is not
                        // restarted. The pause flag is cleared only when a loader and player
                        // exist, but the icon switches to pause either way.
                        if (NewStandantPointAudioManager.getInstance().getAudioLoader() != null && NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                            NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().start();
                            NewStandantPointAudioManager.getInstance().setPause(false);
                        }
                        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                        }
                    }

                } else {//当前是播放状态
                    //暂停
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 1) { //暂停连读播放
                        // Pending manager messages are removed before pausing. setPause(true) is
                        // only recorded when a player exists to pause.
                        NewStandantPointAudioManager.getInstance().removeMessage();
                        if (NewStandantPointAudioManager.getInstance().getAudioLoader() != null && NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                            NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                            NewStandantPointAudioManager.getInstance().setPause(true);
                        }
                    } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) { //暂停复读播放
                        NewStandantPointAudioManager.getInstance().removeMessage();
                        if (NewStandantPointAudioManager.getInstance().getAudioLoader() != null && NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                            NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                            NewStandantPointAudioManager.getInstance().setPause(true);
                        }
                    }
                    // For status 0 or 3 nothing is paused here, yet the icon still switches to
                    // play.
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                    } else {
                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                    }
                }
            }
        });
        moduleClosePbIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toast depends on the status at click time, so it is read before
                // hideModulePlayBar() resets the status to 0.
                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) { //停止连读播放
                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) { //停止复读播放
                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) { //单句循环播放
                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                    }
                }
                // The bar is hidden first and stopAllStatus() runs afterwards.
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
            }
        });
    }

    /**
     * 隐藏模块播放栏
     */
    public void hideModulePlayBar() {
        // Any exception while hiding is swallowed, so callers such as the close button never see a
        // failure here. A partial hide can therefore go unnoticed.
        try {
            if (moduleTouchPlayBarView != null) {
                moduleTouchPlayBarView.setVisibility(View.GONE);
            }
            if (tvReReadTitleTip != null) {
                tvReReadTitleTip.setVisibility(View.GONE);
            }
            changeTopModuleStatus("none");
            // Checked before setStatus(0) below. After the reset this test would always pass and
            // the refresh broadcast would also go out when leaving continuous reading.
            if (NewStandantPointAudioManager.getInstance().getStatus() != 1) {
                //刷新下view
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, intent);
            }
            NewStandantPointAudioManager.getInstance().setStatus(0);
            // The player is paused and then stopped only if both the loader and its player exist.
            if (NewStandantPointAudioManager.getInstance().getAudioLoader() != null && NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().stop();
            }
        } catch (Exception e) {

        }

    }

    /**
     * 隐藏音频播放栏
     */
    public void hideTouchPlayBar() {
        // The timer is cleared before the progress reset, so the bar ends at 0 rather than being
        // moved again.
        clearTimer();
        mPlayBarSeekBar.setProgress(0);
        touchPlayBarView.setVisibility(View.GONE);
    }

    /**
     * 显示音频播放栏
     */
    public void showTouchPlayBarLayout(final AudioLoader audioLoader) {
        if (touchPlayBarView.getVisibility() != View.VISIBLE) {
            touchPlayBarView.setVisibility(View.VISIBLE);
        }

        AppContext.getInstance();
        // The stored speed level defaults to 1. Levels 0, 1 and 2 map to the 08, 10 and 12
        // drawables, and any other stored value leaves the icon unchanged.
        int speed = BaseAppContext.get("KEY_DEFAULT_SPEED", 1);
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            if (speed == 0) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08_xbz);
            } else if (speed == 1) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10_xbz);
            } else if (speed == 2) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12_xbz);
            }
        } else {
            if (speed == 0) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);
            } else if (speed == 1) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);
            } else if (speed == 2) {
                playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);
            }
        }
        // isChanging is true while paused or while the seek bar is being dragged, and false while
        // playing.
        isChanging = false;
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
        } else {
            playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
        }
        // The listeners are rebound on every call and capture the audioLoader passed in, so each
        // one replaces the previous loader's handlers.
        playAndPauseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isplay) {
                    isplay = false;
                    if (audioLoader != null && audioLoader.getMediaPlayer() != null)
                        audioLoader.getMediaPlayer().pause();

                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                    } else {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                    }
                    isChanging = true;

                } else {
                    isplay = true;
                    if (audioLoader != null && audioLoader.getMediaPlayer() != null)
                        audioLoader.getMediaPlayer().start();
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                    } else {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                    }
                    isChanging = false;
                }
            }
        });
        closePbIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    // Seeking to 0 before stop() leaves the player at the start.
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                }
                clearTimer();
                mPlayBarSeekBar.setProgress(0);
                touchPlayBarView.setVisibility(View.GONE);

            }
        });
        playerbarAudioSpeedIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppContext.getInstance();
                int speed = BaseAppContext.get("KEY_DEFAULT_SPEED", 1);

                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                    // Each tap moves to the next level and wraps around: 0 → 1 → 2 → 0. The new
                    // level is stored before changeAudioSpeed() is called. With a stored value
                    // outside 0..2 a tap does nothing.
                    switch (speed) {
                        case 0:
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10_xbz);
                            AppContext.getInstance();
                            BaseAppContext.set("KEY_DEFAULT_SPEED", 1);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;

                        case 1:
                            AppContext.getInstance();
                            BaseAppContext.set("KEY_DEFAULT_SPEED", 2);

                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12_xbz);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;

                        case 2:
                            AppContext.getInstance();
                            BaseAppContext.set("KEY_DEFAULT_SPEED", 0);
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08_xbz);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }

                            break;
                    }
                } else {
                    switch (speed) {
                        case 0:
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);
                            AppContext.getInstance();
                            BaseAppContext.set("KEY_DEFAULT_SPEED", 1);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;

                        case 1:
                            AppContext.getInstance();
                            BaseAppContext.set("KEY_DEFAULT_SPEED", 2);

                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }
                            break;

                        case 2:
                            AppContext.getInstance();
                            BaseAppContext.set("KEY_DEFAULT_SPEED", 0);
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);
                            if (audioLoader != null) {
                                audioLoader.changeAudioSpeed();
                            }

                            break;
                    }
                }


            }
        });
        //音频(播放器)SeekBar拖动事件处理
        mPlayBarSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    // MediaPlayer.seekTo takes milliseconds, so the seek bar progress is used as a
                    // position in milliseconds.
                    audioLoader.getMediaPlayer().seekTo(mPlayBarSeekBar.getProgress());
                    // A drag while paused must not leave playback running. The player is paused
                    // again if seeking started it, and a what=2 message is posted to handler after
                    // 500 ms.
                    if (!isplay) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (audioLoader.getMediaPlayer().isPlaying())
                                    audioLoader.getMediaPlayer().pause();
                                Message message = new Message();
                                message.what = 2;
                                message.setData(new Bundle());
                                handler.sendMessageDelayed(message, 500);
                                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                    playAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                } else {
                                    playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                }
                                isChanging = true;
                                isplay = false;
                            }
                        });


                    } else {
                        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                            playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                        } else {
                            playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                        }
                        isChanging = false;
                        // A drag while playing resumes playback at the new position and keeps the
                        // pause icon.
                        audioLoader.getMediaPlayer().start();
                        isplay = true;

                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Marked before any pause, so the drag is flagged as in progress for the whole
                // gesture.
                isChanging = true;
                if (!isplay) {
                    if (audioLoader != null && audioLoader.getMediaPlayer() != null)
                        audioLoader.getMediaPlayer().pause();
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                    } else {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                    }
                } else {
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                    } else {
                        playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                    }
                }

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        // isplay is set before start(audioLoader), so the first tap on playAndPauseIv pauses.
        isplay = true;
        start(audioLoader);

    }


}
