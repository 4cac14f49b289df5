/*
 * Wraps one private SharedPreferences file with typed getters that return the given default when a
 * key is absent. Every put and remove goes through the single editor made in the constructor and
 * is committed synchronously before returning, so a value written through one instance is on disk
 * when the call ends.
 */
package com.velvalix.frame.bigdata.ums;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {

	public android.content.SharedPreferences prefs = null;
	public android.content.SharedPreferences.Editor editor = null;

	public PrefStore(Context context) {
		prefs = context.getSharedPreferences("CobubRazor_SharedPref",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public int getInt(String key, int defvalue) {
		return prefs.getInt(key, defvalue);
	}

	public long getLong(String key, long defvalue) {
		return prefs.getLong(key, defvalue);
	}

	public Boolean getBoolean(String key, Boolean defvalue) {
		return prefs.getBoolean(key, defvalue);
	}

	public String getString(String key, String defvalue) {
		return prefs.getString(key, defvalue);
	}

	public void remove(String key) {
		editor.remove(key);
		editor.commit();
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public void putLong(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}

	public void putBoolean(String key, Boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}
}
