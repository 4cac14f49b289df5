/*
 * Plays media through XPlayer with a ShadowMediaPlayer entry registered for each path, so
 * durations, progress and completion come from the given MediaInfo rather than a decoder. Each
 * test follows the same order: init the manager, register media info, setUp a data source,
 * startVideo, hand the engine a SurfaceTexture, then idle the main looper so queued work runs.
 * idleFor moves the shadow clock, and playback position with it. The tests check the view's state
 * field, the engine's isPlaying and the listener events for normal completion and replay, pause
 * and resume, a VOD source that fails, and a reset done before the queued engine creation has run.
 */
package com.syririx.xplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.syririx.xplayer.beans.XDataSource;
import com.syririx.xplayer.interfaces.XPlayerCallBack;
import com.syririx.xplayer.views.XPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A local file played through XPlayer and the default engine (XMediaAliyun over the player
 * stand-in): prepared, playing, progress and completion reach the callback and the view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XPlayerPlaybackTest {

    @Test
    public void playsLocalFileToCompletion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XPlayerManager.init(app, false);
        File audio = new File(app.getFilesDir(), "lesson.mp3");
        try (FileOutputStream out = new FileOutputStream(audio)) {
            // A few bytes are written only so the file exists; the clip's duration comes from the
            // media info registered next.
            out.write(new byte[]{'I', 'D', '3', 3, 0});
        }
        // MediaInfo(2000, 0) gives a 2000 ms clip that prepares with no delay; the data source key
        // must match the path XPlayer hands to the engine exactly.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));

        final List<String> events = new ArrayList<>();
        // A one-element array lets the anonymous callback store a value the test reads later; -1
        // means no progress has been reported yet.
        final long[] lastPosition = {-1};
        XPlayer player = new XPlayer(app);
        player.setUp(new XDataSource(audio.getPath(), "第一课"), XPlayer.SCREEN_NORMAL);
        player.startVideo();
        // The listener is set after startVideo but before the surface is handed over and the
        // looper idled, so the prepared and start events are still caught.
        player.mediaInterface.setListener(new XPlayerCallBack() {
            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void playProgress(long position, long duration) {
                lastPosition[0] = position;
                assertEquals(2000, duration);
            }

            @Override
            public void onCompletion() {
                events.add("completion");
            }
        });
        // The system hands the texture's surface to the engine once the view is laid out.
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // idle runs everything queued on the main looper without moving the clock, which is enough
        // here because preparation has no delay.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(XPlayer.STATE_PLAYING, player.state);
        assertTrue(player.mediaInterface.isPlaying());
        assertEquals(2000, player.getDuration());

        // After 1000 ms of the 2000 ms clip, the last reported position must lie strictly between
        // 0 and 2000, so at least one progress report came mid-clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(lastPosition[0] > 0 && lastPosition[0] < 2000);

        // Another 1500 ms takes the clock to 2500 ms, past the clip's 2000 ms end, so completion
        // must have been reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(List.of("prepared", "start", "completion"), events);
        assertEquals(XPlayer.STATE_AUTO_COMPLETE, player.state);
        assertTrue(!player.mediaInterface.isPlaying());

        // start on the finished clip plays it again
        player.clickStart();
        // As on the first start, a surface is handed over again before idling.
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(XPlayer.STATE_PLAYING, player.state);
    }

    @Test
    public void pausesResumesAndReportsUnplayableSource() {
        Application app = RuntimeEnvironment.getApplication();
        XPlayerManager.init(app, false);
        String path = new File(app.getFilesDir(), "song.mp3").getPath();
        // No file is written for this path; playback relies on the registered 5000 ms media info
        // alone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        XPlayer player = new XPlayer(app);
        player.setUp(new XDataSource(path), XPlayer.SCREEN_NORMAL);
        player.startVideo();
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        shadowOf(Looper.getMainLooper()).idle();
        // clickStart toggles: on a playing clip it pauses, and on a paused one it resumes, as the
        // assertions after each call show.
        player.clickStart();
        assertEquals(XPlayer.STATE_PAUSE, player.state);
        assertTrue(!player.mediaInterface.isPlaying());
        player.clickStart();
        assertEquals(XPlayer.STATE_PLAYING, player.state);
        // reset brings the view back to STATE_NORMAL, so the same instance can be set up with
        // another source.
        player.reset();
        assertEquals(XPlayer.STATE_NORMAL, player.state);

        // A VOD source needs the vendor's service, which is not here: the engine reports an error.
        com.aliyun.player.source.VidAuth vid = new com.aliyun.player.source.VidAuth();
        // This source carries only a vid and no play auth or other settings.
        vid.setVid("v-1");
        final List<String> errors = new ArrayList<>();
        player.setUp(new XDataSource(vid), XPlayer.SCREEN_NORMAL);
        player.startVideo();
        player.mediaInterface.setListener(new XPlayerCallBack() {
            @Override
            public void onError(int code, String message) {
                errors.add(message);
            }
        });
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(XPlayer.STATE_ERROR, player.state);
        // More than one error may be reported, so only the last message is checked, and it must
        // contain the vid.
        assertTrue(errors.size() >= 1 && errors.get(errors.size() - 1).contains("v-1"));
    }

    @Test
    public void stopBeforeTheEngineIsCreatedThenPlayAgain() {
        Application app = RuntimeEnvironment.getApplication();
        XPlayerManager.init(app, false);
        String path = new File(app.getFilesDir(), "quick.mp3").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        XPlayer player = new XPlayer(app);
        player.setUp(new XDataSource(path), XPlayer.SCREEN_NORMAL);
        player.startVideo();
        // The looper is not idled after this surface, so the engine creation it triggers is still
        // queued when reset runs.
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // the user leaves before the queued creation has run, then comes back
        player.reset();
        player.startVideo();
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // One idle runs what both starts queued, in order; the player must still end up playing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(XPlayer.STATE_PLAYING, player.state);
        // Reset at the end leaves no playing engine behind this test.
        player.reset();
    }
}
