/*
 * Checks two static audio managers against ShadowMediaPlayer entries registered for /sdcard paths.
 * The first test plays a two-clip playlist through MediaPlayerManager and records each clip's
 * index and path, a "done" per clip and a final "all". It then plays one clip through
 * MediaPlayerMultiManager. The second test schedules an error partway through the first of three
 * clips and checks that playback moves on to the second clip rather than past it, and that the
 * caller's list keeps its three entries. XWidget.init runs first in both tests.
 */
package com.syririx.xutilslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import com.syririx.xutilslib.manager.MediaPlayerManager;
import com.syririx.xutilslib.manager.MediaPlayerMultiManager;
import com.syririx.xwidget.XWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The audio managers play a playlist in order and a single clip to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPlayerManagerTest {

    @Test
    public void playsPlaylistThenSingleClip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XWidget.init(app);
        String[] clips = {"/sdcard/book/p1.mp3", "/sdcard/book/p2.mp3"};
        for (String clip : clips) {
            // Each clip lasts 500 ms and prepares with no delay, so two played back to back end at
            // about 1000 ms; idling 1500 ms leaves margin.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        final List<String> played = new ArrayList<>();
        // List.of returns an immutable list, so it is copied into an ArrayList before being handed
        // to the manager.
        List<String> playlist = new ArrayList<>(List.of(clips));
        MediaPlayerManager.play(playlist, new MediaPlayerManager.OnPlayTimeCallBack() {
            @Override
            public void onPlayComplete(MediaPlayer mediaPlayer) {
                played.add("done");
            }

            @Override
            public void curMultiPlayAudioPosition(String path, int position) {
                // Position reports for one clip may repeat; only the first index:path pair is
                // kept, so the order assertion stays stable.
                if (!played.contains(position + ":" + path)) {
                    played.add(position + ":" + path);
                }
            }

            @Override
            public void onPlayMultiComplete() {
                played.add("all");
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(List.of("0:/sdcard/book/p1.mp3", "done", "1:/sdcard/book/p2.mp3", "done", "all"), played);
        // After the playlist's "all", nothing is still playing.
        assertFalse(MediaPlayerManager.isPlaying());

        final List<String> single = new ArrayList<>();
        MediaPlayerMultiManager.play(clips[1], new MediaPlayerMultiManager.OnPlayTimeCallBack() {
            @Override
            public void isPrepareToPlay(boolean isComplete, int duration) {
                if (isComplete) {
                    // Only the call with isComplete true is recorded; the expected "prepared 0"
                    // shows the duration passed here is 0.
                    single.add("prepared " + duration);
                }
            }

            @Override
            public void onPlayComplete(MediaPlayer mediaPlayer) {
                single.add("done");
            }
        });
        // Alternates a 10 ms real sleep with 100 ms of looper time, for at most 5 s of wall time,
        // and stops as soon as both entries are recorded.
        long end = System.currentTimeMillis() + 5000;
        while (single.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(List.of("prepared 0", "done"), single);
    }

    @Test
    public void clipThatFailsDoesNotSkipTheNextOne() {
        XWidget.init(RuntimeEnvironment.getApplication());
        String[] clips = {"/sdcard/book/e1.mp3", "/sdcard/book/e2.mp3", "/sdcard/book/e3.mp3"};
        for (String clip : clips) {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(500, 0);
            if (clip.equals(clips[0])) {
                // The error fires 100 ms into e1, well before its 500 ms end.
                info.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), info);
        }
        final List<Integer> played = new ArrayList<>();
        List<String> playlist = new ArrayList<>(List.of(clips));
        MediaPlayerManager.play(playlist, new MediaPlayerManager.OnPlayTimeCallBack() {
            @Override
            public void isPrepareToPlay(boolean canPlay, int playPosition) {
                if (canPlay) {
                    played.add(playPosition);
                }
            }
        });
        // 400 ms covers e1's error at 100 ms and the start of e2, but not e2's end, so e3 has not
        // begun; release then stops playback before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        MediaPlayerManager.release();
        // Index 0 was reported playable before it failed, and the next playable index is 1, not 2,
        // so the failure did not skip a clip.
        assertEquals(List.of(0, 1), played);
        // The caller's playlist still holds all three paths after the error was handled.
        assertEquals(3, playlist.size());
    }
}
