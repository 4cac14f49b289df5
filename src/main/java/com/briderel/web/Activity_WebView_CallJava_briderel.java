/*
 * Exposes Java methods to the JavaScript of an Activity_WebView page, forwarding each call to
 * static app helpers or to the activity. Global parameters are read and written through
 * Application_hnszjc's helper. Storing the upgrade URL key also posts a message to the activity's
 * handler. AppInterface calls go to the _ext object built in the constructor, and byte arrays from
 * the page are written to the public Downloads folder.
 */
package com.briderel.web;

import android.os.Environment;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.briderel.app.Application_helper;
import com.briderel.app.Application_hnszjc;
import com.uzuz.util.Log2;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;

public class Activity_WebView_CallJava_briderel {
	Activity_WebView context = null;
	Activity_WebView_CallJava_briderel_ext activity_WebView_CallJava_briderel_ext = null;

	public Activity_WebView_CallJava_briderel(Activity_WebView context) {
		this.context = context;
		activity_WebView_CallJava_briderel_ext = new Activity_WebView_CallJava_briderel_ext(
				context);
	}

	// Android与h5页面的互通的回调函数。
	@JavascriptInterface
	public void postMessage(String val) {
		Activity_WebView.BRIDEREL_postMessage_process(val);
	}

	// 接收来自H5的文件流并储存为文件
	@JavascriptInterface
	public void saveBlobData(byte[] bytes) {
		// The name uses default-locale date-time text, so it can contain spaces, commas or colons;
		// two saves within the same displayed second get one name, and the second overwrites the
		// first because the stream opens with append false.
		String strDateTime = DateFormat.getDateTimeInstance().format(
				new Date());
		String strFileName = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS) + "/" + "Test_" + strDateTime + ".dat";
		saveDownloadedToPath(bytes, new File(strFileName));
		Toast.makeText(context, "保存到:" + strFileName, Toast.LENGTH_LONG).show();
	}

	/**
	 * Any exception while opening or writing is caught and printed only, so the caller, and the
	 * toast after it, cannot tell whether the file was written.
	 */
	private void saveDownloadedToPath(byte[] out, File path) {
		try {
			FileOutputStream fos = new FileOutputStream(path, false);
			try {
				fos.write(out);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			// when download failed to save
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void toast(String info) {
		Activity_WebView.sInstance.Toast(info, true);
	}

	@JavascriptInterface
	public void toast(String info, boolean bLongShowORShortShow) {
		Activity_WebView.sInstance.Toast(info, bLongShowORShortShow);
	}

	@JavascriptInterface
	public void exit() {
		Application_hnszjc.exitAPP();
	}

	@JavascriptInterface
	public void SetGlobalPara(String strKey, String strVal) {
		Log2.v(Application_helper.m_taguzuz,
				"JS-call:SetGlobalPara:" + strKey + "=" + strVal);
		Application_hnszjc.getHelper().setString_SystemPara(strKey, strVal);
		Log2.v(Application_helper.m_taguzuz,
				"JS-ret:SetGlobalPara:" + strKey + "=" + strVal);
		// The value is already stored when the upgrade message is posted; a null key throws here,
		// after the store.
		if (strKey.equals("_CONFIG_EF_UpgradeURL")) {
			Upgrade_check();
		}
	}

	private void Upgrade_check() {
		try {
			Message msg = new Message();
			// 576 is the code the activity handler receives; posting it runs the work on the
			// handler's thread, not the JavaScript bridge thread.
			msg.what = 576;
			Activity_WebView.sInstance.mHandler.sendMessage(msg);
		} catch (Exception e) {

			Toast.makeText(Activity_WebView.sInstance, "消息格式有误",
					Toast.LENGTH_LONG).show();
		}
	}

	@JavascriptInterface
	public String GetGlobalPara(String strKey) {
		String s = Application_hnszjc.getHelper().GetServer_App();
		// A null or empty server entry triggers a server list refresh on this calling thread
		// before the lookup.
		if (s == null || s.length() == 0) {
			Application_hnszjc.getHelper().UpdateServerlist();
		}

		Log2.v(Application_helper.m_taguzuz, "JS-call: GetGlobalPara:" + strKey);
		String ret = Application_hnszjc.getHelper().getString_SystemPara(strKey);
		Log2.v(Application_helper.m_taguzuz, "JS-ret: GetGlobalPara:" + strKey
				+ "=" + ret);
		return ret;
	}

	@JavascriptInterface
	public String SystemPara(String interStr) {
		return GetGlobalPara(interStr);
	}

	@JavascriptInterface
	public String AppInterface(String interStr) {
		return activity_WebView_CallJava_briderel_ext.AppInterface(interStr);
	}
}
