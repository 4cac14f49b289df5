// Stand-in for the com.uzuz library (not served by any registry): file and path helpers over java.io.
package com.uzuz.util;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public class FileUtilities {
	//========== 路径 ==========
	public static String PathConcat(String strPath, String strName) {
		if (strPath == null || strPath.length() == 0)
			return strName;
		if (strName == null || strName.length() == 0)
			return strPath;
		boolean b1 = strPath.endsWith("/") || strPath.endsWith("\\");
		boolean b2 = strName.startsWith("/") || strName.startsWith("\\");
		if (b1 && b2)
			return strPath + strName.substring(1);
		if (b1 || b2)
			return strPath + strName;
		return strPath + "/" + strName;
	}

	// A relative part is put after the base URL; a full URL ("scheme://...") is returned as it is.
	public static String URL_PathConcat(String strBaseURL, String strPath) {
		if (strPath != null && strPath.indexOf("://") > 0)
			return strPath;
		if (strBaseURL == null || strBaseURL.length() == 0)
			return strPath;
		if (strPath == null || strPath.length() == 0)
			return strBaseURL;
		if (strBaseURL.endsWith("/") && strPath.startsWith("/"))
			return strBaseURL + strPath.substring(1);
		if (strBaseURL.endsWith("/") || strPath.startsWith("/"))
			return strBaseURL + strPath;
		return strBaseURL + "/" + strPath;
	}

	private static int lastSeparator(String strPath) {
		return Math.max(strPath.lastIndexOf('/'), strPath.lastIndexOf('\\'));
	}

	// The directory part of a path, without the last separator ("a/b/c.txt" -> "a/b").
	public static String Dir_FromPath(String strPath) {
		if (strPath == null)
			return null;
		int n = lastSeparator(strPath);
		if (n < 0)
			return "";
		if (n == 0)
			return strPath.substring(0, 1);
		return strPath.substring(0, n);
	}

	// The last name of a path or URL, with its extension ("a/b/c.txt" -> "c.txt").
	public static String Name_FromPath(String strPath) {
		if (strPath == null)
			return null;
		return strPath.substring(lastSeparator(strPath) + 1);
	}

	// For a path that exists, the first free "name_N.ext" (N = 1, 2, ...) beside it.
	public static String Path_loopGetFromtPath(String strPath) {
		if (strPath == null || !new File(strPath).exists())
			return strPath;
		String strDir = Dir_FromPath(strPath);
		String strName = Name_FromPath(strPath);
		String strExt = "";
		int n = strName.lastIndexOf('.');
		if (n > 0) {
			strExt = strName.substring(n);
			strName = strName.substring(0, n);
		}
		for (int i = 1; ; i++) {
			String str = PathConcat(strDir, strName + "_" + i + strExt);
			if (!new File(str).exists())
				return str;
		}
	}

	public static String getMimeType(String strFileName) {
		String strExt = "";
		if (strFileName != null) {
			int n = strFileName.lastIndexOf('.');
			if (n >= 0)
				strExt = strFileName.substring(n + 1).toLowerCase(Locale.ROOT);
		}
		String strType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(strExt);
		if (strType == null && strFileName != null)
			strType = URLConnection.guessContentTypeFromName(strFileName);
		if (strType == null && strExt.equals("apk"))
			strType = "application/vnd.android.package-archive";
		return strType == null ? "*/*" : strType;
	}

	//========== 目录 ==========
	public static boolean Dir_Create(String strDir) {
		if (strDir == null || strDir.length() == 0)
			return false;
		File f = new File(strDir);
		return f.isDirectory() || f.mkdirs();
	}

	public static boolean Dir_CreateFromDirName(String strDir) {
		return Dir_Create(strDir);
	}

	// Deletes the directory and everything in it.
	public static boolean Dir_del(String strDir) {
		if (strDir == null || strDir.length() == 0)
			return false;
		return deleteFile(new File(strDir));
	}

	private static boolean deleteFile(File f) {
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files != null) {
				for (File child : files)
					deleteFile(child);
			}
		}
		return f.delete();
	}

	public static boolean isExist(String strPath) {
		return strPath != null && strPath.length() > 0 && new File(strPath).exists();
	}

	public static boolean isDirExist(String strDir) {
		return strDir != null && strDir.length() > 0 && new File(strDir).isDirectory();
	}

	// ext without the dot ("inf"), null for all; bDir/bFile choose what to list, bSubDir goes down.
	public static void FileList(ArrayList<File> list, String strDir, String strExt,
			boolean bDir, boolean bFile, boolean bSubDir) {
		if (strDir == null)
			return;
		File[] files = new File(strDir).listFiles();
		if (files == null)
			return;
		String strSuffix = (strExt == null || strExt.length() == 0) ? null
				: "." + strExt.toLowerCase(Locale.ROOT);
		for (File f : files) {
			boolean bMatch = strSuffix == null || f.getName().toLowerCase(Locale.ROOT).endsWith(strSuffix);
			if (f.isDirectory()) {
				if (bDir && bMatch)
					list.add(f);
				if (bSubDir)
					FileList(list, f.getPath(), strExt, bDir, bFile, bSubDir);
			} else if (bFile && bMatch) {
				list.add(f);
			}
		}
	}

	public static void FileList_Get(ArrayList<String> list, String strDir, String strExt,
			boolean bDir, boolean bFile, boolean bSubDir) {
		ArrayList<File> files = new ArrayList<File>();
		FileList(files, strDir, strExt, bDir, bFile, bSubDir);
		for (File f : files)
			list.add(f.getPath());
	}

	//========== 文件 ==========
	public static boolean delete(String strPath) {
		if (strPath == null || strPath.length() == 0)
			return false;
		return deleteFile(new File(strPath));
	}

	// 0 when the file does not exist.
	public static long File_GetSize(String strPath) {
		if (strPath == null)
			return 0;
		File f = new File(strPath);
		return f.isFile() ? f.length() : 0;
	}

	public static boolean File_Copy(String strFrom, String strTo) {
		if (strFrom == null || strTo == null)
			return false;
		InputStream in = null;
		OutputStream out = null;
		try {
			String strDir = Dir_FromPath(strTo);
			if (strDir.length() > 0)
				Dir_Create(strDir);
			in = new FileInputStream(strFrom);
			out = new FileOutputStream(strTo);
			byte[] buf = new byte[64 * 1024];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return true;
		} catch (Exception e) {
			Log2.w(Log2.tag, "File_Copy:" + strFrom + "->" + strTo + ":" + e);
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	// UTF-8 text; null when the file cannot be read.
	public static String readString(String strPath) {
		if (strPath == null)
			return null;
		InputStream in = null;
		try {
			in = new FileInputStream(strPath);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[16 * 1024];
			int n;
			while ((n = in.read(buf)) > 0)
				bytes.write(buf, 0, n);
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		} finally {
			close(in);
		}
	}

	// Writes UTF-8 text over the file, making its directory first.
	public static boolean writeString(String strPath, String strContent) {
		if (strPath == null || strContent == null)
			return false;
		OutputStream out = null;
		try {
			String strDir = Dir_FromPath(strPath);
			if (strDir.length() > 0)
				Dir_Create(strDir);
			out = new FileOutputStream(strPath);
			out.write(strContent.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (Exception e) {
			Log2.w(Log2.tag, "writeString:" + strPath + ":" + e);
			return false;
		} finally {
			close(out);
		}
	}

	//========== 空间 ==========
	public static long getAvailableSpaceMB_external() {
		File dir = Environment.getExternalStorageDirectory();
		if (dir == null)
			return 0;
		return dir.getUsableSpace() / (1024 * 1024);
	}

	// Size of the volume that holds the path (or its nearest existing parent).
	public static long getAllSpaceMB(String strPath) {
		File f = strPath == null ? null : new File(strPath).getAbsoluteFile();
		while (f != null && !f.exists())
			f = f.getParentFile();
		if (f == null)
			return 0;
		return f.getTotalSpace() / (1024 * 1024);
	}

	static void close(java.io.Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (Exception e) {
		}
	}
}
