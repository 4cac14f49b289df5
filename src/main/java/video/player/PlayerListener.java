/*
 * Receives VideoPlayer events: buffering, errors, play or pause state, readiness and end.
 * onProgress gets pos and buff on a 0..max scale along with formatted current and total times.
 */
package video.player;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface PlayerListener {
    void onBuffering();

    void onPlayerError(ExoPlaybackException e);

    void onPlayState(boolean isPlay);

    void onProgress(int pos, int buff, int max, String curTime, String totalTime);

    void onPlayReady();

    void onPlayEnd();
}
