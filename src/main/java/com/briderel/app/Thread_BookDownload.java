/*
 * Runs one HTTP download at a time per BookInf on a new thread. It asks for a byte range when part
 * of the file is already saved, and appends only if the server answers 206. The BookInf callbacks
 * come in order: init, then fail or start, then progress per chunk, and finally success, fail or
 * cancel. stopDownload sets a flag that the copy loop checks before each write.
 */
package com.briderel.app;

import com.uzuz.util.Log2;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a book package for its BookInf on a thread of its own, resuming from the bytes already
 * saved, and reports start, progress, success, failure and cancel back to the BookInf.
 */
public class Thread_BookDownload {
	BookInf m_BookInf;
	volatile boolean m_bStop = false;
	Thread m_Thread = null;

	public Thread_BookDownload(BookInf bookInf) {
		m_BookInf = bookInf;
	}

	//已在下载或线程无法启动时返回false
	public synchronized boolean startDownload(final String strURL, final String strSaveTo, final long downloadedSize, long nTotalSize) {
		// A second call is refused while the thread is running; a finished thread is replaced.
		if (m_Thread != null && m_Thread.isAlive()) return false;
		m_bStop = false;
		m_Thread = new Thread(new Runnable() {
			@Override
			public void run() {
				download(strURL, strSaveTo, downloadedSize);
			}
		});
		m_Thread.start();
		return true;
	}

	public void stopDownload() {
		m_bStop = true;
	}

	void download(String strURL, String strSaveTo, long downloadedSize) {
		m_BookInf.onDownloadInit();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(strURL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// With 1000 bytes already saved, this sends "Range: bytes=1000-".
			if (downloadedSize > 0) conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
			int code = conn.getResponseCode();
			if (code != 200 && code != 206) {
				Log2.e(Log2.tag, "下载教材出错:" + code + " " + strURL);
				m_BookInf.onDownloadFail();
				return;
			}
			//服务器不支持断点续传时从头下载
			boolean append = code == 206;
			// With a 206 reply and 1000 bytes saved, counting starts at 1000 and a 500-byte body
			// makes the reported total 1500. A 200 reply restarts the count at 0, and the file is
			// overwritten instead of appended.
			long done = append ? downloadedSize : 0;
			m_BookInf.onDownloadStart(done + conn.getContentLengthLong());
			com.uzuz.util.FileUtilities.Dir_Create(com.uzuz.util.FileUtilities.Dir_FromPath(strSaveTo));
			try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(strSaveTo, append)) {
				byte[] buffer = new byte[64 * 1024];
				int n;
				while ((n = in.read(buffer)) > 0) {
					// The flag is checked after a read and before the write, so the chunk just
					// read is discarded on cancel.
					if (m_bStop) {
						m_BookInf.onDownloadCancel();
						return;
					}
					out.write(buffer, 0, n);
					done += n;
					m_BookInf.onDownloadProgress(done);
				}
			}
			m_BookInf.onDownloadSuccess(strURL, strSaveTo);
		} catch (Exception e) {
			Log2.e(Log2.tag, "下载教材出错:" + e);
			m_BookInf.onDownloadFail();
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
