/*
 * Carries out install, open, uninstall, stop-download and list requests, choosing a path per book
 * by pressCode. Each book's state is a small JSON record file that every step reloads through
 * inf_from, merges with the message args, updates and writes back, so the guards and bookList see
 * the saved bookStatus. Host books and PDFs go through the shared download task manager, whose
 * callbacks on this object check the MD5, unzip and report. The other kinds hand the work to their
 * module, SDK or reader app and relay its callbacks to the page as events.
 */
package com.briderel.ebook;

import android.content.Intent;

import com.briderel.app.Application_helper;
import com.briderel.app.Application_hnszjc;
import com.briderel.app.BRIDEREL_Message;
import com.briderel.app.BRIDEREL_Message.briderel_message;
import com.briderel.app.BRIDEREL_MessageProcess;
import com.briderel.web.Activity_WebView;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.activity.PEPBookReadActivity;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdk.listener.DownLoadListener;
import com.minobex.sdk.listener.OpenBookCallBackListenter;
import com.minobex.sdk.manager.NewStandantSdkForThirdManager;
import com.uzuz.FileDownload.FileDownloadInterface;
import com.uzuz.FileDownload.FileDownloadTask;
import com.uzuz.FileDownload.FileDownloadTaskManager;
import com.uzuz.util.ErrorReturn;
import com.uzuz.util.FileMD5;
import com.uzuz.util.FileUtilities;
import com.uzuz.util.Log2;
import com.uzuz.util.Zip;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Scene "textbook": installs, opens and removes books. The page names a book by bookId and its
 * kind by pressCode: the textbook reader module ("rj"), the point-reading SDK ("wys2"), readers of
 * other apps ("wys", "rj_new"),
 * and the host's own page-image books
 * (a zip of book.json and Media/N.jpg, checked against bookMd5). Progress and results go back to
 * the page as {"scene":"textbook","args":{"action":...,"bookId":...,"event":...}}.
 */
public class BRIDEREL_ebook_Helper implements FileDownloadInterface
{
	/**
	 * Set to the book handed to a reader app for download, and cleared when that reader reports
	 * the same book installed.
	 */
	public static String s_wys_downloading_bookid = null;

	public Activity_WebView m_context;
	public String InitedUserID = null;
	FileDownloadTaskManager m_FileDownloadTaskManager;
	//要求停止下载的书
	final Set<String> m_stopRequired = new HashSet<String>();

	//人教教材（教材模块）的下载状态
	BRIDEREL_ebook_thread_rj m_thread_rj = new BRIDEREL_ebook_thread_rj();

	public BRIDEREL_ebook_Helper(Activity_WebView context, FileDownloadTaskManager fileDownloadTaskManager)
	{
		m_context = context;
		m_FileDownloadTaskManager = fileDownloadTaskManager;
		// Links the download-state object back to this helper.
		m_thread_rj.ebook_helper = this;
	}

	///////////////////////////////////////////
	//目录
	public static String get_ebook_dir_install(String bookid)
	{
		return Application_hnszjc.getHelper().BookData_dir_install(bookid);
	}

	public static String get_ebook_path_bookdata(String bookid)
	{
		return Application_hnszjc.getHelper().BookData_path(bookid);
	}

	public static String get_ebook_path_reader(String term)
	{
		// term goes into the file name, so term a gives <home>/download/reader_a.apk.
		return Application_hnszjc.getHelper().getHome_download() + "/reader_" + term + ".apk";
	}

	///////////////////////////////////////////
	//书的记录：bookinf/<bookId>.hnszjc
	public static class HNSZJC_Inf
	{
		public String bookID;
		public String pressCode = "";
		public String bookUrl = "";
		public String bookMd5 = "";
		/**
		 * The guards read this value as bits: (status & (2|8)) != 0 means a download or install is
		 * in progress, status & 16 means installed, and 0 means no book.
		 */
		public long bookStatus = 0;		// 2 下载中，4 已下载，8 安装中，16 已安装
		/**
		 * This flag is kept only in memory; dump and load leave it out, so a reloaded record
		 * starts false.
		 */
		public boolean m_bIsDeleting = false;

