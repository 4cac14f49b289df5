// Stand-in for the com.uzuz library (not served by any registry): runs each download task on its own thread, one task per id.
package com.uzuz.FileDownload;

import java.util.HashMap;
import java.util.Map;

public class FileDownloadTaskManager {
	final Map<String, FileDownloadTask> m_tasks = new HashMap<String, FileDownloadTask>();

	// nStartPos > 0 resumes an http download from that byte of an existing file; nFileSize is
	// the expected size when the server sends none (-1 unknown). Header "timeoutzoom" multiplies
	// the timeouts and is not sent.
	// Returns 0 started, 1 a task with this id is still running, 2 the task cannot be started.
	public int AddTask(String strName, String strID, String strURL, String strPath, long nStartPos, long nFileSize,
			Map<String, String> headers, FileDownloadInterface callback, Object callbackPara) {
		if (strID == null || strURL == null || strURL.length() == 0 || strPath == null || strPath.length() == 0
				|| callback == null)
			return 2;
		final FileDownloadTask task = new FileDownloadTask(strName, strID, strURL, strPath, nStartPos, nFileSize,
				headers, callback, callbackPara);
		synchronized (m_tasks) {
			if (m_tasks.containsKey(strID))
				return 1;
			m_tasks.put(strID, task);
		}
		try {
			new Thread("FileDownload-" + strID) {
				@Override
				public void run() {
					task.run(FileDownloadTaskManager.this);
				}
			}.start();
		} catch (Throwable e) {
			TaskEnd(task);
			return 2;
		}
		return 0;
	}

	void TaskEnd(FileDownloadTask task) {
		synchronized (m_tasks) {
			if (m_tasks.get(task.m_id) == task)
				m_tasks.remove(task.m_id);
		}
	}
}
