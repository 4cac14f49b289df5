/*
 * Checks the event collector end to end against the local test server that PepTestBooks runs:
 * events go in through onEventSyn, and the test watches what the server collected and what is left
 * in the local store. Each test first clears the collector's static singletons. It then waits in
 * started() for a token and for the collector's handler to drain its queue, so events are sent
 * only after start-up has run. Events that the server refuses or cannot receive must stay in the
 * store.
 */
package com.velvalix.frame.bigdata;

import android.app.Application;

import com.dorlavio.core.foxitpep.PepTestBooks;
import com.velvalix.frame.bigdata.db.BigDataDbHelper;
import com.velvalix.frame.bigdata.db.BigDataStore;
import com.velvalix.frame.bigdata.net.TokenManager;
import com.velvalix.frame.bigdata.ums.PreInfo;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UmsAgentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;

    @Before
    public void setUp() throws Exception {
        // the collector's singletons outlive an application; start them afresh for this one
        PreInfo.info = null;
        BigDataStore.instance = null;
        BigDataDbHelper.instance = null;
        TokenManager.instance = null;
        UmsAgent.uploader = null;
        books = new PepTestBooks(folder.getRoot());
    }

    @After
    public void tearDown() {
        // Stops the test server after each test, including the test that has already stopped it to
        // go offline.
        books.server.stop();
    }

    /** Waits until the collector's start-up (token, first schedule) has run on its thread. */
    void started() throws Exception {
        // A non-empty token shows that start-up has fetched one from the test server.
        PepTestBooks.await(() -> !PreInfo.getInstance(books.app).getTOKEN().isEmpty());
        CountDownLatch done = new CountDownLatch(1);
        // A handler runs its posts in order, so once this countdown runs, every task queued before
        // it on UmsAgent.handler has run too.
        UmsAgent.handler.post(done::countDown);
        done.await();
    }

    @Test
    public void storesEventsAndUploadsThemWithAToken() throws Exception {
        started();
        UmsAgent.onEventSyn("jx200062", "s1");
        // The first wait proves the event reached the server; the second proves that a successful
        // upload also empties the store.
        PepTestBooks.await(() -> books.server.collected.stream().anyMatch(line -> line.contains("jx200062")));
        PepTestBooks.await(() -> BigDataStore.getInstance(books.app).getBatchMessages(false).isEmpty());
    }

    @Test
    public void keepsEventsTheCollectorRefuses() throws Exception {
        started();
        UmsAgent.onEventSyn("first", "g");
        PepTestBooks.await(() -> books.server.collected.size() > 0);
        // After the server expires tokens, the second upload is refused; the one-second sleep
        // gives the attempt time, and the event must still be stored while the server still holds
        // only the first line.
        books.server.expireTokens();
        UmsAgent.onEventSyn("second", "g");
        Thread.sleep(1000);
        assertTrue(BigDataStore.getInstance(books.app).getBatchMessages(false).contains("second"));
        assertEquals(1, books.server.collected.size());
    }

    @Test
    public void keepsEventsWhenTheCollectorIsUnreachable() throws Exception {
        started();
        books.server.stop();
        UmsAgent.onEventSyn("offline", "g");
        Thread.sleep(1000);
        assertTrue(BigDataStore.getInstance(books.app).getBatchMessages(false).contains("offline"));
    }
}
