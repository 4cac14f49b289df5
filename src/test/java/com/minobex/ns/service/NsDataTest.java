/*
 * Tests NsData and the download and unzip helpers against a local NsServer that serves a temporary
 * folder. setUp registers app1, writes the server's settings where the SDK reads them, and signs
 * in as u1. Tests then write configs and zips under the server root and record purchases with
 * server.buy. They read results back through NsApi, NsData and the DBManager tables. The server is
 * stopped after each test.
 */
package com.minobex.ns.service;

import static com.minobex.sdk.UniNseSDKTest.await;
import static com.minobex.sdk.UniNseSDKTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.model.study.NewBookJson;
import com.minobex.ns.model.study.RespBook;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.utils.download.DlSimpleCallback;
import com.minobex.ns.ui.study.core.utils.download.UnzipTask;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.model.Music;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.sdk.UniNseSDK;
import com.syririx.xbase.utils.SPUtils;
import com.minobex.sdk.listener.InitListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cz.msebera.android.httpclient.Header;
import nsserver.NsServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NsDataTest {
    /**
     * One day in milliseconds, used to put product deadlines one day ahead or behind.
     */
    static final long DAY = 86400000L;

    Application app;
    File root;
    NsServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server serves files written under this folder, e.g. root/zips/b2/m1.zip at
        // /zips/b2/m1.zip.
        root = Files.createTempDirectory("nsbooks").toFile();
        // Registers the app1/secret1 key pair that init uses below.
        write("apps.properties", "app1=secret1\n");
        server = new NsServer(root);
        // The settings must be in hnszjc.properties before init, since that is how the SDK reaches
        // this server.
        Files.write(new File(app.getFilesDir(), "hnszjc.properties").toPath(), server.settings().getBytes(StandardCharsets.UTF_8));
        AtomicReference<String> result = new AtomicReference<>();
        // the store the host's manager opens before the SDK signs in
        SPUtils.initialize(app, "newstandard");
        // onFailure stores the failure code, so a failed sign-in shows that code in the assertion.
        UniNseSDK.getInstance().init(app, "u1", "app1", "secret1", "", false, new InitListener() {
            @Override
            public void onSuccess(String userId) {
                result.set("ok");
            }

            @Override
            public void onFailure(String code, String description) {
                result.set(code);
            }
        });
        await(() -> result.get() != null);
        assertEquals("ok", result.get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void write(String path, String text) throws Exception {
        write(root, path, text);
    }

    static void write(File base, String path, String text) throws Exception {
        File file = new File(base, path);
        // Parent folders are created first, so nested paths such as books/b1/config.json can be
        // written directly.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The user's purchases as the app fetches them. */
    RespMyBookList myBooks() throws Exception {
        // get passes in a handler `h`; this TextHandler forwards the successful response string to
        // it, and the string is parsed as a RespMyBookList.
        return JSON.parseObject(get(h -> NsApi.getMyBooks(app, new TextHandler(app) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                h.onSuccess(statusCode, headers, responseString);
            }
        })), RespMyBookList.class);
    }

    /**
     * Purchases are fetched again on every call, so each check sees the latest server.buy. Only
     * point-reading access is checked.
     */
    boolean has(String bookId) throws Exception {
        return NsData.hasBookRes(bookId, myBooks(), StudyTypeEnum.POINT);
    }

    @Test
    public void aBundleGrantsTheBooksOfItsSeriesOnly() throws Exception {
        // No purchases yet, so no access.
        assertFalse(has("1l1_V2"));

        // The 1lall bundle runs for another day and grants books of its own series only: 1l1_V2,
        // but neither 3l1 nor sh1.
        server.buy("u1", "1lall", new Date(System.currentTimeMillis() + DAY));
        assertTrue(has("1l1_V2"));
        assertFalse(has("3l1"));
        assertFalse(has("sh1"));

        // The first bundle named decides: with 1lall present, vipall grants no other series.
        server.buy("u1", "1lall_vipall", new Date(System.currentTimeMillis() + DAY));
        assertFalse(has("sh1"));
        // vipall on its own grants sh1.
        server.buy("u1", "vipall", new Date(System.currentTimeMillis() + DAY));
        assertTrue(has("sh1"));
    }

    @Test
    public void aGetParameterReachesTheServerWithItsAmpersandAndPlus() throws Exception {
        RequestParams params = new RequestParams();
        params.put("q", "Tom & Jerry+1");
        // The parameters are appended to a URL and passed through getUrlWithQueryString with true.
        // The raw query is then split as a server would split it.
        String query = new URI(ApiOkHttpClient.getUrlWithQueryString(true, "http://127.0.0.1/api/search?" + params)).getRawQuery();
        // read as the server reads it
        assertEquals(1, query.split("&").length);
        assertEquals("Tom & Jerry+1", URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8"));
    }

    @Test
    public void aProductPastItsDeadlineGrantsNothing() throws Exception {
        // A deadline one day in the past.
        server.buy("u1", "3l2", new Date(System.currentTimeMillis() - DAY));
        assertFalse(has("3l2"));

        // Another product for the same book that is still running does.
        server.buy("u1", "3lall", new Date(System.currentTimeMillis() + DAY));
        assertTrue(has("3l2"));
    }

    /** The book's config: two modules and one audio package, at the given module version. */
    void config(int ver) throws Exception {
        // moduleobj lists each module as start page, end page and name, separated by "|". resmobj
        // names the modules in order. resobj gives each module's zip path and version. audioresobj
        // lists one audio package. Only m1's version varies between calls.
        write("books/b1/config.json", "{\"moduleobj\":\"0,12,Unit1|13,30,Unit2\",\"resmobj\":\"m1|m2\","
                + "\"resobj\":{\"m1\":{\"path\":\"zips/m1.zip\",\"ver\":" + ver + "},\"m2\":{\"path\":\"zips/m2.zip\",\"ver\":1}},"
                + "\"audioresobj\":[{\"path\":\"zips/audio/u1.zip\",\"ver\":1}]}");
    }

    void saveBookConfig() throws Exception {
        RespBook book = new RespBook();
        book.setBooks("b1");
        AtomicBoolean done = new AtomicBoolean();
        // The save runs asynchronously and signals completion through the runnable, which the
        // await waits for.
        NsData.saveBookConfig(app, book, () -> done.set(true));
        await(done::get);
    }

    @Test
    public void theBookConfigRecordsItsModulesAndFlagsANewVersion() throws Exception {
        config(1);
        saveBookConfig();
        // Rows come back in resmobj order, so index 1 is m2, whose page start 13 comes from
        // "13,30,Unit2".
        List<BookInfo> modules = DBManager.get().getBookInfoDao().queryBookInfoByBookId("b1");
        assertEquals(2, modules.size());
        assertEquals("m2", modules.get(1).getZipTag());
        assertEquals(13, (int) modules.get(1).getPageStartNo());
        // A freshly recorded module is not yet downloaded.
        assertEquals(BookModuleStateEnum.UNDOWNLOAD.getCode(), modules.get(0).getState());
        // The audio package's row takes its zip tag u1 from the path zips/audio/u1.zip.
        assertEquals("u1", DBManager.get().getBookInfoDao().queryBookFMInfoByBookId("b1").get(0).getZipTag());
        // On the first save nothing has changed version, so m1's flag is 0.
        assertEquals(0, (int) NsData.getBookResVerFlag("b1", "m1"));

        // Raising m1 from version 1 to 2 updates the existing rows instead of adding new ones.
        // Only m1 gets updated = 1 and a version flag of 1, while m2 keeps 0.
        config(2);
        saveBookConfig();
        modules = DBManager.get().getBookInfoDao().queryBookInfoByBookId("b1");
        assertEquals(2, modules.size());
        assertEquals("2", modules.get(0).getVer());
        assertEquals(1, modules.get(0).getUpdated());
        assertEquals(1, (int) NsData.getBookResVerFlag("b1", "m1"));
        assertEquals(0, (int) NsData.getBookResVerFlag("b1", "m2"));
    }

    @Test
    public void aBookConfigWithoutAudioPackagesStillRecordsItsModules() {
        // The config has no audioresobj and a null second argument, yet the module row is still
        // written.
        NsData.initBookInfoTable("b5", null, "{\"moduleobj\":\"0,12,Unit1\",\"resmobj\":\"m1\","
                + "\"resobj\":{\"m1\":{\"path\":\"zips/m1.zip\",\"ver\":1}}}");
        assertEquals(1, DBManager.get().getBookInfoDao().queryBookInfoByBookId("b5").size());
    }

    @Test
    public void aModuleIsDownloadedUnzippedAndMarkedSo() throws Exception {
        // The zip holds one entry of the two bytes "{}". The success size of 2 below is the size
        // of that extracted entry, not of the zip file.
        File zip = new File(root, "zips/b2/m1.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
            out.putNextEntry(new ZipEntry("m1/page/1.json"));
            out.write("{}".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // A book of its own: the database stays open across the tests of this process.
        BookInfo info = new BookInfo();
        info.setBookId("b2");
        info.setZipTag("m1");
        // Points at the server's copy of the zip under root/zips/b2.
        info.setUrl("http://127.0.0.1:" + server.port() + "/zips/b2/m1.zip");
        DBManager.get().getBookInfoDao().insertBookInfo(info);

        // The platform starts the manifest's providers with the app; Robolectric does so on request.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.hnszjc.com.liulishuo.okdownload");
        AtomicReference<String> result = new AtomicReference<>();
        DlManager.getInstance(app).download(app, info, new DlManager.DlCallback() {
            @Override
            public void before() {
            }

            @Override
            public void progress(String progress, long pro, long count, int stage, int state) {
            }

            @Override
            public void success(long fileSize) {
                result.set("ok:" + fileSize);
            }

            @Override
            public void error(Throwable error) {
                result.set("error:" + error.getMessage());
            }

            @Override
            public void pause() {
            }

            @Override
            public void downloading(int progress) {
            }

            @Override
            public void downloaded() {
            }
        });
        await(() -> result.get() != null);
        assertEquals("ok:2", result.get());
        // The entry is extracted under the book's download path with its own path kept.
        assertTrue(new File(DlManager.getInstance().getDownLoadLocPathByBookId("b2"), "m1/page/1.json").exists());
        // After unzipping, the module's database row is marked UNZIPPED.
        assertEquals(BookModuleStateEnum.UNZIPPED.getCode(), DBManager.get().getBookInfoDao().queryBookInfoByBookId("b2").get(0).getState());
    }

    @Test
    public void aModuleTheServerDoesNotHaveReportsAnError() throws Exception {
        // No zip is written for b4, so the server cannot serve this URL and the download must
        // fail.
        BookInfo info = new BookInfo();
        info.setBookId("b4");
        info.setZipTag("m1");
        info.setUrl("http://127.0.0.1:" + server.port() + "/zips/b4/m1.zip");
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.hnszjc.com.liulishuo.okdownload");
        AtomicReference<String> result = new AtomicReference<>();
        DlManager.getInstance(app).download(app, info, new DlSimpleCallback() {
            @Override
            public void success(long fileSize) {
                result.set("ok");
            }

            @Override
            public void error(Throwable error) {
                result.set("error");
            }
        });
        await(() -> result.get() != null);
        assertEquals("error", result.get());
    }

    @Test
    public void aPackageThatIsNoZipReportsAnErrorAndNoSuccess() throws Exception {
        // A plain text file given a .zip name.
        write("zips/b5/m1.zip", "not a zip");
        // A thread-safe list, because the task reports from other threads.
        List<String> events = new CopyOnWriteArrayList<>();
        new UnzipTask(app, new File(root, "zips/b5/m1.zip").getPath(), new File(root, "b5").getPath(), new UnzipTask.UnzipCallback() {
            @Override
            public void progress(String tag, int currPos, int maxPos) {
            }

            @Override
            public void success(long totalBytes) {
                events.add("ok");
            }

            @Override
            public void error(String msg) {
                events.add("error");
            }
        }).execute();
        await(() -> !events.isEmpty());
        // what the task still posts to the main thread after the error
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one event: the error, with no success posted after it.
        assertEquals(Arrays.asList("error"), events);
    }

    @Test
    public void theFmListIsReadFromTheUnzippedAudioPackage() throws Exception {
        write("books/app_offline/bookcovers/b3.cd.png", "png");
        // The audio package's unzipped layout is list.json and the .lrc files under lrc, and the
        // audio under lrcaudio.
        File folder = new File(DlManager.getInstance(app).getDownLoadPath(), "b3/audiolrc");
        write(folder, "lrc/list.json", "[{\"name\":\"Unit 1\",\"audio\":\"u1.mp3\",\"lrc\":\"u1.lrc\"}]");
        write(folder, "lrcaudio/u1.mp3", "mp3");
        write(folder, "lrc/u1.lrc", "[00:01.00]Hello");

        // Each list.json entry becomes one Music: its name becomes the title, its audio file
        // resolves under lrcaudio, and its lrc file's text is read from lrc.
        List<Music> music = NsData.getFmMusic(app, "b3");
        assertEquals(1, music.size());
        assertEquals("Unit 1", music.get(0).getTitle());
        assertEquals(new File(folder, "lrcaudio/u1.mp3").getAbsolutePath(), music.get(0).getPath());
        assertEquals("[00:01.00]Hello", music.get(0).getLrcText());
        // Reading the list also creates a folder named after the entry's title.
        assertTrue(new File(folder, "Unit 1").exists());
    }

    @Test
    public void aBookWithoutItsAudioPackageHasAnEmptyFmList() {
        // With no audio folder for b4, the result is an empty list rather than an error.
        assertTrue(NsData.getFmMusic(app, "b4").isEmpty());
    }

    @Test
    public void aParsedNewBookCanBeSerialized() throws Exception {
        // The book has nested objects at several levels, and serialising it round-trips through
        // Java serialisation. Reading back the nested values shows that they survive.
        NewBookJson book = JSON.parseObject("{\"bookid\":\"b1\",\"functionConfig\":{\"muteX\":\"1\"},\"gameIcon\":{\"iconPic\":\"g.png\"},"
                + "\"catalog\":[{\"title\":\"Unit 1\",\"unitInfo\":[{\"title\":\"Lesson 1\",\"sunInfos\":[{\"question\":[{\"ct\":\"q\"}],\"video\":[{\"video\":\"v.mp4\"}]}]}]}],"
                + "\"resobj\":{\"m1\":{\"modulePath\":\"m1.zip\"}},\"searchJsons\":[{\"searchJsonFile\":\"s.json\"}]}", NewBookJson.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(book);
        NewBookJson copy = (NewBookJson) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("1", copy.getFunctionConfig().getMuteX());
        assertEquals("g.png", copy.getGameIcon().getIconPic());
    }
}
