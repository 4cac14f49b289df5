/*
 * Stores and reads int, boolean and String values in a private SharedPreferences file named by
 * preferenceID, and removes one key or clears the whole file. Each method fetches the file afresh
 * from the Context, so no state is held here and calls need no order. Every change goes through
 * commit(), which writes synchronously, so a value is on disk when the call returns. Read
 * overloads without a default fall back to 0, false or null.
 */
package com.norvivel.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置管理
 * 
 * 
 */
public class PreferenceHelper {

    /**
     * Overloads differ only by value type; writing a key that held another type replaces the old
     * value.
     */
    public static void write(Context ctx, String preferenceID, String key, int value) {
		SharedPreferences pre =ctx.getSharedPreferences(preferenceID,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit =pre.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	
	public static void write(Context ctx, String preferenceID, String key, boolean value) {
		SharedPreferences pre =ctx.getSharedPreferences(preferenceID,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit =pre.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	
	public static void write(Context ctx, String preferenceID, String key, String value) {
		SharedPreferences pre =ctx.getSharedPreferences(preferenceID,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit =pre.edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	/**
	 * A missing key gives 0, which cannot be told apart from a stored 0; reading a key stored
	 * under another type throws ClassCastException.
	 */
	public static int readInt(Context ctx, String preferenceID, String key) {
		SharedPreferences pre =ctx.getSharedPreferences(preferenceID,Context.MODE_PRIVATE);
		return pre.getInt(key, 0);
	}
    public static int readInt(Context ctx, String preferenceID, String key, int defaultValue) {
        SharedPreferences pre =ctx.getSharedPreferences(preferenceID,Context.MODE_PRIVATE);
        return pre.getInt(key, defaultValue);
    }
	
	public static boolean readBoolean(Context ctx, String preferenceID, String key) {
		SharedPreferences pre =ctx.getSharedPreferences(preferenceID,Context.MODE_PRIVATE);
		return pre.getBoolean(key, false);
	}
    public static boolean readBoolean(Context ctx, String preferenceID, String key, boolean defaultValue) {
        SharedPreferences pre =ctx.getSharedPreferences(preferenceID,Context.MODE_PRIVATE);
        return pre.getBoolean(key, defaultValue);
    }
	
	public static String readString(Context ctx, String preferenceID, String key) {
		SharedPreferences pre =ctx.getSharedPreferences(preferenceID,Context.MODE_PRIVATE);
		return pre.getString(key, null);
	}
    public static String readString(Context ctx, String preferenceID, String key, String defaultValue) {
        SharedPreferences pre =ctx.getSharedPreferences(preferenceID,Context.MODE_PRIVATE);
        return pre.getString(key, defaultValue);
    }
	
	/**
	 * Removing an absent key leaves the file as it was.
	 */
	public static void remove(Context ctx, String preferenceID, String key) {
		SharedPreferences pre =ctx.getSharedPreferences(preferenceID,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit =pre.edit();
		edit.remove(key);
		edit.commit();
	}
	/**
	 * Clears only this preferenceID's file; other preference files are untouched.
	 */
	public static void clean(Context ctx, String preferenceID) {
		SharedPreferences pre =ctx.getSharedPreferences(preferenceID,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit =pre.edit();
		edit.clear();
		edit.commit();
	}
}
