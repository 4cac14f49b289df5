/*
 * Keeps upload settings and identity strings for a data-collection client in a key-value
 * PrefStore, reached through one lazily created shared PreInfo. Each getter reads the store with a
 * fallback default; getUploadInterval and getTimeout also raise small stored values to a floor.
 * Setters write to the store, and the numeric and URL setters also copy the value into a matching
 * static field. Those static fields are only written here and never read back by the getters. The
 * guards that skip a write compare either against the stored value or against that static copy,
 * depending on the setter.
 */
package com.velvalix.frame.bigdata.ums;

import android.content.Context;

public class PreInfo {
    public final int default_acks = 1;
    public final int default_batchSize = 140;
    public final int default_batchCount = 300;
    public final int default_timeout = 15000;
    /**
     * Equals 300000; used as the fallback interval both when reading and when setUploadInterval
     * checks for an unchanged value.
     */
    public final long default_uploadInterval = 5*60*1000;

    /**
     * Static, so setDefault_uploadUrl on any instance changes the fallback seen by every instance.
     */
    public static String default_uploadUrl = "https://upload.example/data_collect/collect/service/url.json";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile PreInfo info;
    public Context mContext;
    public static String sp_uploadInterval = "sp_uploadInterval";
    /**
     * These statics only mirror the last value passed to a setter in this process; getters read
     * the store instead.
     */
    public static long uploadInterval = 5 * 60 * 1000;
    public static String sp_acks = "sp_acks";
    public static int acks = 1;
    public static String sp_batchCount = "sp_batchCount";
    /**
     * Starts at 0, as do timeout and uploadUrl's null, until the matching setter runs.
     */
    public static int batchCount;
    public static String sp_batchSize = "sp_batchSize";
    public static int batchSize;
    public static String sp_timeout = "sp_timeout";
    public static int timeout;
    public static String sp_url = "sp_url";
    public static String uploadUrl;
    public PrefStore sharedPrefUtil;


    /**
     * Store keys for the identity strings; their getters fall back to an empty string.
     */
    public static String USERFROM = "pre_info_userfrom";
    public static String PRODUCT = "pre_info_product";
    public static String GROUP = "pre_info_group";
    public static String KEY = "pre_info_key";
    public static String DEVICELOCATION = "pre_info_devicelocation";// 设备位置
    public static String FROM = "pre_info_from";
    public static String SOFTWARE = "pre_info_software";// sw版本号
    public static String HARDWARE = "pre_info_hardware";// hw版本号
    public static String SYS = "pre_info_sys";// sys版本号
    public static String LOG_VERSION = "pre_info_log_version";
    public static String TOKEN = "pre_info_token";
    public static String USERID = "pre_info_userid";

    /**
     * Only the Context from the first call is kept; later callers get the same instance whatever
     * Context they pass.
     */
    public static PreInfo getInstance(Context context) {
        if (info == null) {
            synchronized (PreInfo.class) {
                if (info == null) {
                    info = new PreInfo(context);
                }
            }
        }
        return info;
    }

    /**
     * Public, so instances beyond the shared one can be created, each with its own PrefStore built
     * on the given Context.
     */
    public PreInfo(Context context) {
        this.mContext = context;
        sharedPrefUtil = new PrefStore(this.mContext);
    }

    public void setValue(String key, String value) {
        sharedPrefUtil.putString(key, value);
    }

    public void setValue(String key, long value) {
        sharedPrefUtil.putLong(key, value);
    }

    public void setValue(String key, Boolean value) {
        sharedPrefUtil.putBoolean(key, value);
    }

    public String getValue(String key, String defaultValue) {
        return sharedPrefUtil.getString(key, defaultValue);
    }

    public long getValue(String key, long defaultValue) {
        return sharedPrefUtil.getLong(key, defaultValue);
    }

    public Boolean getValue(String key, Boolean defaultValue) {
        return sharedPrefUtil.getBoolean(key, defaultValue);
    }

    public void removeKey(String key) {
        sharedPrefUtil.remove(key);
    }

    /**
     * Clears only this object's store reference; the shared instance in info is left in place.
     */
    public void release() {
        sharedPrefUtil = null;
    }

    /**
     * A stored value of 500 or 1000 both come back as 1000; with nothing stored, 300000 is
     * returned.
     */
    public long getUploadInterval() {
        long res = sharedPrefUtil.getLong(sp_uploadInterval, default_uploadInterval);
        return res <= 1000 ? 1000 : res;
    }

    public void setUploadInterval(long value) {
        // Skips the write when value equals the stored interval (300000 when none is stored).
        if (value > 0 && value != sharedPrefUtil.getLong(sp_uploadInterval, default_uploadInterval)) {
            uploadInterval = value;
            sharedPrefUtil.putLong(sp_uploadInterval, value);
        }
    }

