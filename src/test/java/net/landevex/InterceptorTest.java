/*
 * Checks request signing and login handling against the local test server from PepTestBooks.
 * buildSignedUrl must append a client id, an app id and an MD5 sign, and must add an access token
 * only for a logged-in user and never on the token endpoint. Calls through NetConfig.retrofit show
 * that an expired token, or a user missing from users.json, logs the app out. Each test gets a
 * fresh server in a temporary folder and stops it afterwards.
 */
package net.landevex;

import android.app.Application;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.model.BookUserList;

import app.adapter.util.AppUtils;
import app.adapter.util.TextbookApi;
import app.config.NetConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterceptorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
    }

    @After
    public void tearDown() {
        books.server.stop();
    }

    @Test
    public void signedUrlCarriesClientSignatureAndTokenOnlyWhenLoggedIn() {
        String url = SignInterceptor.buildSignedUrl("http://h/jxw-sdk-web/saas/x.json?a=1");
        // The pattern fixes the end of the query and its order: clientId, then an appId starting
        // with "a", then sign as the last parameter.
        Matcher m = Pattern.compile("&clientId=test-client&appId=(a\\w+)&sign=(\\w+)$").matcher(url);
        assertTrue(url, m.find());
        // sign is the MD5 hex of "appId=<id>&secretKey=<key>", recomputed here from the captured
        // appId.
        assertEquals(AppUtils.md5Hex("appId=" + m.group(1) + "&secretKey=YOUR_SECRET_KEY"), m.group(2));
        assertFalse(url.contains("access_token"));

        assertTrue(PepApp.login("u1"));
        String token = PepApp.getAccessTokenModel().dataMap.access_token.access_token;
        // Once logged in, access_token comes first after "?", with clientId right after it.
        assertTrue(SignInterceptor.buildSignedUrl("http://h/jxw-sdk-web/saas/x.json").startsWith("http://h/jxw-sdk-web/saas/x.json?access_token=" + token + "&clientId="));
        // The accessToken.json endpoint gets no token even when a user is logged in.
        assertFalse(SignInterceptor.buildSignedUrl("http://h/jxw-sdk-web/saas/auth/accessToken.json").contains("access_token="));
    }

    @Test
    public void expiredTokenLogsOut() throws Exception {
        assertTrue(PepApp.login("u1"));
        TextbookApi api = NetConfig.retrofit.create(TextbookApi.class);
        assertEquals("500110", api.getBookUserList(new HashMap<>()).execute().body().statusCode);
        assertTrue(PepApp.isLogin());

        // The same request after expiry returns a different status code and clears the login.
        books.server.expireTokens();
        BookUserList list = api.getBookUserList(new HashMap<>()).execute().body();
        assertEquals("501095", list.statusCode);
        assertFalse(PepApp.isLogin());
    }

    @Test
    public void unauthorizedUserIsLoggedOut() throws Exception {
        assertTrue(PepApp.login("u1"));
        // An empty users.json leaves the server with no users, and that reply logs the user out.
        books.write("users.json", "{}");
        BookUserList list = NetConfig.retrofit.create(TextbookApi.class).getBookUserList(new HashMap<>()).execute().body();
        assertEquals("500404", list.statusCode);
        assertFalse(PepApp.isLogin());
    }
}
