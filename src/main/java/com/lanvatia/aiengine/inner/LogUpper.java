/*
 * Collects tagged log records as CSV lines and uploads them in batches in the background. The
 * constructor caches the quoted device, OS, CPU and SDK columns, and the setters add quoted app
 * key, user and device columns. append builds one line, queues it in mBufferQueue and sends each
 * full batch of BATCH_NUM through submitLogs, which hands it to a single-thread executor running
 * LogUpTask. A lazily started idle thread calls flush to send partial batches once five seconds
 * pass without a submit.
 */
package com.lanvatia.aiengine.inner;

import android.os.Build;

import com.lanvatia.aiengine.SdkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUpper {
    private static LogUpper _instance = null;

    /**
     * Protected so callers go through singleton(). It builds the fixed per-device columns once,
     * each passed through CSV.Quote, so append only formats the per-call values.
     */
    protected LogUpper() {
        String deviceName;
        String osName;
        String osVersion;
        String cpu;
        deviceName = CSV.Quote(Build.BRAND + " " + Build.MODEL);
        osName = CSV.Quote("Android");
        osVersion = CSV.Quote(Build.VERSION.RELEASE);
        StringBuilder cpuAbis = new StringBuilder();
        // Before API 21 only the two legacy ABI fields exist, and the second is added only when
        // set. From API 21 every SUPPORTED_ABIS entry is joined with commas, e.g. arm64-v8a and
        // armeabi-v7a give "arm64-v8a,armeabi-v7a".
        if (Build.VERSION.SDK_INT < 21) {
            cpuAbis = new StringBuilder(Build.CPU_ABI);
            if (Build.CPU_ABI2 != null && ! Build.CPU_ABI2.isEmpty()) {
                cpuAbis.append(",").append(Build.CPU_ABI2);
            }
        } else {
            String [] abis = Build.SUPPORTED_ABIS;
            for (int i=0; i<abis.length; ++i) {
                if (i == 0) {
                    cpuAbis.append(abis[i]);
                } else {
                    cpuAbis.append(",").append(abis[i]);
                }
            }
        }
        cpu = CSV.Quote(cpuAbis.toString());

        mDeviceName = deviceName;
        mOsName = osName;
        mOsVersion = osVersion;
        mCpu = cpu;

        SdkInfo info = SdkInfo.singleton();
        mSdkWrapVersion = CSV.Quote("android-" + info.version);
        mCommonSdkVersion = CSV.Quote(info.commonSdkVersion);
    }

    /**
     * Lazily creates the one upload executor. With a single worker, batches upload one after
     * another in submit order.
     */
    private ExecutorService getUploadExecutor() {
        if (mUploadExecutor == null) {
            synchronized (mSingletonLockOfUpThread) {
                if (mUploadExecutor == null) {
                    mUploadExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return mUploadExecutor;
    }

    /**
     * Starts at most one background loop. It wakes every 2500 ms and flushes once at least 5000 ms
     * have passed since mLastSubmit. For example, with the last submit at 0 ms it checks at 2500
     * ms (too early) and flushes at 5000 ms. An interrupt ends the loop after one last flush.
     */
    private Thread getIdleThread() {
        if (mIdleThread == null) {
            synchronized (mSingletonLockOfUpThread) {
                if (mIdleThread == null) {
                    mIdleThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (true) {
                                try {
                                    Thread.sleep(1500 + 1000);
                                } catch (InterruptedException e) {
                                    flush();
                                    break;
                                }
                                final long now = System.nanoTime() / 1000000;
                                if (now - mLastSubmit >= 5000) {
                                    mLastSubmit = now;
                                    flush();
                                }
                            }
                        }
                    });
                    mIdleThread.start();
                }
            }
        }
        return mIdleThread;
    }

    private void startIdleThreadOnce() {
        getIdleThread();
    }
    
    public static LogUpper singleton() {
        if (_instance == null) {
            synchronized (LogUpper.class) {
                if (_instance == null)
                    _instance = new LogUpper();
            }
        }
        return _instance;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setAppKey(String appKey) {
        // Null is written as an empty value so the column is still present; setUserId and
        // setDeviceId do the same.
        mAppKey = CSV.Quote(appKey == null ? "" : appKey);
    }

    public void setUserId(String userId) {
        mUserId = CSV.Quote(userId == null ? "" : userId);
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = CSV.Quote(deviceId == null ? "" : deviceId);
    }

    /**
     * Returns at once while disabled. Otherwise it formats a millisecond timestamp, the cached
     * device and id columns, a run of empty columns, then the tag and the given text, with a null
     * tag or text written as empty.
     */
    public void append(String tag, String jsonOfSha1) {
        if (! mEnable)
            return;

        String sha1;
        if (jsonOfSha1 == null)
            sha1 = "";
        else
            sha1 = jsonOfSha1;

        final String qTag = CSV.Quote(tag == null ? "" : tag);
        final String qSha1 = CSV.Quote(sha1);

        long now = System.currentTimeMillis(); //时间戳

        // Creating a formatter per call avoids sharing a SimpleDateFormat, which is not
        // thread-safe, between callers.
        String st = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
            .format(new Date(now));
        final String qSt = CSV.Quote(st);

        String logLine = String.format(
            "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,,,,,,,,,,,,,,,,,,,,,%s,%s",
            qSt,mDeviceName,mOsName,mOsVersion,mCpu,
            mSdkWrapVersion,mCommonSdkVersion,
            mAppKey,mUserId,mDeviceId,
            qTag,qSha1
        );

        synchronized (mBufferQueue) {
            mBufferQueue.add(logLine);
            // Each append adds one line, so the queue reaches 20 and is drained here in arrival
            // order.
            if (mBufferQueue.size() >= BATCH_NUM) {
                ArrayList<String> batchOfLogs = new ArrayList<String>(BATCH_NUM);
                while (mBufferQueue.size() >= BATCH_NUM) {
                    batchOfLogs.clear();
                    for (int i=0; i<BATCH_NUM; ++i) {
                        String log = mBufferQueue.remove(0);
                        batchOfLogs.add(log);
                    }
                    submitLogs(batchOfLogs);
                }
            }
        }

        // start flush thread: 每5秒flush一次
        startIdleThreadOnce();
    }

    /**
     * Ignores null or empty batches. Updating mLastSubmit makes the idle thread wait another five
     * seconds before flushing.
     */
    private void submitLogs(final ArrayList<String> logs) {
        if (logs == null || logs.size() <= 0)
            return;
        mLastSubmit = System.nanoTime() / 1000000;
        getUploadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final LogUpTask task = new LogUpTask(logs);
                int tries = 3;
                // Up to three attempts with 3 s pauses: failures leave tries at 2 and then 1, and
                // the third failure reaches 0 without sleeping.
                while (! task.upload() && --tries > 0) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e0) {}
                }
                logs.clear();
            }
        });
    }

    /**
     * Sends everything pending in chunks of up to BATCH_NUM, e.g. 45 queued lines go out as 20, 20
     * and 5.
     */
    public void flush() {
        // submit every pending logs
        synchronized (mBufferQueue) {
            if (mBufferQueue.size() > 0) {
                ArrayList<String> batchOfLogs = new
                    ArrayList<String>(BATCH_NUM);
                while (mBufferQueue.size() > 0) {
                    batchOfLogs.clear();
                    int i = 0;
                    for (; i<BATCH_NUM && mBufferQueue.size() > 0; ++i) {
                        String log = mBufferQueue.remove(0);
                        batchOfLogs.add(log);
                    }
                    submitLogs(batchOfLogs);
                }
            }
        }
    }

    /**
     * Off by default, so append drops every record until setEnable(true); volatile so appending
     * threads see a change without locking.
     */
    private volatile boolean mEnable = false;

    private String mAppKey = "";
    private String mUserId = "";
    private String mDeviceId = "";

    private final int BATCH_NUM = 20;
    private volatile long mLastSubmit = System.nanoTime() / 1000000;
    /**
     * Pending lines in arrival order; every access locks on this list.
     */
    private final ArrayList<String> mBufferQueue = new ArrayList<String>();

    private final Object mSingletonLockOfUpThread = new Object();
    private ExecutorService mUploadExecutor = null;
    private Thread mIdleThread = null;

    // cached part of logs
    private final String mDeviceName;  private final String mOsName;
    private final String mOsVersion;
    private final String mCpu;
    private final String mSdkWrapVersion;   private final String mCommonSdkVersion;
}
