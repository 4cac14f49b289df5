/*
 * Checks the book-audio FM pages. setUp serves an audio package zip and a cover from the fixture's
 * local server, and makes bindService reach a real PlayService binder that Robolectric builds. The
 * main test opens a book through the SDK, accepts the download dialogs, and waits for the package
 * to unpack into the book's folder and for the shared NewAudioPlayer to list and load it; it then
 * toggles play mode and speed. The other tests drive NewAudioPlayer, the new-book FM page and its
 * play-list dialog directly. NewAudioPlayer and UniNseSDK are singletons, so their state carries
 * across calls within a test.
 */
package com.minobex.ns.ui;

import static com.minobex.sdk.UniNseSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.alibaba.fastjson.JSON;
import com.minobex.ns.model.study.WalkManList;
import com.minobex.ns.ui.study.core.widget.dialog.NewKbMPlayerListDialog;
import com.minobex.ns.ui.study.ui.fm.FmFragment;
import com.minobex.ns.ui.study.ui.fm.NewKbFmFragment;
import com.minobex.ns.ui.study.ui.fm.model.Music;
import com.minobex.ns.ui.study.ui.fm.service.NewAudioPlayer;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.fm.service.PlayService;
import com.minobex.ns.ui.study.ui.fm.storage.preference.Preferences;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.widget.flyco.dialog.widget.NormalDialog;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FmScreenTest {
    NsScreensFixture ns;

    @Before
    public void setUp() throws Exception {
        ns = new NsScreensFixture();
        // The package's list.json names one track, titled Unit 1, with audio u1.mp3 and lyric
        // u1.lrc; the test later expects exactly that title and that unpacked file.
        ns.write("zips/" + NsScreensFixture.BOOK + "/audiolrc.zip", NsScreensFixture.zip(
                "audiolrc/lrc/list.json", "[{\"name\":\"Unit 1\",\"audio\":\"u1.mp3\",\"lrc\":\"u1.lrc\"}]",
                "audiolrc/lrcaudio/u1.mp3", "mp3", "audiolrc/lrc/u1.lrc", "[00:01.00]Hello"));
        ns.write("books/app_offline/bookcovers/" + NsScreensFixture.BOOK + ".cd.png", "png");
        // The platform starts the manifest's providers with the app; Robolectric does so on request.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.hnszjc.com.liulishuo.okdownload");
        // Every source lasts 1000 ms with no preparation delay, so a prepare completes once the
        // looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // and binds the page to the manifest's play service
        Intent bind = new Intent(ns.app, PlayService.class);
        // Creates the service, takes the binder from its onBind and registers it for this intent,
        // so a bindService call with it connects to that binder.
        shadowOf(ns.app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(PlayService.class, bind).create().get().onBind(bind));
    }

    @After
    public void tearDown() {
        ns.server.stop();
    }

    @Test
    public void fmDownloadsAndUnpacksTheBookAudioThenListsAndPlaysIt_modeAndSpeedSwitch() throws Exception {
        // A new book's FM played before: the player holds its walkman list
        UniNseSDK.getInstance().setWalkManList(JSON.parseObject("{\"catalog\":[{\"showName\":\"U\",\"list\":[{\"showName\":\"W\",\"resource\":[{\"audio\":\"walkman/w.mp3\",\"duration\":1000}]}]}]}", WalkManList.class));
        // Leaves the player holding another book's session, nb1, before this book's FM opens.
        NewAudioPlayer.get().init(ns.app, "nb1");
        // The host opens the book first, which loads the SDK's book list
        ns.open((m, l) -> m.openAllSdkBook(ns.host, NsScreensFixture.BOOK, l));
        // openNewFmBook picks the page by the book's kind, which its caller sets first (as startNewfm does)
        UniNseSDK.getInstance().setNewKbBook(false);
        SimpleNoActionBarActivity fm = ns.open((m, l) -> m.openNewFmBook(ns.host, NsScreensFixture.BOOK, l));
        assertTrue(fm.getCurrentFragment() instanceof FmFragment);

        // Without the audio package the page offers to download it.
        await(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog);
        // Accepts the download offer by pressing the button with that label; the next click
        // answers the follow-up dialog the same way.
        NsScreensFixture.clickInDialog("确定");
        // on mobile data, after a warning
        NsScreensFixture.clickInDialog("继续下载");
        // Where the unpacked package's audio must land in the book's folder.
        File audio = new File(DlManager.getInstance().getDownLoadLocPathByBookId(NsScreensFixture.BOOK), "audiolrc/lrcaudio/u1.mp3");
        await(audio::exists);
        // The page lists the book's package and plays it; the download is recorded for the cache page
        await(() -> NewAudioPlayer.get().getMusicList().size() == 1 && "Unit 1".equals(NewAudioPlayer.get().getMusicList().get(0).getTitle()));
        // The player's source is the unpacked local file, not the server URL.
        assertEquals(DataSource.toDataSource(audio.getAbsolutePath()), shadowOf(NewAudioPlayer.get().getMediaPlayer()).getDataSource());
        assertTrue(DBManager.get().getBookInfoDao().queryCacheList().stream().anyMatch(book -> NsScreensFixture.BOOK.equals(book.getBookId())));

        // Mode and speed are only checked to change on a click, not for which value they take
        // next.
        int mode = Preferences.getPlayMode();
        fm.findViewById(R.id.iv_mode).performClick();
        assertNotEquals(mode, Preferences.getPlayMode());
        int speed = Preferences.getPlaySpeed();
        fm.findViewById(R.id.iv_speed).performClick();
        assertNotEquals(speed, Preferences.getPlaySpeed());
    }

    @Test
    public void openingAnotherBooksFmStopsThePlayerOfTheBookBefore() throws Exception {
        Music track = new Music();
        track.setPath("/a.mp3");
        NewAudioPlayer.get().init(ns.app, "b1", List.of(track));
        // Idling lets the zero-delay prepare complete, so the player is started.
        NewAudioPlayer.get().play(0);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer before = NewAudioPlayer.get().getMediaPlayer();
        assertTrue(before.isPlaying());
        // Initialising for b2 ends the b1 player; since the track list is the same, the change of
        // book id alone causes it.
        NewAudioPlayer.get().init(ns.app, "b2", List.of(track));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
    }

    @Test
    public void aNewBookFmOffersTheAudioDownloadOnItsFirstOpen() throws Exception {
        // Book 1l2_V2 gets its own info and config, whose audio package points at the fixture
        // server.
        ns.write("books/1l2_V2/info.json", "{\"fileName\":\"1l2_V2\",\"resName\":\"1l2_V2\",\"showName\":\"二年级上册\",\"group\":\"二年级\"}");
        ns.write("books/1l2_V2/config.json", "{\"audioresobj\":[{\"path\":\"http://127.0.0.1:" + ns.server.port() + "/zips/1l2_V2/audiolrc.zip\",\"ver\":1}]}");
        // The reader's key is what its placeholder RSA key decrypts the book's key to: ""
        AActivityTest.write(ns.root, "books/1l2_V2", "walkman.json", ("{\"catalog\":[{\"showName\":\"Unit 1\",\"list\":[{\"showName\":\"Lesson 1\",\"unitId\":\"u1\","
                + "\"resource\":[{\"audio\":\"walkman/u1.mp3\",\"lrc\":\"u1.lrc\",\"duration\":1000}]}]}]}").getBytes(StandardCharsets.UTF_8));
        // Opens the new-book FM at unit u1, the unitId of the only lesson in walkman.json.
        SimpleNoActionBarActivity fm = ns.open((m, l) -> m.startNewfm(ns.host, "1l2_V2", "", "u1", l));
        // A new book's FM is hosted by the new-book fragment rather than FmFragment.
        assertTrue(fm.getCurrentFragment() instanceof NewKbFmFragment);
        // Its lyric is not there yet: the page goes on to offer the download
        await(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog);
    }

    @Test
    public void theNewBookPlayListShowsTheWalkmanTracks() throws Exception {
        WalkManList walkman = JSON.parseObject("{\"catalog\":[{\"showName\":\"U\",\"list\":[{\"showName\":\"W\",\"resource\":[{\"audio\":\"walkman/w.mp3\",\"duration\":1000}]}]}]}", WalkManList.class);
        UniNseSDK.getInstance().setWalkManList(walkman);
        NewAudioPlayer.get().init(ns.app, "nb1");
        // Built over a bare activity for book nb1 at index 0, with the same walkman list the SDK
        // holds.
        NewKbMPlayerListDialog dialog = new NewKbMPlayerListDialog(Robolectric.buildActivity(Activity.class).setup().get(), "nb1", 0, walkman, null);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = dialog.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Rows are the catalogue's lessons: the single row shows the lesson name W, not the unit
        // name U.
        assertEquals("W", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
