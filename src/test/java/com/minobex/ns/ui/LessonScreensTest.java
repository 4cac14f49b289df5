/*
 * Opens each lesson page that a book's index leads to: the animation player, scene, voice test,
 * oral practice with its records, and the unit player. Each page is opened through a call on the
 * SDK entry passed to the fixture, after setUp installs the book. Each test first checks the
 * fragment the page hosts, then waits on its lists and player. These fill from the book's unpacked
 * module files or, for the unit player, from the fixture's local server. Records are read from the
 * shared database, so a row inserted before a page opens shows on its records page.
 */
package com.minobex.ns.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.minobex.sdk.UniNseSDKTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.animation.PlayerFragment;
import com.minobex.ns.ui.study.ui.fm.model.VoiceRecord;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.animation.player.MinobexPlayer;
import com.minobex.ns.ui.study.ui.animation.player.NewPlayerFragment;
import com.minobex.ns.ui.study.ui.scene.SPlayerFragment;
import com.minobex.ns.ui.study.ui.VoiceRecordFragment;
import com.minobex.ns.ui.study.ui.scene.SceneFragment;
import com.minobex.ns.ui.study.ui.oral.OralFragment;
import com.minobex.ns.ui.study.ui.test.VoiceTestFragment;
import com.minobex.sdkns.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import cn.jzvd.Jzvd;

