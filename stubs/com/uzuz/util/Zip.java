// Stand-in for the com.uzuz library (not served by any registry): unpacks a zip package with java.util.zip.
package com.uzuz.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class Zip {
	public static final int ERROR_UNZIP = 1002010;
	// The package is damaged (not a zip, or an entry's checksum does not match): download it again.
	public static final int ERROR_CHECKSUM = 1002026;

	// Unpacks strZipFile into strDestDir. 0 ok, else one of the codes above, with the reason
	// added to errorReturn.
	public int unZip(String strZipFile, String strDestDir, ErrorReturn errorReturn) {
		int nError = 0;
		String strError = null;
		ZipFile zip = null;
		try {
			if (strZipFile == null || !new File(strZipFile).isFile()) {
				nError = ERROR_UNZIP;
				strError = "数据包不存在:" + strZipFile;
			} else {
				try {
					zip = new ZipFile(strZipFile);
					nError = extract(zip, strDestDir);
				} catch (IllegalArgumentException e) {
					// entry names that are not UTF-8: older packages use GBK
					FileUtilities.close(zip);
					zip = new ZipFile(new File(strZipFile), ZipFile.OPEN_READ, Charset.forName("GBK"));
					nError = extract(zip, strDestDir);
				}
				if (nError == ERROR_CHECKSUM)
					strError = "数据包校验错误:" + strZipFile;
				else if (nError != 0)
					strError = "数据包内容路径无效:" + strZipFile;
			}
		} catch (ZipException e) {
			nError = ERROR_CHECKSUM;
			strError = "数据包已损坏:" + e.getMessage();
		} catch (Exception e) {
			nError = ERROR_UNZIP;
			strError = "解压出错:" + e.getMessage();
		} finally {
			FileUtilities.close(zip);
		}
		if (nError != 0) {
			Log2.w(Log2.tag, "unZip:" + strError);
			if (errorReturn != null) {
				errorReturn.add(strError);
				errorReturn.setErrorCode(nError);
			}
		}
		return nError;
	}

	int extract(ZipFile zip, String strDestDir) throws Exception {
		File dest = new File(strDestDir).getCanonicalFile();
		String strPrefix = dest.getPath() + File.separator;
		byte[] buf = new byte[64 * 1024];
		Enumeration<? extends ZipEntry> entries = zip.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			File f = new File(dest, entry.getName()).getCanonicalFile();
			if (!f.getPath().startsWith(strPrefix) && !f.equals(dest))
				return ERROR_UNZIP;
			if (entry.isDirectory()) {
				f.mkdirs();
				continue;
			}
			f.getParentFile().mkdirs();
			CRC32 crc = new CRC32();
			InputStream in = zip.getInputStream(entry);
			OutputStream out = new FileOutputStream(f);
			try {
				int n;
				while ((n = in.read(buf)) > 0) {
					crc.update(buf, 0, n);
					out.write(buf, 0, n);
				}
			} finally {
				FileUtilities.close(in);
				FileUtilities.close(out);
			}
			if (entry.getCrc() != -1 && entry.getCrc() != crc.getValue())
				return ERROR_CHECKSUM;
		}
		return 0;
	}
}
