/*
 * Drives each evaluation screen end to end under Robolectric. The lesson list loads a book from a
 * PepTestBooks server and, after checking microphone permission, opens the tapped lesson. Each
 * lesson screen (read-after, self-read, recitation with and without tips, dialogue) records what
 * SOETestSupport.speak scripts, scores it and passes the scored list to a result screen. Lesson
 * screens are built from the intents EvaluationUtil.startActivity produces, through opened, and
 * every later screen from the intent its caller started, taken with started. The helpers at the
 * bottom lay out RecyclerViews, find rows by text and read span colours, and EvaluationRulesTest
 * reuses them.
 */
package com.dorlavio.evaluation.activity;

import app.config.NetConfig;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.libcommon.PermissionUtils;
import com.dorlavio.evaluation.EvaluationUtil;
import com.dorlavio.evaluation.bean.EvaluationResult;
import com.dorlavio.evaluation.bean.PepJsonRootBean;
import com.dorlavio.evaluation.bean.Sentences;
import com.dorlavio.evaluation.result.Result;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.alnora.soe.SOETestSupport;
import retrofit2.Retrofit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The evaluation screens as the reader opens them: the list from the textbook server's stand-in,
 * then each kind of lesson scored by the iFlytek stand-in on what the microphone hears.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EvaluationScreensTest {
    /** A read-after lesson: one paragraph of two sentences, each with its model audio. */
    static final String LESSON = "{\"type\":2,\"paragraphs\":[{\"index\":0,\"audio\":\"p0.mp3\",\"sentences\":["
            + "{\"index\":0,\"content\":\"I like apples.\",\"audio\":\"s0.mp3\",\"italic\":\"\",\"role\":\"\"},"
            + "{\"index\":1,\"content\":\"Thank you.\",\"audio\":\"s1.mp3\",\"italic\":\"\",\"role\":\"\"}]}]}";
    /** Two paragraphs to read or recite. */
    static final String PASSAGE = "{\"type\":1,\"paragraphs\":["
            + "{\"index\":0,\"sentences\":[{\"index\":0,\"content\":\"Good morning.\",\"audio\":\"a.mp3\",\"italic\":\"\"}]},"
            + "{\"index\":1,\"sentences\":[{\"index\":0,\"content\":\"How are you?\",\"audio\":\"b.mp3\",\"italic\":\"\"},"
            + "{\"index\":1,\"content\":\"I am fine, thank you.\",\"audio\":\"c.mp3\",\"italic\":\"fine\"}]}]}";
    /** A dialogue of two roles. */
    static final String DIALOGUE = "{\"type\":4,\"roles\":[{\"name\":\"Amy\",\"image\":\"amy.png\"},{\"name\":\"Sam\",\"image\":\"sam.png\"}],"
            + "\"paragraphs\":[{\"index\":0,\"sentences\":[{\"index\":0,\"content\":\"Hello, Sam.\",\"audio\":\"d0.mp3\",\"italic\":\"\",\"role\":\"Amy\"},"
            + "{\"index\":1,\"content\":\"Hi, Amy.\",\"audio\":\"d1.mp3\",\"italic\":\"\",\"role\":\"Sam\"}]}]}";
    /**
     * Base URL that opened passes to EvaluationUtil.startActivity, and that EvaluationRulesTest
     * gives the result screens it builds.
     */
    static final String BASE = "http://127.0.0.1:1/lesson/";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    final Application app = RuntimeEnvironment.getApplication();
    final Gson gson = new Gson();
    /**
     * Created only by tapReadAfter; tearDown takes a non-null value to mean that the server was
     * started and NetConfig.retrofit was replaced.
     */
    PepTestBooks books;
    /**
     * The Retrofit that NetConfig held before tapReadAfter replaced it, put back in tearDown.
     */
    Retrofit served;
    /**
     * Controller of the list activity, kept so tearDown can destroy it.
     */
    ActivityController<EvaListActivity> evaList;

    @Before
    public void setUp() {
        // Microphone access is granted by default; the permission tests deny it before tapping.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every media source reports a 1000 ms duration and no preparation delay, so audio the
        // screens play can prepare and complete in simulated time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        if (evaList != null) {
            evaList.destroy();
        }
        // NetConfig.retrofit is static, so it must be restored, or later tests would keep this
        // test's callback executor.
        if (books != null) {
            books.server.stop();
            NetConfig.retrofit = served;
        }
    }

    /** The list of an English book with one lesson, as the reader's tool 2010 opens it, with the lesson's 跟读 tapped. */
    EvaListActivity tapReadAfter() throws Exception {
        // The server's files live under this test's temporary folder.
        books = new PepTestBooks(folder.getRoot());
        // an English book with one unit and its voice resource
        books.write("textbook/e1.json", "{\"textbook\":{\"id\":\"e1\",\"name\":\"英语三年级上册\"},"
                + "\"chapterList\":[{\"id\":\"c1\",\"name\":\"Unit 1 Hello\",\"tb_id\":1001,\"level\":1}],"
                + "\"voiceResList\":[{\"id\":\"v1\",\"title\":\"Let's talk\",\"type\":\"2\",\"section_id\":\"c1\",\"file_path\":\"pub_cloud/60/e1/v1/lesson.json\"}]}");
        // Stored under files/ at the file_path the voice resource lists.
        books.write("files/pub_cloud/60/e1/v1/lesson.json", LESSON);
        // Logging in supplies the access token that the list's intent carries.
        assertTrue(PepApp.login("u1"));
        // on Android, Retrofit hands its answers to the main thread
        served = NetConfig.retrofit;
        NetConfig.retrofit = served.newBuilder().callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        // Host for key 10003 from the hosts config; the started lesson's baseUrl is built from the
        // list's baseUrl.
        String baseUrl = HostsConfig.getHostThreadSubject("10003", "");
        Intent intent = new Intent(app, EvaListActivity.class).putExtra("bookId", "e1").putExtra("baseUrl", baseUrl)
                .putExtra("token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        evaList = Robolectric.buildActivity(EvaListActivity.class, intent).setup();
        RecyclerView list = evaList.get().findViewById(R.id.rv_content);

        // The chapter list comes from the server asynchronously, so the wait polls until the
        // unit's row shows.
        PepTestBooks.await(() -> row(list, "Unit 1 Hello") != null);
        // Opening the unit shows its voice resource, and opening that shows the resource's
        // buttons, among them 对话 and 跟读.
        row(list, "Unit 1 Hello").performClick();
        row(list, "Let's talk").performClick();
        assertNotNull(row(list, "对话"));
        row(list, "跟读").performClick();
        return evaList.get();
    }

    @Test
    public void listOpensTheLessonOfATappedButton() throws Exception {
        EvaListActivity activity = tapReadAfter();
        // The started intent carries lesson.json's content from the server, so it appears only
        // after that content has arrived.
        PepTestBooks.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = started(activity);
        assertEquals(GenDuActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("type", 0));
        // The lesson's baseUrl is the list's base plus the directory part of file_path,
        // pub_cloud/60/e1/v1/.
        assertEquals(activity.baseUrl + "pub_cloud/60/e1/v1/", started.getStringExtra("baseUrl"));
        PepJsonRootBean lesson = gson.fromJson(started.getStringExtra("data"), PepJsonRootBean.class);
        assertEquals("Thank you.", lesson.getParagraphs().get(0).getSentences().get(1).getContent());
    }

    @Test
    public void readAfterAsksForTheMicrophoneFirst() throws Exception {
        // Denied before the tap, so the tap starts the permission screen instead of the lesson.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        EvaListActivity activity = tapReadAfter();
        // granted: the lesson opens
        PermissionUtils.PermissionActivity asking = asked(activity);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Delivers a granted result to the permission screen, as the system would after the user
        // allows access.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        PepTestBooks.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(GenDuActivity.class.getName(), started(activity).getComponent().getClassName());

        // refused: the list says why and opens no lesson
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        row(activity.findViewById(R.id.rv_content), "跟读").performClick();
        // A denial shows the toast and starts nothing.
        asked(activity).onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("该功能必须打开录音权限才能正常使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void aRefusedMicrophoneIsAskedForAgainOnTheNextTap() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        EvaListActivity activity = tapReadAfter();
        // A refusal does not stop the next tap from starting the permission screen again, and
        // granting there then opens the lesson.
        asked(activity).onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        row(activity.findViewById(R.id.rv_content), "跟读").performClick();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        asked(activity).onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        PepTestBooks.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(GenDuActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /** The permission screen that the list started, after it asked for the microphone. */
    PermissionUtils.PermissionActivity asked(Activity list) {
        Intent intent = started(list);
        // Android starts only an activity that the manifest declares
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        PermissionUtils.PermissionActivity asking = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, intent).setup().get();
        // The screen must ask for exactly the microphone permission.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(asking).getLastRequestedPermission().requestedPermissions);
        // the system's request screen
        shadowOf(asking).clearNextStartedActivities();
        return asking;
    }

    @Test
    public void readAfterScoresEachSentenceThroughToTheResultPage() throws Exception {
        // Type 2 opens the read-after screen directly with LESSON.
        Intent intent = opened(2, LESSON);
        // the first sentence is read aloud (three words), the second left silent
        SOETestSupport.speak(3);
        GenDuActivity genDu = Robolectric.buildActivity(GenDuActivity.class, intent).setup().get();
        PepTestBooks.await(() -> shadowOf(genDu).peekNextStartedActivity() != null);
        // A WAV header is 44 bytes, so a longer file means samples were written for the first
        // sentence.
        assertTrue(new File(app.getFilesDir(), "resAudio/eva0.wav").length() > 44);

        Intent resultIntent = started(genDu);
        assertEquals(ResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        List<Sentences> scored = scored(resultIntent);
        assertFalse(scored.get(0).getResult().is_rejected);
        assertTrue(scored.get(0).getResult().total_score > 4.25f);
        assertTrue(scored.get(1).getResult().is_rejected);

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, resultIntent).setup().get();
        // the mean of 4.25..5 and a rejected 0, on the scale of 100
        int score = Integer.parseInt(((TextView) result.findViewById(R.id.tv_score)).getText().toString());
        // Mean × 20 with the second total at 0 equals the first total × 10, truncated: a first
        // total of 4.5 shows as 45.
        assertEquals((int) (scored.get(0).getResult().total_score * 10), score);
        RecyclerView rows = result.findViewById(R.id.recycler);
        // Laid out so the rows exist; row 0 holds the sentence that was read, row 1 the rejected
        // one.
        layout(rows);
        Spanned first = (Spanned) ((TextView) rows.getChildAt(0).findViewById(R.id.tv)).getText();
        // The read sentence's first word takes the top band's result-mode colour.
        assertEquals(ContextCompat.getColor(app, R.color.score_green), colourAt(first, 0));
        Spanned second = (Spanned) ((TextView) rows.getChildAt(1).findViewById(R.id.tv)).getText();
        assertEquals(0xfffb2727, colourAt(second, 0));

        // closing the result page closes the lesson too
        result.findViewById(R.id.iv_close).performClick();
        // The result screen reports 1001 to the lesson, which in turn finishes with RESULT_OK.
        assertEquals(1001, shadowOf(result).getResultCode());
        shadowOf(genDu).receiveResult(resultIntent, 1001, new Intent());
        assertTrue(genDu.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(genDu).getResultCode());
    }

    @Test
    public void selfReadScoresEachSentenceInTurn() throws Exception {
        // Type 1 with no paragraph chosen, so the start button sends the whole passage.
        ParagraphsSelectActivity select = Robolectric.buildActivity(ParagraphsSelectActivity.class, opened(1, PASSAGE)).setup().get();
        select.findViewById(R.id.tv_btn).performClick();
        SOETestSupport.speak(2);
        ZiDuActivity ziDu = Robolectric.buildActivity(ZiDuActivity.class, started(select)).setup().get();
        PepTestBooks.await(() -> shadowOf(ziDu).peekNextStartedActivity() != null);

        // All three sentences of both paragraphs are scored; Good morning. is scored on its two
        // words and the last sentence is rejected.
        List<Sentences> scored = scored(started(ziDu));
        assertEquals(3, scored.size());
        assertFalse(scored.get(0).getResult().is_rejected);
        assertEquals(2, scored.get(0).getResult().sentences.get(0).words.size());
        assertTrue(scored.get(2).getResult().is_rejected);
    }

    @Test
    public void recitationWithTipsHidesAllButTheFirstWord() throws Exception {
        // The tips button of the type 3 selection opens BeiSongTipsActivity.
        ParagraphsSelectActivity select = Robolectric.buildActivity(ParagraphsSelectActivity.class, opened(3, PASSAGE)).setup().get();
        select.findViewById(R.id.tv_beisong_tips).performClick();
        SOETestSupport.speak(2);
        BeiSongTipsActivity beiSong = Robolectric.buildActivity(BeiSongTipsActivity.class, started(select)).setup().get();
        RecyclerView rows = beiSong.findViewById(R.id.recycler);
        layout(rows);
        Spanned first = (Spanned) ((TextView) rows.getChildAt(0).findViewById(R.id.tv)).getText();
        // Words after the first are hidden by a fully transparent colour span, while the first
        // word carries no colour span at all.
        assertEquals(0, Color.alpha(colourAt(first, "Good morning.".indexOf("morning"))));
        assertEquals(0, first.getSpans(0, 1, ForegroundColorSpan.class).length);

        PepTestBooks.await(() -> shadowOf(beiSong).peekNextStartedActivity() != null);
        Intent result = started(beiSong);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The result intent carries type 5, the value the selection screen gave the recitation
        // with tips.
        assertEquals(5, result.getIntExtra("type", 0));
        assertFalse(scored(result).get(0).getResult().is_rejected);
    }

    @Test
    public void recitationWithoutTipsScoresThePassageAsOne() throws Exception {
        ParagraphsSelectActivity select = Robolectric.buildActivity(ParagraphsSelectActivity.class, opened(3, PASSAGE)).setup().get();
        select.findViewById(R.id.tv_beisong_no_tips).performClick();
        SOETestSupport.speak(9);
        BeiSongNoTipsActivity beiSong = Robolectric.buildActivity(BeiSongNoTipsActivity.class, started(select)).setup().get();
        PepTestBooks.await(() -> shadowOf(beiSong).peekNextStartedActivity() != null);

        Intent intent = started(beiSong);
        assertEquals(ResultNoTipsActivity.class.getName(), intent.getComponent().getClassName());
        // Recitation without tips yields one Result for the whole passage, with one sentence entry
        // per passage sentence: 1 + 2 = 3.
        Result passage = gson.fromJson(intent.getStringExtra("result"), Result.class);
        assertEquals(3, passage.sentences.size());
        ResultNoTipsActivity result = Robolectric.buildActivity(ResultNoTipsActivity.class, intent).setup().get();
        // This screen shows the passage total times 20, truncated; at least 80 means a total of 4
        // or more.
        assertEquals(String.valueOf((int) (passage.total_score * 20)), ((TextView) result.findViewById(R.id.tv_score)).getText().toString());
        assertTrue(passage.total_score * 20 >= 80);
        RecyclerView rows = result.findViewById(R.id.rv_no_tips);
        layout(rows);
        // Row 1 is the second paragraph; its first word takes the colour the top band has on this
        // screen.
        Spanned last = (Spanned) ((TextView) rows.getChildAt(1).findViewById(R.id.tv)).getText();
        assertEquals(0xff3eac65, colourAt(last, 0));

        result.findViewById(R.id.iv_back).performClick();
        // Going back reports result code 1002 to the caller.
        assertEquals(1002, shadowOf(result).getResultCode());
    }

    @Test
    public void dialogueRecordsThePlayedRoleAndPlaysTheOther() throws Exception {
        RoleSelectActivity roles = Robolectric.buildActivity(RoleSelectActivity.class, opened(4, DIALOGUE)).setup().get();
        RecyclerView roleList = roles.findViewById(R.id.role_recycler);
        // Choosing Sam overrides the default first role, and the intent carries Sam's picture from
        // the roles list.
        row(roleList, "Sam").performClick();
        roles.tvRole.performClick();
        Intent intent = started(roles);
        assertEquals("Sam", intent.getStringExtra("role"));
        assertEquals("sam.png", intent.getStringExtra("rolePic"));

        SOETestSupport.speak(2);
        // Built from the role screen's intent, so it plays Sam.
        DuiHuaActivity duiHua = Robolectric.buildActivity(DuiHuaActivity.class, intent).setup().get();
        RecyclerView lines = duiHua.findViewById(R.id.recycler);
        layout(lines);
        // the other role's line on the left, the played role's on the right
        assertEquals(View.VISIBLE, lines.getChildAt(0).findViewById(R.id.rl_left).getVisibility());
        assertEquals(View.VISIBLE, lines.getChildAt(1).findViewById(R.id.rl_right).getVisibility());
        PepTestBooks.await(() -> shadowOf(duiHua).peekNextStartedActivity() != null);

        Intent resultIntent = started(duiHua);
        // Only the played role's line is recorded: Amy's line keeps a null result while Sam's is
        // scored.
        List<Sentences> scored = scored(resultIntent);
        assertEquals(null, scored.get(0).getResult());
        assertFalse(scored.get(1).getResult().is_rejected);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, resultIntent).setup().get();
        // For a dialogue the result screen shows the role's picture and keeps only Sam's line.
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_role).getVisibility());
        assertEquals(1, result.list.size());
        assertEquals("Hi, Amy.", result.list.get(0).getContent());
    }

    /** The intent of the screen that the reader opens for a lesson of this type. */
    static Intent opened(int type, String lesson) {
        // A plain activity serves as the caller, so the returned intent is exactly what
        // EvaluationUtil builds for this type.
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        EvaluationUtil.startActivity(reader, type, BASE, lesson);
        return started(reader);
    }

    /** The intent of the screen that the activity started last (started activities are kept app-wide). */
    static Intent started(Activity activity) {
        // Takes one queued intent and then clears the rest, so a later peekNextStartedActivity
        // wait is not satisfied by an intent left from an earlier step; returns null if nothing
        // was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clearNextStartedActivities();
        return intent;
    }

    List<Sentences> scored(Intent resultPage) {
        // The result screen receives the scored sentences as a JSON list in the data extra.
        return gson.fromJson(resultPage.getStringExtra("data"), EvaluationResult.class).getList();
    }

    static int colourAt(Spanned text, int at) {
        // Throws if no foreground span covers the character; where several do, the last one
        // getSpans returns is taken.
        ForegroundColorSpan[] spans = text.getSpans(at, at + 1, ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    static void layout(View view) {
        // An exact 1000 × 2000 measure and layout make the RecyclerView create and bind its
        // visible rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    /** The row of a list that shows the text, after laying the list out. */
    static View row(RecyclerView list, String text) {
        // Runs work posted to the main looper and due within 50 ms before searching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < list.getChildCount(); i++) {
            List<View> found = new ArrayList<>();
            // Searches the whole subtree of the row but returns the row itself, so callers can
            // click it; null if no laid-out row matches.
            collect(list.getChildAt(i), text, found);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void collect(View view, String text, List<View> found) {
        // contentEquals compares characters only, so spanned texts match plain strings; only
        // ViewGroups are descended into.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
