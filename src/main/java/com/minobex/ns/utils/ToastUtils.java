/*
 * Shows toasts through one cached static Toast. It is built from the application context on the
 * first call that supplies a context, and each show call replaces its text, duration and gravity.
 */
package com.minobex.ns.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * toast统一管理类
 */
public class ToastUtils {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private ToastUtils(Context context) {

	}

	private static Toast mToast;
	private static int yOffset;
	private static long nextTimeMillis;

	public static Toast init(Context context) {
		if(context==null){
			return null;
		}
		if(mToast==null){
			mToast = Toast.makeText(context.getApplicationContext(), null, Toast.LENGTH_SHORT);
			// Keeps the platform's default vertical offset so later setGravity calls keep the same
			// distance from the edge.
			yOffset = mToast.getYOffset();
		}
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.BOTTOM, 0, yOffset);
		mToast.setMargin(0, 0);
		return mToast;

	}

	/**
	 * 显示Toast
	 * 
	 * @param message
	 */
	public static void show(String message) {
		show(message, Toast.LENGTH_SHORT);
	}

	public static void show(String message,int duration) {
		// Passes a null context, so this displays only once the shared toast has been created by a
		// call that had a context.
		show(null, message, Gravity.BOTTOM,duration);
	}
	public static void show(Context context, int message) {
		if (context == null) {
			return;
		}
		show(context, context.getResources().getString(message));
	}

	public static void show(Context context, String message) {
		if (context == null) {
			return;
		}
		show(context, message, Gravity.BOTTOM);
	}

	public static void show(Context context, String message, int gravity) {
		if (context == null) {
			return;
		}
		show(context, message, gravity, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, String message, int gravity, int duration) {
		long currentTimeMillis = System.currentTimeMillis();
		if(mToast==null){
			init(context);
		}

		// Nothing is shown until the shared toast has been created from a context.
		if (mToast != null) {
			mToast.setText(message);
			mToast.setDuration(duration);
			mToast.setGravity(gravity, 0, yOffset);
			// For example, showing a LENGTH_LONG toast at 10000 ms stores 13500; any other
			// duration adds 2000.
			nextTimeMillis = currentTimeMillis + (duration == Toast.LENGTH_LONG ? 3500 : 2000); // 3.5/2 秒
			mToast.show();
		}
	}
}
