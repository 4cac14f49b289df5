package cn.alnora.data.utils;

import android.text.TextUtils;

import java.util.List;

import timber.log.Timber;

/**
 * Log auxiliary class
 */
public class DataComponentLog {
    /**
     * Do not display any log level
     */
    public static final int LEVEL_NONE = 0;
    /**
     * Log Level verbose
     */
    public static final int LEVEL_VERBOSE = 1;
    /**
     * Log Level debug
     */
    public static final int LEVEL_DEBUG = 2;
    /**
     * Log Level info
     */
    public static final int LEVEL_INFO = 3;
    /**
     * Log Level warn
     */
    public static final int LEVEL_WARN = 4;
    /**
     * Log Level error
     */
    public static final int LEVEL_ERROR = 5;
    /**
     * log backup lock
     */
    private static final Object mLogLock = new Object();
    /**
     * Is it enabled, false by default.
     */
    private static volatile boolean sIsEnabled = false;
    /**
     * The description text describing the current Log
     */
    private static String mTag = "WVSLog";
    /**
     * Level of currently visible logs
     */
    private static volatile int mLogLevel = LEVEL_VERBOSE;
    /**
     * The time stamp recorded when the method msgStartTime(String msg) is called.
     */
    private static long mTimestamp;

    /**
     * Customize Timber
     */
    public static void init() {
        // Each call plants another tree, so calling init twice prints every accepted line twice.
        Timber.plant(new Timber.DebugTree() {
            @Override
            protected boolean isLoggable(String tag, int priority) {
                // A line passes only while logging is enabled, under the default tag or the most
                // recent custom tag, at a priority of at least mLogLevel, and never at LEVEL_NONE. Timber passes
                // android.util.Log priorities here (2 for VERBOSE up to 6 for ERROR), one above the
                // LEVEL_ constants, so one is subtracted before comparing with mLogLevel.
                return (mTag.equals(tag) || tempTag.equals(tag)) && sIsEnabled && mLogLevel != LEVEL_NONE && priority - 1 >= mLogLevel;
            }
        });
    }

    public static void v(String msg) {
        v(null, msg);
    }

    public static void v(Throwable t) {
        v(null, t, "");
    }

    public static void v(String tag, String msg) {
        v(tag, null, msg, new Object[0]);
    }

    public static void v(String msg, Object... args) {
        v(null, null, msg, args);
    }

    public static void v(String tag, String msg, Object... args) {
        v(tag, null, msg, args);
    }

    public static void v(String tag, Throwable t, String msg, Object... args) {
        if (tag == null)
            Timber.tag(mTag).v(t, msg, args);
        else {
            // tempTag must be set before the Timber call so that the tree's filter accepts this
            // tag. Only the latest custom tag is kept, so a tag used earlier is filtered out from
            // then on.
            synchronized (DataComponentLog.class) {
                tempTag = tag;
                Timber.tag(tag).v(t, msg, args);
            }
        }
    }

    public static void d(String msg) {
        d(null, msg);
    }

    public static void d(Throwable t) {
        d(null, t, "");
    }

    public static void d(String tag, String msg) {
        // With no args, Timber logs msg as it is, so a literal '%' needs no escaping.
        d(tag, null, msg, new Object[0]);
    }

    //Print long String segment printing
    public static void bigD(String tag, String bigMsg) {
        // tag must be non-null. With a 9-character tag, each chunk holds 1992 characters. A
        // 4000-character message logs two full chunks and then the last 16 characters, all under
        // tag.
        int segmentSize = 2001 - tag.length();
        while (bigMsg.length() > segmentSize) {
            String logContent = bigMsg.substring(0, segmentSize);
            d(tag, logContent);
            bigMsg = bigMsg.substring(segmentSize);
        }
        // The remainder goes out under tag as well. A short or empty message
        // is logged only once, here.
        d(tag, bigMsg);
    }

