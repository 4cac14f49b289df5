/*
 * Robolectric tests that open a book the way a host app does and then drive the reader through
 * taps, clicks and main-looper time. Each test serves book files from an NsServer over a temporary
 * folder and signs the process-wide SDK manager in. open() then writes the first module into the
 * download path, lets goRealBook start AActivity from a plain host activity, and builds that
 * activity from the started intent. Book files are stored encrypted under hashed names, and
 * helpers map page-image pixels to view points and record the rounded rectangles the page draws as
 * its lit areas. Media players are shadowed, so audio advances only as the looper is idled. The
 * two-page view tests build a NewAnchorHorizantalImageView on its own, without opening a book.
 */
package com.minobex.ns.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.anchor.NewAnchorImageView;
import com.minobex.ns.ui.study.core.widget.anchor.view.Anchor;
import com.minobex.ns.ui.study.core.widget.anchor.view.NewAnchorHorizantalImageView;
import com.minobex.ns.ui.study.core.widget.dialog.NewKbDownLoadDialog;
import com.minobex.ns.ui.study.ui.activity.DTDTActivity;
import com.minobex.ns.ui.study.ui.animation.NewKKbPlayerFragment;
import com.minobex.ns.ui.study.ui.animation.player.MinobexPlayer;
import com.minobex.ns.ui.study.ui.touch.NewTouchLearnFragment;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdk.UniNseSDKTest;
import com.minobex.sdk.manager.NewStandantSdkForThirdManagerTest;
import com.minobex.sdk.manager.NewStandantSdkForThirdManager;
import com.minobex.sdkns.R;

import cn.alnora.soe.SOETestSupport;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import nsserver.NsServer;
import speechserver.SoeServer;

