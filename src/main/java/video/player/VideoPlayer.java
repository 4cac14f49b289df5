/*
 * Wraps a SimpleExoPlayer for URL playback and reports to a PlayerListener. prepare builds the
 * player and a controller-less PlayerView once, and starts a background ticker. Every second the
 * ticker posts to progressHandler, which sends position and buffer on a 0..1000 scale plus
 * formatted times. playerListener maps ExoPlayer state changes and errors onto the same listener.
 * listener must be assigned before prepare, play or pause, since every callback calls it directly.
 */
package video.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPlayer {
    public Context context;
    /**
     * Keeps the ProgressTicker loop going. It is set true each time a new player is built.
     */
    public boolean running = true;
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public PlayerListener listener;
    public String videoUrl;
    /**
     * 1 selects the default data source and 2 RTMP, both as progressive media. 3 selects HLS over
     * the default source.
     */
    public int streamType;

    public VideoPlayer(Context context) {
        this.context = context;
    }

    public void prepare(String videoUrl, int streamType) {
        this.videoUrl = videoUrl;
        this.streamType = streamType;

        Context context = this.context;
        // The player, view and ticker are built only on the first call. Later calls re-prepare the
        // same player with the new source.
        if (player == null) {
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
            ExoTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            TrackSelector trackSelector = new DefaultTrackSelector(context, videoTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();

            playerView = new PlayerView(context);
            playerView.setUseController(false);
            playerView.setPlayer(player);
            running = true;
            ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
            newSingleThreadExecutor.execute(new ProgressTicker());
            // shutdown does not stop the running ticker; it only refuses new tasks, so the thread
            // ends once the loop exits.
            newSingleThreadExecutor.shutdown();
        }

        DataSource.Factory mediaDataSourceFactory = null;
        if (1 == streamType) {
            mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VideoPlayer"));
        } else if (2 == streamType) {
            mediaDataSourceFactory = new RtmpDataSourceFactory();
        }

        if (3 == streamType) {
            mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VideoPlayer"));
            player.prepare(new HlsMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(Uri.parse(this.videoUrl)));
        } else {
            player.prepare(mediaDataSourceFactory != null ?new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(Uri.parse(this.videoUrl)) : null);
        }

        player.addListener(playerListener);
    }

    /**
     * play and pause report onPlayState at once, before the player actually changes state. They do
     * nothing until prepare has built the player.
     */
    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
            listener.onPlayState(true);
        }
    }
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
            listener.onPlayState(false);
        }
    }
    /**
     * time is in milliseconds, as SimpleExoPlayer.seekTo expects.
     */
    public void seek(int time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    //获取进度条时间，通过handler刷新
    public class ProgressTicker implements Runnable {
        @Override
        public void run() {
            // As a do-while, it sleeps a second and posts at least once even if running is already
            // false.
            do {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                progressHandler.sendEmptyMessage(0);
            } while (running);
        }
    }

    /**
     * The Handler takes the Looper of the thread that constructs VideoPlayer, so onProgress runs
     * on that thread.
     */
    public Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (player == null) {
                return false;
            }
            long position = player.getCurrentPosition();
            long bufferedPosition = player.getBufferedPosition();
            long duration = player.getDuration();
            // Converts positions to a 0..1000 scale. For example, 30000 ms into a 120000 ms video
            // gives 1000*30000/120000 = 250.
            int pos1 = (int) (1000L * position / duration);
            int bufPos = (int) (1000L * bufferedPosition / duration);
            // ExoPlayer reports an unknown duration as a negative value, so no progress is sent
            // until the duration is known.
            if (duration < 0) {
                return false;
            }

            String curTime = TimeFormatter.formatTime(position);
            String totalTime = TimeFormatter.formatTime(duration);
            listener.onProgress(pos1, bufPos, 1000, curTime, totalTime);
            return false;
        }
    });

    public Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // STATE_IDLE has no case and is not forwarded.
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    listener.onBuffering();
                    break;
                case Player.STATE_READY:
                    listener.onPlayReady();
                    break;
                case Player.STATE_ENDED:
                    listener.onPlayEnd();
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            listener.onPlayerError(e);
        }
    };
}