/** The lesson pages that a book's index opens, over the lesson's files from the book's package and the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LessonScreensTest {
    NsScreensFixture ns;

    @Before
    public void setUp() throws Exception {
        ns = new NsScreensFixture();
        // Installs the book and its modules before each test; the server is stopped in tearDown.
        ns.install();
    }

    @After
    public void tearDown() {
        ns.server.stop();
    }

    @Test
    public void playerListsTheLessonSentencesWithTheRoleImagesAndPlaysTheVideoFromThePackage() throws Exception {
        // the first role's picture in the module
        File image = new File(DlManager.getInstance(ns.app).getDownLoadLocPathByBookId(NsScreensFixture.BOOK), "m1/animdetailimg/u1/amy.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SimpleNoActionBarActivity player = ns.lesson((m, l) -> m.openAniBook(ns.host, NsScreensFixture.BOOK, l));
        assertTrue(player.getCurrentFragment() instanceof PlayerFragment);
        RecyclerView sentences = player.findViewById(R.id.recyclerView);
        assertEquals(2, sentences.getAdapter().getItemCount());
        ImageView role = NsScreensFixture.row(sentences, 0).findViewById(R.id.iv_image);
        // Width 2 matches the PNG written above.
        assertEquals(2, ((BitmapDrawable) role.getDrawable()).getBitmap().getWidth());
        MinobexPlayer video = player.findViewById(R.id.videoplayer);
        // The lesson's video plays from the unpacked module, not from the server.
        assertEquals(DlManager.getInstance(ns.app).getDownLoadLocPathByBookId(NsScreensFixture.BOOK) + "/m1/video/v1.mp4", video.jzDataSource.getCurrentUrl());
        // The preparing state shows that playback began when the page opened.
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, video.currentState);
    }

    @Test
    public void sceneShowsEachRoleAndStartsTheRolePlayOfTheChosenOne() throws Exception {
        SimpleNoActionBarActivity scene = ns.lesson((m, l) -> m.openSceneBook(ns.host, NsScreensFixture.BOOK, l));
        assertTrue(scene.getCurrentFragment() instanceof SceneFragment);
        assertEquals("Let's talk", ((TextView) scene.findViewById(R.id.top_center_text)).getText().toString());
        ViewPager roles = scene.findViewById(R.id.cardViewPager);
        // The three role cards load asynchronously; item 2 is the third card.
        await(() -> roles.getAdapter().getCount() == 3);
        roles.setCurrentItem(2);
        scene.findViewById(R.id.goto_btn).performClick();
        SimpleNoActionBarActivity rolePlay = NsScreensFixture.next(scene);
        assertTrue(rolePlay.getCurrentFragment() instanceof SPlayerFragment);
        // The role-play page receives the chosen card's role name in its arguments.
        assertEquals("Sam", rolePlay.getIntent().getBundleExtra(SimpleNoActionBarActivity.BUNDLE_KEY_ARGS).getString("roleName"));
        // with the lesson's script from the book's package
        assertEquals(2, ((RecyclerView) rolePlay.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void voiceTestShowsAPagePerSentenceAndAFinalPageUntilAllAreScored() throws Exception {
        SimpleNoActionBarActivity test = ns.lesson((m, l) -> m.openTestBook(ns.host, NsScreensFixture.BOOK, l));
        assertTrue(test.getCurrentFragment() instanceof VoiceTestFragment);
        ViewPager pages = test.findViewById(R.id.cardViewPager);
        // Two sentence pages plus a final page.
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        pages.setCurrentItem(2);
        // Idle so the final page's views exist before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        // The final page's notice is looked up by its text; it is found once because no sentence
        // has been scored.
        pages.findViewsWithText(found, "还有句子没有完成测评", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void oralListsTheSentencesAndOpensTheBestRecordsOfTheLesson() throws Exception {
        SimpleNoActionBarActivity oral = ns.lesson((m, l) -> m.openOralBook(ns.host, NsScreensFixture.BOOK, l));
        assertTrue(oral.getCurrentFragment() instanceof OralFragment);
        RecyclerView sentences = oral.findViewById(R.id.recyclerView);
        await(() -> sentences.getAdapter().getItemCount() == 2);

        // Opens the lesson's records from the oral page.
        oral.findViewById(R.id.tv_record).performClick();
        SimpleNoActionBarActivity records = NsScreensFixture.next(oral);
        assertTrue(records.getCurrentFragment() instanceof VoiceRecordFragment);
        // one row a sentence, not yet scored
        assertEquals(2, ((RecyclerView) records.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void recordsShowARecordStoredWithoutAScoreWithoutItsBadge() throws Exception {
        // A record with no score set, matching the book, unit, type and title of one lesson
        // sentence.
        VoiceRecord record = new VoiceRecord();
        record.setBookId(NsScreensFixture.BOOK);
        record.setUnitName("Let's talk");
        record.setType(StudyTypeEnum.ORAL.getCode());
        record.setTitle("Good morning.");
        DBManager.get().getVoiceRecordDao().insertInTx(Collections.singletonList(record));
        SimpleNoActionBarActivity oral = ns.lesson((m, l) -> m.openOralBook(ns.host, NsScreensFixture.BOOK, l));
        RecyclerView sentences = oral.findViewById(R.id.recyclerView);
        await(() -> sentences.getAdapter().getItemCount() == 2);
        oral.findViewById(R.id.tv_record).performClick();
        SimpleNoActionBarActivity records = NsScreensFixture.next(oral);
        View row = NsScreensFixture.row(records.findViewById(R.id.recyclerView), 0);
        // The score view of that unscored row stays gone.
        assertEquals(View.GONE, row.findViewById(R.id.tv_score).getVisibility());
    }

    @Test
    public void newPlayerPlaysTheLessonsOfTheUnitRangeFromTheServer() throws Exception {
        // Unit 1 with the range 1-12; here the lessons and video come from the server rather than
        // the package.
        SimpleNoActionBarActivity player = ns.open((m, l) -> m.openAniBookforUnit(ns.host, NsScreensFixture.BOOK, "Unit 1", "1-12"));
        assertTrue(player.getCurrentFragment() instanceof NewPlayerFragment);
        RecyclerView lessons = player.findViewById(R.id.unitrecyclerView);
        await(() -> lessons.getAdapter().getItemCount() == 1);
        MinobexPlayer video = player.findViewById(R.id.videoplayer);
        // Server URL of the video, unlike the package path that the lesson player uses.
        assertEquals("http://127.0.0.1:" + ns.server.port() + "/books/" + NsScreensFixture.BOOK + "/video/v1.mp4", video.jzDataSource.getCurrentUrl());
        RecyclerView sentences = player.findViewById(R.id.recyclerView);
        await(() -> sentences.getAdapter().getItemCount() == 2);
    }
}
