/*
 * Starts the video list page from a plain intent over episodes placed in the SDK singleton, then
 * drives its player view directly by ending an episode, tapping rows and using the speed menu. One
 * test swaps RxJava's computation scheduler for a TestScheduler, so the next-episode countdown
 * runs only when the test advances the clock.
 */
package com.minobex.ns.ui.study.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.ui.NsScreensFixture;
import com.minobex.ns.ui.study.ui.wight.NewLookVideoViewNew;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.syririx.xplayer.XPlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The video list page, started by its intent, over the episodes the SDK holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewLookVideoActivityTest {

    /**
     * The video list lives in the SDK singleton, so it is cleared after each test and later tests
     * do not see these episodes.
     */
    @After
    public void tearDown() {
        UniNseSDK.getInstance().setVideoList(null);
    }

    /**
     * An episode needs only a name and a local path, and the path is what the player's data source
     * is checked against: Part 2 gives /videos/Part 2.mp4.
     */
    static NewPageClickRead episode(String name) {
        NewPageClickRead episode = new NewPageClickRead();
        episode.setMediaName(name);
        episode.setLocalpath("/videos/" + name + ".mp4");
        return episode;
    }

    @Test
    public void anEpisodeChosenWhileTheNextEpisodeCountsDownKeepsPlaying() {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now runs on the test clock, so the countdown fires
        // only on advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            UniNseSDK.getInstance().setVideoList(List.of(episode("Part 1"), episode("Part 2"), episode("Part 3")));
            Application app = RuntimeEnvironment.getApplication();
            XPlayerManager.init(app, false);
            NewLookVideoActivity page = Robolectric.buildActivity(NewLookVideoActivity.class, new Intent(app, NewLookVideoActivity.class)).setup().get();
            NewLookVideoViewNew player = page.findViewById(R.id.new_easy_video);
            // Part 1 ends: the next one is due in 3 s, but the viewer picks Part 3
            player.mPlayerCallBack.onCompletion();
            // Row 2 of the list is Part 3.
            NsScreensFixture.click(page.findViewById(R.id.walk_rv_list), 2);
            // Runs the clock past the countdown's 3 s, then drains the main looper, so any switch
            // the countdown would make is in place before the check.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("/videos/Part 3.mp4", player.mXDataSource.urlOrLocalPath);
        } finally {
            // Restores the real schedulers even when an assertion fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void theFirstEpisodePlaysAnotherIsChosenFromTheListAndTheSpeedMenuSetsTheSpeed() {
        List<NewPageClickRead> episodes = List.of(episode("Part 1"), episode("Part 2"));
        UniNseSDK.getInstance().setVideoList(episodes);
        Application app = RuntimeEnvironment.getApplication();
        // The SDK's sign-in picks the player's engine
        XPlayerManager.init(app, false);
        NewLookVideoActivity page = Robolectric.buildActivity(NewLookVideoActivity.class, new Intent(app, NewLookVideoActivity.class)).setup().get();
        NewLookVideoViewNew player = page.findViewById(R.id.new_easy_video);
        // On start, the page loads the first episode into the player.
        assertEquals("/videos/Part 1.mp4", player.mXDataSource.urlOrLocalPath);

        RecyclerView list = page.findViewById(R.id.walk_rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Part 2", ((TextView) NsScreensFixture.row(list, 1).findViewById(R.id.video_title)).getText().toString());
        NsScreensFixture.click(list, 1);
        assertEquals("/videos/Part 2.mp4", player.mXDataSource.urlOrLocalPath);
        // Choosing a row moves the chosen flag to that episode alone.
        assertTrue(episodes.get(1).isChoose);
        assertFalse(episodes.get(0).isChoose);

        // the speed menu sets the player's speed
        player.speed.performClick();
        assertTrue(player.speedPopWindow.isShowing());
        ArrayList<View> found = new ArrayList<>();
        player.speedPopWindow.getContentView().findViewsWithText(found, "1.2X", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The 1.2X entry sets speed index 3 and closes the menu.
        assertEquals(3, player.speedIndex);
        assertFalse(player.speedPopWindow.isShowing());
    }
}
