/*
 * Plays one video stream with ExoPlayer inside a fragment and drives its own control bar instead
 * of the player's built-in controller. A caller first supplies the stream type, address and video
 * id through setData. initData then starts a one-second ticker thread, builds the player from
 * those values and wires the click, seek and player-state listeners. Each tick posts to handler,
 * which copies position, buffered position and duration onto the seek bar and time labels, while
 * the state listener keeps playWhenReady in step for the play button. onDestroy releases the
 * player and ends the ticker loop.
 */
package com.dorlavio.core.foxitpep.fragment;

import video.player.TimeFormatter;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.CollectionEvent;
import com.dorlavio.core.libbase.PEPBaseFragment;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class DraggablePEPVideoFragment extends PEPBaseFragment {

    public SimpleExoPlayer videoPlayer;
    public PlayerView videoSurfaceView;
    public ProgressBar progressBar;
    public SeekBar seekBar;
    public TextView tvPlayerPosition;
    public TextView tvPlayerDuration;
    public ImageView btnPlay;
    public ImageView playFull;
    public ImageView icClose;
    public ImageView ivCollection;
    public View layoutProgress;
    public View viewHolder;

    /**
     * Chooses the media source in getDataSource and the layout in videoTypeUIUpdate: 1 is
     * progressive, 2 is RTMP and 3 is HLS. The initial -1 matches none of them.
     */
    public int playType = -1;
    public String url;
    public View viewBlack;
    /**
     * Loop flag for WorkTask, read on the worker thread and cleared in onDestroy, after which the
     * ticker exits once its current sleep ends.
     */
    public boolean isThread = true;
    /**
     * Mirror of the player's play-when-ready flag, written only by the state listener, so the play
     * button acts on the player's latest reported state.
     */
    public boolean playWhenReady;
    /**
     * Tracks whether the bottom bar is slid into view; viewBlackListener flips it after starting
     * each animation.
     */
    public boolean isButtomShow = true;
    public View llButtom;
    public String videoId;

    public View.OnClickListener listener;

    /**
     * 每秒刷新进度条
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the looper of the thread that constructed the fragment, so views can be
            // touched here even though the tick comes from WorkTask's thread. Seek bar values use
            // a 0..1000 scale: at 30000 ms of a 120000 ms stream, current is 30000*1000/120000 =
            // 250, and buffered progress is scaled the same way.
            long currentPos = videoPlayer.getCurrentPosition();
            long bufferedPos = videoPlayer.getBufferedPosition();
            long totalLen = videoPlayer.getDuration();
            long current = currentPos * 1000 / totalLen;
            long bufferedCurrent = bufferedPos * 1000 / totalLen;
            seekBar.setProgress((int) current);
            seekBar.setSecondaryProgress((int) bufferedCurrent);
            // A negative duration means the length is not known yet, so the time labels are left
            // unchanged.
            if (totalLen < 0)
                return false;
            tvPlayerPosition.setText(TimeFormatter.formatTime(currentPos));
            tvPlayerDuration.setText(TimeFormatter.formatTime(totalLen));
            // Keeps the range at 1000 so it matches the scale used above and in mSeekListener.
            seekBar.setMax(1000);
            return false;
        }
    });

    /**
     * 播放/暂停
     */
    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Decides from the cached flag rather than asking the player, and the icon is set to
            // show the action the next tap will take.
            if (playWhenReady) {
                videoPlayer.setPlayWhenReady(false);
                btnPlay.setImageResource(R.drawable.ic_seek_play);
            } else {
                videoPlayer.setPlayWhenReady(true);
                btnPlay.setImageResource(R.drawable.ic_media_stop);
            }

        }
    };


    public View.OnClickListener viewBlackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the overlay slides the bottom bar 200 pixels down out of view, or back to
            // its resting position.
            if (isButtomShow) {
                llButtom.animate().translationY(200);//往下移
            } else {
                llButtom.animate().translationY(0);//往上升
            }
            isButtomShow = !isButtomShow;
        }
    };

    /**
     * 全屏
     */
    public View.OnClickListener playFullClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleFullScreen();
        }
    };

    /**
     * 关闭窗口
     */
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing is handed to whoever registered through setOnCloseListener; without a
            // listener the tap does nothing.
            if (listener != null) {
                listener.onClick(v);
            }
        }
    };

    public class WorkTask implements Runnable {
        @Override
        public void run() {
            // The do-while sends at least one tick, then keeps posting an empty message to handler
            // every second until isThread is cleared. An interrupt only cuts the current sleep
            // short, and the loop carries on.
            do {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            } while (isThread);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.pep_fragment_video;
    }

    @Override
    public void initData() {
        // Keeps the screen on while the fragment is alive; onDestroy clears the same flag.
        Objects.requireNonNull(requireActivity().getWindow()).addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //启动线程
        ExecutorService executorService1 = Executors.newSingleThreadExecutor();
        // Calling shutdown right after execute lets the submitted task keep running but accepts no
        // further tasks, so the executor's thread ends once WorkTask's loop exits.
        executorService1.execute(new WorkTask());
        executorService1.shutdown();
        // playType, url and videoId must already be set through setData, because the layout choice
        // and the media source both read them here. The player is created in initExoplayers before
        // the listener is added to it below.
        videoTypeUIUpdate();
        initExoplayers();
        seekBar.setOnSeekBarChangeListener(mSeekListener);
        videoPlayer.addListener(playbackParameters);
        btnPlay.setOnClickListener(playClickListener);
        icClose.setOnClickListener(closeClickListener);
        viewBlack.setOnClickListener(viewBlackListener);
        ivCollection.setOnClickListener(this::postCollectionEvent);

    }

    private void postCollectionEvent(View view) {
        // A null or empty id posts no event.
        if (videoId != null && !videoId.isEmpty()) {
            EventBus.getDefault().post(new CollectionEvent(videoId));
        }
    }

    @Override
    public void initView() {
        videoSurfaceView = (PlayerView) findViewById(R.id.video_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        viewBlack = findViewById(R.id.view_black);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        tvPlayerPosition = (TextView) findViewById(R.id.tv_player_position);
        tvPlayerDuration = (TextView) findViewById(R.id.tv_player_duration);
        btnPlay = (ImageView) findViewById(R.id.play_btn);
        playFull = (ImageView) findViewById(R.id.play_full);
        icClose = (ImageView) findViewById(R.id.iv_close);
        ivCollection = (ImageView) findViewById(R.id.iv_collection);
        viewHolder = findViewById(R.id.view_holder);
        layoutProgress = findViewById(R.id.layout_progress);
        llButtom = findViewById(R.id.ll_buttom);
        playFull.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the keep-screen-on flag set in initData, then releases the player and stops the
        // ticker loop.
        Objects.requireNonNull(requireActivity().getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoPlayer.release();
        isThread = false;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Pauses when the fragment is no longer visible and shows the play icon, so a later tap on
        // btnPlay resumes playback.
        videoPlayer.setPlayWhenReady(false);
        btnPlay.setImageResource(R.drawable.ic_seek_play);
    }

    /**
     * 拖动进度条
     */
    public SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek. The ticker's own setProgress calls also arrive here with
            // fromUser false and are ignored, so the player is not sent back to the position just
            // read.
            if (!fromUser) {
                return;
            }
            // Converts back from the 0..1000 scale: progress 250 on a 120000 ms stream seeks to
            // 120000*250/1000 = 30000 ms.
            long newposition = videoPlayer.getDuration() * progress / 1000;
            videoPlayer.seekTo((int) newposition);
        }
    };


    public Player.EventListener playbackParameters = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // Stored on every state change so playClickListener sees the current value.
            DraggablePEPVideoFragment.this.playWhenReady = playWhenReady;
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    if (progressBar != null)
                        progressBar.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_READY:
                    // Waits 500 ms after the stream becomes ready before hiding the spinner,
                    // fading out the black overlay and raising the bottom bar.
                    Handler handler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            progressBar.setVisibility(View.GONE);
                            viewBlack.animate().alpha(0);
                            llButtom.setVisibility(View.VISIBLE);
                            llButtom.animate().translationY(0);//往上升
                            return false;
                        }
                    });
                    handler.sendEmptyMessageDelayed(0, 500);
                    break;
                case Player.STATE_ENDED:
                    // At the end the stream rewinds to the start and pauses, with the play icon
                    // shown, so the next tap replays from the beginning.
                    videoPlayer.seekTo(0);
                    videoPlayer.setPlayWhenReady(false);
                    btnPlay.setImageResource(R.drawable.ic_seek_play);


                    break;
                default:
                    break;
            }

        }
    };

    private MediaSource getDataSource() {

        // Types 1 and 3 read through DefaultDataSourceFactory with a "VideoPlayer" user agent;
        // type 2 reads through the RTMP extension.
        DataSource.Factory dataSourceFactory = null;
        if (1 == playType) {//mp4
            dataSourceFactory = new DefaultDataSourceFactory(
                    getActivity(), Util.getUserAgent(getActivity(), "VideoPlayer"));

        } else if (2 == playType) {//rtmp
            dataSourceFactory = new RtmpDataSourceFactory();
        }

        if (3 == playType)//hls
            dataSourceFactory = new DefaultDataSourceFactory(
                    getActivity(), Util.getUserAgent(getActivity(), "VideoPlayer"));

        MediaSource videoSource = null;
        // For any other playType no factory is chosen and the method returns null.
        if (dataSourceFactory != null) {
            // Only type 3 is parsed as an HLS playlist; types 1 and 2 are read as a single
            // progressive stream.
            if (3 == playType)
                videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
            else
                videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        }

        return videoSource;
    }

    private void initExoplayers() {
        // Adaptive track selection switches between variants using the bandwidth meter's
        // estimates.
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter.Builder(getActivity()).build();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(getActivity(), videoTrackSelectionFactory);
        videoPlayer = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).setBandwidthMeter(defaultBandwidthMeter).build();

        // Built-in controls are off because the fragment supplies its own seek bar and buttons.
        // Playback starts as soon as the source is prepared.
        videoSurfaceView.setUseController(false);
        videoSurfaceView.setPlayer(videoPlayer);
        videoPlayer.prepare(getDataSource());
        videoPlayer.setPlayWhenReady(true);
    }

    //判断是否为横屏
    private boolean isFullScreen() {
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void toggleFullScreen() {
        // Requests the opposite orientation. From landscape it asks for portrait and shows the
        // close button; otherwise it asks for landscape and hides it. The button icon shows the
        // next action.
        if (isFullScreen()) {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playFull.setImageResource(R.drawable.ic_media_fullscreen_stretch);
            icClose.setVisibility(View.VISIBLE);
        } else {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            playFull.setImageResource(R.drawable.ic_media_fullscreen_shrink);
            icClose.setVisibility(View.GONE);
        }
    }

    public void setData(int playType, String url, String videoId) {
        // Only stores the values. Call this before initData, which reads them once to build the
        // player.
        this.playType = playType;
        this.url = url;
        this.videoId = videoId;
    }

    private void videoTypeUIUpdate() {
        // Starts with the bottom bar pushed 200 pixels down, and the ready state in the player
        // listener brings it back. Type 1 shows the progress layout, type 2 the placeholder view,
        // and other types leave both as the layout defines them.
        llButtom.animate().translationY(200);
        if (playType == 1) {
            viewHolder.setVisibility(View.GONE);
            layoutProgress.setVisibility(View.VISIBLE);
        } else if (playType == 2) {
            viewHolder.setVisibility(View.VISIBLE);
            layoutProgress.setVisibility(View.GONE);
        }
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        // Sets the callback for the close button; a later call replaces the earlier listener.
        this.listener = listener;
    }
}
