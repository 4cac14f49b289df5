/*
 * Checks what each kind of resource hot spot does when tapped on the opened book. Depending on the
 * kind, a tap starts an activity with certain extras or shows an embedded player, banner, menu,
 * popup or toast. setUp opens the book and adds a PEPBookReadFragment to a Robolectric
 * FragmentActivity. It points the fragment at the view and book b1, then calls its
 * initOpenBookListener by reflection so the view gets the fragment's listeners. Retrofit callbacks
 * are posted to the main looper, so tests idle the looper or poll with PepTestBooks.await before
 * they assert. Resource files are written under the view's root path; when a file is missing, a
 * stream or page from the server is used instead.
 */
package com.dorlavio.core.foxitpep.view;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.BookHtmlPlayerActivity;
import com.dorlavio.core.foxitpep.activity.HanziPlayer;
import com.dorlavio.core.foxitpep.activity.PEPPhotoActivity;
import com.dorlavio.core.foxitpep.activity.PEPVideoActivity;
import com.dorlavio.core.foxitpep.fragment.PEPBookReadFragment;
import com.dorlavio.evaluation.activity.GenDuActivity;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.annots.Annot;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.NetConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tapped resource hot spot (a Screen annotation whose content is AnnotContentModel JSON) on the
 * page view of PEPZalteroViewTest's book, with the reading fragment's own annotation listener,
 * which the fragment gives the view once its licence check has passed (the test begins behind it).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ResourceHotSpotsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PEPZalteroViewTest book = new PEPZalteroViewTest();
    PepTestBooks books;
    PEPZalteroView view;
    PEPBookReadFragment reader;

    @Before
    public void setUp() throws Exception {
        book.folder = folder;
        book.setUp();
        books = book.books;
        // Retrofit answers on Android's main thread, as it does on a device
        NetConfig.retrofit = NetConfig.retrofit.newBuilder().callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        // Version entries for two app ids, served under pub_cloud/110, the same folder that the
        // GeoGebra and hanzi page paths use below.
        books.write("files/pub_cloud/110/version.json", "[{\"appId\":\"1003\",\"version\":\"2\"},{\"appId\":\"1001\",\"version\":\"1\"}]");
        // Server-side paths for the embedded resources h1, g1 and i1. The HTML URLs, the GeoGebra
        // file and the gallery's two images expected below come from these entries.
        books.write("textbook/b9.json", "{\"textbook\":{\"id\":\"b9\"},\"embedded\":[{\"id\":\"h1\",\"file_path_d\":\"pub_cloud/20/h1/index.html\"},"
                + "{\"id\":\"g1\",\"file_path_d\":\"pub_cloud/20/g1.ggb\"},"
                + "{\"id\":\"i1\",\"images_url\":[{\"url\":\"pub_cloud/20/i1/1.png\"},{\"url\":\"pub_cloud/20/i1/2.png\"}]}]}");
        view = PEPZalteroViewTest.open();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().get();
        reader = new PEPBookReadFragment();
        // commitNow attaches the fragment at once, so reader.getActivity() returns the host
        // activity when tests check for started activities.
        host.getSupportFragmentManager().beginTransaction().add(reader, "PEPBookReadFragment").commitNow();
        reader.viewPepZaltero = view;
        reader.bookId = "b1";
        // getDeclaredMethod with setAccessible is needed because the method cannot be called
        // directly from this package.
        Method listeners = PEPBookReadFragment.class.getDeclaredMethod("initOpenBookListener");
        listeners.setAccessible(true);
        listeners.invoke(reader);
    }

    @After
    public void tearDown() {
        book.tearDown();
    }

    /** A resource file of the book, where its section zips unpack. */
    void file(String rel) throws Exception {
        // Three bytes are enough: tests check a length of 3 to prove that the local file, not a
        // server copy, was used.
        File res = new File(view.getRootPath() + "/resource/pub_cloud/21/b1/" + rel);
        res.getParentFile().mkdirs();
        Files.write(res.toPath(), new byte[]{1, 2, 3});
    }

    /** A tap on the hot spot, as the SDK's Screen handler hands it on (PEPZalteroViewTest taps the PDF one). */
    void tap(String content) throws Exception {
        // Each call adds a new Screen annotation on page 0 with the fixed id "spot1", which the
        // embedded player test expects as its current id. onOpenRes is called directly, in place
        // of a touch.
        Annot annot = view.getPage(0).addAnnot(Annot.e_Screen, new RectF(100, 500, 300, 700));
        annot.setContent(content);
        annot.setUniqueID("spot1");
        view.onAnnotClickListener.onOpenRes(annot);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    Intent started(FragmentActivity activity) throws Exception {
        // The activity may start only after a server reply, so the test waits for it.
        // getNextStartedActivity then takes that intent off the queue.
        PepTestBooks.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aVideoHotSpotPlaysItsFileInThePlayerScreen() throws Exception {
        file("v1.mp4");
        tap("{\"id\":\"r1\",\"restype\":3,\"filepath\":\"v1.mp4\",\"title\":\"视频\",\"PageNum\":5}");
        Intent video = started(reader.getActivity());
        assertEquals(PEPVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("type", 0));
        assertEquals(3, new File(video.getStringExtra("path")).length());
    }

    @Test
    public void aVideoHotSpotWithoutItsFilePlaysTheServersStream() throws Exception {
        tap("{\"id\":\"r1\",\"restype\":3,\"filepath\":\"v1.mp4\",\"title\":\"视频\",\"PageNum\":5}");
        Intent video = started(reader.getActivity());
        // With no local v1.mp4, type 3 is used and the path is an HLS address for resource r1.
        assertEquals(3, video.getIntExtra("type", 0));
        assertTrue(video.getStringExtra("path"), video.getStringExtra("path").contains("hlsIndexM3u8.do?resType=.m3u8&resId=r1"));
    }

    @Test
    public void aVideoShownInThePagePlaysInItsEmbeddedPlayer() throws Exception {
        tap("{\"id\":\"r1\",\"restype\":3,\"ShowType\":1002,\"filepath\":\"v1.mp4\",\"title\":\"视频\",\"PageNum\":5}");
        PEPEmbeddedVideoView embedded = view.mPEPEmbeddedResView.embeddedVideoView;
        assertEquals("spot1", embedded.currentId);
        assertTrue(embedded.videoPlayer.getPlayWhenReady());
        // ShowType 1002 keeps the video inside the page, so no activity is started.
        assertNull(shadowOf(reader.getActivity()).getNextStartedActivity());
    }

    @Test
    public void anAudioHotSpotPlaysInTheFloatingPlayer() throws Exception {
        file("a1.mp3");
        tap("{\"id\":\"r1\",\"restype\":4,\"filepath\":\"a1.mp3\",\"title\":\"课文朗读\",\"PageNum\":5}");
        AudioPlayerView player = reader.audioPlayerPopup;
        assertTrue(player.isAttachedToWindow());
        assertEquals("课文朗读", player.titleView.getText().toString());
        // the panel keeps to the bottom, whatever the reader's size
        assertEquals(android.view.Gravity.BOTTOM | android.view.Gravity.START, player.relativeLayout.getGravity());
        // The audio plays from a temp.mp3 in the app's cache directory, not from the resource
        // folder.
        assertEquals(new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp.mp3").getPath(), reader.pepAudioManager.videoUrl);
    }

    @Test
    public void anHtmlHotSpotOpensThePageTheServerNames() throws Exception {
        tap("{\"id\":\"h1\",\"restype\":1,\"filepath\":\"h1/index.html\",\"title\":\"动画\",\"PageNum\":5}");
        Intent page = started(reader.getActivity());
        assertEquals(BookHtmlPlayerActivity.class.getName(), page.getComponent().getClassName());
        // The URL is the server base plus "files/" plus the path listed for h1 in b9.json, not the
        // hot spot's own filepath.
        assertEquals(books.server.baseUrl() + "files/pub_cloud/20/h1/index.html", page.getStringExtra("htmlUrl"));
    }

    @Test
    public void anHtmlShownInThePageLoadsInItsEmbeddedPage() throws Exception {
        tap("{\"id\":\"h1\",\"restype\":1,\"ShowType\":1002,\"filepath\":\"h1/index.html\",\"title\":\"动画\",\"PageNum\":5}");
        PepTestBooks.await(() -> view.mPEPEmbeddedResView.h5List.size() == 1);
        PEPEmbeddedH5View embedded = view.mPEPEmbeddedResView.h5List.get(0);
        assertEquals(books.server.baseUrl() + "files/pub_cloud/20/h1/index.html", shadowOf(embedded.webView).getLastLoadedUrl());
        assertEquals(view.mPEPEmbeddedResView, embedded.getParent());
    }

    @Test
    public void aGalleryShownInThePageBecomesABannerWhenItsPageShows() throws Exception {
        view.getPage(0).addAnnot(Annot.e_Screen, new RectF(100, 500, 300, 700))
                .setContent("{\"id\":\"i1\",\"restype\":2,\"ShowType\":1002,\"filepath\":\"i1.images\",\"title\":\"图集\",\"PageNum\":5}");
        // Shows page 0's embedded resources directly, without a tap.
        view.mPEPEmbeddedResView.showEmbeddedRes(view.pdfViewCtrl, 0, true, "b1");
        PepTestBooks.await(() -> view.mPEPEmbeddedResView.bannerList.size() == 1);
        // A real count of 2 matches the two images_url entries for i1 in b9.json.
        assertEquals(2, view.mPEPEmbeddedResView.bannerList.get(0).banner.getRealCount());
    }

    @Test
    public void aGalleryAfterAPlainTextNoteOnItsPageStillBecomesABanner() throws Exception {
        // A Screen annotation whose content is plain text, not JSON, placed before the gallery on
        // the same page.
        view.getPage(0).addAnnot(Annot.e_Screen, new RectF(100, 100, 300, 300)).setContent("我的笔记");
        view.getPage(0).addAnnot(Annot.e_Screen, new RectF(100, 500, 300, 700))
                .setContent("{\"id\":\"i1\",\"restype\":2,\"ShowType\":1002,\"filepath\":\"i1.images\",\"title\":\"图集\",\"PageNum\":5}");
        view.mPEPEmbeddedResView.showEmbeddedRes(view.pdfViewCtrl, 0, true, "b1");
        PepTestBooks.await(() -> view.mPEPEmbeddedResView.bannerList.size() == 1);
    }

    @Test
    public void aGalleryWhosePageWasLeftBeforeItsImagesCameShowsNoBanner() throws Exception {
        view.getPage(0).addAnnot(Annot.e_Screen, new RectF(100, 500, 300, 700))
                .setContent("{\"id\":\"i1\",\"restype\":2,\"ShowType\":1002,\"filepath\":\"i1.images\",\"title\":\"图集\",\"PageNum\":5}");
        AtomicInteger answered = new AtomicInteger();
        Handler main = new Handler(Looper.getMainLooper());
        // Counts each callback after it has run, so the test can tell when the reply for page 0
        // has been handled.
        NetConfig.retrofit = NetConfig.retrofit.newBuilder().callbackExecutor(r -> main.post(() -> {
            r.run();
            answered.incrementAndGet();
        })).build();
        view.mPEPEmbeddedResView.showEmbeddedRes(view.pdfViewCtrl, 0, true, "b1");
        // the next page shows before the server's answer for this one is handled
        view.mPEPEmbeddedResView.showEmbeddedRes(view.pdfViewCtrl, 1, true, "b1");
        // Once that reply is handled, page 1 is showing, so no banner is added for page 0's
        // gallery.
        PepTestBooks.await(() -> answered.get() == 1);
        assertEquals(0, view.mPEPEmbeddedResView.bannerList.size());
    }

    @Test
    public void aResourceTheServerDoesNotHoldShowsItsCode() throws Exception {
        tap("{\"id\":\"h2\",\"restype\":1,\"filepath\":\"h2/index.html\",\"title\":\"动画\",\"PageNum\":5}");
        PepTestBooks.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // h2 is not listed in b9.json; the server replies 404 and the toast shows that code.
        assertEquals("资源获取失败CODE:404", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reader.getActivity()).getNextStartedActivity());
    }

    @Test
    public void anImageHotSpotOpensThePhotoScreen() throws Exception {
        file("p1.png");
        tap("{\"id\":\"r1\",\"restype\":2,\"filepath\":\"p1.png\",\"title\":\"插图\",\"PageNum\":5}");
        Intent photo = started(reader.getActivity());
        assertEquals(PEPPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringArrayListExtra("urls").get(0).endsWith("/pub_cloud/21/b1/p1.png"));
    }

    @Test
    public void aHotSpotWithAMenuOpensTheEntryChosen() throws Exception {
        file("p2.png");
        tap("{\"id\":\"r1\",\"restype\":2,\"OpenMode\":2002,\"filepath\":\"p1.png\",\"title\":\"插图\",\"PageNum\":5,"
                + "\"Menu\":[{\"Header\":\"1\",\"AnnotContent\":{\"id\":\"r2\",\"restype\":2,\"filepath\":\"p2.png\",\"title\":\"插图二\",\"PageNum\":5}}]}");
        // OpenMode 2002 shows the menu instead of opening the resource; it has two children, and
        // child 1 opens menu entry r2.
        assertEquals(View.VISIBLE, view.menuView.getVisibility());
        assertEquals(2, view.menuView.getChildCount());
        view.menuView.getChildAt(1).performClick();
        Intent photo = started(reader.getActivity());
        assertEquals("r2", photo.getStringExtra("resId"));
        assertTrue(photo.getStringArrayListExtra("urls").get(0).endsWith("/pub_cloud/21/b1/p2.png"));
    }

    @Test
    public void aGeoGebraHotSpotOpensTheGeometryPage() throws Exception {
        file("g1.ggb");
        tap("{\"id\":\"g1\",\"restype\":11,\"filepath\":\"g1.ggb\",\"title\":\"三角形\",\"PageNum\":5}");
        Intent page = started(view.fragmentActivity);
        assertEquals(BookHtmlPlayerActivity.class.getName(), page.getComponent().getClassName());
        // Built from the pub_cloud/110 page and g1's path in b9.json. This activity is started
        // from the view's own activity, not the fragment's.
        assertEquals(books.server.baseUrl() + "files/pub_cloud/110/3001/res/ggb_index.html?ggb=pub_cloud/20/g1.ggb&show=0&showClose=0", page.getStringExtra("htmlUrl"));
    }

    @Test
    public void aHanziHotSpotOpensTheCardPlayer() throws Exception {
        file("c1.zip");
        tap("{\"id\":\"r1\",\"restype\":9,\"filepath\":\"c1.zip\",\"title\":\"山\",\"PageNum\":5}");
        Intent card = started(view.fragmentActivity);
        assertEquals(HanziPlayer.class.getName(), card.getComponent().getClassName());
        // The hot spot's title, 山, ends the card page's URL as its fragment.
        assertTrue(card.getStringExtra("url").endsWith("resource/pub_cloud/110/cartTool/card.html#山"));
    }

    @Test
    public void anEvaluationHotSpotOffersItsModesAndOpensFollowReading() throws Exception {
        // Record-audio permission is granted first, since follow reading records the voice.
        shadowOf(view.fragmentActivity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The hot spot names the file as "E1\\index1.json", with an upper-case folder and a
        // backslash. The served file sits at lower-case e1 with a slash.
        books.write("files/pub_cloud/16/b1/e1/index1.json", "{\"type\":1}");
        tap("{\"id\":\"r1\",\"restype\":12,\"filepath\":\"E1\\\\index1.json\",\"title\":\"跟读\",\"PageNum\":5}");
        PepTestBooks.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = modes.getContentView().findViewById(R.id.list_view);
        // The modes popup offers three entries, and entry 0 opens GenDuActivity.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent follow = started(view.fragmentActivity);
        assertEquals(GenDuActivity.class.getName(), follow.getComponent().getClassName());
    }
}
