/*
 * Drives the app touch-learning page end to end under Robolectric. setUp lays out a book with two
 * content pages, with config on the fixture's local server and module m2 already unpacked on disk;
 * each test then opens the page through UIHelper and runs the main looper until the pager and page
 * images appear. Every MediaPlayer the page creates is caught by a create listener into players,
 * which playing() scans to see what a tap started. The SDK's purchase flag, set by bought() before
 * open(), decides whether the reading tools show. tearDown clears it together with the audio
 * manager's state, because both outlive a single test.
 */
package com.minobex.ns.ui;

import static com.minobex.ns.ui.AActivityTest.write;
import static com.minobex.sdk.UniNseSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.minobex.ns.model.study.NewBook;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.anchor.view.Anchor;
import com.minobex.ns.ui.study.core.widget.dialog.ModuleDialog;
import com.minobex.ns.ui.study.core.widget.anchor.view.AnchorImageView;
import com.minobex.ns.ui.study.ui.touch.AppTouchLearnViewPageFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** The app touch page (page value 31), opened through UIHelper as the SDK opens its touch pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppTouchLearnScreenTest {
    /**
     * Fixture built fresh in each setUp; its server is stopped in tearDown.
     */
    NsScreensFixture ns;
    /**
     * Shadows of every MediaPlayer created during the test, in creation order, filled by the
     * create listener set in setUp and read by playing().
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears the database before the fixture installs, so rows left by an earlier test cannot
        // change what the page shows.
        NsScreensFixture.freshDatabase();
        ns = new NsScreensFixture();
        ns.install();
        // Registers the downloader's provider under this authority so the downloader is set up as
        // the app's manifest would set it up.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.hnszjc.com.liulishuo.okdownload");
        // Base URL of the module zips on the fixture's local server; config.json below points m1
        // and m2 at m1.zip and m2.zip there.
        String zips = "http://127.0.0.1:" + ns.server.port() + "/zips/" + NsScreensFixture.BOOK + "/";
        // Two modules of a page each; the page shows the modules that are downloaded
        ns.write("books/" + NsScreensFixture.BOOK + "/config.json", "{\"bookid\":\"" + NsScreensFixture.BOOK + "\",\"width\":1280,\"height\":940,\"coverpages\":0,\"contentpages\":2,"
                + "\"moduleobj\":\"1,1,Unit1|2,2,Unit2\",\"resmobj\":\"m1|m2\",\"resobj\":{\"m1\":{\"path\":\"" + zips + "m1.zip\",\"ver\":1},\"m2\":{\"path\":\"" + zips + "m2.zip\",\"ver\":1}},"
                + "\"audioresobj\":[]}");
        // The touch page's catalogue: a unit heading and its lesson line
        write(new File(DlManager.getInstance(ns.app).getDownLoadLocPathByBookId(NsScreensFixture.BOOK), "catalog.json"),
                "[{\"title\":\"Unit 1\",\"hasLine\":false,\"pNumber\":1},{\"title\":\"Hello\",\"hasLine\":true,\"pNumber\":2}]".getBytes(StandardCharsets.UTF_8));
        // Module m2 as its download leaves it: page 2 with two sentences over a small page image (it fits the page, so the areas are placed in view pixels)
        File m2 = new File(DlManager.getInstance(ns.app).getDownLoadPath(), NsScreensFixture.BOOK + "/m2");
        // Two rectangle areas on the same page, 400 units apart vertically: s1 reads a1.mp3 and s2
        // reads a2.mp3, and their listed order is the order the continue-read test expects.
        write(new File(m2, "page/page002.json"), ("{\"background\":[{\"file\":\"p2.png\"}],\"pointAll\":["
                + "{\"cid\":\"s1\",\"type\":\"矩形\",\"x\":100,\"y\":200,\"width\":300,\"height\":60,\"text\":\"a1.mp3\",\"translate\":\"你好。\"},"
                + "{\"cid\":\"s2\",\"type\":\"矩形\",\"x\":100,\"y\":600,\"width\":300,\"height\":60,\"text\":\"a2.mp3\",\"translate\":\"再见。\"}],"
                + "\"srClickRead\":[{\"audio\":\"a1.mp3\",\"translate\":\"你好。\",\"x\":100,\"y\":200,\"width\":300,\"height\":60},{\"audio\":\"a2.mp3\",\"translate\":\"再见。\",\"x\":100,\"y\":600,\"width\":300,\"height\":60}]}").getBytes(StandardCharsets.UTF_8));
        // A blank 64 by 94 PNG; it only has to decode, since page() waits until the image view
        // holds a drawable.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 94, BufferedImage.TYPE_INT_RGB), "png", png);
        write(new File(m2, "page/p2.png"), png.toByteArray());
        // One-byte audio files: the media player is shadowed, so only their paths matter.
        write(new File(m2, "audio/a1.mp3"), new byte[]{1});
        write(new File(m2, "audio/a2.mp3"), new byte[]{2});
        // Every source reports a 1000 ms duration and no preparation delay, so a track completes
        // after one second of idled looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() throws Exception {
        // Cleared again so the next test starts from an empty database as well.
        NsScreensFixture.freshDatabase();
        // The purchase and the reading mode belong to the process-wide SDK and audio manager
        UniNseSDK.getInstance().setNewBook(null);
        NewStandantPointAudioManager.getInstance().stopAllStatus();
        ns.server.stop();
    }

    /** The app's purchase of the book, as the new-book download info hands it to the SDK. */
    static void bought() {
        // Only the buy flag is set; the page reads it through the SDK when it opens, so tests call
        // this before open().
        NewBook book = new NewBook();
        book.setBuyBook(true);
        UniNseSDK.getInstance().setNewBook(book);
    }

    SimpleNoActionBarActivity open() throws Exception {
        // The page reads the book and the grade group from these arguments.
        Bundle args = new Bundle();
        args.putString("bookId", NsScreensFixture.BOOK);
        args.putString("groupName", "一年级");
        UIHelper.showSimpleNoActonBar(ns.host, SimpleBackPage.APP_TOUCH_LEARN, args);
        // The fixture picks up the activity that the host has just started.
        return NsScreensFixture.next(ns.host);
    }

    @Test
    public void aBoughtBookShowsItsPagesAndATapReadsTheSentenceThere() throws Exception {
        bought();
        SimpleNoActionBarActivity page = open();
        assertTrue(page.getCurrentFragment() instanceof AppTouchLearnViewPageFragment);
        ViewPagerFixed pager = pager(page);
        // Three pager items for this two-content-page book; the test then turns to item 1 and
        // waits for page002.
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        AnchorImageView second = page(page, "page002");
        // Both areas of page002.json become anchors.
        assertEquals(2, second.getAnchors().size());
        // with no loading box over it
        assertEquals(View.GONE, ((View) second.getParent()).findViewById(R.id.error_layout).getVisibility());
        // Taps the second anchor, the s2 area, so a2.mp3 rather than a1.mp3 must start.
        tap(second, second.getAnchors().get(1));
        assertEquals(DataSource.toDataSource(DlManager.getInstance().getDownLoadPath() + "/" + NsScreensFixture.BOOK + "/m2/audio/a2.mp3"), playing().getDataSource());

        // the catalogue lists the book's units
        page.findViewById(R.id.tit_module).performClick();
        // Idle so the dialog opened by the click is showing before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ModuleDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView units = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Row 1 is the catalogue's second entry, the one with hasLine true, shown with a bullet
        // before its title.
        assertEquals("• Hello", ((TextView) NsScreensFixture.row(units, 1).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void withoutThePurchaseTheReadingToolsAreHidden() throws Exception {
        SimpleNoActionBarActivity page = open();
        // With no purchase set (tearDown clears any earlier one), these tools are removed from
        // layout, while the bottom bar only turns invisible and keeps its space.
        assertEquals(View.GONE, page.findViewById(R.id.ll_continue_read).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_re_read).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void continueReadReadsThePageInOrderThenTurnsToTheNextPage() throws Exception {
        bought();
        SimpleNoActionBarActivity page = open();
        ViewPagerFixed pager = pager(page);
        pager.setCurrentItem(1);
        page(page, "page002");
        page.findViewById(R.id.tit_continue_read).performClick();
        List<DataSource> read = new ArrayList<>();
        // 40 passes of 100 ms give four seconds of looper time, enough for two one-second tracks
        // and the page turn.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Reads the audio manager's own player on each pass, since the reading mode plays
            // through it rather than through the players list.
            ShadowMediaPlayer player = shadowOf(NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer());
            // A source is recorded when the player is started and it differs from the last one
            // recorded, so a track spanning several passes counts once; passes seeing a1, a1, a2,
            // a2 record a1, a2.
            if (player.getState() == ShadowMediaPlayer.State.STARTED && (read.isEmpty() || !read.get(read.size() - 1).equals(player.getDataSource()))) {
                read.add(player.getDataSource());
            }
        }
        String audio = DlManager.getInstance().getDownLoadPath() + "/" + NsScreensFixture.BOOK + "/m2/audio/";
        assertEquals(List.of(DataSource.toDataSource(audio + "a1.mp3"), DataSource.toDataSource(audio + "a2.mp3")), read);
        // After the last sentence the pager has moved on from item 1 to item 2.
        assertEquals(2, pager.getCurrentItem());
    }

    /** The page's pager, once the book's pages are in it. */
    static ViewPagerFixed pager(SimpleNoActionBarActivity page) throws Exception {
        ViewPagerFixed pager = page.findViewById(R.id.pager);
        // Each poll runs 100 ms of the main looper so the page's loading can post the adapter.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return pager.getAdapter() != null;
        });
        return pager;
    }

    /** The page's image view, once the page of that number shows its image. */
    static AnchorImageView page(SimpleNoActionBarActivity activity, String pageNo) throws Exception {
        // Holder the lambda can set, since the locals it captures must be effectively final.
        AtomicReference<AnchorImageView> found = new AtomicReference<>();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Scans the page fragments created under the current fragment, matching the page
            // number in each one's PageParams argument.
            for (Fragment f : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (f.getView() != null && pageNo.equals(((PageParams) f.getArguments().getSerializable("bundle_res_obj")).getPageNo())) {
                    AnchorImageView view = f.getView().findViewById(R.id.anchorImageView);
                    // A match counts only once its image has loaded, because the anchors are
                    // placed over that image.
                    if (view.getDrawable() != null) {
                        found.set(view);
                    }
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** A finger tap on the middle of the page's area. */
    static void tap(AnchorImageView view, Anchor area) {
        // Taps the area's centre; an area from left 10 to right 30 is hit at x 20.
        float x = (area.left + area.right) / 2;
        float y = (area.top + area.bottom) / 2;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, so the view sees a tap
        // rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Gives the click and the start of playback 400 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Returns the first started player in creation order, or null when none has started.
     */
    ShadowMediaPlayer playing() {
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                return player;
            }
        }
        return null;
    }
}
