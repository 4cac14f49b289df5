/*
 * Uploads one day's Logan log file. The file name, minus its extension, is parsed as a millisecond
 * time and turned into a day key, and the DataRecord for that day is looked up or created. The
 * file stream and that record are then handed to a LoganParser built with this runnable, and
 * sendLog(List) pushes DataLog batches through LoganModel. After parsing, the pending-send count
 * in LoganManager is lowered, finish() is called and ".copy" files are removed.
 */
package cn.alnora.data.log;

import cn.alnora.data.config.DataLoganConfig;
import cn.alnora.data.entity.DataLog;
import cn.alnora.data.entity.DataRecord;
import cn.alnora.data.manager.LoganManager;
import cn.alnora.data.mvvm.model.LoganModel;
import cn.alnora.data.utils.DataComponentLog;
import cn.alnora.data.utils.DataFileUtils;
import cn.alnora.data.utils.DataRecordUtils;
import cn.alnora.log.SendLogRunnable;
import cn.alnora.log.Util;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class RealSendLogRunnable extends SendLogRunnable {

    public static final String TAG = RealSendLogRunnable.class.getSimpleName();

    private DataLoganConfig loganConfig;

    private LoganModel loganModel;


    public RealSendLogRunnable(DataLoganConfig config) {
        this.loganConfig = config;
        loganModel =new LoganModel(config);
    }

    @Override
    public void sendLog(File file) {
        parseLog(file);
        // This runs even when parsing failed or the file was missing, so the count that
        // relCheckAndUploadLog raised for this file is always released and later upload checks are
        // not blocked.
        LoganManager.getInstance().updateSendDayNum(-1);
        finish();
        // Only names containing ".copy" are deleted; any other file is left on disk.
        if (file.getName().contains(".copy")) {
            file.delete();
        }
    }

    private void parseLog(File file) {

        if (file != null && file.exists()) {
            DataComponentLog.d(TAG, " log file : " + file.getAbsolutePath() + " size : " + file.length());
        } else {
            DataComponentLog.d(TAG, " log file exists false ");
            return;
        }

        long start = System.currentTimeMillis();

        FileInputStream fis = null;
        try {
            // A name that is not a number once its extension is removed throws
            // NumberFormatException here, which the catch below swallows, so that file is skipped.
            String dayTime = getFileDayTime(file);
            DataRecord record = DataRecordUtils.findDataRecord(dayTime);
            // The first parse for a day saves a new record, so the parser always receives a
            // non-null record.
            if (record == null) {
                record = new DataRecord();
                record.dayTime = dayTime;
                DataRecordUtils.saveDataRecord(record);
            }
            fis = new FileInputStream(file);
            new LoganParser(this).parse(fis,record);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try so the stream is closed whether parsing succeeded or threw.
        DataFileUtils.closeAll(fis);
        long end = System.currentTimeMillis();
        DataComponentLog.d(TAG, " log parse time : " + (end - start));
    }

    /**
     * Blocks on the calling thread and returns whatever the synchronous JSON upload in LoganModel
     * reports.
     */
    public boolean sendLog(List<DataLog> dataLogs) {
       return loganModel.logJsonSync(dataLogs);
    }

    private String getFileDayTime(File file) {
        return Util.getDateStr(Long.parseLong(DataFileUtils.getFileNameNoEx(file.getName())));
    }


}