		static String path(String bookid)
		{
			return Application_hnszjc.getHelper().application_helper_ext.BookInf_home() + "/" + bookid + ".hnszjc";
		}

		public static HNSZJC_Inf load(String bookid)
		{
			// A missing or unreadable file gives null, which inf_from treats as a new book.
			String s = FileUtilities.readString(path(bookid));
			if (s == null) return null;
			try {
				JSONObject json = new JSONObject(s);
				HNSZJC_Inf inf = new HNSZJC_Inf();
				// A record without bookId fails parsing and is treated as absent.
				inf.bookID = json.getString("bookId");
				inf.pressCode = json.optString("pressCode");
				inf.bookUrl = json.optString("bookUrl");
				inf.bookMd5 = json.optString("bookMd5");
				// optLong gives 0 when status is missing.
				inf.bookStatus = json.optLong("status");
				return inf;
			} catch (Exception e) {
				return null;
			}
		}

		public boolean dump()
		{
			try {
				JSONObject json = new JSONObject();
				json.put("bookId", bookID);
				json.put("pressCode", pressCode);
				json.put("bookUrl", bookUrl);
				json.put("bookMd5", bookMd5);
				json.put("status", bookStatus);
				// Returns the result of the write; a JSON error gives false.
				return FileUtilities.writeString(path(bookID), json.toString());
			} catch (Exception e) {
				return false;
			}
		}

		JSONObject toJSON() throws Exception
		{
			// Only these three fields go to the page; the URL and MD5 stay on disk.
			return new JSONObject().put("bookId", bookID).put("pressCode", pressCode).put("status", bookStatus);
		}
	}

	HNSZJC_Inf inf_from(briderel_message msg)
	{
		String bookid = BRIDEREL_Message.argValueFromMessage(msg, "bookId");
		// The saved record is loaded first, then the message args override it. pressCode overrides
		// whenever present, even if empty, while bookUrl and bookMd5 override only when non-empty,
		// so a later message without a URL keeps the saved one.
		HNSZJC_Inf inf = HNSZJC_Inf.load(bookid);
		if (inf == null) {
			inf = new HNSZJC_Inf();
			inf.bookID = bookid;
		}
		String pressCode = BRIDEREL_Message.argValueFromMessage(msg, "pressCode");
		if (pressCode != null) inf.pressCode = pressCode;
		String bookUrl = BRIDEREL_Message.argValueFromMessage(msg, "bookUrl");
		if (bookUrl != null && bookUrl.length() > 0) inf.bookUrl = bookUrl;
		String bookMd5 = BRIDEREL_Message.argValueFromMessage(msg, "bookMd5");
		if (bookMd5 != null && bookMd5.length() > 0) inf.bookMd5 = bookMd5;
		return inf;
	}

	//第三方阅读器，不是则为null
	static BRIDEREL_ebook_ExternalReader external_reader(String pressCode)
	{
		// A new reader object is made on each call; any other press code returns null and takes
		// the host's own paths.
		if ("wys".equals(pressCode)) return new BRIDEREL_ebook_ExternalReader_wys();
		if ("rj_new".equals(pressCode)) return new BRIDEREL_ebook_ExternalReader_rj_new();
		return null;
	}

	String userid(briderel_message msg)
	{
		String userid = BRIDEREL_Message.argValueFromMessage(msg, "userId");
		// Falls back to the logged-in UID when the message has no userId.
		return userid != null ? userid : Application_hnszjc.getHelper().m_strUID;
	}

	//回复页面
	void post(briderel_message request, String bookid, String event, Map<String, String> args)
	{
		// action and bookId are put last, so they replace any same-named keys in args. The
		// request's context is carried back in the reply.
		Map<String, String> all = new HashMap<String, String>(args);
		all.put("action", BRIDEREL_Message.argValueFromMessage(request, "action"));
		all.put("bookId", bookid);
		BRIDEREL_MessageProcess.PostMessageToH5(BRIDEREL_Message.JSONStringFromValue("textbook", event, all, request.context, true));
	}

	void post_error(briderel_message request, String bookid, String message)
	{
		Map<String, String> args = new HashMap<String, String>();
		args.put("message", message);
		post(request, bookid, "error", args);
	}