/** A new book as the host opens it: goRealBook starts AActivity, whose pager shows the book's pages. */
@RunWith(RobolectricTestRunner.class)
public class AActivityTest {
    /**
     * The book id names the server's book folder, the download folder and the book that goRealBook
     * and startNewAnim open.
     */
    static final String BOOK = "nb1";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    NsServer server;
    Activity host;
    /**
     * Null until a test calls open(); tearDown only winds down a reader that was built.
     */
    ActivityController<AActivity> reader;
    /**
     * A singleton shared by every test in the process, which is why each test signs in with its
     * own user.
     */
    final NewStandantSdkForThirdManager sdk = NewStandantSdkForThirdManager.getInstance();
    // The manager lives for the process: a user of each test's own signs in to this test's server
    final String user = "u" + System.nanoTime();
    /** The players made during the test, in order. */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * Files under root must exist before NsServer is built over it, and the server's settings are
     * written into the app's files folder before any test signs in.
     */
    @Before
    public void setUp() throws Exception {
        NsScreensFixture.newAppFolders();
        Application app = RuntimeEnvironment.getApplication();
        File root = tmp.newFolder();
        // Maps app id app1 to secret1, the pair that initData passes.
        write(new File(root, "apps.properties"), "app1=secret1\n".getBytes(StandardCharsets.UTF_8));
        // the reader keeps the book json under its bookid and reads it back under the list's resName: the two are one
        write(new File(root, "books/" + BOOK + "/info.json"), ("{\"fileName\":\"" + BOOK + "\",\"resName\":\"" + BOOK + "\",\"showName\":\"一年级上册\",\"group\":\"一年级\"}").getBytes(StandardCharsets.UTF_8));
        this.root = root;
        // Page 1 only; a test that needs more pages calls writeBook again before open().
        writeBook("");
        server = new NsServer(root);
        Files.write(new File(app.getFilesDir(), "hnszjc.properties").toPath(), server.settings().getBytes(StandardCharsets.UTF_8));
        // A bare activity whose shadow records the intents started from it, such as the reader's
        // and the animation index's.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The platform starts the manifest's providers with the app; Robolectric does so on request.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.hnszjc.com.liulishuo.okdownload");
        // Every data source reports a 1000 ms duration and no preparation delay, so a sentence
        // ends 1000 ms of idled looper time after it starts; the 1600 ms and 3000 ms waits in the
        // reading tests rely on this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Records each new player in creation order, for playing() to search.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        // Leaving the book ends the reading modes of the process-wide audio manager
        if (reader != null) {
            // Winds the reader down through the same lifecycle order the platform uses.
            reader.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Set in setUp and used by writeBook and by tests that add server files.
     */
    File root;

    /** The book json: page 1 on module m1, then the given pages. */
    void writeBook(String morePages) throws Exception {
        write(root, "books/" + BOOK, "book.json", ("{\"bookid\":\"" + BOOK + "\",\"functionConfig\":{\"muteX\":\"0\"},\"catalog\":[{\"bookTagId\":\"c1\",\"title\":\"Unit 1\"}],"
                + "\"pages\":[{\"id\":\"p1\",\"pageName\":\"1\",\"catalogId\":\"c1\",\"jsonFile\":\"m1/page1.json\",\"moduleName\":\"m1\"}" + morePages + "]}").getBytes(StandardCharsets.UTF_8));
    }

    static void write(File file, byte[] data) throws Exception {
        // Creates missing parent folders so callers can write to a nested path such as
        // books/nb1/info.json in one call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /**
     * A book file as the reader fetches it: named MD5(name + key), AES-encrypted with MD5 of that
     * name + key. The reader's key is what its placeholder RSA key decrypts the book's key to: "".
     */
    static void write(File root, String dir, String name, byte[] data) throws Exception {
        // The stored file name is ResUNZip.MD5 of the plain name, the same name the reader derives
        // when it looks the file up, and its contents come from encrypt.
        write(new File(root, dir + "/" + ResUNZip.MD5(name, "")), encrypt(name, data));
    }

    static byte[] encrypt(String name, byte[] data) throws Exception {
        // ECB with PKCS5 padding rounds the output up to whole 16-byte blocks: 10 bytes of json
        // become 16, and exactly 16 become 32.
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the 16-byte MD5 digest of the file's hashed name, which makes this AES-128.
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(ResUNZip.MD5(name, "").getBytes(StandardCharsets.UTF_8)), "AES"));
        return aes.doFinal(data);
    }

    static byte[] png() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 640×940 image; at() scales by these intrinsic sizes, and the first test checks
        // the width of 640.
        ImageIO.write(new BufferedImage(640, 940, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    /** Page 1: two sentences. */
    static final String PAGE1 = "{\"cid\":\"s1\",\"file\":\"audio/a1.mp3\",\"enText\":\"Hello.\",\"x\":100,\"y\":200,\"sr\":1},"
            + "{\"cid\":\"s2\",\"file\":\"audio/a2.mp3\",\"enText\":\"Goodbye.\",\"x\":100,\"y\":600,\"sr\":1}";

    /**
     * The first module as its download leaves it: page 1 with the given areas (clickRead, then
     * the json's other lists) over a 640×940 page image.
     */
    static void downloadFirstModule(String areas) throws Exception {
        // The module folder matches the page entry's jsonFile m1/page1.json under the book's
        // download folder.
        File module = new File(DlManager.getInstance().getDownLoadPath(), BOOK + "/m1");
        // areas follows "clickRead":[ and only the closing brace is added, so areas must end the
        // array itself, as PAGE1 + "]" does.
        write(module, "", "page1.json", ("{\"id\":\"p1\",\"catalogId\":\"c1\",\"background\":{\"file\":\"page/p1.png\"},\"clickRead\":["
                + areas + "}").getBytes(StandardCharsets.UTF_8));
        write(module, "page", "p1.png", png());
        // The audio is stored unencrypted, one distinct byte per file, under the hashed names that
        // audio() rebuilds.
        write(new File(module, "audio/" + ResUNZip.MD5("a1.mp3", "")), new byte[]{1});
        write(new File(module, "audio/" + ResUNZip.MD5("a2.mp3", "")), new byte[]{2});
    }

    /** What goRealBook reported. */
    List<String> opened;

    AActivity open() throws Exception {
        return open(PAGE1 + "]");
    }

    /** Opens the book as the host does, and builds the reader from the intent it starts. */
    AActivity open(String page1) throws Exception {
        // Sign-in happens on every open, with this test's user, so books bought on the server for
        // that user count.
        sdk.initData(RuntimeEnvironment.getApplication(), user, "app1", "secret1", "", false, 2);
        // Polls until the manager reports that initialisation has finished.
        UniNseSDKTest.await(sdk::isHasInit);
        // The module is written before the book is opened, so page 1 finds its json, image and
        // audio already downloaded.
        downloadFirstModule(page1);
        // Opened with the download info
        opened = NewStandantSdkForThirdManagerTest.codes(l -> sdk.goRealBook(host, BOOK, "", l), 1);
        // Consumes the intent goRealBook started on the host and drives the reader to resumed with
        // it.
        reader = Robolectric.buildActivity(AActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        AActivity activity = reader.get();
        // Pages load after setup returns: this waits for the first page's fragment, its view and
        // its decoded image.
        UniNseSDKTest.await(() -> page(activity) != null && page(activity).getView() != null && anchors(activity).getDrawable() != null);
        // the page lays out its image
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    static NewTouchLearnFragment page(AActivity reader) {
        return page(reader, 0);
    }

    /**
     * Matches the fragment's bundle_page_pos argument and returns null while that page has not
     * been created, which the waits in open() and the download test rely on.
     */
    static NewTouchLearnFragment page(AActivity reader, int position) {
        for (androidx.fragment.app.Fragment f : reader.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewTouchLearnFragment && f.getArguments().getInt("bundle_page_pos") == position) {
                return (NewTouchLearnFragment) f;
            }
        }
        return null;
    }

    static NewAnchorImageView anchors(AActivity reader) {
        return anchors(reader, 0);
    }

    static NewAnchorImageView anchors(AActivity reader, int position) {
        return page(reader, position).getView().findViewById(R.id.anchorImageView);
    }

    /** Where the page image, stretched over the page, shows its pixel (x, y). */
    static float[] at(NewAnchorImageView view, float x, float y) {
        // Scales by view size over intrinsic size on each axis: for a view 320 wide over the
        // 640-wide image, x = 110 becomes 55.
        return new float[]{x * view.getWidth() / view.getDrawable().getIntrinsicWidth(), y * view.getHeight() / view.getDrawable().getIntrinsicHeight()};
    }

    /** A finger tap there. */
    static void tap(NewAnchorImageView view, float x, float y) {
        float[] at = at(view, x, y);
        tapView(view, at[0], at[1]);
    }

    /** A finger tap at the view's point (x, y). */
    static void tapView(View view, float x, float y) {
        // Down and up at the same point 50 ms apart make a tap rather than a long press; the idle
        // afterwards lets posted click work and playback start.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The areas the page draws lit. */
    static List<RectF> lit(NewAnchorImageView view) {
        List<RectF> lit = new ArrayList<>();
        // This canvas subclass records a copy of every rounded rectangle the view draws, since lit
        // areas are drawn that way, while all other drawing goes to a throwaway bitmap the view's
        // size.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                lit.add(new RectF(rect));
            }
        });
        return lit;
    }

    /** Whether a lit area covers the page image's pixel (x, y). */
    static boolean litAt(NewAnchorImageView view, float x, float y) {
        float[] at = at(view, x, y);
        // Scales the pixel first, because the recorded rectangles are in view coordinates.
        return lit(view).stream().anyMatch(area -> area.contains(at[0], at[1]));
    }

    static DataSource audio(String name) {
        // The path the player is handed for a sentence's audio, the same path downloadFirstModule
        // writes.
        return DataSource.toDataSource(DlManager.getInstance().getDownLoadPath() + "/" + BOOK + "/m1/audio/" + ResUNZip.MD5(name, ""));
    }

    /**
     * Returns the first started player in creation order, or null when none plays, in which case a
     * caller's getDataSource() fails the test.
     */
    ShadowMediaPlayer playing() {
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                return player;
            }
        }
        return null;
    }

