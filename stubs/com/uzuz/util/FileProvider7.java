// Stand-in for the com.uzuz library (not served by any registry): file Uris through androidx FileProvider (authority packageName + ".provider") on API 24+.
package com.uzuz.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileProvider7 {
	public static Uri getUriForFile(Context context, File file) {
		if (Build.VERSION.SDK_INT >= 24)
			return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
		return Uri.fromFile(file);
	}

	public static Uri getUriForFile(Context context, String strPath) {
		return getUriForFile(context, new File(strPath));
	}

	// The file behind a Uri: the path of a file:// Uri, the "_data" column of a content:// Uri,
	// or else a copy of the content in the cache directory. null when it cannot be read.
	public static String getAbsolutePath(Context context, Uri uri) {
		if (uri == null)
			return null;
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme))
			return uri.getPath();
		if (!ContentResolver.SCHEME_CONTENT.equals(scheme))
			return null;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[] { "_data" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int n = cursor.getColumnIndex("_data");
				if (n >= 0) {
					String str = cursor.getString(n);
					if (str != null && new File(str).isFile())
						return str;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = resolver.openInputStream(uri);
			if (in == null)
				return null;
			String strName = uri.getLastPathSegment();
			if (strName == null || strName.length() == 0)
				strName = "content";
			File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + FileUtilities.Name_FromPath(strName));
			out = new FileOutputStream(file);
			byte[] buf = new byte[64 * 1024];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return file.getAbsolutePath();
		} catch (Exception e) {
			Log2.w(Log2.tag, "FileProvider7.getAbsolutePath:" + uri + ":" + e);
			return null;
		} finally {
			FileUtilities.close(in);
			FileUtilities.close(out);
		}
	}
}
