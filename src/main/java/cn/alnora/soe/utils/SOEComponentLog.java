/*
 * Routes app logging through Timber using one filtering tree that init plants, gated by the shared
 * fields sIsEnabled, mLogLevel, mTag and tempTag. Each level has overloads that all funnel into a
 * four-argument method. A null tag logs under mTag. An explicit tag is first stored in tempTag
 * under mLogLock so that the tree accepts it. Nothing prints until init has run and
 * setIsEnabled(true) has been called; msgStartTime and elapsed share mTimestamp to report
 * durations.
 */
package cn.alnora.soe.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import timber.log.Timber;

public class SOEComponentLog {
    /**
     * A message passes when its level is at least mLogLevel, so raising the level hides the lower
     * ones; LEVEL_NONE blocks everything.
     */
    public static final int LEVEL_NONE = 0;//不打印
    public static final int LEVEL_VERBOSE = 1;//初始化 log级别
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;


    /**
     * Defaults to false, so every Timber call is filtered out until setIsEnabled(true) is called.
     */
    private static volatile boolean sIsEnabled = false;
    /**
     * Also held by the tagged branch of each level, so one thread's tempTag assignment and its
     * Timber call are not interleaved with another thread's.
     */
    private static final Object mLogLock = new Object();
    /**
     * Starts at LEVEL_VERBOSE, so once logging is enabled every level passes.
     */
    private static volatile int mLogLevel = LEVEL_VERBOSE;
    /**
     * Used when callers pass no tag; after setLogTag the tree accepts the new value instead.
     */
    private static String mTag = "SOELog";
    /**
     * Set by msgStartTime and by each elapsed call; it stays 0 until one of them runs.
     */
    private static long mTimestamp;

    /**
     * Holds the most recent explicit tag and is not reset after the call, so that tag stays
     * accepted until another tagged call replaces it.
     */
    private static volatile String tempTag = "";

    /**
     * Must run before any message can appear; each call plants an additional tree.
     */
    public static void init() {
        Timber.plant(new Timber.DebugTree() {
            @Override
            protected boolean isLoggable(String tag, int priority) {
                // Example: with mLogLevel at LEVEL_WARN (4), a debug call (priority 3) gives 2 and
                // is dropped, while an error call (priority 6) gives 5 and passes.
                boolean hasTag = SOEComponentLog.mTag.equals(tag) || SOEComponentLog.tempTag.equals(tag);
                // priority is the android.util.Log constant, one above the matching level constant.
                return hasTag && sIsEnabled && mLogLevel != LEVEL_NONE && priority - 1 >= mLogLevel;
            }
        });
    }

    public static void v(String message) {
        SOEComponentLog.v(null, message);
    }

    public static void v(Throwable throwable) {
        SOEComponentLog.v(null, throwable, "");
    }

    public static void v(String tag, String message) {
        SOEComponentLog.v(tag, null, message, new Object[0]);
    }

    public static void v(String message, Object... args) {
        SOEComponentLog.v(null, null, message, args);
    }

    public static void v(String tag, String message, Object... args) {
        SOEComponentLog.v(tag, null, message, args);
    }

    /**
     * Every v overload ends here; Timber formats message with args before the tree's filter
     * decides whether to print it.
     */
    public static void v(String tag, Throwable throwable, String message, Object... args) {
        if (tag == null)
            Timber.tag(mTag).v(throwable, message, args);
        else {
            // This must be set before the Timber call, because isLoggable accepts only mTag or
            // tempTag. It is one shared field, so it is set and used under mLogLock.
            synchronized (mLogLock) {
                tempTag = tag;
                Timber.tag(tag).v(throwable, message, args);
            }
        }
    }

    public static void d(String message) {
        SOEComponentLog.d(null, message);
    }

    public static void d(Throwable throwable) {
        SOEComponentLog.d(null, throwable, "");
    }

    public static void d(String tag, String message) {
        SOEComponentLog.d(tag, null, message, new Object[0]);
    }

    /**
     * With enableAndroidLog true the message goes straight to android.util.Log, skipping the
     * enabled flag, the level check and the tag check.
     */
    public static void d(String tag, String message, boolean enableAndroidLog) {
        if (enableAndroidLog) {
            Log.d(tag, message);
        } else {
            SOEComponentLog.d(tag, message);
        }
    }

    // Splits long messages into chunks that fit the log line limit
    public static void bigD(final String TAG_BIGD, String paramString) {
        // The chunk length shrinks with the tag length: for tag "NET" (3 chars) j is 1998, so a
        // 4500-char message logs chunks of 1998, 1998 and 504.
        int j = 2001 - TAG_BIGD.length();
        // Each pass logs the first j characters and drops them, until at most j remain.
        for (; paramString.length() > j; paramString = paramString.substring(j)) {
            d(TAG_BIGD, paramString.substring(0, j));
        }
        // The final chunk is also logged under TAG_BIGD. An empty string still produces one
        // empty line.
        d(TAG_BIGD, paramString);
    }

    public static void d(String message, Object... args) {
        d(null, null, message, args);
    }

    public static void d(String tag, String message, Object... args) {
        d(tag, null, message, args);
    }

