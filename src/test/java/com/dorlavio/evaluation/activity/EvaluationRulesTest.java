/*
 * Pins down, one rule per test, the rules behind the evaluation screens: how the list adapter and
 * the no-tips result page colour words by score, and which paragraphs the selection screen passes
 * on and to which screen. It also covers how a dialogue's played role decides which lines the
 * result page keeps and averages. Results are built by hand with result and sentence rather than
 * recorded, so every score is known in advance. Rows are read through EvaluationScreensTest's
 * layout, row, started, opened and colourAt helpers.
 */
package com.dorlavio.evaluation.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.adapter.EvaluationAdapter;
import com.dorlavio.evaluation.bean.EvaluationResult;
import com.dorlavio.evaluation.bean.PepJsonRootBean;
import com.dorlavio.evaluation.bean.Sentences;
import com.dorlavio.evaluation.result.Result;
import com.dorlavio.evaluation.result.entity.Sentence;
import com.dorlavio.evaluation.result.entity.Word;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.dorlavio.evaluation.activity.EvaluationScreensTest.DIALOGUE;
import static com.dorlavio.evaluation.activity.EvaluationScreensTest.PASSAGE;
import static com.dorlavio.evaluation.activity.EvaluationScreensTest.colourAt;
import static com.dorlavio.evaluation.activity.EvaluationScreensTest.layout;
import static com.dorlavio.evaluation.activity.EvaluationScreensTest.opened;
import static com.dorlavio.evaluation.activity.EvaluationScreensTest.row;
import static com.dorlavio.evaluation.activity.EvaluationScreensTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the screens rest on: colour bands, paragraph selection, role lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EvaluationRulesTest {
    final Application app = RuntimeEnvironment.getApplication();
    final Gson gson = new Gson();

    /** A result for the text whose words have these scores (0..5). */
    static Result result(String text, boolean rejected, float... scores) {
        // Lower-cased text is split on runs of non-letters, so "Good fine nice bad." gives good,
        // fine, nice and bad with no trailing empty part; the i-th score goes to the i-th word, so
        // the text needs at least as many words as there are scores.
        String[] names = text.toLowerCase().split("[^a-z]+");
        Sentence sentence = new Sentence();
        sentence.words = new ArrayList<>();
        float sum = 0;
        for (int i = 0; i < scores.length; i++) {
            Word word = new Word();
            word.content = names[i];
            word.total_score = scores[i];
            sentence.words.add(word);
            sum += scores[i];
        }
        Result result = new Result();
        result.is_rejected = rejected;
        // The total is the plain mean of the word scores, e.g. (4.5 + 3.6 + 3.1 + 2.9) / 4 =
        // 3.525.
        result.total_score = sum / scores.length;
        result.sentences = new ArrayList<>();
        result.sentences.add(sentence);
        return result;
    }

    static Sentences sentence(String content, String role, Result result) {
        // Wraps content, role and an optional result into one list entry; the dialogue test passes
        // a null result for a heading that is not scored.
        Sentences sentences = new Sentences();
        sentences.setContent(content);
        sentences.setItalic("");
        sentences.setRole(role);
        sentences.setResult(result);
        return sentences;
    }

    static Spanned text(RecyclerView rows, int row) {
        // Rows exist only after the RecyclerView is measured and laid out, so each read lays it
        // out again, which also rebinds rows after notifyDataSetChanged.
        layout(rows);
        return (Spanned) ((TextView) rows.getChildAt(row).findViewById(R.id.tv)).getText();
    }

    @Test
    public void wordsAreColouredInFourBandsLightUntilTheResultPage() {
        // A bare activity hosts the list so the adapter is checked on its own, outside any result
        // screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rows);
        ArrayList<Sentences> list = new ArrayList<>();
        // Both rows have the same words and scores, one score per band; only the second row is
        // marked rejected.
        list.add(sentence("Good fine nice bad.", "", result("Good fine nice bad.", false, 4.5f, 3.6f, 3.1f, 2.9f)));
        list.add(sentence("Good fine nice bad.", "", result("Good fine nice bad.", true, 4.5f, 3.6f, 3.1f, 2.9f)));
        EvaluationAdapter adapter = new EvaluationAdapter(host, list);
        rows.setAdapter(adapter);

        int[] light = {R.color.tans_score_green, R.color.tans_score_yellow, R.color.tans_score_blue, R.color.tans_score_red};
        int[] dark = {R.color.score_green, R.color.score_yellow, R.color.score_blue, R.color.score_red};
        String[] words = {"Good", "fine", "nice", "bad"};
        for (int i = 0; i < words.length; i++) {
            // Before setIsResult each word takes the light colour of its band, looked up at the
            // word's first index in the row text.
            assertEquals(ContextCompat.getColor(host, light[i]), colourAt(text(rows, 0), "Good fine nice bad.".indexOf(words[i])));
        }
        // A rejected row is coloured with the same colour it gets in result mode, but with alpha
        // 0x88 instead of 0xff.
        assertEquals(0x88fb2727, colourAt(text(rows, 1), 0));

        // The new mode shows only once rows are rebound, hence notifyDataSetChanged before reading
        // them again.
        adapter.setIsResult();
        adapter.notifyDataSetChanged();
        for (int i = 0; i < words.length; i++) {
            assertEquals(ContextCompat.getColor(host, dark[i]), colourAt(text(rows, 0), "Good fine nice bad.".indexOf(words[i])));
        }
        assertEquals(0xfffb2727, colourAt(text(rows, 1), 0));
    }

    @Test
    public void passageWithoutTipsIsColouredInThreeBandsAndZeroWhenRejected() {
        // Runs the same passage once accepted and once rejected.
        for (boolean rejected : new boolean[]{false, true}) {
            EvaluationResult data = new EvaluationResult();
            data.setList(new ArrayList<>());
            data.getList().add(sentence("Good fine bad.", null, null));
            // The screen reads the passage from the data extra and the scores from a separate
            // result extra; word scores 4.1, 3.0 and 2.9 give a mean of 10.0 / 3 ≈ 3.333.
            Intent intent = new Intent(app, ResultNoTipsActivity.class).putExtra("baseUrl", EvaluationScreensTest.BASE)
                    .putExtra("data", gson.toJson(data)).putExtra("result", gson.toJson(result("Good fine bad.", rejected, 4.1f, 3.0f, 2.9f)));
            ResultNoTipsActivity page = Robolectric.buildActivity(ResultNoTipsActivity.class, intent).setup().get();
            RecyclerView rows = page.findViewById(R.id.rv_no_tips);
            // The score shown is the mean times 20, truncated, so 3.333 × 20 = 66.67 shows as 66;
            // a rejected result shows 0.
            assertEquals(rejected ? "0" : "66", ((TextView) page.findViewById(R.id.tv_score)).getText().toString());
            // Indexes 0, 5 and 10 are the first letters of Good, fine and bad, each in a different
            // one of three bands; when the result is rejected, every word takes the lowest band's
            // colour.
            assertEquals(rejected ? 0xfffb2727 : 0xff3eac65, colourAt(text(rows, 0), 0));
            assertEquals(rejected ? 0xfffb2727 : 0xfff0b326, colourAt(text(rows, 0), 5));
            assertEquals(0xfffb2727, colourAt(text(rows, 0), 10));
        }
    }

    @Test
    public void aSingleParagraphOrTheWholePassageIsSent() {
        // For type 1 the single start button shows and the recitation buttons are hidden.
        ParagraphsSelectActivity select = Robolectric.buildActivity(ParagraphsSelectActivity.class, opened(1, PASSAGE)).setup().get();
        assertEquals(View.VISIBLE, select.findViewById(R.id.tv_btn).getVisibility());
        assertEquals(View.GONE, select.findViewById(R.id.ll_beisong).getVisibility());
        layout(select.selectRecycler);
        // Tapping the second paragraph's row selects it alone, so the sent lesson holds one
        // paragraph, starting with How are you?.
        row(select.selectRecycler, "Para.2").performClick();
        select.tvBtn.performClick();
        Intent one = started(select);
        assertEquals(ZiDuActivity.class.getName(), one.getComponent().getClassName());
        PepJsonRootBean sent = gson.fromJson(one.getStringExtra("data"), PepJsonRootBean.class);
        assertEquals(1, sent.getParagraphs().size());
        assertEquals("How are you?", sent.getParagraphs().get(0).getSentences().get(0).getContent());

        // Choosing the whole passage forwards the lesson string unchanged instead of rebuilding
        // it.
        row(select.selectRecycler, "Passage").performClick();
        select.tvBtn.performClick();
        assertEquals(PASSAGE, started(select).getStringExtra("data"));
        // the screen's close or the result page's closes the selection too
        shadowOf(select).receiveResult(one, Activity.RESULT_OK, new Intent());
        assertTrue(select.isFinishing());

        ParagraphsSelectActivity recite = Robolectric.buildActivity(ParagraphsSelectActivity.class, opened(3, PASSAGE)).setup().get();
        // For type 3 the start button is hidden; the tips button starts a screen with type 5, and
        // the no-tips button opens BeiSongNoTipsActivity with type 6.
        assertEquals(View.GONE, recite.findViewById(R.id.tv_btn).getVisibility());
        row(recite.selectRecycler, "Para.1").performClick();
        recite.tvBeisongTips.performClick();
        Intent tips = started(recite);
        assertEquals(5, tips.getIntExtra("type", 0));
        assertEquals(1, gson.fromJson(tips.getStringExtra("data"), PepJsonRootBean.class).getParagraphs().size());
        recite.tvBeisongNoTips.performClick();
        Intent noTips = started(recite);
        assertEquals(BeiSongNoTipsActivity.class.getName(), noTips.getComponent().getClassName());
        assertEquals(6, noTips.getIntExtra("type", 0));
    }

    @Test
    public void theFirstRoleIsPlayedUnlessAnotherIsChosenAndOnlyItsLinesAreScored() {
        RoleSelectActivity roles = Robolectric.buildActivity(RoleSelectActivity.class, opened(4, DIALOGUE)).setup().get();
        // No role was tapped, so the first role in DIALOGUE, Amy, is sent.
        roles.tvRole.performClick();
        assertEquals("Amy", started(roles).getStringExtra("role"));

        EvaluationResult data = new EvaluationResult();
        // A heading with no role or result, two Amy lines scoring 4 and 5, and one Sam line
        // scoring 2.
        data.setList(new ArrayList<>(List.of(sentence("Unit 1", "", null), sentence("Hello, Sam.", "Amy", result("Hello, Sam.", false, 4f, 4f)),
                sentence("Hi, Amy.", "Sam", result("Hi, Amy.", false, 2f, 2f)), sentence("How are you?", "Amy", result("How are you?", false, 5f, 5f, 5f)))));
        Intent intent = new Intent(app, ResultActivity.class).putExtra("type", 4).putExtra("role", "Amy").putExtra("rolePic", "amy.png")
                .putExtra("baseUrl", EvaluationScreensTest.BASE).putExtra("data", gson.toJson(data));
        ResultActivity page = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // Only the played role's lines are kept, so the heading and Sam's line drop out.
        assertEquals(2, page.list.size());
        assertEquals("How are you?", page.list.get(1).getContent());
        // The score is the mean of the kept lines' totals times 20: (4 + 5) / 2 × 20 = 90, and
        // Sam's 2 does not count.
        assertEquals("90", ((TextView) page.findViewById(R.id.tv_score)).getText().toString());
    }
}
