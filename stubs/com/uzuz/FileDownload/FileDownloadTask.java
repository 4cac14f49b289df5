// Stand-in for the com.uzuz library (not served by any registry): one file download (http(s), or a file URL/path),
// reporting to its FileDownloadInterface on the main thread.
package com.uzuz.FileDownload;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.uzuz.util.FileUtilities;
import com.uzuz.util.Log2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class FileDownloadTask {
	public static class TaskStatus {
		public long m_sizeFile = -1;		// -1 unknown
		public long m_sizeDownloaded = 0;
	}

	static final Handler s_handler = new Handler(Looper.getMainLooper());
	static final int TIMEOUT_CONNECT = 15000;
	static final int TIMEOUT_READ = 30000;
	static final long PROGRESS_INTERVAL = 300;

	public String m_name;
	public String m_id;
	public String m_url;
	public String m_filePath;
	public String m_lastError = null;
	public Object m_callbackPara;
	public FileDownloadInterface m_callback;
	Map<String, String> m_headers;
	long m_startPos;
	final TaskStatus m_status = new TaskStatus();

	FileDownloadTask(String strName, String strID, String strURL, String strPath, long nStartPos, long nFileSize,
			Map<String, String> headers, FileDownloadInterface callback, Object callbackPara) {
		m_name = strName;
		m_id = strID;
		m_url = strURL;
		m_filePath = strPath;
		m_startPos = nStartPos > 0 ? nStartPos : 0;
		m_status.m_sizeFile = nFileSize > 0 ? nFileSize : -1;
		m_headers = headers == null ? new HashMap<String, String>() : headers;
		m_callback = callback;
		m_callbackPara = callbackPara;
	}

	// A copy of the sizes at the time of the call.
	public TaskStatus GetTaskStatus() {
		TaskStatus status = new TaskStatus();
		synchronized (m_status) {
			status.m_sizeFile = m_status.m_sizeFile;
			status.m_sizeDownloaded = m_status.m_sizeDownloaded;
		}
		return status;
	}

	static final int CONNECTING = 0, DOWNLOADING = 1, FINISH = 2, STOPED = 3, ERROR = 4;

	void post(final int nEvent) {
		s_handler.post(new Runnable() {
			@Override
			public void run() {
				switch (nEvent) {
				case CONNECTING:	m_callback.onFileDownloadConnecting(FileDownloadTask.this); break;
				case DOWNLOADING:	m_callback.onFileDownloadDownloading(FileDownloadTask.this); break;
				case FINISH:		m_callback.onFileDownloadFinish(FileDownloadTask.this); break;
				case STOPED:		m_callback.onFileDownloadStoped(FileDownloadTask.this); break;
				default:			m_callback.onFileDownloadError(FileDownloadTask.this); break;
				}
			}
		});
	}

	void run(FileDownloadTaskManager manager) {
		int nEvent;
		try {
			post(CONNECTING);
			nEvent = download();
		} catch (Exception e) {
			m_lastError = "下载出错:" + e.getMessage();
			nEvent = ERROR;
		}
		if (nEvent != FINISH)
			Log2.w(Log2.tag, "FileDownloadTask:" + m_url + ":" + (nEvent == STOPED ? "stoped" : m_lastError));
		manager.TaskEnd(this);
		post(nEvent);
	}

	int download() throws Exception {
		int nZoom = 1;
		try {
			String str = m_headers.get("timeoutzoom");
			if (str != null)
				nZoom = Math.max(1, Integer.parseInt(str.trim()));
		} catch (Exception e) {
		}

		URL url = m_url.indexOf("://") > 0 ? new URL(m_url) : new File(m_url).toURI().toURL();
		URLConnection conn = url.openConnection();
		conn.setConnectTimeout(TIMEOUT_CONNECT * nZoom);
		conn.setReadTimeout(TIMEOUT_READ * nZoom);
		for (Map.Entry<String, String> e : m_headers.entrySet()) {
			if (e.getKey() != null && !e.getKey().equals("timeoutzoom") && e.getValue() != null)
				conn.setRequestProperty(e.getKey(), e.getValue());
		}
		HttpURLConnection http = conn instanceof HttpURLConnection ? (HttpURLConnection) conn : null;
		File file = new File(m_filePath);
		long nStart = (http != null && m_startPos > 0 && file.isFile() && file.length() >= m_startPos) ? m_startPos : 0;
		if (nStart > 0)
			conn.setRequestProperty("Range", "bytes=" + nStart + "-");

		InputStream in = null;
		OutputStream out = null;
		try {
			conn.connect();
			boolean bAppend = false;
			if (http != null) {
				int nCode = http.getResponseCode();
				if (nCode < 200 || nCode >= 300) {
					m_lastError = "下载出错:HTTP " + nCode;
					return ERROR;
				}
				bAppend = nStart > 0 && nCode == HttpURLConnection.HTTP_PARTIAL;
			}
			if (!bAppend)
				nStart = 0;
			long nLength = conn.getContentLengthLong();
			synchronized (m_status) {
				if (nLength >= 0)
					m_status.m_sizeFile = nStart + nLength;
				m_status.m_sizeDownloaded = nStart;
			}

			String strDir = FileUtilities.Dir_FromPath(m_filePath);
			if (strDir.length() > 0)
				FileUtilities.Dir_Create(strDir);
			in = conn.getInputStream();
			if (bAppend && file.length() > nStart) {
				// keep only the bytes before nStart, the rest comes again
				java.io.RandomAccessFile raf = new java.io.RandomAccessFile(file, "rw");
				raf.setLength(nStart);
				raf.close();
			}
			out = new FileOutputStream(file, bAppend);
			post(DOWNLOADING);
			long nLastPost = SystemClock.uptimeMillis();
			byte[] buf = new byte[32 * 1024];
			int n;
			while ((n = in.read(buf)) >= 0) {
				if (m_callback.OnIsStopRequired(this))
					return STOPED;
				if (n == 0)
					continue;
				out.write(buf, 0, n);
				synchronized (m_status) {
					m_status.m_sizeDownloaded += n;
				}
				long now = SystemClock.uptimeMillis();
				if (now - nLastPost >= PROGRESS_INTERVAL) {
					nLastPost = now;
					post(DOWNLOADING);
				}
			}
			out.flush();
			synchronized (m_status) {
				if (nLength >= 0 && m_status.m_sizeDownloaded < nStart + nLength) {
					m_lastError = "下载不完整:" + m_status.m_sizeDownloaded + "/" + (nStart + nLength);
					return ERROR;
				}
				m_status.m_sizeFile = m_status.m_sizeDownloaded;
			}
			post(DOWNLOADING);
			return FINISH;
		} finally {
			close(in);
			close(out);
			if (http != null)
				http.disconnect();
		}
	}

	static void close(java.io.Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (Exception e) {
		}
	}
}
