/*
 * Starts the process-wide XLog singleton against a local LogServer with a 60 000 ms interval and a
 * size of 2, and logs two normal entries followed by two error entries. While reporting is not
 * allowed, only the two error entries arrive. After setAllowReport(true), the held normal entries
 * follow. awaitOwn polls the server and keeps only entries whose action is one of this test's
 * four, because the singleton may still carry reporters from earlier tests.
 */
package com.common.xlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import logserver.LogServer;

/**
 * Logs recorded through XLog reach the log server's replacement; while reporting is not allowed
 * only error entries are sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XLogUploadTest {

    /**
     * These are the actions this test logs; awaitOwn filters incoming entries on them.
     */
    private static final Set<String> ACTIONS = Set.of("open", "close", "crash", "timeout");
    private final LogServer server;

    public XLogUploadTest() throws Exception {
        // JUnit builds a new instance for each test method, so each test gets its own server.
        server = new LogServer();
    }

    @After
    public void tearDown() {
        // The singleton outlives the test, so its reporter is stopped before the server goes away.
        XLog.getInstance().stopReport();
        server.stop();
    }

    @Test
    public void uploadsBatchesAndHoldsNormalEntriesUntilAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XLog log = XLog.getInstance();
        log.init(app, "libs", true);
        log.setPushDomain(server.url());
        // The waits below, 5 s and 10 s, are both shorter than this 60 s interval.
        log.startReport(60 * 1000, 2);

        log.addParam(XLogParam.getDefaultParam().setAction("open").addMsgValue("book", "英语"));
        log.addParam(XLogParam.getDefaultParam().setAction("close"));
        log.addParam(XLogParam.getDefaultParam().setLevel("error").setAction("crash"));
        log.addParam(XLogParam.getDefaultParam().setLevel("error").setAction("timeout"));
        List<JSONObject> received = awaitOwn(2, 5000);
        assertEquals(2, received.size());
        // "crash" was added before "timeout", and it comes first in what the server received.
        assertEquals("crash", received.get(0).getString("action"));
        assertEquals("libs", received.get(0).getString("appKey"));
        assertEquals("DEBUG", received.get(0).getString("category"));

        log.setAllowReport(true);
        // The server's list is cumulative: indices 0 and 1 remain the error entries, and index 2
        // is the held "open" entry.
        received = awaitOwn(4, 10000);
        assertEquals(4, received.size());
        assertEquals("open", received.get(2).getString("action"));
        // msg carries the value added with addMsgValue.
        assertTrue(received.get(2).getString("msg").contains("英语"));
    }

    /** This test's entries (by their actions): reporters that earlier tests' SDKs started on the XLog singleton send theirs to the same server. */
    private List<JSONObject> awaitOwn(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        List<JSONObject> own;
        // The do-while polls at least once, even when the deadline has already passed.
        do {
            // Each poll waits up to 100 ms with no count limit and then keeps only this test's
            // actions.
            own = server.awaitEntries(Integer.MAX_VALUE, 100).stream().filter(e -> ACTIONS.contains(e.getString("action"))).collect(Collectors.toList());
        } while (own.size() < count && System.currentTimeMillis() < end);
        // On timeout this can hold fewer than count entries, and the callers' size assertions
        // report the shortfall.
        return own;
    }
}
