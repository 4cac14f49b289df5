// Stand-in for the com.uzuz library (not served by any registry): Log2 writes through android.util.Log.
package com.uzuz.util;

import android.util.Log;

public class Log2 {
	public static String tag = "uzuz";

	public static void v(String strTag, String strMsg) {
		Log.v(strTag, String.valueOf(strMsg));
	}

	public static void d(String strTag, String strMsg) {
		Log.d(strTag, String.valueOf(strMsg));
	}

	public static void w(String strTag, String strMsg) {
		Log.w(strTag, String.valueOf(strMsg));
	}

	public static void e(String strTag, String strMsg) {
		Log.e(strTag, String.valueOf(strMsg));
	}
}