    public static void d(String msg, Object... args) {
        d(null, null, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        d(tag, null, msg, args);
    }

    public static void d(String tag, Throwable t, String msg, Object... args) {
        if (tag == null)
            Timber.tag(mTag).d(t, msg, args);
        else {
            synchronized (DataComponentLog.class) {
                tempTag = tag;
                Timber.tag(tag).d(t, msg, args);
            }
        }
    }

    public static void i(String msg) {
        i(null, msg);
    }

    public static void i(Throwable t) {
        i(null, t, "");
    }

    public static void i(String tag, String msg) {
        i(tag, null, msg, new Object[0]);
    }

    public static void i(String msg, Object... args) {
        i(null, null, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        i(tag, null, msg, args);
    }

    public static void i(String tag, Throwable t, String msg, Object... args) {
        if (tag == null)
            Timber.tag(mTag).i(t, msg, args);
        else {
            synchronized (DataComponentLog.class) {
                tempTag = tag;
                Timber.tag(tag).i(t, msg, args);
            }
        }
    }

    public static void w(String msg) {
        w(null, msg);
    }

    public static void w(Throwable t) {
        w(null, t, null);
    }

    public static void w(String tag, String msg) {
        w(tag, null, msg, new Object[0]);
    }

    public static void w(String msg, Object... args) {
        w(null, null, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        w(tag, null, msg, args);
    }

    public static void w(String tag, Throwable t, String msg, Object... args) {
        if (tag == null)
            Timber.tag(mTag).w(t, msg, args);
        else {
            synchronized (DataComponentLog.class) {
                tempTag = tag;
                Timber.tag(tag).w(t, msg, args);
            }
        }
    }

    public static void e(String msg) {
        e(null, msg);
    }

    public static void e(Throwable t) {
        e(null, t, null);
    }

    public static void e(String tag, String msg) {
        e(tag, null, msg, new Object[0]);
    }

    public static void e(String msg, Object... args) {
        e(null, null, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        e(tag, null, msg, args);
    }

    public static void e(String tag, Throwable t, String msg, Object... args) {
        if (tag == null)
            Timber.tag(mTag).e(t, msg, args);
        else {
            synchronized (DataComponentLog.class) {
                tempTag = tag;
                Timber.tag(tag).e(t, msg, args);
            }
        }
    }

    /**
     * Starts empty, so only mTag passes the filter until a custom tag is used.
     */
    private static volatile String tempTag = "";

    /**
     * Write the log to the backup file and include the line
     *
     * @param tag The description text describing the current Log.
     * @param msg Detailed log.
     */
    public static void log2File(String tag, String msg) {
        log2File(tag, msg, true);
    }

    /**
     * Write the log to the backup file and decide whether to line or not.
     *
     * @param tag    The description text describing the current Log.
     * @param msg    Detailed log.
     * @param enNter If it is true, a newline is placed at the end.
     */
    public static void log2File(String tag, String msg, boolean enNter) {
        synchronized (mLogLock) {

        }
    }

    /**
     * Record the starting timestamp of the call time statistics. The elapsed() method should be used together.
     *
     * @param description The source (method name) that needs time stamp statistics.
     */
    public static void msgStartTime(String description) {
        // One start time is shared by all callers.
        mTimestamp = System.currentTimeMillis();
        if (!TextUtils.isEmpty(description)) {
            // An empty description still records the time but logs nothing.
            e("[Started\uFF1A" + mTimestamp + "]" + description);
        }
    }

    /**
     * Record the ending timestamp of the call time statistics, and print the elapsed time. The msgStartTime() method should be used together.
     *
     * @param description The source (method name) that needs time stamp statistics.
     */
    public static void elapsed(String description) {
        long currStamp = System.currentTimeMillis();
        // Each call resets the start time, so consecutive elapsed() calls report the time since
        // the previous call. Starting at 1000 and calling at 1250 and then 1400 logs 250, then
        // 150. Both messages are logged at error level.
        long elapsedTime = currStamp - mTimestamp;
        mTimestamp = currStamp;
        e("[Elapsed" + "\uFF1A" + elapsedTime + "]" + description);
    }

    /**
     * Set whether the log system is valid.
     *
     * @param isEnabled Set whether the log system is valid.
     */
    public static void setIsEnabled(boolean isEnabled) {
        DataComponentLog.sIsEnabled = isEnabled;
    }

    /**
     * Is the log system valid?
     *
     * @return true if enabled; false means no log content is displayed.
     */
    public static boolean isEnabled() {
        return DataComponentLog.sIsEnabled;
    }

    /**
     * Set the level of currently visible logs.
     *
     * @param logLevel show level.
     */
    public static void setLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }

    /**
     * Set the description text describing the current Log.
     *
     * @param tag TAG.
     */
    public static void setLogTag(String tag) {
        mTag = tag;
    }

    public static <T> void printList(List<T> list) {
        // A null or empty list logs nothing, not even the markers. Elements must be non-null. Each
        // is logged at info level with its index as a prefix.
        if (list == null || list.size() < 1) {
            return;
        }

        int lSize = list.size();
        i("---begin---");
        for (int i = 0; i < lSize; i++) {
            i(i + ":" + list.get(i).toString());
        }
        i("---end---");
    }

    public static <T> void printArray(T[] array) {
        if (array == null || array.length < 1) {
            return;
        }
        int lSize = array.length;
        i("---begin---");
        for (int i = 0; i < lSize; i++) {
            i(i + ":" + array[i].toString());
        }
        i("---end---");
    }
}
