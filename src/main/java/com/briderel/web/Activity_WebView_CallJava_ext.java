/*
 * Handles AppInterface calls from the page and runs the book actions they ask for. AppInterface
 * passes the request to the app helper, which fills an AppInterface_Return with parallel lists of
 * action names and data. The loop then posts JavaScript to the activity handler, starts a WeChat
 * payment, or sends book clicks and operations into user_operation. user_operation finds the
 * BookInf and refuses to act while the book is deleting, downloading or installing. It then
 * chooses, by ID prefix, operation code and status bits, between external readers, download,
 * delete, install and launch.
 */
package com.briderel.web;

import android.os.Message;
import android.widget.Toast;

import com.briderel.app.AppInterface_Package;
import com.briderel.app.AppInterface_Return;
import com.briderel.app.Application_helper;
import com.briderel.app.Application_hnszjc;
import com.briderel.app.BookInf;
import com.briderel.external.ExternalAndroidReader_BSD;
import com.briderel.external.ExternalAndroidReader_WYS;
import com.uzuz.util.Log2;

import org.json.JSONObject;

public class Activity_WebView_CallJava_ext {

	Activity_WebView context = null;

	Activity_WebView_CallJava_ext(Activity_WebView context) {
		this.context = context;
	}

	/**
	 * Every exit returns the given ret unchanged, so results reach the user only through toasts,
	 * handler messages and BookInf actions; an unknown ID, a mismatched BookInf or a deleting book
	 * stops before any action.
	 */
	String user_operation(String strBookID, String operate, String ret) {
		int nOperate = AppInterface_Package.get_bookOperate_inttype(operate);

		BookInf inf = Application_hnszjc.getHelper().application_helper_ext
				.BookInf_BookID2BookInf_get(strBookID);
		if (inf == null) {
			if (Application_hnszjc.getHelper().m_strUID != null
					&& Application_hnszjc.getHelper().m_strUID.length() > 0)
				Toast.makeText(context, "系统错误：找不到对应的课本(inf)，稍后再试",
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(context, "系统错误：找不到对应的课本(inf)，请检查是否已登录",
						Toast.LENGTH_LONG).show();
			return ret;
		}
		if (!strBookID.equals(inf.getBookID())) {
			Toast.makeText(context,
					"inf文件有错误：" + strBookID + "!=" + inf.getBookID(),
					Toast.LENGTH_LONG).show();
			Log2.v(Application_helper.m_taguzuz, "");
			return ret;
		}

		if (inf.m_bIsDeleting) {
			Toast.makeText(context, "正在删除课本，请稍候再操作", Toast.LENGTH_LONG)
					.show();
			Log2.v(Application_helper.m_taguzuz, "JS-ret: " + ret);
			return ret;
		}

		// status bits: 2 = downloading, 8 = installing; operation 5 stops a download
		int nBookStatus = inf.getBookStatus();
		// While the downloading bit is set, only operation 5 gets through; installing alone blocks
		// every operation, including 5.
		if ((nBookStatus & 2) != 0) {
			if (nOperate != 5) {
				Toast.makeText(context, "正在下载，请稍候再操作",
						Toast.LENGTH_LONG).show();
				Log2.v(Application_helper.m_taguzuz, "JS-ret: " + ret);
				return ret;
			}
		} else if ((nBookStatus & 8) != 0) {
			Toast.makeText(context, "正在安装，请稍候再操作", Toast.LENGTH_LONG)
					.show();
			Log2.v(Application_helper.m_taguzuz, "JS-ret: " + ret);
			return ret;
		}

		// An ID shorter than two characters throws StringIndexOutOfBoundsException here. Prefix 15
		// always goes to the WYS reader with the user ID and a stored config value, whatever the
		// operation, and then returns.
		String strType = strBookID.substring(0, 2);
		if (strType.equals("15")) {
			try {
				String strwysLoginUid = Application_hnszjc.getHelper().m_strUID;
				String strwysLoginPwd = Application_hnszjc.getHelper()
						.getString_config_ef(
								Application_helper.m_tag_CONFIG_EF_tusername);
				ExternalAndroidReader_WYS.wys_launchBook(context,
						strwysLoginUid, strwysLoginPwd, strBookID, operate);
				Log2.v(Application_helper.m_taguzuz, "JS-ret: " + ret);
			} catch (Exception ex) {
				Log2.v(Application_helper.m_taguzuz, "wys_launchBook: " + ex);
				Toast.makeText(context, "无法打开课本，请稍后再试",
						Toast.LENGTH_LONG).show();
			}
			return ret;
		} else if (nOperate == 2) {
			inf.Book_Download_Start();
			return ret;
		} else if (nOperate == 3) {
			inf.Book_Download_Start();
			return ret;
		} else if (nOperate == 4) {
			inf.Book_Delete();
			return ret;
		} else if (nOperate == 5) {
			inf.Book_Download_Stop();
			return ret;
		} else if (nOperate == 6) {
			// external reader type 1 is launched directly, others fall through
			if (Application_hnszjc.getHelper().ExternalReader_type(strBookID) == 1) {
				inf.Book_ExternalReader_Launch(context);
				return ret;
			}
		}
		// IDs under seven characters need a logged-in user to continue; longer IDs are checked for
		// external reader prefixes, and a length of seven or more gives substring(2, 4) characters
		// to read.
		if (strBookID.length() < 7) {
			String strUID = Application_hnszjc.getHelper().m_strUID;
			if (strUID == null || strUID.length() == 0) {
				Toast.makeText(context, "无效用户，请登录", Toast.LENGTH_LONG).show();
				Log2.v(Application_helper.m_taguzuz, "JS-ret: " + ret);
				return ret;
			}
		} else {
			if (strBookID.substring(0, 2).equals("15")) {
				String strwysLoginUid = Application_hnszjc.getHelper().m_strUID;
				String strwysLoginPwd = Application_hnszjc.getHelper()
						.getString_config_ef(
								Application_helper.m_tag_CONFIG_EF_tusername);
				ExternalAndroidReader_WYS.wys_launchBook(context,
						strwysLoginUid, strwysLoginPwd, strBookID, operate);
				Log2.v(Application_helper.m_taguzuz, "JS-ret: " + ret);
				return ret;
			} else if (strBookID.substring(0, 2).equals("16")
					&& strBookID.substring(2, 4).compareTo("10") < 0) {
				if (ExternalAndroidReader_BSD
						.BSD_ReaderIsInstalled(context)) {
					String strBsdLoginUid = Application_hnszjc.getHelper().m_strUID;
					ExternalAndroidReader_BSD.BSD_LaunchReader(context, strBsdLoginUid,
							strBookID);
				} else {
					// BSD reader is not installed
					Message msg = new Message();
					msg.what = 2001;
					context.mHandler.sendMessage(msg);
				}
				return ret;
			}
		}
		if (!strBookID.equals(inf.getBookID())) {
			Toast.makeText(context,
					"inf文件有错误：" + strBookID + "!=" + inf.getBookID(),
					Toast.LENGTH_LONG).show();
			Log2.v(Application_helper.m_taguzuz, "");
			return ret;
		}
		if (inf.m_bIsDeleting) {
			Toast.makeText(context, "正在删除课本，请稍候再操作", Toast.LENGTH_LONG)
					.show();
			Log2.v(Application_helper.m_taguzuz, "JS-ret: " + ret);
			return ret;
		}
		// Status is read again, and here even operation 5 is refused while downloading.
		nBookStatus = inf.getBookStatus();
		if ((nBookStatus & 2) != 0) {
			Toast.makeText(context, "正在下载，请稍候再操作", Toast.LENGTH_LONG).show();
			Log2.v(Application_helper.m_taguzuz, "JS-ret: " + ret);
			return ret;
		} else if ((nBookStatus & 8) != 0) {
			Toast.makeText(context, "正在安装，请稍候再操作", Toast.LENGTH_LONG)
					.show();
			Log2.v(Application_helper.m_taguzuz, "JS-ret: " + ret);
			return ret;
		}
		// status bits: 4 = downloaded, 0x10 = installed
		if ((nBookStatus & 4) != 0) {
			// The downloaded bit is tested before the installed bit, so a status with both set
			// installs rather than launches.
			inf.Book_Install();
			return ret;
		} else if ((nBookStatus & 0x10) != 0) {
			if (Application_hnszjc.getHelper().ExternalReader_type(strBookID) == 1) {
				inf.Book_ExternalReader_Launch(context);
				return ret;
			} else
				context.activity_WebView_ext.book_launch(strBookID);
			Log2.v(Application_helper.m_taguzuz, "JS-ret: " + ret);
			return ret;
		} else if ((nBookStatus == 0)
				|| (nBookStatus == 1)) {
			inf.Book_Download_Start();
			return ret;
		}
		return ret;
	}

	/**
	 * The async list is handled in order. wxPayEnd, BookshelfSelection and bookOperate each end
	 * the loop, while javascript entries do not, so every javascript entry before the first of
	 * those is posted.
	 */
	public String AppInterface(String interStr) {
		Log2.v(Application_helper.m_taguzuz, "JS-call:" + interStr);
		String ret = null;

		AppInterface_Return appInterface_Return = new AppInterface_Return();
		ret = Application_hnszjc.getHelper().JSCallJava_AppInterface(context,
				interStr, appInterface_Return);
		Log2.v(Application_helper.m_taguzuz, "JS-get:" + ret);
		// Both lists are read with the same index, so arrayAsyncData must hold at least as many
		// entries as arrayAsyncAction.
		for (int i = 0; i < appInterface_Return.arrayAsyncAction.size(); i++) {
			if (appInterface_Return.arrayAsyncAction.get(i).equals(
					"wxPayEnd")) {
				String strOrderInfo = appInterface_Return.arrayAsyncData.get(i);
				String strResult = context.m_WXPayEntryMethod.WXPayReq(interStr, strOrderInfo);
				// A non-null payment result replaces the helper's ret as the value returned to the
				// page.
				if (strResult != null) {
					return strResult;
				}
				break;
			} else if (appInterface_Return.arrayAsyncAction.get(i).equals(
					"BookshelfSelection")) {
				String strBookShelfBookID = appInterface_Return.arrayAsyncData
						.get(i);
				if (strBookShelfBookID == null) {
					Toast.makeText(context, "无法获取课本信息，请稍候",
							Toast.LENGTH_LONG).show();
					Log2.v(Application_helper.m_taguzuz, "JS-ret: " + ret);
					return ret;
				}
				// The result of user_operation is dropped; the page still gets the helper's ret.
				user_operation(strBookShelfBookID, "click", ret);
				break;
			} else if (appInterface_Return.arrayAsyncAction.get(i).equals(
					"bookOperate")) {
				String strJsonString = appInterface_Return.arrayAsyncData
						.get(i);
				String strOperate = null;
				String strBookShelfBookID = null;
				try {
					JSONObject json = new JSONObject(strJsonString);

					strOperate = json.getString("Type");
					strBookShelfBookID = json.getString("bsid");
					if (strOperate == null || strBookShelfBookID == null) {
						break;
					}
				} catch (Exception ex) {
					// Malformed JSON, or a missing Type or bsid key, drops the operation with no
					// message.
					break;
				}
				String strBookID = Application_hnszjc
						.getHelper().application_helper_ext.m_BookShelf
						.Bookshelf_BSID2BookID_get(strBookShelfBookID);
				if (strBookID == null) {
					Toast.makeText(context, "系统错误：找不到对应的课本，稍后再试",
							Toast.LENGTH_LONG).show();
					break;
				}
				user_operation(strBookID, strOperate, ret);
				break;
			} else if (appInterface_Return.arrayAsyncAction.get(i).equals(
					"javascript")) {
				Message msg = new Message();
				// 555 goes to the activity handler with the data string as obj, and the loop keeps
				// going.
				msg.what = 555;
				msg.obj = appInterface_Return.arrayAsyncData.get(i);
				context.mHandler.sendMessage(msg);
			}
		}
		Log2.v(Application_helper.m_taguzuz, "JS-ret: " + ret);
		return ret;
	}
}
