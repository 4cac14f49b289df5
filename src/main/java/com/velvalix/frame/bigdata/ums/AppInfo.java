/*
 * Gathers app and device details as text for Action records. The version, device and hardware
 * strings are cached in static fields after their first build and reused for the life of the
 * process. The app key, software and system values are read from PrefStore on every call; the last
 * two fall back to DeviceInfo when nothing is stored.
 */
package com.velvalix.frame.bigdata.ums;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class AppInfo {

	public static String versionName = "";
	public static String dev;
	public static String hardWare;

	public static String getAppKey(Context context) {
		PrefStore ps = new PrefStore(context);
		return ps.getString("app_key", "");
	}

	public static String getAppVersion(Context context) {
		String packageName;
		
		String version = "";

		// An empty cache triggers a package lookup, and a failed lookup leaves the cache empty so
		// the next call retries. A null versionName from the package is cached, and from then on
		// calls return null.
		if ("".equals(versionName)) {
			try {
				// 包名
				packageName = context.getPackageName();

				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
				// 版本号
				if (packageInfo != null) {
					versionName = packageInfo.versionName;
					version = versionName;
				}
				
			} catch (Exception e) {
				LogUtil.log("UMSAgent", AppInfo.class, e.toString());
			}
		}else {
			version = versionName;
		}
		return version;
	}

	public static String getDeviceInfo(Context context ) {
		if(TextUtils.isEmpty(dev)){
			String info = "m-type:" + android.os.Build.BRAND + " "
	                + android.os.Build.PRODUCT;
			// Built once: a 1080 by 1920 screen gives "m-type:" plus brand, a space and product,
			// then ",dpi:1080*1920". Later changes in screen size are not seen.
			String dpi = ",dpi:" + getScreenWidthPixels(context) + "*"
	                + getScreenHeightPixels(context);
			dev = info + dpi;
		}
		return dev;
	}

	public static String getHardWareInfo(Context context) {
		if(TextUtils.isEmpty(hardWare)){
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			StringBuilder ret = new StringBuilder();
			ret.append("os:Android");
	        // If a step throws, the text appended before it is still cached. A null
	        // TelephonyManager leaves "os:Android,version:" followed by the release.
	        try {
	        	 ret.append(",version:" + android.os.Build.VERSION.RELEASE) ;   
			 	 ret.append(",c-type:" + tm.getSimOperatorName());
	             // getNetworkType returns an int code, which is written as a number.
	             ret.append(",c-net-type:" + tm.getNetworkType());
	             ret.append(",deviceId:" + DeviceInfo.getDeviceId());
	           
	        } catch (Exception e) {
	        }
	       
	        hardWare = ret.toString();
		}
		
		return hardWare;
	}
	
	public static String getNetType(int networkType) {
		return "";
	}

	public static int getScreenHeightPixels(Context context) {
		return getScreenMetrics(context).heightPixels;
	}

	public static DisplayMetrics getScreenMetrics(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		return dm;
	}

	public static int getScreenWidthPixels(Context context) {
		return getScreenMetrics(context).widthPixels;
	}

	public static String getSoftInfo(Context context) {
		PrefStore ps=new PrefStore(context);
		String s = ps.getString(PreInfo.SOFTWARE, "");
		// A stored value wins; otherwise the IMSI from DeviceInfo is returned, and it is not
		// cached.
		if(s==null||s.equalsIgnoreCase("")){
			s=DeviceInfo.getIMSI();
		}
		return  s;
	}
	public static String getSysInfo(Context context) {
		PrefStore ps=new PrefStore(context);
		String s = ps.getString(PreInfo.SYS, "");
		if(s==null||s.equalsIgnoreCase("")) {
			s=DeviceInfo.getOsVersion();
		}
		return s;
	}
}