	///////////////////////////////////////////
	//已安装（或正在处理）的书
	public boolean bookList(briderel_message msg)
	{
		JSONArray array = new JSONArray();
		ArrayList<String> files = new ArrayList<String>();
		// Each .hnszjc record in the record folder is loaded by its file name without the
		// extension.
		FileUtilities.FileList_Get(files, Application_hnszjc.getHelper().application_helper_ext.BookInf_home(), "hnszjc", false, true, false);
		for (String file : files) {
			HNSZJC_Inf inf = HNSZJC_Inf.load(new File(file).getName().replace(".hnszjc", ""));
			try {
				// Records with status 0 are left out of the list, and a record that fails toJSON
				// is skipped silently.
				if (inf != null && inf.bookStatus != 0) array.put(inf.toJSON());
			} catch (Exception e) {
			}
		}
		Map<String, JSONArray> data = new HashMap<String, JSONArray>();
		data.put("data", array);
		// The list travels as a real JSON array under args.data, and the request message itself
		// becomes the reply.
		msg.args_jsonarray_map = data;
		BRIDEREL_MessageProcess.PostMessageToH5(msg);
		return true;
	}

	public boolean bookInstall(briderel_message msg)
	{
		HNSZJC_Inf inf = inf_from(msg);
		// A book being deleted, downloaded (2) or installed (8) is refused. true is returned
		// because the refusal is itself reported to the page.
		if (inf.m_bIsDeleting || (inf.bookStatus & (2 | 8)) != 0) {
			post_error(msg, inf.bookID, "正在处理，请稍候再操作");
			return true;
		}
		if ("wys2".equals(inf.pressCode)) return wys2(msg, inf);
		if ("rj".equals(inf.pressCode)) return install_rj(msg, inf);
		BRIDEREL_ebook_ExternalReader reader = external_reader(inf.pressCode);
		if (reader != null) {
			// The record is saved before the hand-off, so the reader's later broadcasts find it
			// through status_wys, which ignores books that have no record.
			inf.dump();
			s_wys_downloading_bookid = inf.bookID;
			return reader.downloadBook(m_context, userid(msg), inf.bookID, inf.bookUrl);
		}
		// Host books download to the temporary zip path and are unpacked in onFileDownloadFinish.
		return download(msg, inf, get_ebook_path_bookdata(inf.bookID));
	}

	//人教教材：登录教材模块后由它下载、解压，进度回报给页面
	boolean install_rj(final briderel_message msg, final HNSZJC_Inf inf)
	{
		final String userid = userid(msg);
		// The book is marked downloading and saved before login, so a second request during login
		// is refused by the guard.
		inf.bookStatus = 2;
		inf.dump();
		// The listener is registered under this helper's tag before login. Each callback sends
		// total 100 with the progress value as transferred; status 301 is saved as installed (16),
		// 302 as failed (0), and any other status is posted as progress.
		BookDownLoadManager.getInstance().addOnDownloadListener(inf.bookID, (bookId, progress, speed, status) -> {
			Map<String, String> args = new HashMap<String, String>();
			args.put("total", "100");
			args.put("transferred", "" + progress);
			args.put("status", "" + status);
			if (status == 301) {
				inf.bookStatus = 16;
				inf.dump();
				post(msg, bookId, "installed", args);
			} else if (status == 302) {
				inf.bookStatus = 0;
				inf.dump();
				args.put("message", "下载失败");
				post(msg, bookId, "error", args);
			} else {
				post(msg, bookId, "progress", args);
			}
		}, "BRIDEREL_ebook_Helper");
		new Thread(() -> {
			// Login runs off the UI thread, and its result is handed back to the UI thread before
			// the download is started.
			final boolean login = PepApp.login(userid);
			m_context.runOnUiThread(() -> {
				if (!login) {
					inf.bookStatus = 0;
					inf.dump();
					post_error(msg, inf.bookID, "登录失败");
					return;
				}
				// The download state is recorded before the module is asked to fetch the book.
				m_thread_rj.Download_init(m_context, msg, userid, inf.bookID, "bookInstall", 0, 0);
				BookDownLoadManager.getInstance().downLoadBookSection(inf.bookID, null, new BookDownLoadManager.OnBookLoadingListener() {
					@Override
					public void onShow() {
					}

					@Override
					public void onDismiss() {
					}

					@Override
					public void onNoPermission() {
						// A refused permission clears the status, so the book can be requested
						// again.
						inf.bookStatus = 0;
						inf.dump();
						post_error(msg, inf.bookID, "没有下载权限");
					}
				});
			});
		}).start();
		return true;
	}

