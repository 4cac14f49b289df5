/*
 * Singleton wrapper around the Logan library that writes log messages and decides when stored log
 * files are uploaded. initLogan must succeed first, because log, flush and the upload check all
 * return early while the initLogan flag is false. Two synchronized counters share the work.
 * localLogCount tracks written messages, and checkLocalLogNum triggers an upload check once it
 * reaches the limit. sendDayCount tracks files handed to the sender and is lowered by
 * RealSendLogRunnable as each file finishes, and no new batch starts while it is positive.
 * checkAndUploadLog waits five seconds on the io scheduler. It then picks files that are big
 * enough and have grown enough since their last record, and passes the newest ten to Logan.s.
 */
package cn.alnora.data.manager;

import android.content.Context;
import android.os.Build;

import cn.alnora.data.config.DataLoganConfig;
import cn.alnora.data.entity.DataLog;
import cn.alnora.data.entity.DataRecord;
import cn.alnora.data.entity.DataRecordInfo;
import cn.alnora.data.log.RealSendLogRunnable;
import cn.alnora.data.utils.DataComponentLog;
import cn.alnora.data.utils.DataDeviceUtils;
import cn.alnora.data.utils.DataRecordUtils;
import cn.alnora.data.utils.DataUUIDUtil;
import cn.alnora.log.Logan;
import cn.alnora.log.LoganConfig;
import cn.alnora.log.OnLoganProtocolStatus;
import cn.alnora.network.http.BaseDefaultObserver;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoganManager {

    private static final String TAG = LoganManager.class.getSimpleName();

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile LoganManager instance;

    private static final String LOG_NATIVE_DEFAULT_CODE = "0";

    /**
     * Files whose reported size from getAllFilesInfo is below this are never uploaded.
     */
    private static final int LOG_FILE_MIN = 200;

    /**
     * A file that already has a record is resent only when it has grown by more than this since
     * record.size.
     */
    private static final int LOG_FILE_MIN_DIFF = LOG_FILE_MIN;

    private static final int LOG_FILE_MAX_LOCAL_NUM = 10;

    /**
     * Upper limit on how many files one upload batch may contain.
     */
    private static final int LOG_FILE_MAX_DAY = 10;

    private static final int LOG_LEVEL_DEBUG = 0;

    private static final int LOG_LEVEL_INFORMATION = 10;

    private static final int LOG_LEVEL_NOTICE = 20;

    private static final int LOG_LEVEL_WARNING = 30;

    private static final int LOG_LEVEL_ERROR = 40;

    private static final int LOG_LEVEL_CRITICAL = 50;

    private static final String LOG_NATIVE_CATEGORY_DIAG = "diag";

    private static final String LOG_NATIVE_CATEGORY_NATIVE = "native";

    private static final String LOG_KEY_IS_MAIN = "i";

    private static final String LOG_KEY_JAVA_MESSAGE = "m";

    private static final String LOG_KEY_THREAD_NAME = "t";

    private static final String LOG_KEY_UID = "u";

    private static final String LOG_KEY_EXTRA = "ext";

    private static final String LOG_NATIVE_RESPONSE_MESSAGE = "message";

    private static final String LOG_NATIVE_RESPONSE_URL = "url";

    private static final String FILE_NAME = "data_logan_v1";

    /**
     * Set only after Logan.init and the listener setup finish without throwing. It stays false if,
     * for example, getExternalFilesDir returns null, because the resulting exception is caught.
     */
    private volatile boolean initLogan;

    private volatile long localLogCount;

    /**
     * Files handed to Logan.s whose sendLog(File) has not finished yet.
     */
    private volatile long sendDayCount;

    private DataLoganConfig config;

    private LoganManager() {

    }

    public static LoganManager getInstance() {
        if (instance == null) {
            synchronized (LoganManager.class) {
                if (instance == null) {
                    instance = new LoganManager();
                }
            }
        }
        return instance;
    }

    public void initLogan(DataLoganConfig config) {
        try {
            this.config = config;
            Logan.init(new LoganConfig.Builder().setCachePath(config.context.getCacheDir().getAbsolutePath())
                    .setPath(config.context.getExternalFilesDir(null).getAbsolutePath() + File.separator + FILE_NAME)
                    .setIsNeedEncrypt(false)
                    .setIsNeedGzip(true)
                    .build());
            Logan.setDebug(config.debug);
            Logan.setOnLoganProtocolStatus(new OnLoganProtocolStatus() {
                @Override
                public void loganProtocolStatus(String cmd, int code) {
                    DataComponentLog.d(TAG, "data clogan > cmd : " + cmd + " | code : " + code);
                }
            });
            initLogan = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkAndUploadLog() {
        if (!initLogan) {
            return;
        }
        Observable.timer(5, TimeUnit.SECONDS, Schedulers.io()).subscribe(new BaseDefaultObserver<Long>() {
            @Override
            protected void onSuccess(Long aLong, int code) {
                DataComponentLog.d(TAG, " check upload onNext : ");
                try {
                    relCheckAndUploadLog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void log(String message) {
        DataComponentLog.d(TAG, " logan log : " + message);
        try {
            if (!initLogan) {
                return;
            }
            Logan.w(message);
            // Counts only messages that Logan.w accepted without throwing.
            updateLocalLogNum(1);
        } catch (Exception e) {
            e.printStackTrace();
            DataComponentLog.d(TAG, " logan error : " + e.getMessage());
        }
    }

    public void flush() {
        DataComponentLog.d(TAG, " log flush ");
        try {
            if (!initLogan) {
                return;
            }
            Logan.f();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DataLog createSimpleDataLog(Context context) {
        DataLog log = new DataLog();
        log.namespace = DataDeviceUtils.getAppName(context);
        log.clientVer = DataDeviceUtils.getVersion(context);
        log.osName = "android";
        log.osVersion = Build.VERSION.RELEASE;
        log.uniqueId = DataUUIDUtil.getTempUUID();
        log.uploadTime = System.currentTimeMillis();
        log.ua = Build.MODEL;
        return log;
    }

    public synchronized void checkLocalLogNum() {
        // For example, the tenth logged message makes this schedule a check. The counter is not
        // reset here, so every later call also schedules one until something lowers it.
        if (localLogCount >= LOG_FILE_MAX_LOCAL_NUM) {
            checkAndUploadLog();
        }
    }

    public synchronized void updateLocalLogNum(int val) {
        localLogCount += val;
        // The clamp keeps negative updates from driving the count below zero.
        if (localLogCount < 0) {
            localLogCount = 0;
        }
    }

    public synchronized void updateSendDayNum(int val) {
        sendDayCount += val;
        if (sendDayCount < 0) {
            sendDayCount = 0;
        }
    }

    private synchronized void relCheckAndUploadLog() {
        // A previous batch is still sending, so this call does nothing rather than queue the same
        // files twice.
        if (sendDayCount > 0) {
            DataComponentLog.d(TAG, " send running : " + sendDayCount);
            return;
        }
        Map<String, Long> logFiles = Logan.getAllFilesInfo();
        if (logFiles == null || logFiles.size() == 0) {
            return;
        }
        // Creates an empty record index before any per-file record lookups run.
        if (DataRecordUtils.getDataRecordInfo() == null) {
            DataRecordInfo recordInfo = new DataRecordInfo();
            recordInfo.records = new ArrayList<>();
            DataRecordUtils.saveDataRecordInfo(recordInfo);
        }
        List<String> names = new ArrayList<>();
        Iterator<Map.Entry<String, Long>> iterator = logFiles.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            String fileName = entry.getKey();
            Long fileSize = entry.getValue();
            DataComponentLog.d(TAG, " log file : " + fileName + " size : " + fileSize);
            // Example: with a limit of 200, a file reported at 150 is skipped and one at 200 is
            // considered.
            if (fileSize == null || fileSize < LOG_FILE_MIN) {
                continue;
            }
            DataRecord record = DataRecordUtils.findDataRecord(fileName);
            if (record == null) {
                names.add(fileName);
            } else if (fileSize - record.size > LOG_FILE_MIN_DIFF) {
                names.add(fileName);
            }
        }
        int size = names.size();
        DataComponentLog.d(TAG, " send size : " + size);
        if (size > 0) {
            // Names are sorted as strings, so the tail holds the greatest names. For example, with
            // 13 names subList(3, 13) keeps the last ten.
            Collections.sort(names);
            if (size > LOG_FILE_MAX_DAY) {
                names = names.subList(size - LOG_FILE_MAX_DAY, size);
            }
            // The count is raised before Logan.s hands the files over, so any check that runs
            // before each file's sendLog lowers it returns early.
            updateSendDayNum(names.size());
            DataComponentLog.d(TAG, " send time : " + names.toString());
            Logan.s(names.toArray(new String[]{}), new RealSendLogRunnable(config));
        }
    }
}
