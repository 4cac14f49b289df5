// Stand-in for the com.uzuz library (not served by any registry): told on the main thread when a ProgressDialog download ends.
package com.uzuz.FileDownloadDialog;

public interface ProgressDialog_Interface {
	int RESULT_OK = 0;
	int RESULT_STOPED = 1;
	int RESULT_ERROR = 2;

	// nResult: RESULT_OK, RESULT_STOPED (cancelled) or RESULT_ERROR; strFile: the saved file.
	void ProgressDialog_OnFinish(Object tag, int nResult, String strFile, String strError);
}
