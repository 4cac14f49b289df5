/*
 * Drives DataComponent and LoganManager against the shared LogServer and checks which logs arrive.
 * Delivery is asynchronous, so every check polls with waitFor. count matches logs by the JSON text
 * of their eventId prefix.
 */
package cn.alnora.data;

import android.app.Application;

import cn.alnora.data.annotation.DataEngineType;
import cn.alnora.data.app.DataComponent;
import cn.alnora.data.entity.DataLog;
import cn.alnora.data.manager.LoganManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.UUID;

import speechserver.LogServer;

import static org.junit.Assert.assertEquals;

/**
 * Logs go to the log server through DataComponent; logs it kept in Logan files while the server was
 * down are sent on a check, and a file already sent is not sent twice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoganManagerTest {

    @Test
    public void sendsLogThroughDataComponent() {
        DataTestSupport.initDataComponent(RuntimeEnvironment.getApplication());
        DataLog log = new DataLog();
        log.eventId = "sent-now";
        DataComponent.onLog(DataEngineType.LOGAN, log);
        waitFor(() -> count(DataTestSupport.logServer(), "sent-now") == 1);
    }

    @Test
    public void logsRefusedAreKeptAndSentOnACheckOnlyOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogServer server = DataTestSupport.logServer();
        LoganManager.getInstance().initLogan(DataTestSupport.initDataComponent(app));
        // logs refused while the server is down are kept in the day's Logan file
        int refused = server.refused.get();
        // The refused count is taken first because the server is shared with other tests. The
        // server then turns away requests, and the wait below expects exactly four more refusals.
        server.unavailable(4);
        for (int i = 1; i <= 4; i++) {
            DataLog log = new DataLog();
            log.eventId = "kept-" + i;
            // Two random UUIDs give each log about 73 characters of body, which helps the kept
            // file grow past the 200 bytes awaited below.
            log.msg = UUID.randomUUID() + " " + UUID.randomUUID();
            DataComponent.onLog(DataEngineType.LOGAN, log);
        }
        waitFor(() -> server.refused.get() == refused + 4);
        File kept = new File(app.getExternalFilesDir(null), "data_logan_v1/" + cn.alnora.log.Util.getCurrentTime());
        waitFor(() -> kept.length() > 200);

        // None of the kept logs reached the server during the outage.
        assertEquals(0, count(server, "kept-"));

        LoganManager.getInstance().checkAndUploadLog();
        waitFor(() -> count(server, "kept-") == 4);

        // A second check must not resend anything: after 6.5 s the count is still four.
        LoganManager.getInstance().checkAndUploadLog();
        sleep(6500);
        assertEquals(4, count(server, "kept-"));
    }

    /**
     * Counts logs whose JSON has an eventId starting with the prefix. For example, "kept-" matches
     * kept-1 to kept-4 but not sent-now.
     */
    private static int count(LogServer server, String eventPrefix) {
        int n = 0;
        for (String log : server.logs) {
            if (log.contains("\"eventId\":\"" + eventPrefix)) n++;
        }
        return n;
    }

    /**
     * Polls every 50 ms for up to 20 s and fails with an AssertionError once that time has passed.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            sleep(50);
        }
    }

    /**
     * Turns an interruption into a test failure, so callers need not declare it.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
