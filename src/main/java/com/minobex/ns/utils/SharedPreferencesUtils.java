package com.minobex.ns.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SharedPreferencesUtils {
	/**
	 * All getters and setters here read and write this one preferences file.
	 */
	private static String PREF_NAME  = "creativelocker.pref";
	
	private static boolean sIsAtLeastGB = false;
    static {
        // Editor.apply() exists from API level 9 on. The check runs once, when the class loads.
        if (Build.VERSION.SDK_INT >= 9) {
            sIsAtLeastGB = true;
        }
    }
	
	/**
	 * 保存SharedPreferences
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setInt(Context context , String key, int value) {
		// A null context drops the write silently.
		if(context == null){
			return;
        }
		// Each setter opens its own editor, so every call is a separate write to the file.
		SharedPreferences.Editor editor= getPreferences(context).edit(); 
		editor.putInt(key,value); 
		apply(editor);
	}
	
	/**
	 * 保存SharedPreferences
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setLong(Context context , String key, long value) {
		if(context == null){
			return;
        }
		SharedPreferences.Editor editor= getPreferences(context).edit(); 
		editor.putLong(key,value); 
		apply(editor);
	}
	
	/**
	 * 读取配置的属性
	 * 
	 * @param context
	 * @param key
	 * @param def
	 * @return long
	 */
	public static long getLong(Context context , String key,long def) {
		SharedPreferences prefs = null;
		if(context != null){
			prefs =	getPreferences(context);
		}else{
			// A null context returns -1, not def. Callers cannot tell this apart from a stored -1.
			return -1l;
		}
		if(prefs == null){
			return -1l;
		}
		return prefs.getLong(key,def);
	}
	
	/**
	 * 保存SharedPreferences
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setFloat(Context context, String key, float value) {
		if(context == null){
			return;
        }
		SharedPreferences.Editor editor= getPreferences(context).edit(); 
		editor.putFloat(key,value); 
		apply(editor);
	}
	
	/**
	 * 获取float类型属性
	 * @param context
	 * @param key
	 * @param def
	 * @return float
	 */
	public static float getFloat(Context context, String key, float def){
		if(context == null){
			// A null context returns -1f rather than def.
			return -1f;
        }
		return getPreferences(context).getFloat(key, def);
	}
	
	/**
	 * 保存SharedPreferences
	 * 
	 * @param key
	 * @param value
	 */
	public static void setString(Context context, String key, String value) {
		if(context == null){
			return;
		}
		SharedPreferences.Editor editor= getPreferences(context).edit(); 
		editor.putString(key,value); 
		apply(editor);
	}
	
	
	/**
	 * 获取String类型属性
	 * @param context
	 * @param key
	 * @param def
	 * @return String
	 */
	public static String getString(Context context, String key, String def){
		if(context == null){
			// A null context returns null even when def is non-null.
			return null;
        }
		return getPreferences(context).getString(key, def);
	}
	
	/**
	 * 保存SharedPreferences
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setBoolean(Context context, String key, boolean value) {
		if(context == null){
			return;
        }
		SharedPreferences.Editor editor= getPreferences(context).edit(); 
		editor.putBoolean(key,value); 
		apply(editor);
	}
	
	/**
	 * 读取配置的属性
	 * 
	 * @param context
	 * @param key
	 * @param def
	 * @return boolean
	 */
	public static boolean getBoolean(Context context, String key,boolean def) {
		if(context == null){
			// A null context returns false regardless of def.
			return false;
        }
		return getPreferences(context).getBoolean(key,def);
		
	}
	
	/**
	 * 读取配置的属性
	 * 
	 * @param context
	 * @param key
	 * @param def
	 * @return int
	 */
	public static int getInt(Context context, String key,int def) {
		SharedPreferences prefs = null;
		if(context != null){
			prefs =	getPreferences(context);
		}else{
			// Same rule as getLong: a null context yields -1, not def.
			return -1;
		}
		if(prefs == null){
			return -1;
		}
		return prefs.getInt(key,def);
	}
	
	/**
	 * 返回配置文件
	 * 
	 * @param context
	 * @return
	 */
	public static SharedPreferences getPreferences(Context context) {
		if (context != null) {
			// A null context is the only path here that returns null.
			return context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
		}
		return null;
	}
	
	/**
	 * apply() writes to disk asynchronously and reports nothing. commit() writes synchronously,
	 * and its result is discarded.
	 */
	public static void apply(SharedPreferences.Editor editor) {

        if (sIsAtLeastGB) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
	
}
