// Stand-in for the com.uzuz library (not served by any registry): the MD5 of a file's bytes, as hex text.
package com.uzuz.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileMD5 {
	// Returns null when the file cannot be read.
	public static String MD5(String strPath) {
		if (strPath == null)
			return null;
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(strPath);
			byte[] buf = new byte[64 * 1024];
			int n;
			while ((n = in.read(buf)) > 0)
				md.update(buf, 0, n);
			return EncodeDecode.bytesToHexString(md.digest());
		} catch (Exception e) {
			Log2.w(Log2.tag, "FileMD5:" + strPath + ":" + e);
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}
}