	//人教教材：以该用户登录教材模块后打开阅读页
	boolean open_rj(final briderel_message msg, final HNSZJC_Inf inf)
	{
		final String userid = userid(msg);
		new Thread(() -> {
			final boolean login = PepApp.login(userid);
			m_context.runOnUiThread(() -> {
				if (!login) {
					post_error(msg, inf.bookID, "登录失败");
					return;
				}
				// The reader starts only after a successful login, and opened is posted right
				// after it is launched.
				PEPBookReadActivity.invoke(m_context, inf.bookID);
				post(msg, inf.bookID, "opened", new HashMap<String, String>());
			});
		}).start();
		return true;
	}

	//点读教材：点读 SDK 先以该用户初始化，成功后由 InitAndOpenBookCallback 接着做页面要求的操作
	boolean wys2(briderel_message msg, HNSZJC_Inf inf)
	{
		String userid = userid(msg);
		String action = BRIDEREL_Message.argValueFromMessage(msg, "action");
		String bookExe = BRIDEREL_Message.argValueFromMessage(msg, "bookExe");
		String readerUrl = BRIDEREL_Message.argValueFromMessage(msg, "readerUrl");
		String readerMd5Url = BRIDEREL_Message.argValueFromMessage(msg, "readerMd5Url");
		// When InitedUserID already equals this user, SDK setup is skipped and the operation runs
		// at once. Otherwise the init callback runs it.
		if (userid.equals(InitedUserID)) {
			EBook_operation_wys2(msg, userid, inf.pressCode, inf.bookID, inf.bookUrl, inf.bookMd5, bookExe, readerUrl, readerMd5Url, action);
			return true;
		}
		NewStandantSdkForThirdManager sdk = NewStandantSdkForThirdManager.getInstance();
		// The app id and secret come from the properties files through getProfileString, which
		// rereads them on each call, and both default to empty.
		sdk.initData(m_context.getApplication(), userid, Application_helper.getProfileString(m_context, "ns_appid", ""),
				Application_helper.getProfileString(m_context, "ns_appsecret", ""), "", false, 2);
		sdk.initsdk(new InitAndOpenBookCallback(this, userid, msg, inf.pressCode, inf.bookID, inf.bookUrl, inf.bookMd5, bookExe, readerUrl, readerMd5Url, action));
		return true;
	}

	//点读教材的安装（下载离线资源）、打开、删除、停止下载；书号换成点读 SDK 的书号
	public void EBook_operation_wys2(final briderel_message request, String userId, String pressCode, String bookId, String bookUrl, String bookMd5,
									 String bookExe, String readerUrl, String readerMd5Url, String action)
	{
		// The record is reloaded from the request, so the callbacks below update and save the
		// current file.
		final HNSZJC_Inf inf = inf_from(request);
		// The page's book ID is mapped to the SDK's own ID. An ID with no mapping is reported to
		// the page and nothing else happens.
		String sdkBookId = BRIDEREL_ebook_wys.bookid2bookid_wys_after_20200228(bookId);
		if (sdkBookId == null) {
			post_error(request, bookId, "没有对应的点读教材");
			return;
		}
		NewStandantSdkForThirdManager sdk = NewStandantSdkForThirdManager.getInstance();
		if ("bookInstall".equals(action)) {
			inf.bookStatus = 2;
			inf.dump();
			sdk.downloadBookRes(m_context, sdkBookId, 0, new DownLoadListener() {
				@Override
				public void onProgress(long current, long total) {
					Map<String, String> args = new HashMap<String, String>();
					args.put("total", "" + total);
					args.put("transferred", "" + current);
					// Download callbacks are moved to the UI thread before posting; the record is
					// written before that switch.
					m_context.runOnUiThread(() -> post(request, inf.bookID, "progress", args));
				}

				@Override
				public void onSuccess(String path) {
					inf.bookStatus = 16;
					inf.dump();
					m_context.runOnUiThread(() -> post(request, inf.bookID, "installed", new HashMap<String, String>()));
				}

				@Override
				public void onFailure(String code, String description) {
					inf.bookStatus = 0;
					inf.dump();
					m_context.runOnUiThread(() -> post_error(request, inf.bookID, code + ":" + description));
				}
			});
		} else if ("bookOpen".equals(action)) {
			sdk.goRealBook(m_context, sdkBookId, "", new OpenBookCallBackListenter() {
				@Override
				public void onSuccess(String code, String message) {
					post(request, inf.bookID, "opened", new HashMap<String, String>());
				}

				@Override
				public void onFailure(String code, String message) {
					post_error(request, inf.bookID, code + ":" + message);
				}
			});
		} else if ("bookUninstall".equals(action)) {
			// Uninstall removes the SDK's folder for the book directly and reports at once.
			FileUtilities.Dir_del(UniNseSDK.getInstance().getDownLoadPath(m_context) + "/" + sdkBookId);
			inf.bookStatus = 0;
			inf.dump();
			post(request, inf.bookID, "uninstalled", new HashMap<String, String>());
		}
	}