    @Test
    public void theBookOpensOnItsFirstPageAndATapReadsTheSentenceThere() throws Exception {
        AActivity reader = open();
        NewAnchorImageView page = anchors(reader);
        assertEquals(640, page.getDrawable().getIntrinsicWidth());
        // PAGE1 gives two sentence areas, and nothing is lit before a tap.
        assertEquals(2, page.getAnchors().size());
        assertTrue(lit(page).isEmpty());

        // (110, 610) lies 10 pixels into s2, placed at (100, 600), whose audio is a2.
        tap(page, 110, 610);
        assertEquals(audio("a2.mp3"), playing().getDataSource());
        assertTrue(litAt(page, 110, 610));
        // Nothing bought: the toolbar offers neither continue-read nor re-read
        assertEquals(View.GONE, reader.findViewById(R.id.ll_continue_read).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.ll_re_read).getVisibility());
    }

    @Test
    public void aBoughtBookReadsThePageOnInOrder() throws Exception {
        // A vip purchase that runs for 86400000 ms, one day past now, so the book counts as bought
        // while the test runs.
        server.buy(user, "vip_" + BOOK, new Date(System.currentTimeMillis() + 86400000L));
        AActivity reader = open();
        NewAnchorImageView page = anchors(reader);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_continue_read).getVisibility());

        reader.findViewById(R.id.tit_continue_read).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Continuous reading plays through the audio manager's own player, so the test reads that
        // player's shadow rather than playing().
        ShadowMediaPlayer manager = shadowOf(NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer());
        assertEquals(audio("a1.mp3"), manager.getDataSource());
        assertTrue(litAt(page, 110, 210));
        // a1 ends, and after the pause between sentences a2 plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(audio("a2.mp3"), manager.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, manager.getState());
        // Only the current sentence stays lit once reading has moved on.
        assertTrue(litAt(page, 110, 610) && !litAt(page, 110, 210));
    }

    @Test
    public void continuousReadingTurnsThePageAfterItsLastAudioWhenSentencesWithoutAudioFollow() throws Exception {
        server.buy(user, "vip_" + BOOK, new Date(System.currentTimeMillis() + 86400000L));
        // s2 has an empty audio file entry.
        AActivity reader = open("{\"cid\":\"s1\",\"file\":\"audio/a1.mp3\",\"enText\":\"Hello.\",\"x\":100,\"y\":200,\"sr\":1},"
                + "{\"cid\":\"s2\",\"file\":\"\",\"enText\":\"Goodbye.\",\"x\":100,\"y\":600,\"sr\":1}]");
        reader.findViewById(R.id.tit_continue_read).performClick();
        // a1 ends; the rest of the page has no audio, so reading goes on to the next page: past this book's last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("已到最后一页，连读模式结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reReadRepeatsTheMarkedRangeInReadingOrder() throws Exception {
        server.buy(user, "vip_" + BOOK, new Date(System.currentTimeMillis() + 86400000L));
        AActivity reader = open();
        NewAnchorImageView page = anchors(reader);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_re_read).getVisibility());
        reader.findViewById(R.id.tit_re_read).performClick();
        // The end is marked first
        tap(page, 110, 610);
        tap(page, 110, 210);
        assertTrue(litAt(page, 110, 210) && litAt(page, 110, 610));
        List<DataSource> read = new ArrayList<>();
        // Samples 40 times every 100 ms, 4 s in all, and records a source only when it differs
        // from the last one recorded, so a1, a2, a1 shows the range played through and begun
        // again.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowMediaPlayer player = shadowOf(NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer());
            if (player.getState() == ShadowMediaPlayer.State.STARTED && (read.isEmpty() || !read.get(read.size() - 1).equals(player.getDataSource()))) {
                read.add(player.getDataSource());
            }
        }
        assertEquals(List.of(audio("a1.mp3"), audio("a2.mp3"), audio("a1.mp3")), read);
    }

    @Test
    public void oneBookOpenStartsTheReaderOnceAndReportsItOnce() throws Exception {
        // open() already took the reader's intent from the host, so any later start would be the
        // next one recorded.
        open();
        // The download info that opened the book came back long ago: nothing opens it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("200"), opened);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** A zip of the given entry names and contents. */
    static byte[] zip(Object... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void aTapOnAPageWhoseModuleIsMissingOffersItsDownloadAndTheServerSendsIt() throws Exception {
        // Page 2 sits on module m2, which is not in the download folder.
        writeBook(",{\"id\":\"p2\",\"pageName\":\"2\",\"catalogId\":\"c1\",\"jsonFile\":\"m2/page2.json\",\"moduleName\":\"m2\"}");
        // The server's m2_all.zip holds the page json and image encrypted under hashed names, laid
        // out as in a module folder.
        write(new File(root, "books/" + BOOK + "/m2_all.zip"), zip(
                ResUNZip.MD5("page2.json", ""), encrypt("page2.json", ("{\"id\":\"p2\",\"catalogId\":\"c1\",\"background\":{\"file\":\"page/p2.png\"},"
                        + "\"clickRead\":[{\"cid\":\"t1\",\"file\":\"audio/b1.mp3\",\"enText\":\"Hi.\",\"x\":100,\"y\":200,\"sr\":1}]}").getBytes(StandardCharsets.UTF_8)),
                "page/" + ResUNZip.MD5("p2.png", ""), encrypt("p2.png", png())));
        server.buy(user, "vip_" + BOOK, new Date(System.currentTimeMillis() + 86400000L));
        AActivity reader = open();
        NewAnchorImageView page2 = anchors(reader, 1);
        // With its module missing, page 2 has no image.
        assertNull(page2.getDrawable());

        // A view point, since there is no image to scale a pixel from.
        tapView(page2, 10, 10);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewKbDownLoadDialog);
        // Picks the module download from the dialog's choices.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_module).performClick();
        // on mobile data, after a warning
        NsScreensFixture.clickInDialog("继续下载");
        UniNseSDKTest.await(() -> anchors(reader, 1).getDrawable() != null);
        // The downloaded page shows its one area, t1.
        assertEquals(1, anchors(reader, 1).getAnchors().size());
    }

    @Test
    public void wordKnowledgeAndDetailAreasOpenTheirViews() throws Exception {
        // d1 closes the clickRead array; the word and grammar lists follow, and only k2 has
        // enText.
        AActivity reader = open(PAGE1 + ",{\"cid\":\"d1\",\"file\":\"dtdt/d1.html\",\"x\":100,\"y\":800}],"
                + "\"word\":[{\"cid\":\"w1\",\"file\":\"wordModule/cat.json\",\"x\":300,\"y\":200}],"
                + "\"grammar\":[{\"cid\":\"k1\",\"file\":\"wordModule/k1.html\",\"x\":300,\"y\":400},"
                + "{\"cid\":\"k2\",\"file\":\"wordModule/k1.html\",\"enText\":\"Be 动词\",\"x\":300,\"y\":600}]");
        NewAnchorImageView page = anchors(reader);
        // the word module's word and knowledge files
        File book = new File(DlManager.getInstance().getDownLoadPath(), BOOK);
        write(book, "wordModule", "cat.json", "{\"word\":\"cat\",\"featureList\":[{\"feature\":\"n.\",\"ukPhoneticSign\":\"/kæt/\"}]}".getBytes(StandardCharsets.UTF_8));
        write(book, "wordModule", "k1.html", "<p>be</p>".getBytes(StandardCharsets.UTF_8));

        // Switches the reader into the word module before tapping w1 at (300, 200).
        module(reader, "keyword", "单词");
        tap(page, 310, 210);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.touch_word_view).getVisibility());
        assertEquals("cat", ((TextView) reader.findViewById(R.id.title_tv)).getText().toString());

        module(reader, "knowlege", "知识点");
        tap(page, 310, 410);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.touch_lanage_view).getVisibility());
        // k1 has no enText, so the title shows the module's name as passed to module().
        assertEquals("知识点", ((TextView) reader.findViewById(R.id.lan_title_tv)).getText().toString());
        // a knowledge point with a title of its own
        tap(page, 310, 610);
        assertEquals("Be 动词", ((TextView) reader.findViewById(R.id.lan_title_tv)).getText().toString());

        // Back to reading, the detail page opens after its overlay
        UIHelper.sendBroadcast(reader, new Intent("com.minobex.ns.sdk.hide.all.dialog"));
        tap(page, 110, 810);
        // Gives the overlay time to finish before the detail activity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent detail = shadowOf(reader).getNextStartedActivity();
        assertEquals(DTDTActivity.class.getName(), detail.getComponent().getClassName());
        // The url is the plain file path under the book folder, not a hashed name.
        assertEquals(book + "/dtdt/d1.html", detail.getStringExtra("url"));
    }

    @Test
    public void theNewBookAnimationPlayerPlaysTheLessonPickedInItsIndexAndAnotherAfterLeavingIt() throws Exception {
        // One unit with two lessons, each with one video.
        write(root, "books/" + BOOK, "watchvideo.json", ("{\"catalog\":[{\"showName\":\"Unit 1\",\"list\":[{\"showName\":\"Let's talk\","
                + "\"resource\":[{\"video\":\"video/v1.mp4\",\"duration\":10000}]},{\"showName\":\"Let's learn\",\"resource\":[{\"video\":\"video/v2.mp4\",\"duration\":10000}]}]}]}").getBytes(StandardCharsets.UTF_8));
        sdk.initData(RuntimeEnvironment.getApplication(), user, "app1", "secret1", "", false, 2);
        UniNseSDKTest.await(sdk::isHasInit);
        // startNewAnim reports 200 and starts the lesson index from the host.
        assertEquals(List.of("200"), NewStandantSdkForThirdManagerTest.codes(l -> sdk.startNewAnim(host, BOOK, l), 1));
        SimpleNoActionBarActivity index = NsScreensFixture.next(host);
        // The index's first row holds the unit's inner list of lessons.
        RecyclerView lessons = NsScreensFixture.row(index.findViewById(R.id.recyclerView), 0).findViewById(R.id.recyclerView);
        NsScreensFixture.click(lessons, 0);
        // The player is built from the intent the index started when the first lesson was clicked.
        ActivityController<SimpleNoActionBarActivity> player = Robolectric.buildActivity(SimpleNoActionBarActivity.class, shadowOf(index).getNextStartedActivity()).setup();
        assertTrue(player.get().getCurrentFragment() instanceof NewKKbPlayerFragment);
        // stored as the index's pictures are: under the name made with the SDK's key
        String videos = DlManager.getInstance().getDownLoadPath() + "/" + BOOK + "/video/";
        MinobexPlayer video = player.get().findViewById(R.id.videoplayer);
        // Video names are hashed with the SDK's AES key, unlike the book files written above.
        assertEquals(videos + ResUNZip.MD5("v1.mp4", UniNseSDK.getInstance().getAesKey()), video.jzDataSource.getCurrentUrl());
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, video.currentState);

        // leaving the page releases its player
        player.get().onBackPressed();
        player.pause().stop().destroy();
        // The second lesson starts a new player activity from the same index.
        NsScreensFixture.click(lessons, 1);
        video = NsScreensFixture.next(index).findViewById(R.id.videoplayer);
        assertEquals(videos + ResUNZip.MD5("v2.mp4", UniNseSDK.getInstance().getAesKey()), video.jzDataSource.getCurrentUrl());
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, video.currentState);
        // the player stays the process's current one: leave none to the next test's player
        JzvdMgr.setFirstFloor(null);
    }

    @Test
    public void aFollowReadRecordingIsScoredSavedAndListedAgainOnItsSentence() throws Exception {
        // The SDK's sign-in starts the speech engines on the speech servers
        SoeServer soe = new SoeServer("app1", "secret1", SOETestSupport.ENGINES);
        // Set before open() signs in, so the engines are started on these test servers.
        System.setProperty("soe.baseUrl", soe.baseUrl());
        System.setProperty("pierus.baseUrl", SOETestSupport.pierusServer().baseUrl());
        // Granted up front so recording is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AActivity reader = open();
        NewAnchorImageView page = anchors(reader);
        View stars = reader.findViewById(R.id.star_rv);
        // The channel hides the follow-read entry: its handler turns follow-read on
        reader.onClick(reader.findViewById(R.id.tit_gendu));
        tap(page, 110, 210);
        // Invisible stars mean this sentence has no recording yet.
        UniNseSDKTest.await(() -> stars.getVisibility() == View.INVISIBLE);

        SOETestSupport.speak(1);
        reader.findViewById(R.id.record_iv).performClick();
        // Waits in real time between starting and stopping the recording.
        Thread.sleep(1500);
        reader.findViewById(R.id.record_iv1).performClick();
        // Scored, the recording can be played, and its stars show after a while
        UniNseSDKTest.await(() -> reader.findViewById(R.id.record_play_iv).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, stars.getVisibility());
        // Another sentence has no recording; back on this one, the saved one is listed
        tap(page, 110, 610);
        UniNseSDKTest.await(() -> stars.getVisibility() == View.INVISIBLE);
        tap(page, 110, 210);
        // Back on s1, its saved recording brings the stars back.
        UniNseSDKTest.await(() -> stars.getVisibility() == View.VISIBLE);
        soe.stop();
    }

    @Test
    public void aLabelWrittenOnAPageIsListedForThatPage() throws Exception {
        AActivity reader = open();
        // The channel hides the labels entry: its handler opens the page's empty label
        reader.onClick(reader.findViewById(R.id.tip));
        UniNseSDKTest.await(() -> reader.findViewById(R.id.touch_bq_view).getVisibility() == View.VISIBLE);
        // The editor shows because the page has no label yet.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_edit).getVisibility());
        ((TextView) reader.findViewById(R.id.editText)).setText("Learn the new words.");
        reader.findViewById(R.id.tv_bq_ok).performClick();
        // Saving marks the page as having a label.
        UniNseSDKTest.await(() -> reader.findViewById(R.id.red_tip).getVisibility() == View.VISIBLE);

        reader.onClick(reader.findViewById(R.id.tip));
        UniNseSDKTest.await(() -> reader.findViewById(R.id.touch_bq_view).getVisibility() == View.VISIBLE);
        // Reopened, the label shows its saved text instead of the editor.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_bq_result).getVisibility());
        assertEquals("Learn the new words.", ((TextView) reader.findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * A two-page view's page: an 800×600 image under a stored root of 2000×1000 (half of it per
     * page) is drawn at 0.8, with a paragraph icon at (500, 100) of the page.
     */
    NewAnchorHorizantalImageView horizontalPage() {
        SharedPreferencesUtils.setInt(host, "horizantalrootWidth", 2000);
        SharedPreferencesUtils.setInt(host, "horizantalrootHeight", 1000);
        NewAnchorHorizantalImageView view = new NewAnchorHorizantalImageView(host);
        // The parent gives the view 800×600 layout params.
        new RelativeLayout(host).addView(view, new RelativeLayout.LayoutParams(800, 600));
        view.setImageBitmap(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        TreeMap<Integer, Anchor> anchors = new TreeMap<>();
        anchors.put(0, new Anchor("clickReadUnit", 0, 500, 500, 100, 100, 0, false, null, null));
        view.setAnchors(anchors);
        // Lets the view draw its clickable anchor and take taps on it.
        view.setIShowClickableAnchor(true);
        return view;
    }

    @Test
    public void aTwoPageViewHandsOnTheBitmapRatioOfItsPage() {
        NewAnchorHorizantalImageView view = horizontalPage();
        float[] ratios = new float[2];
        // Records the ratios the view passes on when it draws an anchor; draw() below triggers
        // this.
        view.setOnDrawAnchorAfterListener((anchor, rect, w, h, wBitmap, hBitmap, canvas) -> {
            ratios[0] = wBitmap;
            ratios[1] = hBitmap;
        });
        view.draw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
        assertEquals(0.8f, ratios[0], 0.001f);
        assertEquals(0.8f, ratios[1], 0.001f);
    }

    @Test
    public void aTwoPageViewTakesATapOnAParagraphIcon() {
        NewAnchorHorizantalImageView view = horizontalPage();
        List<Anchor> clicked = new ArrayList<>();
        view.setOnAnchorClickListener((anchor, id, w, h, type, x, y, rawX, rawY) -> clicked.add(anchor));
        view.draw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
        // The icon stands at 0.8 × (500, 100) = (400, 80) of the image: a tap 10 px into it
        view.disposeEvent(410f / 800, 90f / 600, 0, 0);
        assertEquals(List.of(view.getAnchors().get(0)), clicked);
    }

    @Test
    public void aTwoPageViewsImageCanBeCleared() {
        NewAnchorHorizantalImageView view = horizontalPage();
        // A null drawable clears the image.
        view.setImageDrawable(null);
        assertNull(view.getDrawable());
    }

    /** The reader's module menu: enters the word or knowledge module. */
    static void module(AActivity reader, String module, String name) {
        // The same broadcast the reader's module menu sends: module is the module's key and name
        // its shown title.
        Intent intent = new Intent("com.minobex.ns.sdk.module.change");
        intent.putExtra("module", module);
        intent.putExtra("name", name);
        UIHelper.sendBroadcast(reader, intent);
        // Runs the broadcast's receiver before the caller's next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
