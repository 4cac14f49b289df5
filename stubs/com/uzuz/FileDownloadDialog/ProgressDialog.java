// Stand-in for the com.uzuz library (not served by any registry): downloads one file while an AlertDialog shows its progress.
package com.uzuz.FileDownloadDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uzuz.FileDownload.FileDownloadInterface;
import com.uzuz.FileDownload.FileDownloadTask;
import com.uzuz.FileDownload.FileDownloadTaskManager;
import com.uzuz.util.FileUtilities;
import com.uzuz.util.Log2;

import java.util.HashMap;

public class ProgressDialog implements FileDownloadInterface {
	final Handler m_handler = new Handler(Looper.getMainLooper());
	AlertDialog m_dialog = null;
	ProgressBar m_progressBar = null;
	TextView m_textView = null;
	String m_strMessage;
	volatile boolean m_bStop = false;
	ProgressDialog_Interface m_interface;
	Object m_tag;

	// Downloads strURL (http(s), or a local file) to strDest/strSaveName. bCancelable adds a
	// cancel button. Returns false when the download cannot be started; the end is told to
	// progressDialog_Interface.
	public boolean StartDownload(final Context context, final String strTitle, String strMessage, String strURL,
			String strDest, String strSaveName, final boolean bCancelable,
			ProgressDialog_Interface progressDialog_Interface, Object tag) {
		if (strURL == null || strURL.length() == 0 || strDest == null || strSaveName == null || strSaveName.length() == 0)
			return false;
		m_strMessage = strMessage == null ? "" : strMessage;
		m_interface = progressDialog_Interface;
		m_tag = tag;
		FileUtilities.Dir_CreateFromDirName(strDest);
		String strPath = FileUtilities.PathConcat(strDest, strSaveName);
		FileUtilities.delete(strPath);

		m_handler.post(new Runnable() {
			@Override
			public void run() {
				show(context, strTitle, bCancelable);
			}
		});
		int ret = new FileDownloadTaskManager().AddTask("ProgressDialog", strPath, strURL, strPath, 0, -1,
				new HashMap<String, String>(), this, tag);
		if (ret != 0) {
			m_bStop = true;
			m_handler.post(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			});
			return false;
		}
		return true;
	}

	void show(Context context, String strTitle, boolean bCancelable) {
		if (m_bStop)
			return;
		try {
			int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(pad, pad, pad, pad);
			m_textView = new TextView(context);
			m_textView.setText(m_strMessage);
			layout.addView(m_textView);
			m_progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			m_progressBar.setMax(100);
			m_progressBar.setIndeterminate(true);
			layout.addView(m_progressBar);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(strTitle).setView(layout).setCancelable(false);
			if (bCancelable) {
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_bStop = true;
					}
				});
			}
			m_dialog = builder.create();
			m_dialog.show();
		} catch (Exception e) {
			// no window for the dialog (e.g. not an Activity): the download goes on without it
			Log2.w(Log2.tag, "ProgressDialog.show:" + e);
			m_dialog = null;
		}
	}

	void dismiss() {
		try {
			if (m_dialog != null && m_dialog.isShowing())
				m_dialog.dismiss();
		} catch (Exception e) {
		}
		m_dialog = null;
	}

	void end(FileDownloadTask task, int nResult) {
		m_bStop = true;
		dismiss();
		if (m_interface != null)
			m_interface.ProgressDialog_OnFinish(m_tag, nResult, task.m_filePath, task.m_lastError);
	}

	@Override
	public void onFileDownloadConnecting(FileDownloadTask task) {
	}

	@Override
	public void onFileDownloadDownloading(FileDownloadTask task) {
		if (m_progressBar == null)
			return;
		FileDownloadTask.TaskStatus status = task.GetTaskStatus();
		if (status.m_sizeFile > 0) {
			int nPercent = (int) (status.m_sizeDownloaded * 100 / status.m_sizeFile);
			m_progressBar.setIndeterminate(false);
			m_progressBar.setProgress(nPercent);
			m_textView.setText(m_strMessage + " " + nPercent + "%");
		} else {
			m_textView.setText(m_strMessage + " " + (status.m_sizeDownloaded / 1024) + "KB");
		}
	}

	@Override
	public void onFileDownloadFinish(FileDownloadTask task) {
		end(task, ProgressDialog_Interface.RESULT_OK);
	}

	@Override
	public void onFileDownloadStoped(FileDownloadTask task) {
		end(task, ProgressDialog_Interface.RESULT_STOPED);
	}

	@Override
	public void onFileDownloadError(FileDownloadTask task) {
		end(task, ProgressDialog_Interface.RESULT_ERROR);
	}

	@Override
	public boolean OnIsStopRequired(FileDownloadTask task) {
		return m_bStop;
	}

	@Override
	public void onFileDownloadTip(FileDownloadTask task, String strTip, int nType) {
	}
}
