/*
 * Exercises the SDK facade against a local book server that is rebuilt for each test in a
 * temporary folder. setUp registers app id app1 with its secret and stores book b1's info with an
 * RSA-encrypted AES key. It also stores an AES-encrypted book.json, named by a digest of its name
 * and that key, plus a one-page zip. The tests sign in through init, then read the book list,
 * download info, book and page JSON, action logs, purchases and the book package, and check how
 * logout is handled. The SDK answers through callbacks, so each helper blocks on await, which
 * idles the main looper until a condition holds; the other screen tests call it too.
 */
package com.minobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.Constants;
import com.minobex.ns.model.study.NewBook;
import com.minobex.ns.model.study.NewBookList;
import com.minobex.ns.model.study.NewBookListItemDetail;
import com.minobex.ns.model.study.NewPageJson;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.utils.RSAEncryptUtil;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.sdk.listener.DownLoadListener;
import com.minobex.sdk.listener.InitListener;
import com.minobex.sdk.listener.LogoutListener;
import com.minobex.sdk.listener.OpenBookListener;
import com.minobex.sdk.model.ActionTypeEnum;
import com.norvivel.core.utils.http.TextHttpResponseHandler;
import com.syririx.xbase.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cz.msebera.android.httpclient.Header;
import nsserver.NsServer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