	//PDF 书：下载到安装目录下的 book.pdf，不用解压
	public boolean bookInstallPdf(briderel_message msg)
	{
		HNSZJC_Inf inf = inf_from(msg);
		if (inf.m_bIsDeleting || (inf.bookStatus & (2 | 8)) != 0) {
			post_error(msg, inf.bookID, "正在处理，请稍候再操作");
			return true;
		}
		// The pdf press code makes onFileDownloadFinish keep the file without unzipping or
		// deleting it, and makes bookOpen start the PDF player.
		inf.pressCode = "pdf";
		FileUtilities.Dir_Create(get_ebook_dir_install(inf.bookID));
		return download(msg, inf, get_ebook_dir_install(inf.bookID) + "/book.pdf");
	}

	boolean download(briderel_message msg, HNSZJC_Inf inf, String path)
	{
		// bookUrl is "" for a new record without that arg, because inf_from copies only non-empty
		// values.
		if (inf.bookUrl.length() == 0) {
			post_error(msg, inf.bookID, "缺少参数 bookUrl");
			return true;
		}
		synchronized (m_stopRequired) {
			// An earlier stop request is cleared, so OnIsStopRequired does not report true for
			// this new task.
			m_stopRequired.remove(inf.bookID);
		}
		// Any partial file is removed before the task is added.
		FileUtilities.delete(path);
		int ret = m_FileDownloadTaskManager.AddTask("textbook", inf.bookID, inf.bookUrl, path, 0, -1, new HashMap<String, String>(), this, msg);
		// AddTask returning 1 is reported as already downloading; any other non-zero code is
		// reported as a failure to add the task.
		if (ret == 1) {
			post_error(msg, inf.bookID, "正在下载");
			return true;
		}
		if (ret != 0) {
			post_error(msg, inf.bookID, "添加下载任务出错！");
			return true;
		}
		// The status is saved as downloading only after the task is accepted.
		inf.bookStatus = 2;
		inf.dump();
		return true;
	}

