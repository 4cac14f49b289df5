/*
 * Routes app logging through Timber behind one planted DebugTree, whose filter checks a shared tag
 * prefix, an enable flag and a minimum level. Each level (v, d, i, w, e) has convenience overloads
 * that end in a four-argument method. That method builds the Timber tag as mTag or "mTag:tag", so
 * the filter's prefix test passes. Nothing prints until init() has planted the tree and
 * setIsEnabled(true) is called, and setLogLevel and setLogTag change the filter at runtime. Two
 * timing helpers share one timestamp, and the list and array helpers dump elements at info level.
 */
package cn.alnora.pierus.engine.utils;

import android.text.TextUtils;

import java.util.List;

import timber.log.Timber;

/**
 * 日志工具
 */
public class PierusEngineLog {

    public static final int LEVEL_NONE = 0; //没日志
    /**
     * The levels equal Android's Log priorities minus one (VERBOSE 2 becomes 1, ERROR 6 becomes
     * 5), which is how isLoggable compares them.
     */
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;

    /**
     * Call this once before logging: Timber keeps every planted tree, so a second call makes each
     * accepted message print twice.
     */
    public static void init(){
        Timber.plant(new Timber.DebugTree(){
            @Override
            protected boolean isLoggable(String tag, int priority) {
                // Example: with mLogLevel at LEVEL_INFO (3), a debug call has priority 3 and 3 - 1
                // = 2 < 3, so it is dropped; a warn call gives 5 - 1 = 4 and prints.
                boolean matchTag = false;
                if (tag!=null) {
                    matchTag = tag.startsWith(mTag);
                }
                // A message prints only if its tag starts with mTag, logging is enabled, the level
                // is not LEVEL_NONE and its priority (mapped to the LEVEL_ constants) is at least mLogLevel.
                return matchTag&&sIsEnabled&&mLogLevel!=LEVEL_NONE&&priority-1>=mLogLevel;
            }
        });
    }

    private static final Object mLogLock = new Object();
    private static volatile boolean sIsEnabled = false;
    /**
     * The default LEVEL_VERBOSE lets every level through once logging is enabled.
     */
    private static volatile int mLogLevel = LEVEL_VERBOSE;
    /**
     * This is the prefix of every Timber tag built here and the prefix isLoggable matches against.
     */
    private static String mTag = "PierusLog";
    /**
     * This is one shared mark for msgStartTime and elapsed, so timings taken from several threads
     * at once overwrite each other.
     */
    private static long mTimestamp;

    public static void v(String message) {
        v(null, message);
    }

    public static void v(Throwable t) {
        v(null,t,"");
    }

    public static void v(String tag, String message) {
        v(tag, null, message, new Object[0]);
    }

    public static void v(String message, Object... obs) {
        v(null,null,message,obs);
    }

    public static void v(String tag, String message, Object... obs){
        v(tag,null,message,obs);
    }

    /**
     * A null tag logs under mTag alone, otherwise under "mTag:tag"; the d, i, w and e variants
     * below build tags the same way.
     */
    public static void v(String tag, Throwable t, String message, Object... args) {
        if (tag==null){
            Timber.tag(mTag).v(t,message,args);
        }else{
            Timber.tag(mTag+":"+tag).v(t,message,args);
        }
    }

    public static void d(String message) {
        d(null,message);
    }

    public static void d(Throwable t) {
        d(null,t,"");
    }

    public static void d(String tag, String message) {
        d(tag, null,message, new Object[0]);
    }

    /**
     * Splits content into pieces of 2001 - tag.length() characters, each logged with d(tag, ...);
     * a 3-character tag and 4000 characters give pieces of 1998, 1998 and 4. The tag must be
     * non-null because its length is read.
     */
    public static void bigD(String tag, String content) {
        int part = 2001 - tag.length();
        while (content.length() > part) {//数据太长, 分批输出
            d(tag, content.substring(0, part));
            content = content.substring(part);
        }
        // The last piece, including content already within the limit, is logged under tag as well.
        d(tag, content);
    }

    public static void d(String message, Object... obs) {
        d(null,null,message,obs);
    }

    public static void d(String tag, String message, Object... obs){
        d(tag,null,message,obs);
    }

