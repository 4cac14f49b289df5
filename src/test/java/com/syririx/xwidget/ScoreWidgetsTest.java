/*
 * Builds the result header, the star progress bar, the bubble view and ColorTextView in a
 * Robolectric activity and checks what they show for given scores and texts. Background images are
 * compared by the resource id their drawable was created from, through backgroundRes. The header
 * test advances the main looper three seconds so the star animations finish and the star sound,
 * registered as a 500 ms clip, is handed to MediaPlayerManager's shared player. The ColorTextView
 * tests feed evaluation JSON, with or without an HTML reference text, and check that the displayed
 * plain text keeps the whole sentence.
 */
package com.syririx.xwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syririx.xutilslib.manager.MediaPlayerManager;
import com.syririx.xwidget.text.colorful.ColorTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

/**
 * The result header and star bar that the evaluation screens show: stars, bubble text and bar
 * follow the score.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreWidgetsTest {

    /**
     * getCreatedFromResId gives the resource id the drawable was loaded from, which only exists
     * for backgrounds set from a resource.
     */
    private static int backgroundRes(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void starsAndBarsFollowScore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XWidget.init(activity.getApplication());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/star.mp3"), new ShadowMediaPlayer.MediaInfo(500, 0));
        ResultHeaderView header = new ResultHeaderView(activity);
        header.setRadarChat(List.of(80f, 60f, 90f), List.of("准确", "流利", "完整"));
        // 120 is more than the bar holds: the bar shows 100, while the text keeps 120%.
        header.setProgress(120, "发音");
        // With a score of 3, the third star uses the big filled image and the fourth the small
        // unfilled one.
        header.setScore(3, "/sdcard/star.mp3");
        ProgressBar bar = header.findViewById(R.id.pb);
        assertEquals(100, bar.getProgress());
        assertEquals("发音已经超过120%的同学！", ((TextView) header.findViewById(R.id.tv2)).getText().toString());
        // For this score the bubble text is in tv2, so tv1 is gone.
        assertEquals(View.GONE, header.findViewById(R.id.tv1).getVisibility());
        assertEquals(R.mipmap.ic_star_big, backgroundRes(header.findViewById(R.id.iv_anim3)));
        assertEquals(R.mipmap.ic_starun_small, backgroundRes(header.findViewById(R.id.iv_anim4)));
        // the stars fly out one after another, full size, the text shows, and the sound plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View flown = header.findViewById(R.id.iv_anim1);
        // After three seconds the first star is at full scale and has moved up and to the left,
        // shown by its negative translations.
        assertEquals(1f, flown.getScaleX(), 0f);
        assertTrue(flown.getTranslationX() < 0 && flown.getTranslationY() < 0);
        assertEquals(1f, header.findViewById(R.id.iv_anim5).getScaleX(), 0f);
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv2).getVisibility());
        // The star sound's path became the data source of the manager's shared MediaPlayer.
        assertEquals(DataSource.toDataSource("/sdcard/star.mp3"), shadowOf(MediaPlayerManager.getInstance()).getDataSource());

        StarProgress stars = new StarProgress(activity);
        // At 50 percent the third star is lit and the fourth is not, and ColorProgress keeps 50 as
        // given.
        stars.setProgress(50f);
        assertEquals(R.mipmap.ic_star_progress, backgroundRes(stars.findViewById(R.id.iv_star3)));
        assertEquals(R.mipmap.ic_starun_progress, backgroundRes(stars.findViewById(R.id.iv_star4)));
        assertEquals(50f, ((ColorProgress) stars.findViewById(R.id.cp)).getCurProgressPercent(), 0f);
        ImageView star1 = stars.findViewById(R.id.iv_star1);
        // Dropping to 10 percent turns the first star off again, so a lower value resets stars lit
        // by an earlier call.
        stars.setProgress(10f);
        assertEquals(R.mipmap.ic_starun_progress, backgroundRes(star1));
    }

    @Test
    public void bubbleTextShowsOnEitherSideOfHalf() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressBubbleView bubble = new ProgressBubbleView(activity);
        // Going from 30 to 80 moves the text into tv2, and returning to 30 moves it back into tv1,
        // so both switches are covered.
        bubble.setProgress(30, "发音");
        bubble.setProgress(80, "发音");
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.tv2).getVisibility());
        bubble.setProgress(30, "发音");
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.tv1).getVisibility());
    }

    @Test
    public void aSentenceWhoseLastWordIsNotFoundShowsItsTailOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorTextView text = new ColorTextView(activity);
        // The engine gives the last word in lower case, so it is not found in the reference text
        text.setSentence("{\"refText\":\"I like Tom.\",\"result\":{\"words\":[{\"word\":\"I\",\"scores\":{\"overall\":90}},"
                + "{\"word\":\"like\",\"scores\":{\"overall\":50}},{\"word\":\"tom\",\"scores\":{\"overall\":20}}]}}", null);
        assertEquals("I like Tom.", text.getText().toString());
    }

    @Test
    public void aParagraphKeepsTheTextAfterItsLastWord() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorTextView text = new ColorTextView(activity);
        text.setParam("{\"refText\":\"I like Tom.\",\"result\":{\"sentences\":[{\"details\":[{\"word\":\"I\",\"overall\":90},"
                + "{\"word\":\"like\",\"overall\":50},{\"word\":\"Tom\",\"overall\":20}]}]}}", null);
        // The paragraph form reads its words from sentences[].details, and the "." after Tom is
        // still shown.
        assertEquals("I like Tom.", text.getText().toString());
    }

    @Test
    public void aTagWithAQueryStringKeepsTheTagsAfterIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorTextView text = new ColorTextView(activity);
        text.setSentence("{\"result\":{\"words\":[{\"word\":\"Go\",\"scores\":{\"overall\":90}},"
                + "{\"word\":\"home\",\"scores\":{\"overall\":50}}]}}", "<a href=\"/?p=1\">Go</a><br/>home.");
        // The <br/> after the link still becomes a line break, even though the href contains "?"
        // and "=".
        assertEquals("Go\nhome.", text.getText().toString());
    }

    @Test
    public void aPriceKeepsItsYuanSignAndTheTagsAfterIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorTextView text = new ColorTextView(activity);
        text.setSentence("{\"result\":{\"words\":[{\"word\":\"It\",\"scores\":{\"overall\":90}},"
                + "{\"word\":\"costs\",\"scores\":{\"overall\":50}},{\"word\":\"5\",\"scores\":{\"overall\":20}}]}}",
                "It costs ￥5.<br/>OK");
        // The ￥ sign before 5 and the line break after the price both remain once the words are
        // coloured.
        assertEquals("It costs ￥5.\nOK", text.getText().toString());
    }
}
