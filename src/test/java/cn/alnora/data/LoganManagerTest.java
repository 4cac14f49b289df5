package cn.alnora.data;

import android.app.Application;

import cn.alnora.data.annotation.DataEngineType;
import cn.alnora.data.app.DataComponent;
import cn.alnora.data.entity.DataLog;
import cn.alnora.data.manager.LoganManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import speechserver.LogServer;

import static org.junit.Assert.assertEquals;

/**
 * Logs go to the log server through DataComponent; logs kept in Logan files are sent on a check, a
 * refused upload is sent again on the next check, and a file already sent is not sent twice.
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
    public void resendsKeptLogsUntilAcceptedAndOnlyOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogServer server = DataTestSupport.logServer();
        LoganManager.getInstance().initLogan(DataTestSupport.initDataComponent(app));
        writeLoganFile(new File(app.getExternalFilesDir(null), "data_logan_v1"));

        int refused = server.refused.get();
        server.unavailable(1);
        LoganManager.getInstance().checkAndUploadLog();
        waitFor(() -> server.refused.get() == refused + 1);
        sleep(500);
        assertEquals(0, count(server, "kept-"));

        LoganManager.getInstance().checkAndUploadLog();
        waitFor(() -> count(server, "kept-") == 4);

        LoganManager.getInstance().checkAndUploadLog();
        sleep(6500);
        assertEquals(4, count(server, "kept-"));
    }

    private static int count(LogServer server, String eventPrefix) {
        int n = 0;
        for (String log : server.logs) {
            if (log.contains("\"eventId\":\"" + eventPrefix)) n++;
        }
        return n;
    }

    /** Yesterday's file: two gzip blocks, the first holding one log and an array of two. */
    private static void writeLoganFile(File dir) throws Exception {
        dir.mkdirs();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(System.currentTimeMillis() - 86400000L);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, String.valueOf(day.getTimeInMillis()))))) {
            block(out, line(log("kept-1").toString()) + line(new JSONArray().put(log("kept-2")).put(log("kept-3")).toString()));
            block(out, line(log("kept-4").toString()));
        }
    }

    private static JSONObject log(String eventId) throws Exception {
        return new JSONObject().put("eventId", eventId).put("msg", UUID.randomUUID() + " " + UUID.randomUUID());
    }

    private static String line(String content) throws Exception {
        return new JSONObject().put("c", content).put("f", 1).put("l", System.currentTimeMillis()).toString() + "\n";
    }

    private static void block(DataOutputStream out, String lines) throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(lines.getBytes(StandardCharsets.UTF_8));
        }
        out.writeByte(1);
        out.writeInt(zipped.size());
        out.write(zipped.toByteArray());
        out.writeByte(0);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            sleep(50);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
