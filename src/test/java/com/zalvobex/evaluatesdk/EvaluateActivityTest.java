/*
 * Drives the evaluation screen through its JavaScript bridge the way the page does: the test calls
 * bridge.callClient with a command name and JSON, then reads replies from the last script the
 * WebView evaluated, which has the form callHtml("Name", json). setUp grants the microphone, feeds
 * a real-time 440 Hz tone to every AudioRecord and gives every media file 1500 ms of length, then
 * starts the activity with the intent extras it reads. Recording runs on its own thread while
 * replies and timers pass through the main looper, so the helpers idle that looper in a polling
 * loop. The tests cover recording, playback, the recognizer without its native library and the
 * WebView's file-access settings.
 */
package com.zalvobex.evaluatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import com.zalvobex.evaluatesdk.media.SoundPlayer;

import com.fennolor.AsrEngine;
import com.zalvobex.evaluatesdk.Utils.EvaluateSdkManager;
import com.zalvobex.evaluatesdk.Utils.FileUtils;
import com.zalvobex.evaluatesdk.media.SoundRecorder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

// The screen needs no host Application (it is started by its intent): a plain one, so the test does not depend on the host part.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EvaluateActivityTest {
    EvaluateActivity activity;
    EvaluateActivity.JavaScriptInterface bridge;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // RecordManagerTest shows that recording without RECORD_AUDIO ends in an error, so it is
        // granted here.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // 麦克风：440Hz正弦波，按16kHz实时给出
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Sample counter kept across reads, so the sine wave carries on without a jump between
            // buffers.
            int n;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    // Sleeping sizeInShorts / 16000 seconds paces reads like a 16 kHz device: a
                    // 1600-short read takes 100 ms, so recording lengths follow wall-clock time.
                    Thread.sleep(sizeInShorts * 1000L / 16000);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < sizeInShorts; i++, n++) {
                    // An amplitude of 8000 fits in a short; at 16 kHz, one 440 Hz period spans
                    // about 36.4 samples.
                    audioData[offsetInShorts + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000));
                }
                return sizeInShorts;
            }
        });
        // Every source the shadow player opens reports 1500 ms of duration and no preparation
        // delay, so playback ends 1500 ms of looper time after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        Intent intent = new Intent(app, EvaluateActivity.class)
                .putExtra("user_name", "Li Lei").putExtra("user_id", "u1")
                .putExtra("book_id", "b1").putExtra("unit_id", "un1")
                .putExtra("practice_id", "p1").putExtra("root_path", "/data/book")
                .putExtra("sever_url", "http://127.0.0.1:1").putExtra("access_key", "k")
                .putExtra("access_token", "t").putExtra("config_stick", "2");
        // setup() takes the activity through create, start and resume, so the WebView and bridge
        // exist afterwards.
        activity = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        // The page reaches the activity through the interface registered under "android"; the test
        // holds that same object and calls it directly.
        bridge = (EvaluateActivity.JavaScriptInterface) shadowOf(activity.mWebView).getJavascriptInterface("android");
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /** The data of the page's last callHtml(name, json), waiting until it is the named one. */
    JSONObject answer(String name) throws Exception {
        // Waiting on the name skips replies left over from earlier commands.
        waitFor(() -> lastJs() != null && lastJs().startsWith("callHtml(\"" + name + "\""));
        String js = lastJs();
        // Wrapping the text between "callHtml(" and the closing ")" in brackets turns the argument
        // list into a JSON array: index 0 is the name, and index 1 is the data as a JSON string.
        JSONArray args = new JSONArray("[" + js.substring("callHtml(".length(), js.length() - 1) + "]");
        return new JSONObject(args.getString(1));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds, before the final
        // assert fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    String sentence() {
        return "{\"sentence\":\"Good morning.\",\"url\":\"/data/book/1_2.mp3\",\"duration\":1000,"
                + "\"paraIndex\":1,\"senIndex\":2}";
    }

    @Test
    public void screenRecordsScoresAndPlaysThroughTheBridge() throws Exception {
        assertEquals("file:///android_asset/tool.voice/index.html", shadowOf(activity.mWebView).getLastLoadedUrl());

        bridge.callClient("getUserConfig", "{}");
        JSONObject config = answer("GetUserConfig");
        assertEquals("Li Lei", config.getString("userName"));
        assertEquals("p1", config.getString("practiceId"));
        // The root_path extra "/data/book" comes back as dataUrl with a trailing slash.
        assertEquals("/data/book/", config.getString("dataUrl"));

        // startPractice with practiceId "practice1" puts the next recording in a practice1
        // subfolder, as the mp3 path below shows.
        bridge.callClient("startPractice", "{\"practiceId\":\"practice1\"}");
        bridge.callClient("startRecord", sentence());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.duringRecord);
        // 400 ms of paced tone, about 6400 samples, gives the encoder real audio to write.
        Thread.sleep(400);
        bridge.callClient("endRecord", "{}");
        JSONObject end = answer("EndRecord");
        // The file name is built from paraIndex 1 and senIndex 2 of the sentence JSON.
        File mp3 = new File(activity.audiopathfolder, "practice1/1_2.mp3");
        // The reply lists the sentence's own audio url, not the path of the recording.
        assertEquals("/data/book/1_2.mp3", end.getJSONArray("url").getString(0));
        assertEquals("Good morning.", end.getString("sentence"));
        assertEquals(0, end.getInt("result"));   // 没有识别库：不打分
        assertFalse(activity.duringRecord);
        byte[] bytes = Files.readAllBytes(mp3.toPath());
        assertTrue(bytes.length > 100);
        assertEquals((byte) 0xFF, bytes[0]);   // MP3帧同步字
        // The top three bits of the second byte must also be set, which completes the 11-bit frame
        // sync.
        assertEquals(0xE0, bytes[1] & 0xE0);

        bridge.callClient("startRecPlay", sentence());
        // Playback must reach PLAYING before looper time is advanced, or the 1600 ms would not
        // cover the 1500 ms file.
        waitFor(() -> SoundPlayer.getInstance().getState() == SoundPlayer.State.PLAYING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // A result of 1 reports playback that ran to its end; the error case in a later test
        // reports 0.
        assertEquals(1, answer("EndRecPlay").getInt("result"));

        // turnTo is called on the SDK manager, not through the bridge, yet its answer still
        // reaches the page as a TurnTo call carrying the new ids.
        EvaluateSdkManager.getInstance().turnTo("b2", "un2", "p2", "1");
        JSONObject turnTo = answer("TurnTo");
        assertEquals("b2", turnTo.getString("bookId"));
        assertEquals("p2", turnTo.getString("practiceId"));

        bridge.callClient("close", "{}");
        assertTrue(activity.isFinishing());
    }

    String lastJs() {
        return ((ShadowWebView) shadowOf(activity.mWebView)).getLastEvaluatedJavascript();
    }

    @Test
    public void recordingStopsOnPauseReturnAndTimeLimitScoringOnlyOnTheLimit() throws Exception {
        // Outside a practice, the recording is written straight into audiopathfolder.
        File mp3 = new File(activity.audiopathfolder, "1_2.mp3");
        bridge.callClient("startRecord", sentence());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mRecordManager.mIsRecording.get());
        // pauseRecord stops recording without scoring, as the checks below show.
        bridge.callClient("pauseRecord", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.duringRecord);
        assertFalse(activity.mRecordManager.mIsRecording.get());
        assertFalse(mp3.exists());   // 不测评的录音删掉
        // The sleep and the idle give any late reply from the recorder thread time to appear, so
        // the null check proves that none was sent.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, lastJs());   // 停止录音不测评

        bridge.callClient("startRecord", sentence());
        shadowOf(Looper.getMainLooper()).idle();
        // return ends the recording the same way, checked this time on the SoundRecorder
        // singleton.
        bridge.callClient("return", "{}");
        assertFalse(activity.duringRecord);
        assertFalse(SoundRecorder.getInstance().mIsRecording);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, lastJs());

        // 连读：句子与原音时长相加；最长录音为原音时长的两倍
        bridge.callClient("startRecord2", "{\"paraIndex\":1,\"senIndex\":3,\"recordList\":["
                + "{\"sentence\":\"Hello. \",\"url\":\"a.mp3\",\"duration\":1200},"
                + "{\"sentence\":\"Thank you.\",\"url\":\"b.mp3\",\"duration\":1300}]}");
        // The durations add up to 1200 + 1300 = 2500 ms, so the limit is 5000 ms: recording is
        // still running at 4900 ms and stops by 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(activity.duringRecord);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(activity.duringRecord);
        // Unlike a pause or a return, stopping at the limit sends EndRecord.
        JSONObject end = answer("EndRecord");
        // The sentences are joined exactly as given, so the trailing space of "Hello. " separates
        // them.
        assertEquals("Hello. Thank you.", end.getString("sentence"));
        assertEquals("[\"a.mp3\",\"b.mp3\"]", end.getJSONArray("url").toString());
        // The joined recording is named from paraIndex 1 and senIndex 3.
        assertTrue(new File(activity.audiopathfolder, "1_3.mp3").exists());
    }

    @Test
    public void playbackPausesContinuesAndReportsItsEndOrError() throws Exception {
        bridge.callClient("startMp3Play", sentence());
        waitFor(() -> SoundPlayer.getInstance().getState() == SoundPlayer.State.PLAYING);
        bridge.callClient("continueMp3Play", "{}");   // 只从暂停处继续
        assertEquals(SoundPlayer.State.PLAYING, SoundPlayer.getInstance().getState());
        bridge.callClient("pauseMp3Play", "{}");
        assertEquals(SoundPlayer.State.PAUSE, SoundPlayer.getInstance().getState());
        // Three seconds paused, longer than the whole 1500 ms file, with no EndMp3Play sent: a
        // paused player's time does not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(null, lastJs());
        bridge.callClient("continueMp3Play", "{}");
        assertEquals(SoundPlayer.State.PLAYING, SoundPlayer.getInstance().getState());
        // 1600 ms covers the rest of the 1500 ms file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(SoundPlayer.State.STOP, SoundPlayer.getInstance().getState());
        assertEquals(1, answer("EndMp3Play").getInt("result"));

        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(1500, 0);
        // The shadow player raises error what 1, extra 0 at 500 ms into playback; the 600 ms idle
        // below passes that point.
        broken.scheduleErrorAtOffset(500, 1, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> broken);
        bridge.callClient("startMp3Play", sentence());
        waitFor(() -> SoundPlayer.getInstance().getState() == SoundPlayer.State.PLAYING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(SoundPlayer.State.STOP, SoundPlayer.getInstance().getState());
        // After the error, the player stops and reports a result of 0.
        assertEquals(0, answer("EndMp3Play").getInt("result"));
    }

    @Test
    public void recognizerWithoutItsLibraryRefusesEveryCall() {
        // The licensed native recognizer can't be had: it does not load, no engine is created,
        // and scoring is refused rather than made up.
        assertFalse(AsrEngine.initialize());
        // A handle of 0 means no engine was created.
        assertEquals(0, activity.engine.m_hEngine);
        // The path returned by copyData names no file.
        assertFalse(new File(FileUtils.copyData(activity)).exists());
        // Every engine call then returns its failure value: false, null or -1.
        assertFalse(activity.engine.loadGrammar("good,morning", 2052, false));
        assertFalse(activity.engine.start());
        assertFalse(activity.engine.processData(new short[]{1, 2}));
        assertEquals(null, activity.engine.getWordScoreDetail());
        assertEquals(-1, activity.engine.getConfidence());
    }

    @Test
    public void pageFromFileReachesNoOtherFileOrOrigin() {
        // The page's script only calls the bridge: it needs no other file and no other origin.
        android.webkit.WebSettings settings = activity.mWebView.getSettings();
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void recognizerWithoutItsLibraryIsNotCreated() {
        assertFalse(AsrEngine.initialize());
        // create fails as well and leaves the handle at 0.
        assertFalse(activity.engine.create("", activity.getCacheDir().getPath()));
        assertEquals(0, activity.engine.m_hEngine);
    }
}
