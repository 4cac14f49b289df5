package com.dorlavio.evaluation.activity;

import app.config.NetConfig;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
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
import com.dorlavio.evaluation.EvaluationUtil;
import com.dorlavio.evaluation.bean.EvaluationResult;
import com.dorlavio.evaluation.bean.PepJsonRootBean;
import com.dorlavio.evaluation.bean.Sentences;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.alnora.soe.SOETestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    final Application app = RuntimeEnvironment.getApplication();
    final Gson gson = new Gson();
    PepTestBooks books;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        if (books != null) {
            books.server.stop();
        }
    }

    @Test
    public void listOpensTheLessonOfATappedButton() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        // an English book with one unit and its voice resource
        books.write("textbook/e1.json", "{\"textbook\":{\"id\":\"e1\",\"name\":\"英语三年级上册\"},"
                + "\"chapterList\":[{\"id\":\"c1\",\"name\":\"Unit 1 Hello\",\"tb_id\":1001,\"level\":1}],"
                + "\"voiceResList\":[{\"id\":\"v1\",\"title\":\"Let's talk\",\"type\":\"2\",\"section_id\":\"c1\",\"file_path\":\"pub_cloud/60/e1/v1/lesson.json\"}]}");
        books.write("files/pub_cloud/60/e1/v1/lesson.json", LESSON);
        assertTrue(PepApp.login("u1"));
        // on Android, Retrofit hands its answers to the main thread
        NetConfig.retrofit = NetConfig.retrofit.newBuilder().callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        // as the reader's tool 2010 opens it
        String baseUrl = HostsConfig.getHostThreadSubject("10003", "");
        Intent intent = new Intent(app, EvaListActivity.class).putExtra("bookId", "e1").putExtra("baseUrl", baseUrl)
                .putExtra("token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        EvaListActivity activity = Robolectric.buildActivity(EvaListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);

        PepTestBooks.await(() -> row(list, "Unit 1 Hello") != null);
        row(list, "Unit 1 Hello").performClick();
        row(list, "Let's talk").performClick();
        assertNotNull(row(list, "对话"));
        row(list, "跟读").performClick();

        PepTestBooks.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenDuActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("type", 0));
        assertEquals(baseUrl + "pub_cloud/60/e1/v1/", started.getStringExtra("baseUrl"));
        PepJsonRootBean lesson = gson.fromJson(started.getStringExtra("data"), PepJsonRootBean.class);
        assertEquals("Thank you.", lesson.getParagraphs().get(0).getSentences().get(1).getContent());
    }

    @Test
    public void readAfterScoresEachSentenceThroughToTheResultPage() throws Exception {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        EvaluationUtil.startActivity(reader, 2, "http://127.0.0.1:1/lesson/", LESSON);
        Intent intent = shadowOf(reader).getNextStartedActivityForResult().intent;
        // the first sentence is read aloud (three words), the second left silent
        SOETestSupport.speak(3);
        GenDuActivity genDu = Robolectric.buildActivity(GenDuActivity.class, intent).setup().get();
        PepTestBooks.await(() -> shadowOf(genDu).peekNextStartedActivityForResult() != null);
        assertTrue(new File(app.getFilesDir(), "resAudio/eva0.wav").length() > 44);

        Intent resultIntent = shadowOf(genDu).getNextStartedActivityForResult().intent;
        assertEquals(ResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        List<Sentences> scored = gson.fromJson(resultIntent.getStringExtra("data"), EvaluationResult.class).getList();
        assertFalse(scored.get(0).getResult().is_rejected);
        assertTrue(scored.get(0).getResult().total_score > 4.25f);
        assertTrue(scored.get(1).getResult().is_rejected);

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, resultIntent).setup().get();
        // the mean of 4.25..5 and a rejected 0, on the scale of 100
        int score = Integer.parseInt(((TextView) result.findViewById(R.id.tv_score)).getText().toString());
        assertEquals((int) (scored.get(0).getResult().total_score * 10), score);
        RecyclerView rows = result.findViewById(R.id.recycler);
        layout(rows);
        Spanned first = (Spanned) ((TextView) rows.getChildAt(0).findViewById(R.id.tv)).getText();
        assertEquals(ContextCompat.getColor(app, R.color.score_green), colourAt(first, 0));
        Spanned second = (Spanned) ((TextView) rows.getChildAt(1).findViewById(R.id.tv)).getText();
        assertEquals(0xfffb2727, colourAt(second, 0));

        // closing the result page closes the lesson too
        result.findViewById(R.id.iv_close).performClick();
        assertEquals(1001, shadowOf(result).getResultCode());
        shadowOf(genDu).receiveResult(resultIntent, 1001, new Intent());
        assertTrue(genDu.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(genDu).getResultCode());
    }

    static int colourAt(Spanned text, int at) {
        ForegroundColorSpan[] spans = text.getSpans(at, at + 1, ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    /** The row of a list that shows the text, after laying the list out. */
    static View row(RecyclerView list, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < list.getChildCount(); i++) {
            List<View> found = new ArrayList<>();
            collect(list.getChildAt(i), text, found);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void collect(View view, String text, List<View> found) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