// The SDK is handed the host's Application; a plain one keeps the test apart from the host part.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UniNseSDKTest {
    /**
     * Book id on the local server, after which books/b1 and zips/b1.zip are named.
     */
    static final String BOOK = "b1";
    /**
     * The book's AES key in the clear; the server hands it out RSA-encrypted in info.json, and
     * file names and content keys are derived from it.
     */
    static final String AES_KEY = "test-aes-key";

    Application app;
    File root;
    NsServer server;
    /**
     * Base64 of the PKCS#8 encoding of the test pair's private key, used to decrypt the book's key
     * the way the app does.
     */
    String testPrivateKey;
    /**
     * Base64 of AES_KEY encrypted with the test pair's public key; info.json carries it.
     */
    String secretKey;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        root = Files.createTempDirectory("nsbooks").toFile();
        // Registers app id app1 with secret secret1, the pair that init signs in with.
        write("apps.properties", "app1=secret1\n".getBytes(StandardCharsets.UTF_8));
        // The book's AES key reaches the app RSA-encrypted, as the server gives it; the test's own key pair.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives a 128-byte RSA block, which under PKCS#1 padding takes up to 117
        // bytes of input, ample for the 12-byte AES key.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        testPrivateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        // NO_WRAP keeps the Base64 on one line so it fits inside a JSON string in info.json.
        secretKey = Base64.encodeToString(rsa.doFinal(AES_KEY.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        write("books/" + BOOK + "/info.json", ("{\"fileName\":\"" + BOOK + "\",\"resName\":\"r1\",\"showName\":\"一年级上册\",\"group\":\"一年级\",\"secretKey\":\"" + secretKey + "\"}").getBytes(StandardCharsets.UTF_8));
        // The file name is ResUNZip.MD5 of the logical name with the AES key, and that name
        // followed by the key is the content key on the next line.
        String name = ResUNZip.MD5("book.json", AES_KEY);
        write("books/" + BOOK + "/" + name, encrypt("{\"bookid\":\"b1\",\"bookname\":\"一年级上册\"}", name + AES_KEY));
        // The package holds a single page1.json, which the download test looks for after
        // unpacking.
        ByteArrayZip zip = new ByteArrayZip();
        zip.add("page1.json", "{}");
        write("zips/" + BOOK + ".zip", zip.bytes());
        // Started only after every file is written under root.
        server = new NsServer(root);
        // Writes the server's settings to hnszjc.properties in the app's files folder before any
        // SDK call in the test.
        Files.write(new File(app.getFilesDir(), "hnszjc.properties").toPath(), server.settings().getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void write(String path, byte[] data) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /**
     * The AES key bytes are the 16-byte MD5 digest of the key string, so this is always AES-128,
     * whatever the length of name + AES_KEY.
     */
    static byte[] encrypt(String text, String key) throws Exception {
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        return aes.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds a zip in memory; entries go in with add, and bytes() must be called last.
     */
    static class ByteArrayZip {
        final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        final ZipOutputStream zip = new ZipOutputStream(out);

        void add(String name, String text) throws IOException {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }

        byte[] bytes() throws IOException {
            // Closing writes the zip's central directory, without which the bytes are not a
            // readable zip; no entry can be added afterwards.
            zip.close();
            return out.toByteArray();
        }
    }

    /** Runs the main looper until the condition holds (the HTTP answers come back on it). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper, where SDK callbacks arrive, then sleeps 10 ms so
        // background threads can progress, which makes about 1000 rounds before the 10 s limit.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks the condition once more, so a timeout fails with "timed out" instead of
        // returning.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** init as the host's manager calls it; returns "ok:<userId>" or "fail:<code>". */
    String init(String uid, String appid, String secret) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        // the store the host's manager opens before the SDK signs in
        SPUtils.initialize(app, "newstandard");
        UniNseSDK.getInstance().init(app, uid, appid, secret, "", false, new InitListener() {
            @Override
            public void onSuccess(String userId) {
                result.set("ok:" + userId);
            }

            @Override
            public void onFailure(String code, String description) {
                result.set("fail:" + code);
            }
        });
        // Blocks until either listener has set the result, e.g. "ok:u1" or "fail:101".
        await(() -> result.get() != null);
        return result.get();
    }

    /** A GET through the SDK: the body, or "fail:<status>". */
    public interface Request {
        void run(TextHttpResponseHandler handler);
    }

    /**
     * Turns a callback-style request into a blocking call whose result is filled in by whichever
     * handler method fires.
     */
    public static String get(Request request) throws InterruptedException {
        AtomicReference<String> body = new AtomicReference<>();
        request.run(new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                body.set("fail:" + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                body.set(responseString);
            }
        });
        await(() -> body.get() != null);
        return body.get();
    }

    /** The code an open call reports. */
    static String open(Consumer<OpenBookListener> call) {
        // Not awaited, so only a listener called before the open call returns is seen; otherwise
        // this returns null.
        AtomicReference<String> opened = new AtomicReference<>();
        call.accept(new OpenBookListener() {
            @Override
            public void onSuccess(String code, ActionTypeEnum actionTypeEnum) {
                opened.set(code);
            }

            @Override
            public void onFailure(String code, String description) {
                opened.set(code);
            }
        });
        return opened.get();
    }

    @Test
    public void hostOpensANewBook_initListDownloadInfoBookJsonAndScreen() throws Exception {
        // Signing in as u1 must report the same user id back.
        assertEquals("ok:u1", init("u1", "app1", "secret1"));

        String list = get(h -> UniNseSDK.getInstance().getTextBookList(app, h));
        NewBookList books = JSON.parseObject(list, NewBookList.class);
        // The first item of the first group must be b1, the one book written in setUp.
        NewBookListItemDetail detail = books.getData().get(0).getItems().get(0);
        assertEquals(BOOK, detail.getFileName());
        // The list is kept for the cache-first open of the host's manager.
        assertEquals(list, SharedPreferencesUtils.getString(app, Constants.Release + "newbooklist", ""));

        NewBook info = JSON.parseObject(get(h -> UniNseSDK.getInstance().getBookDownloadInfo(app, BOOK, h)), NewBook.class);
        // The permission checks that follow read this stored info, so it is set before asserting.
        UniNseSDK.getInstance().setNewBook(info);
        // Nothing has been bought yet, so the buy permission is false.
        assertFalse(UniNseSDK.getInstance().getNewAppBuyBookPermission());

        // Decrypting the listed secretKey with the test's private key must give back AES_KEY.
        String aesKey = RSAEncryptUtil.getDecrypt(detail.getSecretKey(), testPrivateKey);
        assertEquals(AES_KEY, aesKey);
        String name = ResUNZip.MD5("book.json", aesKey);
        AtomicReference<String> json = new AtomicReference<>();
        // Fetches the file named by the digest and decrypts it with name + key.
        UniNseSDK.getInstance().requestBookJsonUrl(app, BOOK, name, name + aesKey, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                json.set("fail");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                json.set(response.body().string());
            }
        });
        await(() -> json.get() != null);
        assertEquals("一年级上册", JSON.parseObject(json.get()).getString("bookname"));
        // The encrypted copy stays for offline reading.
        String saved = UniNseSDK.getInstance().getDownLoadPath(app) + "/" + BOOK + "/" + name;
        // The copy saved at <download path>/b1/<name> decrypts to the same JSON.
        assertEquals(json.get(), UniNseSDK.getInstance().getBookJsonData(saved, name + aesKey));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening a new book for unit u2 reports 200 and starts AActivity with the book and unit
        // ids as extras.
        assertEquals("200", open(l -> UniNseSDK.getInstance().openNewBook(activity, BOOK, "u2", ActionTypeEnum.POINT, l)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.minobex.ns.ui.AActivity", started.getComponent().getClassName());
        assertEquals(BOOK, started.getStringExtra("bookId"));
        assertEquals("u2", started.getStringExtra("unitId"));
    }

    /** A page JSON through the SDK: its text, or "fail". */
    static String page(String pathSuffix, String uuid) throws InterruptedException {
        AtomicReference<String> json = new AtomicReference<>();
        UniNseSDK.getInstance().requestPageJsonUrl("3", pathSuffix, uuid, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                json.set("fail");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                json.set(response.body().string());
            }
        });
        // Waits for either callback, where "fail" stands for a failed request or decryption.
        await(() -> json.get() != null);
        return json.get();
    }

    @Test
    public void pageJsonIsDecryptedWithItsNameAndTheBookKey() throws Exception {
        // The page's file name is the digest of its logical name with the key, and its content key
        // is that name plus the key, as for book.json.
        String uuid = ResUNZip.MD5("page3.json", AES_KEY);
        // Stored under the subfolder p1, so the path suffix b1/p1 together with the uuid addresses
        // it.
        write("books/" + BOOK + "/p1/" + uuid, encrypt("{\"clickRead\":[{\"cid\":\"s1\",\"sr\":1}]}", uuid + AES_KEY));
        assertEquals("ok:u1", init("u1", "app1", "secret1"));
        UniNseSDK.getInstance().setAesKey(AES_KEY);
        NewPageJson page = JSON.parseObject(page(BOOK + "/p1", uuid), NewPageJson.class);
        assertEquals("s1", page.getClickRead().get(0).getCid());
        assertEquals(1, page.getClickRead().get(0).getSr());

        // With another key the content key no longer matches, so the same request reports fail.
        UniNseSDK.getInstance().setAesKey("other-key");
        assertEquals("fail", page(BOOK + "/p1", uuid));
    }

    @Test
    public void actionLogsReachTheServer() throws Exception {
        assertEquals("ok:u1", init("u1", "app1", "secret1"));
        UniNseSDK.getInstance().dotDatalog(app, "点读模式", "课文点读", BOOK);
        // The log is sent in the background, so the test waits until the server has recorded one.
        await(() -> !server.logs.isEmpty());
        assertEquals("点读模式", server.logs.get(0).get("action"));
        // The log carries the signed-in user id.
        assertEquals("u1", server.logs.get(0).get("uid"));
    }

    @Test
    public void initFailsOnMissingParametersAndOnAWrongSecret() throws Exception {
        // An empty secret yields 101, a wrong secret 10001 and an unknown app id 10002.
        assertEquals("fail:101", init("u1", "app1", ""));
        assertEquals("fail:10001", init("u1", "app1", "other"));
        assertEquals("fail:10002", init("u1", "app9", "secret1"));
    }

    @Test
    public void booksStayUnboughtUntilAPurchaseWithAFutureDeadline() throws Exception {
        assertEquals("ok:u1", init("u1", "app1", "secret1"));
        // TextHandler is subclassed only to pass its success body to get's handler; a new user's
        // product list must be empty.
        RespMyBookList mine = JSON.parseObject(get(h -> NsApi.getMyBooks(app, new TextHandler(app) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                h.onSuccess(statusCode, headers, responseString);
            }
        })), RespMyBookList.class);
        assertTrue(mine.getProducts().isEmpty());

        // A purchase whose deadline passed one day ago (86400000 ms) grants no permission.
        server.buy("u1", "old_" + BOOK, new Date(System.currentTimeMillis() - 86400000L));
        // The download info is fetched again after each purchase, since the permission checks read
        // the stored info.
        UniNseSDK.getInstance().setNewBook(JSON.parseObject(get(h -> UniNseSDK.getInstance().getBookDownloadInfo(app, BOOK, h)), NewBook.class));
        assertFalse(UniNseSDK.getInstance().hasPermission());

        // A vip purchase valid for one more day grants both the book and its videos.
        server.buy("u1", "vip_" + BOOK, new Date(System.currentTimeMillis() + 86400000L));
        UniNseSDK.getInstance().setNewBook(JSON.parseObject(get(h -> UniNseSDK.getInstance().getBookDownloadInfo(app, BOOK, h)), NewBook.class));
        assertTrue(UniNseSDK.getInstance().hasPermission());
        assertTrue(UniNseSDK.getInstance().getNewAppBuyVideoPermission());
    }

    @Test
    public void theBookKeyNeedsTheRealPrivateKey() {
        // The placeholder key of the code decrypts nothing.
        assertEquals("", RSAEncryptUtil.getDecrypt(secretKey, "YOUR_RSA_PRIVATE_KEY"));
    }

    @Test
    public void downBookResChecksAndUnzipsThePackage() throws Exception {
        assertEquals("ok:u1", init("u1", "app1", "secret1"));
        AtomicReference<String> result = new AtomicReference<>();
        DownLoadListener listener = new DownLoadListener() {
            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onSuccess(String path) {
                result.set(path);
            }

            @Override
            public void onFailure(String code, String description) {
                result.set("fail:" + code);
            }
        };
        // Downloads b1's package, and success gives the folder it was unpacked into.
        UniNseSDK.getInstance().downBookRes(app, BOOK, 0, listener);
        await(() -> result.get() != null);
        assertTrue(new File(result.get(), "page1.json").exists());

        // Reset so that the await below waits for the second call's answer.
        result.set(null);
        // b9 is not on the server, so the download fails with code 004.
        UniNseSDK.getInstance().downBookRes(app, "b9", 0, listener);
        await(() -> result.get() != null);
        assertEquals("fail:004", result.get());
    }

    @Test
    public void afterLogoutTheServerAnswers100003AndTheAppIsAskedToLogInAgain() throws Exception {
        assertEquals("ok:u1", init("u1", "app1", "secret1"));
        AtomicReference<Boolean> loggedOut = new AtomicReference<>();
        UniNseSDK.getInstance().logout(new LogoutListener() {
            @Override
            public void onSuccess() {
                loggedOut.set(true);
            }

            @Override
            public void onFailure(String code, String message) {
                loggedOut.set(false);
            }
        });
        await(() -> loggedOut.get() != null);
        assertTrue(loggedOut.get());
        // Logout clears the SDK's user id.
        assertNull(UniNseSDK.getInstance().getSdkUserid());

        // A one-element array so the anonymous receiver can count into it.
        int[] relogin = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                relogin[0]++;
            }
        }, new IntentFilter("com.minobex.ns.sdk.login"));
        // The manager's uid is gone, so the list is asked for without a session.
        String list = get(h -> UniNseSDK.getInstance().getTextBookList(app, h));
        // Without a session, the server's answer carries code 100003 in its body.
        assertEquals(100003, JSON.parseObject(list).getIntValue("code"));
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // counting, and exactly one broadcast is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, relogin[0]);

        // Opening a book after logout reports the same 100003.
        assertEquals("100003", open(l -> UniNseSDK.getInstance().openBook(app, BOOK, "", ActionTypeEnum.POINT, l)));
    }
}
