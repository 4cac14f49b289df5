/*
 * Keeps one random per-install id in two files, a private copy in the app's files dir and a copy
 * on external storage. Each getDeviceId call reconciles the two through getOrCreateId, readFile,
 * readFileSafely and writeFile. The other helpers check permissions, name the current activity and
 * hash strings to MD5 hex.
 */
package com.velvalix.frame.bigdata.ums;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IdUtils {

	private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * Logs and returns false when the context is null or the permission name is empty; otherwise
	 * asks the package manager whether this app holds the permission.
	 */
	public static boolean checkPermission(Context context, String permission) {
		if (context != null && !permission.equals("")) {
			PackageManager localPackageManager = context.getPackageManager();
			return localPackageManager.checkPermission(permission,
					context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		}
		LogUtil.logError("UMSAgent", IdUtils.class, "Incorrect parameters");
		return false;
	}

	public static String readFile(File f) throws IOException {
		RandomAccessFile file = new RandomAccessFile(f, "r");
		try {
			// Reads the whole file into a buffer sized from its length and decodes it with the
			// platform default charset.
			byte[] data = new byte[(int) file.length()];
			file.readFully(data);
			return new String(data);
		} finally {
			file.close();
		}
	}

	public static void writeFile(File f, String id) throws IOException {
		// The stream truncates an existing file, so the id replaces any earlier content.
		f.createNewFile();
		FileOutputStream out = new FileOutputStream(f);
		try {
			out.write(id.getBytes());
		} finally {
			out.close();
		}
	}

	public static String generateUuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String getActivityName(Context context) {
		if (context == null) {
			LogUtil.logError("UMSAgent", IdUtils.class, "context is null");
			return "";
		} else if (context instanceof Activity) {
			String activityName;
			try {
				activityName = ((Activity) context).getComponentName()
						.getClassName();
			} catch (Exception e) {
				activityName = "";
				LogUtil.logException("can not get name", e);
			}

			// Drops the leading dot; replaceFirst takes a regex, but the first character it
			// matches is that dot.
			if (activityName.startsWith(".")) {
				return activityName.replaceFirst(".", "");
			}
			return activityName;

		} else {
			ActivityManager localActivityManager = (ActivityManager) context
					.getSystemService("activity");
			// Without an Activity, this names the top task's top activity, which needs GET_TASKS;
			// without that permission it returns an empty string.
			if (checkPermission(context, "android.permission.GET_TASKS") == true) {
				String activityName = localActivityManager
						.getRunningTasks(1).get(0).topActivity.getClassName();
				if (activityName.startsWith(".")) {
					return activityName.replaceFirst(".", "");
				}
				return activityName;

			} else {
				LogUtil.logError("lost permission", IdUtils.class, "android.permission.GET_TASKS");
				return "";
			}
		}
	}

	public static String readFileSafely(File file) {
		// Returns null rather than an empty string on failure, which getDeviceId uses to detect a
		// failed read of the external copy.
		String id = null;
		try {
			id = readFile(file);
		} catch (IOException e2) {
			LogUtil.logException("UMSAgent", e2);
		}
		return id;
	}

	public static String getOrCreateId(File backup, String pkg) {
		// Any IOException yields an empty string, so a new id whose write failed is never
		// returned.
		String id = "";
		try {
			if (!backup.exists()) {
				id = generateUuid();
				writeFile(backup, id);
			} else {
				id = readFile(backup);
			}
		} catch (IOException e) {
			LogUtil.logException("UMSAgent", e);
			id = "";
		}
		return id;
	}

	public static String md5(String str) {
		String fileCode = "";
		try {

			MessageDigest c = MessageDigest.getInstance("MD5");
			c.update(str.getBytes());

			byte[] data = c.digest();

			StringBuffer buf = new StringBuffer();
			for (int offset = 0; offset < data.length; offset++) {
				// Maps the signed byte to 0..255 and pads values below 16, so -1 gives "ff" and 10
				// gives "0a"; the result is 32 hex chars, or empty on failure.
				int i = data[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}

			fileCode = buf.toString();

		} catch (Exception e) {
			LogUtil.logException("UMSAgent", e);
		}

		return fileCode;
	}

	@SuppressWarnings("deprecation")
	public synchronized static String getDeviceId(Context context) {

		String pkg = context.getPackageName();
		// "com.example.app" becomes "comexampleapp", the private file name; the external copy is
		// ".comexampleapp" at the storage root unless moved below.
		pkg = pkg.replace(".", "");

		String backup_dir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
		int apiVer = Integer.parseInt(Build.VERSION.SDK);
		File backup = new File(backup_dir, "." + pkg);
		File backup_private = new File(context.getFilesDir(), pkg);

		// From API 19 the external copy lives in the app-specific external files dir when one is
		// available, without the leading dot.
		if (apiVer >= 19) {
			File extDir = context.getExternalFilesDir(null);
			if (extDir != null) {
				String backup_dir1 = extDir.getAbsolutePath() + File.separator;
				backup = new File(backup_dir1, pkg);
			}
		}
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (!backup.exists()) {
				String id = getOrCreateId(backup_private, pkg);
				try {
					// When the external copy is missing, the private id, new or existing, is
					// copied out only when non-empty.
					if (id.length() > 0)
						writeFile(backup, id);
				} catch (Exception e) {
					LogUtil.logException("UMSAgent", e);
				}
				return id;
			} else {
				String id = readFileSafely(backup);
				// A failed external read defers to the private copy; otherwise the external id
				// wins and overwrites the private one.
				if (id == null) {
					return getOrCreateId(backup_private, pkg);
				}
				try {
					writeFile(backup_private, id);
				} catch (IOException e) {
				}
				return id;

			}
		} else {
			return getOrCreateId(backup_private, pkg);
		}

	}

}
