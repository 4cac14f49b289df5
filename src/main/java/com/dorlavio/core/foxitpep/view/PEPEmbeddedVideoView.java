/*
 * Plays a single video inline over a PDF annotation with ExoPlayer, and can hand it off to a
 * full-screen activity. addVideo builds a fresh player for the given path and wires the controls.
 * The playing flag and currentId decide whether a new call replaces the current playback. Closing,
 * going full screen, or playback ending all release the player, hide the view and reset playing.
 * onStop only pauses, and onDestory releases.
 */
package com.dorlavio.core.foxitpep.view;

import net.landevex.SignInterceptor;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.PEPVideoActivity;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;

public class PEPEmbeddedVideoView extends RelativeLayout {

    public Context context;
    public PlayerView playerView;
    public SimpleExoPlayer videoPlayer;
    public ImageView tvClose;
    public TextView tvFull;
    /**
     * True from addVideo until the player is released by a click, by playback ending, or by the
     * close or full-screen buttons.
     */
    public boolean playing = false;
    /**
     * The annotation id of the current video. Starting as an empty string lets the first call take
     * the "different id" branch.
     */
    public String currentId = "";


    public PEPEmbeddedVideoView(Context context) {
        this(context, null);
    }

    public PEPEmbeddedVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PEPEmbeddedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private void init() {
        View view = View.inflate(context, R.layout.embedded_vedio_view, this);
        playerView =(PlayerView)view.findViewById(R.id.video_view);
        tvClose = view.findViewById(R.id.tv);
        tvFull = view.findViewById(R.id.tv_full);
    }

    /**
     * 添加音视频
     *
     * @param path
     * @param id
     */
    public void addVideo(String path, String id, AnnotContentModel annotContentModel, String bookId) {
        // The same id that is still playing returns without change. A different id releases the
        // old player only while it is playing. In every other case a new player is built.
        if (currentId.equals(id)) {
            if (videoPlayer != null && playing){
                return;
            }
        } else {
            if (videoPlayer != null && playing) {
                videoPlayer.release();
            }
        }
        playing = true;
        // A new player is built on every call that gets this far.
        videoPlayer = new SimpleExoPlayer.Builder(context).build();
        playerView.setUseController(true);
        playerView.setPlayer(videoPlayer);
        currentId = id;
        // Always requests type 3, so the path is treated as an HLS stream.
        MediaSource dataSourceInt = getDataSourceInt(3, path);
        videoPlayer.prepare(dataSourceInt);
        videoPlayer.setPlayWhenReady(true);
        // Tapping the player closes inline playback and opens the full-screen activity with a
        // signed HLS URL built from the annotation id, not the path that was passed in.
        playerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.release();
                setVisibility(GONE);
                playing = false;
                PEPVideoActivity.start(context, bookId,3, getVideoUrl(annotContentModel),annotContentModel);
            }
        });
        // The full-screen button does the same as tapping the player.
        tvFull.setOnClickListener(v -> {
            openFullScreen(bookId, annotContentModel, v);
        });
        tvClose.setOnClickListener(v -> {
            releaseAndHide(v);
        });

        //播放错误或者结束 或接收事件可以使用它
        videoPlayer.addListener(new Player.EventListener() {

            // Only two states are acted on. Ready makes the view visible, and ended releases the
            // player, hides the view and clears playing.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch ((playbackState)) {
                    case Player.STATE_IDLE:

                        break;
                    case Player.STATE_BUFFERING:

                        break;
                    case Player.STATE_READY:
                        setVisibility(VISIBLE);
                        break;
                    case Player.STATE_ENDED:
                        videoPlayer.release();
                        setVisibility(GONE);
                        playing = false;
                        break;
                }
            }
        });
    }

    public String getVideoUrl(AnnotContentModel annotContentModel) {
        // Builds the HLS index request for the annotation's resource id from the app base URL,
        // then signs it.
        return SignInterceptor.buildSignedUrl(PepApp.getBaseUrl() + "jxw-sdk-web/saas/resource/hlsIndexM3u8.do?resType=.m3u8&resId=" + annotContentModel.id);
    }

    private void openFullScreen(String bookId, AnnotContentModel annotContentModel, View v) {
        videoPlayer.release();
        setVisibility(GONE);
        playing = false;
        PEPVideoActivity.start(context, bookId,3, getVideoUrl(annotContentModel),annotContentModel);
    }

    private void releaseAndHide(View v) {
        videoPlayer.release();
        setVisibility(GONE);
        playing = false;
    }

    public void onDestory() {
        if (videoPlayer != null) {
            // The player is released only if one was ever created.
            videoPlayer.release();
        }
    }

    public void onStop() {

        if (videoPlayer != null) {
            // Pauses playback but keeps the player, so a later addVideo with the same id returns
            // early only while playing is still true.
            videoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * @param type 1 http    2 rtmp  3 hls
     * @param path string
     * @return
     */
    private MediaSource getDataSourceInt(int type, String path) {
        // Type 1 uses an HTTP factory with a progressive source, and type 2 uses an RTMP factory
        // with a progressive source. Type 3 uses an HTTP factory with an HLS source. Any other
        // type leaves the factory null and returns null.
        DataSource.Factory mediaDataSourceFactory = null;

        MediaSource videoSource = null;
        if (1 == type) {
            mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VideoPlayer"));
        } else if (2 == type) {
            mediaDataSourceFactory = new RtmpDataSourceFactory();
        }

        if (3 == type) {
            mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VideoPlayer"));
        }

        if (mediaDataSourceFactory != null) {
            if (3 == type) {
                videoSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(Uri.parse(path));

            } else {
                videoSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(Uri.parse(path));
            }
        }
        return videoSource;
    }
}
