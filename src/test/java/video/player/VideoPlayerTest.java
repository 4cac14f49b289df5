/*
 * Plays a generated WAV file through VideoPlayer to its end under Robolectric. wav() builds the
 * file byte by byte. The test collects listener events into a list while it advances the main
 * looper in 100 ms steps, with short real sleeps so the player's own threads can run. The loop
 * ends at the end event, at any error or after 20 seconds, and the test then requires both ready
 * and end.
 */
package video.player;

import android.app.Application;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Half a second of 8 kHz 16-bit mono PCM in a WAV file. */
    File wav() throws Exception {
        int samples = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 plus the data length: the whole file of 44 + 8000 bytes minus the 8
        // bytes of the RIFF id and size.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        // fmt chunk: size 16, PCM format 1, one channel, 8000 Hz, byte rate 8000 * 2 = 16000,
        // block align 2, 16 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // sin(i / 4) at 8 kHz gives a tone of 8000 / (8π), about 318 Hz, at amplitude 8000.
            b.putShort((short) (Math.sin(i / 4.0) * 8000));
        }
        File f = folder.newFile("tone.wav");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    @Test
    public void playsALocalFileToTheEnd() throws Exception {
        List<String> events = new ArrayList<>();
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication());
        player.listener = new PlayerListener() {
            public void onBuffering() {
            }

            public void onPlayerError(ExoPlaybackException e) {
                events.add("error " + e);
            }

            public void onPlayState(boolean isPlay) {
                events.add("play " + isPlay);
            }

            public void onProgress(int pos, int buff, int max, String curTime, String totalTime) {
            }

            public void onPlayReady() {
                events.add("ready");
            }

            public void onPlayEnd() {
                events.add("end");
            }
        };
        player.prepare(wav().toURI().toString(), 1);
        player.play();
        long end = System.currentTimeMillis() + 20000;
        // An error event also ends the loop early, so a failure does not wait out the full 20
        // seconds.
        while (!events.contains("end") && System.currentTimeMillis() < end && events.stream().noneMatch(e -> e.startsWith("error"))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        player.running = false;
        // The event list is the failure message, which shows what did arrive.
        assertTrue(events.toString(), events.contains("ready") && events.contains("end"));
    }
}
