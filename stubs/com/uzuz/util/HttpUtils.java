// Stand-in for the com.uzuz library (not served by any registry): plain HTTP GET/POST over java.net.HttpURLConnection.
package com.uzuz.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
	static final int TIMEOUT = 15000;

	// The body as UTF-8 text; null on any error or an HTTP status other than 2xx.
	public static String doGet(String strURL) {
		return doGet(strURL, TIMEOUT);
	}

	// nTimeout: connect and read timeout in milliseconds.
	public static String doGet(String strURL, int nTimeout) {
		byte[] data = request("GET", strURL, null, nTimeout);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	// Saves the body to strLocalFile. 0 ok; else the HTTP status, or -1 when there was no answer.
	// A failed download leaves no file behind.
	public static int doGet(String strURL, String strLocalFile) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean bOK = false;
		try {
			conn = open("GET", strURL, TIMEOUT);
			int nCode = conn.getResponseCode();
			if (nCode < 200 || nCode >= 300)
				return nCode;
			String strDir = FileUtilities.Dir_FromPath(strLocalFile);
			if (strDir.length() > 0)
				FileUtilities.Dir_Create(strDir);
			in = conn.getInputStream();
			out = new FileOutputStream(strLocalFile);
			byte[] buf = new byte[32 * 1024];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			bOK = true;
			return 0;
		} catch (Exception e) {
			Log2.w(Log2.tag, "HttpUtils.doGet:" + strURL + ":" + e);
			return -1;
		} finally {
			FileUtilities.close(in);
			FileUtilities.close(out);
			if (conn != null)
				conn.disconnect();
			if (!bOK && strLocalFile != null)
				new File(strLocalFile).delete();
		}
	}

	// Posts strData (JSON text, UTF-8); the answer as text, null on error.
	public static String doPost(String strURL, String strData) {
		byte[] data = request("POST", strURL, strData == null ? "" : strData, TIMEOUT);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	static HttpURLConnection open(String strMethod, String strURL, int nTimeout) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(strURL).openConnection();
		conn.setRequestMethod(strMethod);
		conn.setConnectTimeout(nTimeout);
		conn.setReadTimeout(nTimeout);
		conn.setUseCaches(false);
		return conn;
	}

	static byte[] request(String strMethod, String strURL, String strBody, int nTimeout) {
		if (strURL == null)
			return null;
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = open(strMethod, strURL, nTimeout);
			if (strBody != null) {
				byte[] body = strBody.getBytes(StandardCharsets.UTF_8);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int nCode = conn.getResponseCode();
			if (nCode < 200 || nCode >= 300) {
				Log2.w(Log2.tag, "HttpUtils:" + strMethod + " " + strURL + ":HTTP " + nCode);
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[16 * 1024];
			int n;
			while ((n = in.read(buf)) > 0)
				bytes.write(buf, 0, n);
			return bytes.toByteArray();
		} catch (Exception e) {
			Log2.w(Log2.tag, "HttpUtils:" + strMethod + " " + strURL + ":" + e);
			return null;
		} finally {
			FileUtilities.close(in);
			if (conn != null)
				conn.disconnect();
		}
	}
}