    public static void d(String tag, Throwable t, String message, Object... args) {
        if (tag==null){
            Timber.tag(mTag).d(t,message,args);
        }else{
            Timber.tag(mTag+":"+tag).d(t,message,args);
        }
    }

    public static void i(String message) {
        i(null,message);
    }

    public static void i(Throwable t) {
        i(null,t,"");
    }

    public static void i(String tag, String message) {
        i(tag,null,message,new Object[0]);
    }

    public static void i(String message, Object... obs) {
        i(null,null,message,obs);
    }

    public static void i(String tag, String message, Object... obs){
        i(tag,null,message,obs);
    }

    public static void i(String tag, Throwable t, String message, Object... args) {
        if (tag==null){
            Timber.tag(mTag).i(t,message,args);
        }else{
            Timber.tag(mTag+":"+tag).i(t,message,args);
        }
    }

    public static void w(String message) {
        w(null,message);
    }

    public static void w(Throwable t) {
        w(null,t,null);
    }

    public static void w(String tag, String message) {
        w(tag,null,message,new Object[0]);
    }

    public static void w(String message, Object... obs) {
        w(null,null,message,obs);
    }

    public static void w(String tag, String message, Object... obs){
        w(tag,null,message,obs);
    }

    public static void w(String tag, Throwable t, String message, Object... args) {
        if (tag==null){
            Timber.tag(mTag).w(t,message,args);
        }else{
            Timber.tag(mTag+":"+tag).w(t,message,args);
        }
    }
    
    public static void e(String message) {
        e(null,message);
    }

    public static void e(Throwable t) {
        e(null,t,null);
    }

    public static void e(String tag, String message) {
        e(tag,null,message,new Object[0]);
    }

    public static void e(String message, Object... obs) {
        e(null,null,message,obs);
    }

    public static void e(String tag, String message, Object... obs) {
        e(tag,null,message,obs);
    }

    public static void e(String tag, Throwable t, String message, Object... args) {
        if (tag==null){
            Timber.tag(mTag).e(t,message,args);
        }else{
            Timber.tag(mTag+":"+tag).e(t,message,args);
        }
    }

    public static void log2File(String tag, String text){
        log2File(tag, text, true);
    }

    public static void log2File(String tag, String text, boolean isAppend){
        synchronized (mLogLock) {
        }
    }

    /***
     * 测试调用函数完成开始
     */
    public static void msgStartTime(String message){
        // The mark is set even for an empty message, in which case nothing is logged.
        mTimestamp = System.currentTimeMillis();
        if (!TextUtils.isEmpty(message)){
            e("[Started："+mTimestamp+"]"+message);
        }
    }
    /***
     * 测试调用函数完成结束
     */
    public static void elapsed(String message){
        // Logs the milliseconds since the last mark and then moves the mark, so successive calls
        // give per-step times: a mark at 1000 and calls at 1250 and 1400 log 250 and then 150.
        long time = System.currentTimeMillis();
        long elapsedTime = time - mTimestamp;
        mTimestamp = time;
        e("[Elapsed："+elapsedTime+"]"+message);
    }
    
    public static void setIsEnabled(boolean enabled){
        sIsEnabled = enabled;
    }

    public static boolean isEnabled(){
        return sIsEnabled;
    }

    /**
     * Accepts any LEVEL_ constant; LEVEL_NONE turns output off even while logging is enabled.
     */
    public static void setLogLevel(int logLevel){mLogLevel = logLevel;}

    /**
     * Takes effect for later calls, because both tag building and isLoggable read mTag each time.
     */
    public static void setLogTag(String tag){mTag = tag;}

    public static <T> void printList(List<T> list){
        // A null or empty list logs nothing; otherwise each element is logged at info level as
        // "index:toString()" between begin and end markers.
        if (list!=null&&list.size()>=1){
            int size = list.size();
            i("---begin---");
            for (int i = 0;i<size;i++){
                i(i+":"+list.get(i).toString());
            }
            i("---end---");
        }
    }

    /**
     * Same output as printList, for arrays.
     */
    public static <T> void printArray(T[] array){
        if (array!=null&&array.length>=1){
            int length = array.length;
            i("---begin---");
            for (int i = 0;i<length;i++){
                i(i+":"+array[i].toString());
            }
            i("---end---");
        }
    }
}
