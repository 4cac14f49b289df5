/*
 * Drives the process-wide book-opening manager against an NsServer served from a fresh temp
 * directory, in the order a host app uses: initData first, then an opening call. setUp lists one
 * app with its secret and one book, "old1", starts the server, and writes that server's settings
 * text into the app's files directory as hnszjc.properties before any test touches the manager.
 * codes() runs one opening call, gathers every code it reports from either callback into a single
 * list, and waits until the expected count has arrived. Each test ends by stopping its server.
 */
package com.minobex.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.minobex.sdk.UniNseSDKTest;
import com.minobex.sdk.listener.InitAndOpenBookListener;
import com.minobex.sdk.listener.OpenBookCallBackListenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nsserver.NsServer;

/** The manager's calls as the host app makes them: init before opening, and which book list goRealBook opens from. */
@RunWith(RobolectricTestRunner.class)
public class NewStandantSdkForThirdManagerTest {
    Application app;
    File root;
    NsServer server;
    Activity activity;
    /**
     * One shared instance for every test, so its init state can outlast a test; initData is called
     * again in each test before any opening.
     */
    final NewStandantSdkForThirdManager sdk = NewStandantSdkForThirdManager.getInstance();
    // The manager lives for the process: a user of each test's own makes it sign in to this test's server
    final String user = "u" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        root = Files.createTempDirectory("nsbooks").toFile();
        write("apps.properties", "app1=secret1\n");
        // The single book the server starts with; its fileName "old1" is the id the tests open,
        // and the last test deletes this file to leave the server with no books.
        write("books/old1/info.json", "{\"fileName\":\"old1\",\"resName\":\"r1\",\"showName\":\"一年级上册\",\"group\":\"一年级\",\"useOld\":true}");
        server = new NsServer(root);
        // The settings file must exist before the manager is initialised, which is why it is
        // written in setUp, ahead of every test's initData.
        Files.write(new File(app.getFilesDir(), "hnszjc.properties").toPath(), server.settings().getBytes(StandardCharsets.UTF_8));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Also runs after a test has already stopped its own server, as the cached-list test does.
        server.stop();
    }

    void write(String path, String text) throws Exception {
        File file = new File(root, path);
        // Creates nested folders such as books/old1 so the write below does not fail on a missing
        // parent.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The codes a book-opening call reports, in order. */
    public interface Open {
        void call(OpenBookCallBackListenter listener);
    }

    /**
     * Success and failure codes share one list, so the assertion checks the order of reports
     * whatever the outcome; the list can be added to from a callback thread while the test thread
     * reads its size. It returns once at least expected codes are in; reports arriving later are
     * not waited for.
     */
    public static List<String> codes(Open open, int expected) throws Exception {
        List<String> codes = new CopyOnWriteArrayList<>();
        open.call(new OpenBookCallBackListenter() {
            @Override
            public void onSuccess(String code, String message) {
                codes.add(code);
            }

            @Override
            public void onFailure(String code, String message) {
                codes.add(code);
            }
        });
        UniNseSDKTest.await(() -> codes.size() >= expected);
        return codes;
    }

    List<String> goRealBook(String bookId, int expected) throws Exception {
        return codes(l -> sdk.goRealBook(activity, bookId, "", l), expected);
    }

    @Test
    public void openingInitsFirstAndReports003WhenTheServerRefusesTheApp() throws Exception {
        // "other" is not app1's secret in apps.properties, so the server refuses the app: the
        // opening call reports 003 and the manager stays uninitialised.
        sdk.initData(app, user, "app1", "other", "", false, 2);
        assertEquals(List.of("003"), codes(l -> sdk.openAllSdkBook(activity, "old1", l), 1));
        assertEquals(false, sdk.isHasInit());
        // With the right secret the same opening call now inits and reports 200.
        sdk.initData(app, user, "app1", "secret1", "", false, 2);
        assertEquals(List.of("200"), codes(l -> sdk.openAllSdkBook(activity, "old1", l), 1));
    }

    @Test
    public void theBookListIsReadFromItsCacheFirstAndABookNotInItIs002() throws Exception {
        sdk.initData(app, user, "app1", "secret1", "", false, 2);
        assertEquals(List.of("200"), codes(l -> sdk.openAllSdkBook(activity, "old1", l), 1));
        // "nope" is not in the book list, so 002 comes back without an open.
        assertEquals(List.of("002"), goRealBook("nope", 1));
        // With the server gone the book still opens from the cached list; the refresh behind it fails
        // without a second answer
        server.stop();
        List<String> codes = goRealBook("old1", 1);
        // Runs the main looper for two seconds so that any late second report from the failed
        // refresh would land in codes before the assertion.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(List.of("200"), codes);
    }

    @Test
    public void aFirstOpenWithoutACachedListReports001WhenTheServerListsNoBooks() throws Exception {
        sdk.initData(app, user, "app1", "secret1", "", false, 2);
        List<String> init = new CopyOnWriteArrayList<>();
        // initsdk for this test's new user reports "success" once; no book list has been cached
        // for this user yet.
        sdk.initsdk(new InitAndOpenBookListener() {
            @Override
            public void onSuccess(String code, String message) {
                init.add(code);
            }

            @Override
            public void onFailure(String code, String message) {
                init.add(code);
            }
        });
        UniNseSDKTest.await(() -> init.size() == 1);
        assertEquals(List.of("success"), init);
        // From here the server lists no books, so the first goRealBook fetches an empty list and
        // reports 001.
        new File(root, "books/old1/info.json").delete();
        assertEquals(List.of("001"), goRealBook("old1", 1));
    }
}
