/*
 * Wraps one private SharedPreferences file named "soe_component" with typed save, load, remove and
 * clear helpers. init must receive a Context before any other call, because every helper reaches
 * the file through getSP and mContext. Writes use apply, so they land in memory at once and reach
 * disk in the background.
 */
package cn.alnora.soe.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SOESharePCach {
    private static final String SHARENAME = "soe_component";
    /**
     * Must be set by init before getSP is used.
     */
    private static Context mContext;

    public static void init(Context context){
        mContext = context;
    }

    /**
     * Looks the file up again on each call rather than keeping a reference to it.
     */
    public static SharedPreferences getSP() {
        return mContext.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE);
    }

    public static void removeShareCach(String field) {
        SharedPreferences.Editor editor = getSP().edit();
        editor.remove(field);
        editor.apply();//提交修改
    }

    /**
     * A later load in the same process sees the value at once, even before apply has written it to
     * disk.
     */
    public static void saveStringCach(String field, String value) {
        SharedPreferences.Editor editor = getSP().edit();
        editor.putString(field, value);
        editor.apply();
    }

    /**
     * A missing key reads as an empty string; the other typed loaders fall back to 0, false or 0f
     * unless a default is passed.
     */
    public static String loadStringCach(String field) {
        return getSP().getString(field, "");
    }

    public static String loadStringCach(String field,String def) {
        return getSP().getString(field, def);
    }

    public static void saveIntCach(String field, int value) {
        SharedPreferences.Editor editor = getSP().edit();
        editor.putInt(field, value);
        editor.apply();
    }

    public static int loadIntCach(String field) {
        return getSP().getInt(field, 0);
    }

    public static int loadIntCach(String field, int def) {
        return getSP().getInt(field, def);
    }

    public static void saveBooleanCach(String field, Boolean value) {
        SharedPreferences.Editor editor = getSP().edit();
        editor.putBoolean(field, value);
        editor.apply();
    }

    public static Boolean loadBooleanCach(String field) {
        return getSP().getBoolean(field, false);
    }

    public static Boolean loadBooleanCach(String field, boolean def) {
        return getSP().getBoolean(field, def);
    }

    public static void saveFloatCach(String field, Float value) {
        SharedPreferences.Editor editor = getSP().edit();
        editor.putFloat(field, value);
        editor.apply();
    }

    public static Float loadFloatCach(String field) {
        return getSP().getFloat(field, 0f);
    }

    public static Float loadFloatCach(String field, float def) {
        return getSP().getFloat(field, def);
    }

    public static void saveLongCach(String field, Long value) {
        SharedPreferences.Editor editor = getSP().edit();
        editor.putLong(field, value);
        editor.apply();
    }

    public static Long loadLongCach(String field) {
        return getSP().getLong(field, 0);
    }

    public static Long loadLongCach(String field, long def) {
        return getSP().getLong(field, def);
    }

    /**
     * Removes every key in the file, including the stored local UUID, so SOEUUIDUtil.getLocalUUID
     * then creates a new one.
     */
    public static void cleanData() {
        SharedPreferences.Editor editor = getSP().edit();
        editor.clear();
        editor.apply();
    }
}
