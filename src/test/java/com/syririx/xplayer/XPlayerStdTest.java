/*
 * Runs the standard player view with its control layer inside a Robolectric activity. It plays a
 * 4000 ms clip registered with ShadowMediaPlayer and attaches an SRT file, written to the app's
 * files directory, as an external subtitle track. The main-looper clock is advanced in two steps,
 * to 1600 ms and then to 4600 ms. After each step the test reads the time labels and the bottom
 * bar's visibility, and at the end the subtitle events, the completed state and the replay label.
 * The subtitle listener selects the track as soon as it is added, so later show and hide events
 * reach the list.
 */
package com.syririx.xplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;

import com.aliyun.player.IPlayer;
import com.syririx.xplayer.beans.XDataSource;
import com.syririx.xplayer.views.XPlayer;
import com.syririx.xplayer.views.XPlayerStd;
import com.syririx.xwidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The control layer follows the player (start, progress text, toggling, replay at the end) and an
 * external SRT track shows and hides its lines at their times.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XPlayerStdTest {

    @Test
    public void controlsAndSubtitlesFollowPlayback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XPlayerManager.init(activity, false);
        String video = new File(activity.getFilesDir(), "lesson1.mp4").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(4000, 0));
        File srt = new File(activity.getFilesDir(), "lesson1.srt");
        // Two cues, at 1000–2000 ms and 2500–3500 ms, both end inside the 4000 ms clip, so each
        // shows and hides before completion; the expected list shows each cue's id as its start
        // time in ms.
        Files.write(srt.toPath(), ("1\n00:00:01,000 --> 00:00:02,000\nHello!\n\n"
                + "2\n00:00:02,500 --> 00:00:03,500\n你好！\n").getBytes(StandardCharsets.UTF_8));

        XPlayerStd player = new XPlayerStd(activity);
        player.setUp(new XDataSource(video, "Unit 1"), XPlayer.SCREEN_NORMAL);
        // Playback is started by clicking the control layer's start button rather than by calling
        // startVideo directly.
        player.findViewById(R.id.start).performClick();
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(XPlayer.STATE_PLAYING, player.state);
        // Right after playback starts, the bottom controls are hidden.
        assertEquals(View.INVISIBLE, player.bottomContainer.getVisibility());

        final List<String> lines = new ArrayList<>();
        player.getAliPlayer().setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
            @Override
            public void onSubtitleExtAdded(int trackIndex, String url) {
                player.getAliPlayer().selectExtSubtitle(trackIndex, true);
            }

            @Override
            public void onSubtitleShow(int trackIndex, long id, String data) {
                lines.add("show " + id + " " + data);
            }

            @Override
            public void onSubtitleHide(int trackIndex, long id) {
                lines.add("hide " + id);
            }
        });
        // The track is added after the listener is set, so onSubtitleExtAdded can select it before
        // its first cue at 1000 ms.
        player.getAliPlayer().addExtSubtitle(srt.getPath());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // At 1600 ms the current time shows whole seconds, 00:01, and the 4000 ms total shows as
        // 00:04.
        assertEquals("00:01", player.currentTimeTextView.getText().toString());
        assertEquals("00:04", player.totalTimeTextView.getText().toString());
        // Tapping the video area shows the hidden bottom bar.
        player.findViewById(R.id.surface_container).performClick();
        assertEquals(View.VISIBLE, player.bottomContainer.getVisibility());

        // Another 3000 ms takes the clock to 4600 ms, past both cues and the clip's end; by then
        // the bar is hidden again without another tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.INVISIBLE, player.bottomContainer.getVisibility());
        assertEquals(List.of("show 1000 Hello!", "hide 1000", "show 2500 你好！", "hide 2500"), lines);
        assertEquals(XPlayer.STATE_AUTO_COMPLETE, player.state);
        assertEquals(View.VISIBLE, player.replayTextView.getVisibility());
    }
}
