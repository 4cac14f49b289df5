/*
 * Wraps one private SharedPreferences file named data_component behind static typed save and load
 * helpers. init must run before the first access, because getSP opens the file lazily from the
 * stored Context and reuses it afterwards. Every save or remove goes through an editor and apply,
 * which updates the in-memory values at once and writes to disk in the background. Loads without a
 * default return an empty string, 0, false, 0f or 0L.
 */
package cn.alnora.data.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataSharePCach {
    private static SharedPreferences mSP;
    private static final String SHARENAME = "data_component";
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Throws a NullPointerException if init has not supplied a Context before the first call.
     */
    public static SharedPreferences getSP() {
        if (mSP == null) {
            synchronized (DataSharePCach.class) {
                if (mSP == null) {
                    mSP = mContext.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE);
                }
            }
        }
        return mSP;
    }

    public static void removeShareCach(String key) {
        SharedPreferences.Editor edit = getSP().edit();
        edit.remove(key);
        edit.apply();
    }

    public static void saveStringCach(String key, String value) {
        SharedPreferences.Editor edit = getSP().edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static String loadStringCach(String key) {
        return getSP().getString(key, "");
    }

    public static String loadStringCach(String key, String def) {
        return getSP().getString(key, def);
    }

    public static void saveIntCach(String key, int value) {
        SharedPreferences.Editor edit = getSP().edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int loadIntCach(String key) {
        return getSP().getInt(key, 0);
    }

    public static int loadIntCach(String key, int def) {
        return getSP().getInt(key, def);
    }

    /**
     * The boxed value is unboxed for putBoolean, so a null argument throws; the same holds for the
     * Float and Long savers.
     */
    public static void saveBooleanCach(String key, Boolean value) {
        SharedPreferences.Editor edit = getSP().edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static Boolean loadBooleanCach(String key) {
        return getSP().getBoolean(key, false);
    }

    public static Boolean loadBooleanCach(String key, boolean def) {
        return getSP().getBoolean(key, def);
    }

    public static void saveFloatCach(String key, Float value) {
        SharedPreferences.Editor edit = getSP().edit();
        edit.putFloat(key, value);
        edit.apply();
    }

    public static Float loadFloatCach(String key) {
        return getSP().getFloat(key, 0);
    }

    public static Float loadFloatCach(String key, float def) {
        return getSP().getFloat(key, def);
    }

    public static void saveLongCach(String key, Long value) {
        SharedPreferences.Editor edit = getSP().edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static Long loadLongCach(String key) {
        return getSP().getLong(key, 0l);
    }

    public static Long loadLongCach(String key, long def) {
        return getSP().getLong(key, def);
    }

    /**
     * Removes every key in the file, including the record JSON written by DataRecordUtils, whose
     * static in-memory copy is left as it was.
     */
    public static void cleanData() {
        SharedPreferences.Editor edit = getSP().edit();
        edit.clear();
        edit.apply();
    }


}