    /**
     * Shared end point of the d overloads, with the same tag handling as v.
     */
    public static void d(String tag, Throwable throwable, String message, Object... args) {
        if (tag == null)
            Timber.tag(mTag).d(throwable, message, args);
        else {
            synchronized (mLogLock) {
                tempTag = tag;
                Timber.tag(tag).d(throwable, message, args);
            }
        }
    }

    public static void i(String message) {
        SOEComponentLog.i(null, message);
    }

    public static void i(Throwable throwable) {
        SOEComponentLog.i(null, throwable, "");
    }

    public static void i(String tag, String message) {
        SOEComponentLog.i(tag, null, message, new Object[0]);
    }

    public static void i(String message, Object... args) {
        SOEComponentLog.i(null, null, message, args);
    }

    public static void i(String tag, String message, Object... args) {
        SOEComponentLog.i(tag, null, message, args);
    }

    public static void i(String tag, Throwable throwable, String message, Object... args) {
        if (tag == null)
            Timber.tag(mTag).i(throwable, message, args);
        else {
            synchronized (mLogLock) {
                tempTag = tag;
                Timber.tag(tag).i(throwable, message, args);
            }
        }
    }

    public static void w(String message) {
        SOEComponentLog.w(null, message);
    }

    public static void w(Throwable throwable) {
        SOEComponentLog.w(null, throwable, null);
    }

    public static void w(String tag, String message) {
        SOEComponentLog.w(tag, null, message, new Object[0]);
    }

    public static void w(String message, Object... args) {
        SOEComponentLog.w(null, null, message, args);
    }

    public static void w(String tag, String message, Object... args) {
        SOEComponentLog.w(tag, null, message, args);
    }

    public static void w(String tag, Throwable throwable, String message, Object... args) {
        if (tag == null)
            Timber.tag(mTag).w(throwable, message, args);
        else {
            synchronized (mLogLock) {
                tempTag = tag;
                Timber.tag(tag).w(throwable, message, args);
            }
        }
    }

    public static void e(String message) {
        SOEComponentLog.e(null, message);
    }

    public static void e(Throwable throwable) {
        SOEComponentLog.e(null, throwable, null);
    }

    public static void e(String tag, String message) {
        SOEComponentLog.e(tag, null, message, new Object[0]);
    }

    public static void e(String message, Object... args) {
        SOEComponentLog.e(null, null, message, args);
    }

    public static void e(String tag, String message, Object... args) {
        SOEComponentLog.e(tag, null, message, args);
    }

    public static void e(String tag, Throwable throwable, String message, Object... args) {
        if (tag == null)
            Timber.tag(mTag).e(throwable, message, args);
        else {
            synchronized (mLogLock) {
                tempTag = tag;
                Timber.tag(tag).e(throwable, message, args);
            }
        }
    }

    /**
     * Always passes append as true.
     */
    public static void log2File(String tag, String message) {
        log2File(tag, message, true);
    }

    public static void log2File(String tag, String message, boolean append) {
        synchronized (mLogLock) {
            return;
        }
    }

    /**
     * Records the start time even when msg is empty; only a non-empty msg is logged, at error
     * level under mTag.
     */
    public static void msgStartTime(String msg) {
        mTimestamp = System.currentTimeMillis();
        if (!TextUtils.isEmpty(msg)) {
            SOEComponentLog.e("[Started：" + mTimestamp + "]" + msg);
        }
    }

    /**
     * Reports the time since the last msgStartTime or elapsed call and then moves the mark, so
     * successive calls measure consecutive steps: marks at 1000 and 1250 log an elapsed of 250.
     * Before any mark, mTimestamp is 0, so it reports the full current epoch time.
     */
    public static void elapsed(String msg) {
        long temp = System.currentTimeMillis();
        long elapsed = temp - mTimestamp;
        mTimestamp = temp;
        SOEComponentLog.e("[Elapsed：" + elapsed + "]" + msg);
    }

    public static void setIsEnabled(boolean isEnabled) {
        sIsEnabled = isEnabled;
    }

    public static boolean isEnabled() {
        return sIsEnabled;
    }

    /**
     * No range check is made; any value above LEVEL_ERROR filters out every level, since priority
     * - 1 is at most 5.
     */
    public static void setLogLevel(int level) {
        SOEComponentLog.mLogLevel = level;
    }

    public static void setLogTag(String tag) {
        mTag = tag;
    }

    /**
     * Logs nothing for a null or empty list; otherwise logs each element at info level as index
     * and value, such as "0:a", between begin and end markers.
     */
    public static <T> void printList(List<T> list) {
        if (null != list && list.size() >= 1) {
            int len = list.size();
            i("---begin---");
            for (int i = 0; i < len; i++) {
                i(i + ":" + list.get(i).toString());
            }
            i("---end---");
        }
    }

    /**
     * Produces the same output as printList, for an array.
     */
    public static <T> void printArray(T[] arr) {
        if (null != arr && arr.length >= 1) {
            int len = arr.length;
            i("---begin---");
            for (int i = 0; i < len; i++) {
                i(i + ":" + arr[i].toString());
            }
            i("---end---");
        }
    }

}