	public boolean bookOpen(briderel_message msg)
	{
		HNSZJC_Inf inf = inf_from(msg);
		// Point-reading books go through wys2 for open, uninstall and stop as well, and wys2 picks
		// the operation from the action arg.
		if ("wys2".equals(inf.pressCode)) return wys2(msg, inf);
		BRIDEREL_ebook_ExternalReader reader = external_reader(inf.pressCode);
		if (reader != null) {
			// Reader-app books are opened by the reader without checking bookStatus.
			if (!reader.checkReaderIsInstalled(m_context)) {
				post_error(msg, inf.bookID, "阅读器未安装");
				return true;
			}
			return reader.openBook(m_context, userid(msg), inf.bookID, inf.bookUrl);
		}
		// Every other kind needs the installed bit (16).
		if ((inf.bookStatus & 16) == 0) {
			post_error(msg, inf.bookID, "书未安装");
			return true;
		}
		if ("rj".equals(inf.pressCode)) return open_rj(msg, inf);
		Intent intent = new Intent();
		if ("pdf".equals(inf.pressCode)) {
			intent.setClass(m_context, Activity_player_pdf.class);
			intent.putExtra("content", get_ebook_dir_install(inf.bookID) + "/book.pdf");
		} else {
			// A result of 0 means the book loaded; any other code stops before the screen is
			// started.
			int ret = Application_hnszjc.getHelper().application_helper_ext.book_load(inf.bookID);
			if (ret != 0) {
				post_error(msg, inf.bookID, "装载教材出错!");
				return true;
			}
			intent.setClass(m_context, BRIDEREL_Activity_ebook.class);
			intent.putExtra("bookid", inf.bookID);
		}
		m_context.startActivity(intent);
		post(msg, inf.bookID, "opened", new HashMap<String, String>());
		return true;
	}

	public boolean bookUninstall(briderel_message msg)
	{
		HNSZJC_Inf inf = inf_from(msg);
		if ("wys2".equals(inf.pressCode)) return wys2(msg, inf);
		BRIDEREL_ebook_ExternalReader reader = external_reader(inf.pressCode);
		if (reader != null) {
			reader.deleteBook(m_context, userid(msg), inf.bookID, inf.bookUrl);
		} else if ("rj".equals(inf.pressCode)) {
			BookDownLoadManager.getInstance().deleteBooks(inf.bookID);
			inf.bookStatus = 0;
			inf.dump();
		} else {
			inf.m_bIsDeleting = true;
			// run is called directly, so the delete runs on this thread before uninstalled is
			// posted.
			new BRIDEREL_ebook_Thread_BookDelete(inf).run();
		}
		// Posted for every kind except point-reading books, after the branch above has run.
		post(msg, inf.bookID, "uninstalled", new HashMap<String, String>());
		return true;
	}

	public boolean bookStopDownload(briderel_message msg)
	{
		HNSZJC_Inf inf = inf_from(msg);
		if ("wys2".equals(inf.pressCode)) return wys2(msg, inf);
		BRIDEREL_ebook_ExternalReader reader = external_reader(inf.pressCode);
		if (reader != null) return reader.stopDownload(m_context, userid(msg), inf.bookID, inf.bookUrl);
		if ("rj".equals(inf.pressCode)) {
			// The module's download is removed only when the state object returns true; the status
			// is cleared either way.
			if (m_thread_rj.Download_stop(msg, userid(msg), inf.bookID, "stopDownload", 0))
				BookDownLoadManager.getInstance().removeBookDownload(inf.bookID);
			inf.bookStatus = 0;
			inf.dump();
			return true;
		}
		synchronized (m_stopRequired) {
			// Host downloads are not stopped here; the flag is read back through OnIsStopRequired.
			m_stopRequired.add(inf.bookID);
		}
		return true;
	}

	///////////////////////////////////////////
	//下载回调（主线程）
	@Override
	public void onFileDownloadConnecting(FileDownloadTask task)
	{
	}

	@Override
	public void onFileDownloadDownloading(FileDownloadTask task)
	{
		FileDownloadTask.TaskStatus status = task.GetTaskStatus();
		Map<String, String> args = new HashMap<String, String>();
		args.put("total", "" + status.m_sizeFile);
		args.put("transferred", "" + status.m_sizeDownloaded);
		// m_callbackPara is the request passed to AddTask, so progress carries that request's
		// action and context.
		post((briderel_message) task.m_callbackPara, task.m_id, "progress", args);
	}

