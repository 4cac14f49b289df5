/*
 * Keeps one DataRecordInfo in a static field and mirrors it as JSON under the preference key
 * logan_upload_record through DataSharePCach. getDataRecordInfo loads it lazily, and the save
 * methods replace or append to it and then rewrite the whole JSON. findDataRecord searches only
 * the in-memory copy, so it finds nothing until a load or a save has set it.
 */
package cn.alnora.data.utils;

import android.text.TextUtils;

import cn.alnora.data.entity.DataRecord;
import cn.alnora.data.entity.DataRecordInfo;

public class DataRecordUtils {
    private static final String TAG = "DataRecordUtils";
    private static DataRecordInfo recordInfo = null;

    /**
     * Once the cached copy is set, it is returned as is; while it is null, each call rereads the
     * preference, so an empty value or a parse failure yields null and is retried on the next
     * call.
     */
    public static DataRecordInfo getDataRecordInfo(){
        if(recordInfo != null){
            return recordInfo;
        }
        try {
            String json = DataSharePCach.loadStringCach("logan_upload_record");
            DataComponentLog.d(TAG, " log record : "+json);
            if (!TextUtils.isEmpty(json)) {
                recordInfo = DataGsonUtils.fromJson(json, DataRecordInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recordInfo;
    }

    public static void saveDataRecordInfo(DataRecordInfo info){
        if(info == null){
            return;
        }
        recordInfo = info;
        DataSharePCach.saveStringCach("logan_upload_record", DataGsonUtils.toJson(recordInfo));
    }

    public static void saveDataRecordInfo(){
        if(recordInfo == null){
            return;
        }
        DataSharePCach.saveStringCach("logan_upload_record", DataGsonUtils.toJson(recordInfo));
    }

    /**
     * Does nothing when no info or no records list is loaded, so the record is then dropped
     * without being stored.
     */
    public static void saveDataRecord(DataRecord dataRecord){
        if(recordInfo != null && recordInfo.records != null){
            recordInfo.records.add(dataRecord);
            DataSharePCach.saveStringCach("logan_upload_record", DataGsonUtils.toJson(recordInfo));
        }
    }

    public static DataRecord findDataRecord(String dayTime){
        if(recordInfo == null || recordInfo.records == null || recordInfo.records.size() == 0){
            return null;
        }
        if(TextUtils.isEmpty(dayTime)){
            return null;
        }

        for (int index = 0; index< recordInfo.records.size(); index ++ ){
            DataRecord record = recordInfo.records.get(index);
            if(record == null || TextUtils.isEmpty(record.dayTime)){
                continue;
            }
            // This is a prefix match, so a query "ab" returns the first record whose dayTime is
            // "abc", and list order decides among several matches.
            if(record.dayTime.startsWith(dayTime)){
                return record;
            }
        }
        return null;
    }

}
