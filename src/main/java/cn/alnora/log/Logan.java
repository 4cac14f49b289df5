/*
 * Queues log writes, flushes and sends onto one single-thread executor so they run in call order.
 * Writes go through a native protocol or a Java fallback. Finished day files are passed to a
 * second executor that runs the caller's SendLogRunnable. init must run first, or w, f and s are
 * silently dropped. Day files are named by the numeric day value from Util.getCurrentTime, and a
 * new one opens on the first write of a new day.
 */
package cn.alnora.log;

import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志入口：写入、刷新按顺序在日志线程执行，按日期的日志文件在发送线程交给 SendLogRunnable
 */
public class Logan {
    /**
     * Read by init; setDebug also forwards later changes to an existing protocol.
     */
    static boolean sDebug;

    private static LoganConfig sConfig;
    private static LoganProtocolHandler sProtocol;
    private static ExecutorService sLogThread;
    private static ExecutorService sSendThread;
    /**
     * Holds the day whose file is open; it is read and written only on the log thread, so it needs
     * no lock.
     */
    private static long sOpenDay;

    public static synchronized void init(LoganConfig config) {
        // A missing or invalid config fails fast instead of leaving a half-initialised logger.
        if (config == null || !config.isValid()) {
            throw new IllegalArgumentException("Logan config is invalid");
        }
        sConfig = config;
        new File(config.path).mkdirs();
        // 本地库加载不到时用 Java 写日志文件
        sProtocol = CLoganProtocol.isCloganSuccess() ? CLoganProtocol.newInstance() : JavaLoganProtocol.newInstance();
        // Separate executors keep slow uploads from delaying log writes.
        sLogThread = Executors.newSingleThreadExecutor();
        sSendThread = Executors.newSingleThreadExecutor();
        sProtocol.logan_init(config.cachePath, config.path, (int) config.maxFile, sDebug,
                config.isNeedEncrypt, config.encryptKey16, config.encryptIv16);
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
        if (sProtocol != null) {
            sProtocol.logan_debug(debug);
        }
    }

    public static void setOnLoganProtocolStatus(OnLoganProtocolStatus status) {
        if (sProtocol != null) {
            sProtocol.setOnLoganProtocolStatus(status);
        }
    }

    public static void w(String log) {
        // Type 1 is the flag used for plain writes.
        w(log, 1);
    }

    public static void w(String log, int type) {
        WriteAction action = new WriteAction();
        action.log = log;
        action.flag = type;
        // Time and thread id are taken on the caller's thread, not the log thread, so they
        // describe where the log was made.
        action.localTime = System.currentTimeMillis();
        action.threadId = Thread.currentThread().getId();
        LoganModel model = new LoganModel();
        model.action = LoganModel.Action.WRITE;
        model.writeAction = action;
        // Records whether the caller is on the main looper.
        post(model, Looper.getMainLooper() == Looper.myLooper());
    }

    public static void f() {
        LoganModel model = new LoganModel();
        model.action = LoganModel.Action.FLUSH;
        post(model, false);
    }

    /**
     * 发送指定日期（yyyy-MM-dd）的日志文件
     */
    public static void s(String[] dates, SendLogRunnable runnable) {
        for (String date : dates) {
            SendAction action = new SendAction();
            // The date string becomes the same numeric day value used for file names.
            action.date = Util.getDateTime(date);
            action.sendLogRunnable = runnable;
            LoganModel model = new LoganModel();
            model.action = LoganModel.Action.SEND;
            model.sendAction = action;
            post(model, false);
        }
    }

    /**
     * 日志目录下各日期文件的大小，键为 yyyy-MM-dd
     */
    public static Map<String, Long> getAllFilesInfo() {
        Map<String, Long> info = new HashMap<>();
        File[] files = sConfig == null ? null : new File(sConfig.path).listFiles();
        if (files == null) {
            return info;
        }
        for (File file : files) {
            try {
                // File names parse as day values and are turned back into yyyy-MM-dd keys mapped
                // to the file length in bytes.
                info.put(Util.getDateStr(Long.parseLong(file.getName())), file.length());
            } catch (NumberFormatException e) {
                // .copy 等非日期文件不计
            }
        }
        return info;
    }

    private static void post(LoganModel model, boolean isMain) {
        if (sLogThread == null || !model.isValid()) {
            return;
        }
        // Captured here because handle runs on the log thread, whose own name would be recorded
        // otherwise.
        String threadName = Thread.currentThread().getName();
        sLogThread.execute(() -> handle(model, isMain, threadName));
    }

    private static void handle(LoganModel model, boolean isMain, String threadName) {
        if (model.action == LoganModel.Action.WRITE) {
            long today = Util.getCurrentTime();
            // The first write of a new day, or the first after init since sOpenDay starts at 0,
            // opens that day's file.
            if (sOpenDay != today) {
                sProtocol.logan_open(String.valueOf(today));
                sOpenDay = today;
            }
            WriteAction write = model.writeAction;
            sProtocol.logan_write(write.flag, write.log, write.localTime, threadName,
                    write.threadId, isMain);
        } else if (model.action == LoganModel.Action.FLUSH) {
            sProtocol.logan_flush();
        } else if (model.action == LoganModel.Action.SEND) {
            // Flushing first pushes buffered lines into the file about to be sent.
            sProtocol.logan_flush();
            send(model.sendAction);
        }
    }

    private static void send(SendAction action) {
        File file = new File(sConfig.path, String.valueOf(action.date));
        // A day with no file is skipped without calling the runnable.
        if (!file.exists()) {
            return;
        }
        // 当天的文件仍在写入，发送它的副本
        if (action.date == Util.getCurrentTime()) {
            // The copy is named after the day with a .copy suffix and is overwritten by each send
            // of today.
            File copy = new File(sConfig.path, action.date + ".copy");
            if (!copyFile(file, copy)) {
                return;
            }
            file = copy;
        }
        SendLogRunnable runnable = action.sendLogRunnable;
        final File sendFile = file;
        // The upload runs on the send thread so the log thread can keep writing; the runnable gets
        // its file before run.
        sSendThread.execute(() -> {
            runnable.setSendFile(sendFile);
            runnable.run();
        });
    }

    private static boolean copyFile(File from, File to) {
        // Both streams close even on failure, and a failed copy drops the send.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