	@Override
	public void onFileDownloadFinish(FileDownloadTask task)
	{
		briderel_message msg = (briderel_message) task.m_callbackPara;
		// The record is rebuilt from the original request, which supplies pressCode and bookMd5.
		HNSZJC_Inf inf = inf_from(msg);
		String error = null;
		// An empty bookMd5 skips the check, and the comparison ignores case. On a match, non-PDF
		// books are marked installing (8) and unpacked into a freshly emptied install folder.
		if (inf.bookMd5.length() > 0 && !inf.bookMd5.equalsIgnoreCase(FileMD5.MD5(task.m_filePath)))
			error = "1002026:数据包校验失败";
		else if (!"pdf".equals(inf.pressCode)) {
			inf.bookStatus = 8;
			inf.dump();
			String dir = get_ebook_dir_install(inf.bookID);
			FileUtilities.Dir_del(dir);
			FileUtilities.Dir_Create(dir);
			ErrorReturn errorReturn = new ErrorReturn();
			int ret = new Zip().unZip(task.m_filePath, dir, errorReturn);
			if (ret != 0) error = ret + ":解压失败 " + errorReturn;
		}
		// The zip is deleted whether or not unpacking worked; a PDF download is the installed file
		// itself, so it stays.
		if (!"pdf".equals(inf.pressCode)) FileUtilities.delete(task.m_filePath);
		if (error != null) {
			inf.bookStatus = 0;
			inf.dump();
			post_error(msg, inf.bookID, error);
			return;
		}
		inf.bookStatus = 16;
		inf.dump();
		post(msg, inf.bookID, "installed", new HashMap<String, String>());
	}

	@Override
	public void onFileDownloadStoped(FileDownloadTask task)
	{
		// Both a stop and a failure reset the status to 0 and report an error event.
		download_failed(task, m_context.getString(com.briderel.R.string.tip_downloadstopped));
	}

	@Override
	public void onFileDownloadError(FileDownloadTask task)
	{
		download_failed(task, task.m_lastError == null ? "下载失败" : task.m_lastError);
	}

	void download_failed(FileDownloadTask task, String error)
	{
		briderel_message msg = (briderel_message) task.m_callbackPara;
		HNSZJC_Inf inf = inf_from(msg);
		inf.bookStatus = 0;
		inf.dump();
		post_error(msg, inf.bookID, error);
	}

	@Override
	public boolean OnIsStopRequired(FileDownloadTask task)
	{
		synchronized (m_stopRequired) {
			// The lookup uses the task ID, which is the book ID given to AddTask.
			return m_stopRequired.contains(task.m_id);
		}
	}

	@Override
	public void onFileDownloadTip(FileDownloadTask task, String strTip, int nType)
	{
	}

	///////////////////////////////////////////
	//第三方阅读器的广播
	void post_wys(message_wys msg, String event, Map<String, String> args)
	{
		// Reader broadcasts carry no request, so the reply has no action and an empty context.
		args.put("bookId", msg.bookid);
		BRIDEREL_MessageProcess.PostMessageToH5(BRIDEREL_Message.JSONStringFromValue("textbook", event, args, "", true));
	}

	void status_wys(message_wys msg, long status)
	{
		HNSZJC_Inf inf = HNSZJC_Inf.load(msg.bookid);
		// A book with no saved record is still reported to the page, but its status is not stored.
		if (inf == null) return;
		inf.bookStatus = status;
		inf.dump();
	}

	public void onFileDownloadDownloading_wys(message_wys msg)
	{
		status_wys(msg, 2);
		Map<String, String> args = new HashMap<String, String>();
		// msg_int is sent as transferred against a total of 100.
		args.put("total", "100");
		args.put("transferred", "" + msg.msg_int);
		post_wys(msg, "progress", args);
	}

	public void onFileDownloadFinish_wys(message_wys msg)
	{
		status_wys(msg, 4);
		post_wys(msg, "downloaded", new HashMap<String, String>());
	}

	public void onFileInstallOK_wys(message_wys msg)
	{
		// The pending reader book is cleared only when it is the one reported.
		if (msg.bookid != null && msg.bookid.equals(s_wys_downloading_bookid)) s_wys_downloading_bookid = null;
		status_wys(msg, 16);
		post_wys(msg, "installed", new HashMap<String, String>());
	}

	public void onFileDownloadError_wys(message_wys msg, String error)
	{
		status_wys(msg, 0);
		Map<String, String> args = new HashMap<String, String>();
		args.put("message", error);
		post_wys(msg, "error", args);
	}

	public void onWYS_Report_noinstall(message_wys msg)
	{
		// A reader reporting the book as not installed resets its status to 0.
		status_wys(msg, 0);
		post_wys(msg, "uninstalled", new HashMap<String, String>());
	}
}
