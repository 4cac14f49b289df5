// Stand-in for the Aliyun player (not served, native): the called members, handing playback of URL/path sources on to android.media.MediaPlayer.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliPlayer implements IPlayer {

    private static final long POSITION_INTERVAL_MS = 500;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private String uri;
    private VidAuth vidAuth;
    private int state = idle;
    private OnPreparedListener onPreparedListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnStateChangedListener onStateChangedListener;
    private OnTrackChangedListener onTrackChangedListener;
    private OnSubtitleDisplayListener onSubtitleDisplayListener;
    private final List<List<long[]>> subtitleTimes = new ArrayList<>();
    private final List<List<String>> subtitleTexts = new ArrayList<>();
    private int subtitleTrack = -1;
    private int shownCue = -1;

    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            if (state == started) {
                info(InfoCode.CurrentPosition, mediaPlayer.getCurrentPosition());
                updateSubtitle(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, POSITION_INTERVAL_MS);
            }
        }
    };

    AliPlayer(Context context) {
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(prepared);
            if (onPreparedListener != null) onPreparedListener.onPrepared();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(positionTicker);
            info(InfoCode.CurrentPosition, mediaPlayer.getDuration());
            setState(completion);
            if (onCompletionListener != null) onCompletionListener.onCompletion();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Every MediaPlayer error becomes ERROR_UNKNOWN with the what/extra pair in the
            // message, not a specific Aliyun error code.
            fail(ErrorCode.ERROR_UNKNOWN, "MediaPlayer error " + what + "/" + extra);
            return true;
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete();
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (onVideoSizeChangedListener != null) onVideoSizeChangedListener.onVideoSizeChanged(width, height);
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) ->
                info(InfoCode.BufferedPosition, (long) mediaPlayer.getDuration() * percent / 100));
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && onRenderingStartListener != null) {
                onRenderingStartListener.onRenderingStart();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && onLoadingStatusListener != null) {
                onLoadingStatusListener.onLoadingBegin();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && onLoadingStatusListener != null) {
                onLoadingStatusListener.onLoadingEnd();
            }
            return false;
        });
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChangedListener != null) onStateChangedListener.onStateChanged(newState);
    }

    private void info(InfoCode code, long value) {
        if (onInfoListener != null) onInfoListener.onInfo(new InfoBean(code, value));
    }

    private void fail(ErrorCode code, String msg) {
        handler.removeCallbacks(positionTicker);
        setState(error);
        if (onErrorListener != null) onErrorListener.onError(new ErrorInfo(code, msg));
    }

    public PlayerConfig getConfig() { return config; }

    /**
     * The config is only stored: MediaPlayer never reads its network timeout, retry or buffer
     * fields, which the Aliyun player applies to loading and buffering.
     */
    public void setConfig(PlayerConfig config) { this.config = config; }

    /**
     * Empty: nothing is cached, while the Aliyun player caches played media under the configured
     * folder when caching is enabled.
     */
    public void setCacheConfig(CacheConfig cacheConfig) { }

    public void setDataSource(UrlSource source) {
        uri = source.getUri();
        vidAuth = null;
    }

    public void setDataSource(VidAuth source) {
        vidAuth = source;
        uri = null;
    }

    public void setSurface(Surface surface) { mediaPlayer.setSurface(surface); }

    /**
     * URL and path sources go to MediaPlayer; a VidAuth source needs Aliyun's VOD service, which
     * is not here, so it fails with an error.
     */
    public void prepare() {
        if (uri == null) {
            fail(ErrorCode.ERROR_SERVER_VOD_UNKNOWN, vidAuth != null ? "VOD service unavailable for vid " + vidAuth.getVid() : "no data source");
            return;
        }
        try {
            mediaPlayer.setDataSource(uri);
            setState(initalized);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(ErrorCode.ERROR_LOADING_TIMEOUT, String.valueOf(e.getMessage()));
        }
    }

    public void start() {
        mediaPlayer.start();
        setState(started);
        handler.removeCallbacks(positionTicker);
        handler.post(positionTicker);
    }

    public void pause() {
        mediaPlayer.pause();
        handler.removeCallbacks(positionTicker);
        setState(paused);
    }

    public void stop() {
        mediaPlayer.stop();
        handler.removeCallbacks(positionTicker);
        setState(stopped);
    }

    public void release() {
        handler.removeCallbacks(positionTicker);
        mediaPlayer.release();
    }

    /**
     * Empty, while the Aliyun player redraws the current frame on its surface.
     */
    public void redraw() { }

    /**
     * The seek mode is ignored; the Aliyun player tells accurate seeks from keyframe seeks.
     */
    public void seekTo(long position, SeekMode mode) { mediaPlayer.seekTo((int) position); }

    public long getDuration() { return state >= prepared && state != error ? mediaPlayer.getDuration() : 0; }

    public void setVolume(float volume) { mediaPlayer.setVolume(volume, volume); }

    public void setSpeed(float speed) {
        PlaybackParams params = new PlaybackParams();
        params.setSpeed(speed);
        mediaPlayer.setPlaybackParams(params);
    }

    /**
     * Empty: the picture is not fitted, filled or stretched per mode as in the Aliyun player.
     */
    public void setScaleMode(ScaleMode mode) { }

    /**
     * Always an empty track list, so no renditions are offered, unlike the Aliyun player after
     * prepare.
     */
    public MediaInfo getMediaInfo() { return new MediaInfo(new ArrayList<>()); }

    /**
     * Empty, and the track-changed listener is never called, where the Aliyun player switches
     * tracks and reports the outcome.
     */
    public void selectTrack(int index) { }

    /**
     * Fixed at 0; the Aliyun player reports the rotation taken from the stream.
     */
    public int getVideoRotation() { return 0; }

    public int getVideoWidth() { return mediaPlayer.getVideoWidth(); }

    public int getVideoHeight() { return mediaPlayer.getVideoHeight(); }

    public void setOnPreparedListener(OnPreparedListener l) { onPreparedListener = l; }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSizeChangedListener = l; }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletionListener = l; }

    public void setOnErrorListener(OnErrorListener l) { onErrorListener = l; }

    public void setOnInfoListener(OnInfoListener l) { onInfoListener = l; }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekCompleteListener = l; }

    public void setOnRenderingStartListener(OnRenderingStartListener l) { onRenderingStartListener = l; }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) { onLoadingStatusListener = l; }

    public void setOnStateChangedListener(OnStateChangedListener l) { onStateChangedListener = l; }

    public void setOnTrackChangedListener(OnTrackChangedListener l) { onTrackChangedListener = l; }

    public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener l) { onSubtitleDisplayListener = l; }

    private static final Pattern SRT_TIME = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");

    private static long millis(Matcher m, int g) {
        return ((Long.parseLong(m.group(g)) * 60 + Long.parseLong(m.group(g + 1))) * 60
                + Long.parseLong(m.group(g + 2))) * 1000 + Long.parseLong(m.group(g + 3));
    }

    /** Reads an SRT file as an external subtitle track and reports the track's index. */
    public void addExtSubtitle(String url) {
        // Only a local SRT file path is read, unlike the Aliyun player, which also takes network
        // subtitle URLs.
        List<long[]> times = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        try {
            String[] blocks = new String(Files.readAllBytes(Paths.get(url)), StandardCharsets.UTF_8)
                    .replace("\r", "").split("\n\\s*\n");
            for (String block : blocks) {
                Matcher m = SRT_TIME.matcher(block);
                if (m.find()) {
                    times.add(new long[]{millis(m, 1), millis(m, 5)});
                    texts.add(block.substring(m.end()).trim());
                }
            }
        } catch (IOException e) {
            if (onErrorListener != null) onErrorListener.onError(new ErrorInfo(ErrorCode.ERROR_UNKNOWN, "subtitle " + url + ": " + e.getMessage()));
            return;
        }
        subtitleTimes.add(times);
        subtitleTexts.add(texts);
        if (onSubtitleDisplayListener != null) onSubtitleDisplayListener.onSubtitleExtAdded(subtitleTimes.size() - 1, url);
    }

    public void selectExtSubtitle(int trackIndex, boolean select) {
        hideSubtitle();
        subtitleTrack = select ? trackIndex : -1;
    }

    private void hideSubtitle() {
        if (shownCue >= 0 && onSubtitleDisplayListener != null) {
            onSubtitleDisplayListener.onSubtitleHide(subtitleTrack, subtitleTimes.get(subtitleTrack).get(shownCue)[0]);
        }
        shownCue = -1;
    }

    private void updateSubtitle(long position) {
        if (subtitleTrack < 0 || onSubtitleDisplayListener == null) return;
        List<long[]> times = subtitleTimes.get(subtitleTrack);
        int cue = -1;
        for (int i = 0; i < times.size(); i++) {
            if (position >= times.get(i)[0] && position < times.get(i)[1]) {
                cue = i;
                break;
            }
        }
        if (cue == shownCue) return;
        hideSubtitle();
        if (cue >= 0) {
            shownCue = cue;
            onSubtitleDisplayListener.onSubtitleShow(subtitleTrack, times.get(cue)[0], subtitleTexts.get(subtitleTrack).get(cue));
        }
    }
}
