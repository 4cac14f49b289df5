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

import logserver.LogServer;

/**
 * Logs recorded through XLog reach the log server's replacement; while reporting is not allowed
 * only error entries are sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XLogUploadTest {

    private final LogServer server;

    public XLogUploadTest() throws Exception {
        server = new LogServer();
    }

    @After
    public void tearDown() {
        XLog.getInstance().stopReport();
        server.stop();
    }

    @Test
    public void uploadsBatchesAndHoldsNormalEntriesUntilAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XLog log = XLog.getInstance();
        // XLog is one per process: reporters that an earlier test's SDK started are released first
        log.stopReport();
        log.init(app, "libs", true);
        log.setPushDomain(server.url());
        log.startReport(60 * 1000, 2);

        log.addParam(XLogParam.getDefaultParam().setAction("open").addMsgValue("book", "英语"));
        log.addParam(XLogParam.getDefaultParam().setAction("close"));
        log.addParam(XLogParam.getDefaultParam().setLevel("error").setAction("crash"));
        log.addParam(XLogParam.getDefaultParam().setLevel("error").setAction("timeout"));
        List<JSONObject> received = server.awaitEntries(2, 5000);
        assertEquals(2, received.size());
        assertEquals("crash", received.get(0).getString("action"));
        assertEquals("libs", received.get(0).getString("appKey"));
        assertEquals("DEBUG", received.get(0).getString("category"));

        log.setAllowReport(true);
        received = server.awaitEntries(4, 10000);
        assertEquals(4, received.size());
        assertEquals("open", received.get(2).getString("action"));
        assertTrue(received.get(2).getString("msg").contains("英语"));
    }
}