    /**
     * Unlike interval and timeout, acks are returned with no floor and no range check.
     */
    public int getAcks() {
        return sharedPrefUtil.getInt(sp_acks, default_acks);
    }

    public void setAcks(int value) {
        // Skips the write when value equals the stored acks (default_acks when none is stored).
        if (value != sharedPrefUtil.getInt(sp_acks, default_acks))
            sharedPrefUtil.putInt(sp_acks, value);
    }

    public int getBatchCount() {
        return sharedPrefUtil.getInt(sp_batchCount, default_batchCount);
    }

    public void setBatchCount(int value) {
        // The check is against the static batchCount, not the store, so the first call in a
        // process with 300 writes even if 300 is already stored; zero or negative values are
        // ignored.
        if (value > 0 && value != batchCount) {
            batchCount = value;
            sharedPrefUtil.putInt(sp_batchCount, value);
        }
    }

    /**
     * A stored 5000 is returned as 8000; the default 15000 passes through unchanged.
     */
    public int getTimeout() {
        int res = sharedPrefUtil.getInt(sp_timeout, default_timeout);
        return res < 8000 ? 8000 : res;
    }

    public void setTimeout(int value) {
        // Like setBatchCount, compares against the static timeout, which is 0 before the first
        // call.
        if (value > 0 && value != timeout) {
            timeout = value;
            sharedPrefUtil.putInt(sp_timeout, value);
        }
    }

    public void setDefault_uploadUrl(String value) {
        default_uploadUrl = value;
    }

    /**
     * A stored URL always wins over default_uploadUrl.
     */
    public String getUploadUrl() {
        return sharedPrefUtil.getString(sp_url, default_uploadUrl);
    }

    public void setUploadUrl(String s) {
        // Null or empty strings leave both the static copy and the stored URL unchanged.
        if (s != null && s.length() != 0) {
            uploadUrl = s;
            sharedPrefUtil.putString(sp_url, s);
        }

    }

    public String getUSERFROM() {
        return sharedPrefUtil.getString(USERFROM, "");
    }
    public void setUSERFROM(String s) {
        sharedPrefUtil.putString(USERFROM, s);
    }

    public String getPRODUCT() {
        return sharedPrefUtil.getString(PRODUCT, "");
    }
    public void setPRODUCT(String s) {
        sharedPrefUtil.putString(PRODUCT, s);
    }

    public String getGROUP() {
        return sharedPrefUtil.getString(GROUP, "");
    }
    public void setGROUP(String s) {
        sharedPrefUtil.putString(GROUP, s);
    }

    public String getKEY() {
        return sharedPrefUtil.getString(KEY, "");
    }
    public void setKEY(String s) {
        sharedPrefUtil.putString(KEY, s);
    }

    public String getDEVICELOCATION() {
        return sharedPrefUtil.getString(DEVICELOCATION, "");
    }
    public void setDEVICELOCATION(String s) {
        sharedPrefUtil.putString(DEVICELOCATION, s);
    }

    public String getFROM() {
        return sharedPrefUtil.getString(FROM, "");
    }
    public void setFROM(String s) {
        sharedPrefUtil.putString(FROM, s);
    }

    public String getSOFTWARE() {
        return sharedPrefUtil.getString(SOFTWARE, "");
    }
    public void setSOFTWARE(String s) {
        sharedPrefUtil.putString(SOFTWARE, s);
    }

    public String getHARDWARE() {
        return sharedPrefUtil.getString(HARDWARE, "");
    }
    public void setHARDWARE(String s) {
        sharedPrefUtil.putString(HARDWARE, s);
    }

    public String getSYS() {
        return sharedPrefUtil.getString(SYS, "");
    }
    public void setSYS(String s) {
        sharedPrefUtil.putString(SYS, s);
    }

    /**
     * Unlike the other identity getters, the fallback here is "4" rather than an empty string.
     */
    public String getLogVersion() {
        return sharedPrefUtil.getString(LOG_VERSION, "4");
    }
    public void setLogVersion(String s) {
        sharedPrefUtil.putString(LOG_VERSION, s);
    }

    public String getTOKEN() {
        return sharedPrefUtil.getString(TOKEN, "");
    }
    public void setTOKEN(String s) {
        sharedPrefUtil.putString(TOKEN, s);
    }

    public String getUSERID() {
        return sharedPrefUtil.getString(USERID, "");
    }
    public void setUSERID(String s) {
        sharedPrefUtil.putString(USERID, s);
    }

}
