/*
 * Wraps MMKV key-value stores and keeps one cached wrapper per store name. initialize must run
 * first: it sets up MMKV once and registers the default store. The static get, put, save,
 * contains, clear and remove helpers all act on that default store through getInstance(). The
 * instance methods pass straight through to the wrapped MMKV object, and each getter returns the
 * supplied default when the key is absent.
 */
package com.syririx.xbase.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
public class SPUtils {

    // Maps each store name to its wrapper. The first creation for a name fixes its mode, and later
    // calls with a different mode get the same cached object.
    private static final Map<String, SPUtils> SP_UTILS_MAP = new HashMap<>();

    private final MMKV mmkv;

    // Store name used by the overloads that take no name. Only initialize sets it, and it becomes
    // "" when an empty or null name is passed.
    private static String defaultName;

    private SPUtils(String name) {
        mmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
    }

    private SPUtils(String name, int mode) {
        mmkv = MMKV.mmkvWithID(name, mode);
    }

    private static boolean isInit = false;

    // Calls after the first return at once, so the first default name stays in place. The default
    // store is opened in MULTI_PROCESS_MODE.
    public static synchronized void initialize(Context context,String defaultName){
        if (!isInit){
            MMKV.initialize(context);
            isInit = true;
            if (!TextUtils.isEmpty(defaultName)){
                SPUtils.defaultName = defaultName;
            }else{
                SPUtils.defaultName = "";
            }
            if (!SP_UTILS_MAP.containsKey(SPUtils.defaultName)){
                SP_UTILS_MAP.put(SPUtils.defaultName,new SPUtils(SPUtils.defaultName));
            }
        }
    }
    // Mode 0 matters only if the default store was not already created; after initialize, the
    // cached instance is returned.
    public static SPUtils getInstance() {
        return getInstance(defaultName, 0);
    }
    public static SPUtils getInstance(int mode) {
        return getInstance(defaultName,mode);
    }
    // Opens a name not seen before in MULTI_PROCESS_MODE.
    public static SPUtils getInstance(@NonNull String spName) {
        return getInstance(spName, MMKV.MULTI_PROCESS_MODE);
    }

    // The method already holds the class lock, so the inner check-and-create runs under that same
    // lock. At most one wrapper exists per name.
    public static synchronized SPUtils getInstance(@NonNull String spName, int mode) {
        SPUtils spUtils = SP_UTILS_MAP.get(spName);
        if (spUtils == null) {
            synchronized (SPUtils.class) {
                if ((spUtils = SP_UTILS_MAP.get(spName)) == null) {
                    spUtils = new SPUtils(spName, mode);
                    SP_UTILS_MAP.put(spName, spUtils);
                }
            }
        }
        return spUtils;
    }

    /**
     * 判断sp中是否包含此key
     * @param key key
     * @return 是否
     */
    public static boolean contains(@NonNull String key){
        return getInstance().containsKey(key);
    }

    // The static type of the default picks the overload, so get(key, 0) reads an int and get(key,
    // 0L) reads a long.
    public static boolean get(@NonNull String key, boolean defaultValue){
        return getInstance().getBoolean(key,defaultValue);
    }
    public static float get(@NonNull String key, float defaultValue){
        return getInstance().getFloat(key,defaultValue);
    }
    public static int get(@NonNull String key, int defaultValue){
        return getInstance().getInt(key,defaultValue);
    }
    public static long get(@NonNull String key, long defaultValue){
        return getInstance().getLong(key,defaultValue);
    }
    public static String get(@NonNull String key, String defaultValue){
        return getInstance().getString(key,defaultValue);
    }
    // Returns "" instead of null for a missing key.
    public static String get(@NonNull String key){
        return getInstance().getString(key,"");
    }
    // The put and save helpers behave the same: each writes to the default store.
    public static void put(@NonNull String key, boolean value){
        getInstance().putBoolean(key,value);
    }
    public static void put(@NonNull String key, float value){
        getInstance().putFloat(key,value);
    }
    public static void put(@NonNull String key, int value){
        getInstance().putInt(key,value);
    }
    public static void put(@NonNull String key, long value){
        getInstance().putLong(key,value);
    }
    public static void put(@NonNull String key, String value){
        getInstance().putString(key,value);
    }
    // Removes every key in the default store.
    public static void clear(){
        getInstance().clearAll();
    }
    public static void remove(@NonNull String key){
        getInstance().removeData(key);
    }
    public static void save(@NonNull String key, boolean value){
        getInstance().putBoolean(key,value);
    }
    public static void save(@NonNull String key, float value){
        getInstance().putFloat(key,value);
    }
    public static void save(@NonNull String key, int value){
        getInstance().putInt(key,value);
    }
    public static void save(@NonNull String key, long value){
        getInstance().putLong(key,value);
    }
    public static void save(@NonNull String key, String value){
        getInstance().putString(key,value);
    }

    /**
     *
     * 判断键是否存在。
     * @param key The key to check.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public boolean containsKey(@NonNull final String key) {
        // Returns false when no MMKV object is held.
        if (mmkv != null) {
            return mmkv.contains(key);
        }
        return false;
    }

    public boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
        return mmkv.getBoolean(key, defaultValue);
    }

    public float getFloat(@NonNull final String key, final float defaultValue) {
        return mmkv.getFloat(key, defaultValue);
    }

    public int getInt(@NonNull final String key, final int defaultValue) {
        return mmkv.getInt(key, defaultValue);
    }

    public long getLong(@NonNull final String key, final long defaultValue) {
        return mmkv.getLong(key, defaultValue);
    }

    public String getString(@NonNull final String key, final String defaultValue) {
        return mmkv.getString(key, defaultValue);
    }

    // Returns the supplied default set when the key is absent.
    public Set<String> getStringSet(@NonNull final String key, final Set<String> defaultValue) {
        return mmkv.getStringSet(key, defaultValue);
    }

    public String getString(@NonNull final String key) {
        return mmkv.getString(key, "");
    }

    public void putBoolean(@NonNull final String key, final boolean value) {
        mmkv.putBoolean(key, value);
    }

    public void putFloat(@NonNull final String key, final float value) {
        mmkv.putFloat(key, value);
    }

    public void putInt(@NonNull final String key, final int value) {
        mmkv.putInt(key, value);
    }

    public void putLong(@NonNull final String key, final long value) {
        mmkv.putLong(key, value);
    }

    public void putString(@NonNull final String key, final String value) {
        mmkv.putString(key, value);
    }


    public void clearAll() {
        mmkv.clear();
    }

    public void removeData(final String key) {
        mmkv.remove(key);
    }

    // These make the same writes as the put methods above, under other names.
    public void saveBoolean(final String key, final boolean value) {
        mmkv.putBoolean(key, value);
    }

    public void saveFloat(final String key, final float value) {
        mmkv.putFloat(key, value);
    }

    public void saveInt(final String key, final int value) {
        mmkv.putInt(key, value);
    }

    public void saveLong(final String key, final long value) {
        mmkv.putLong(key, value);
    }

    public void saveString(final String key, final String value) {
        mmkv.putString(key, value);
    }

    public void saveStringSet(final String key, final Set<String> value) {
        mmkv.putStringSet(key, value);
    }

}
