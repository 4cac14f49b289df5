/*
 * Exercises PepApp's login state, user paths, function blocking and book activation against the
 * textbook server that PepTestBooks sets up. PepTestBooks' constructor also calls PepApp.init with
 * that server and logs out, so each test starts logged out on fresh data in its own temporary
 * folder. The users differ by role: u1 owns b1, u2 is a visitor with one function listed under its
 * "android" key, and u3 owns nothing. Asynchronous results are awaited through PepTestBooks.await,
 * which runs the main looper.
 */
package com.dorlavio.core.foxitpep;

import android.app.Application;

import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import app.config.NetConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PepAppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A new PepTestBooks is built before each test on that test's temporary folder, and tearDown
     * stops its server.
     */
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
    public void startsAsTheHostDoesAndLogsIn() {
        // PepApp.init points NetConfig's retrofit base URL at the server it was given.
        assertEquals(books.server.baseUrl(), NetConfig.retrofit.baseUrl().toString());
        assertTrue(UmsAgent.INIT);
        assertFalse(PepApp.isLogin());

        assertTrue(PepApp.login("u1"));
        assertTrue(PepApp.isLogin());
        assertFalse(PepApp.isVisitor());
        assertEquals("u1", PepApp.getCurrentUserId());
        // The path is built from u1's org_ids "o1,o2", the user id, the book id and the type:
        // my_cloud/o1/o2/u1/sys/tb/b1/lesson/.
        assertEquals("my_cloud/o1/o2/u1/sys/tb/b1/lesson/", PepApp.getUploadBookPath("b1", "lesson"));

        PepApp.loginOut();
        assertFalse(PepApp.isLogin());
        // Logging out clears the token model as well as the login state.
        assertNull(PepApp.getAccessTokenModel());
    }

    @Test
    public void unknownUserStaysLoggedOut() {
        // A user absent from users.json fails to log in and leaves the state logged out.
        assertFalse(PepApp.login("nobody"));
        assertFalse(PepApp.isLogin());
    }

    @Test
    public void blockedFunctionDoesNothing() throws Exception {
        assertTrue(PepApp.login("u2"));
        assertTrue(PepApp.isVisitor());
        // isFunctionPermission is true for the name listed under u2's "android" key and false for
        // a name not listed there, and the listed call then has no effect.
        assertTrue(PepApp.isFunctionPermission("BookDownLoadManager.getInstance().downLoadBook"));
        assertFalse(PepApp.isFunctionPermission("BookDownLoadManager.getInstance().getBookStatus"));
        BookDownLoadManager.getInstance().downLoadBook("b1", null);
        assertNull(BookDownLoadManager.getInstance().getBookProgress("b1"));
    }

    @Test
    public void expiredTokenIsNotALogin() {
        assertTrue(PepApp.login("u1"));
        // isLogin compares expires_time with the current time, so a token that expired one
        // millisecond ago already counts as logged out.
        PepApp.getAccessTokenModel().dataMap.access_token.expires_time = System.currentTimeMillis() - 1;
        assertFalse(PepApp.isLogin());
    }

    @Test
    public void activationCodeGivesTheBook() throws Exception {
        assertTrue(PepApp.login("u3"));
        String[] result = new String[1];
        PepApp.OnActiveBookBackListener listener = new PepApp.OnActiveBookBackListener() {
            public void onSuccess() {
                result[0] = "ok";
            }

            public void onError(int errorCode, String msg) {
                result[0] = msg;
            }
        };
        // The listener is called back through the main looper, so await polls until result[0] is
        // set. A wrong code returns the server's error message.
        PepApp.activeBook("WRONG", "b1", listener);
        PepTestBooks.await(() -> result[0] != null);
        assertEquals("激活码无效", result[0]);

        result[0] = null;
        // "B1-2024" is listed in b1's activationCodes.
        PepApp.activeBook("B1-2024", "b1", listener);
        PepTestBooks.await(() -> result[0] != null);
        assertEquals("ok", result[0]);
        BookDownLoadManager.getInstance().downLoadBookSection("b1");
        // Once the code is accepted, the section download completes and the book status reaches
        // BOOK_STATUS_SUCESS.
        PepTestBooks.await(() -> BookDownLoadManager.getInstance().getBookStatus(null, "b1") == BookDownLoadManager.BOOK_STATUS_SUCESS);
    }
}
