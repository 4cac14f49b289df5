// Stand-in for the com.uzuz library (not served by any registry): callbacks of a FileDownloadTask, called on the main thread
// (OnIsStopRequired is asked from the download thread).
package com.uzuz.FileDownload;

public interface FileDownloadInterface {
	void onFileDownloadConnecting(FileDownloadTask task);

	void onFileDownloadDownloading(FileDownloadTask task);

	void onFileDownloadFinish(FileDownloadTask task);

	void onFileDownloadStoped(FileDownloadTask task);

	void onFileDownloadError(FileDownloadTask task);

	boolean OnIsStopRequired(FileDownloadTask task);

	void onFileDownloadTip(FileDownloadTask task, String strTip, int nType);
}
