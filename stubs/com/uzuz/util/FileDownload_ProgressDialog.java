// Stand-in for the com.uzuz library (not served by any registry): a ProgressDialog download whose end is sent to a Handler.
package com.uzuz.util;

import android.content.Context;
import android.os.Handler;

import com.uzuz.FileDownloadDialog.ProgressDialog;
import com.uzuz.FileDownloadDialog.ProgressDialog_Interface;

public class FileDownload_ProgressDialog {
	// At the end handler gets message what=handle_id, arg1 = 0 ok / 1 cancelled / 2 error,
	// obj = the saved file's path.
	public boolean StartDownload(Context context, String strTitle, String strMessage, String strURL,
			String strDest, String strSaveName, boolean bCancelable, final Handler handler, final int handle_id) {
		return new ProgressDialog().StartDownload(context, strTitle, strMessage, strURL, strDest, strSaveName,
				bCancelable, new ProgressDialog_Interface() {
					@Override
					public void ProgressDialog_OnFinish(Object tag, int nResult, String strFile, String strError) {
						if (handler != null)
							handler.sendMessage(handler.obtainMessage(handle_id, nResult, 0, strFile));
					}
				}, null);
	}
}
