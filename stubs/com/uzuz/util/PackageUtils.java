// Stand-in for the com.uzuz library (not served by any registry): installed-package checks and install of an APK shipped in assets.
package com.uzuz.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PackageUtils {
	public static boolean PackageIsInstalled(Context context, String strPackageName) {
		if (strPackageName == null || strPackageName.length() == 0)
			return false;
		try {
			context.getPackageManager().getPackageInfo(strPackageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// When the APK strAssetApk in assets is newer than the installed strPackageName (or that is
	// not installed), starts its install and returns true. false when nothing is to be installed
	// or the asset cannot be read.
	public static boolean CheckPackageVersionAndInstallFromAssets(Context context, String strPackageName, String strAssetApk) {
		if (strAssetApk == null || strAssetApk.length() == 0)
			return false;
		File file = new File(context.getCacheDir(), FileUtilities.Name_FromPath(strAssetApk));
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(strAssetApk);
			out = new FileOutputStream(file);
			byte[] buf = new byte[64 * 1024];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
		} catch (Exception e) {
			Log2.w(Log2.tag, "CheckPackageVersionAndInstallFromAssets:" + strAssetApk + ":" + e);
			return false;
		} finally {
			FileUtilities.close(in);
			FileUtilities.close(out);
		}

		PackageManager pm = context.getPackageManager();
		PackageInfo apk = pm.getPackageArchiveInfo(file.getPath(), 0);
		if (apk == null)
			return false;
		if (PackageIsInstalled(context, strPackageName)) {
			try {
				if (pm.getPackageInfo(strPackageName, 0).versionCode >= apk.versionCode)
					return false;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(FileProvider7.getUriForFile(context, file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Log2.w(Log2.tag, "CheckPackageVersionAndInstallFromAssets:install:" + e);
			return false;
		}
	}
}
