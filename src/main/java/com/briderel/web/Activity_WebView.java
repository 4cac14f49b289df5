/*
 * Single web screen hosting one WebView that loads the configured home_page, with JavaScript and
 * DOM storage enabled and a Java bridge object registered under strJSObjectName. Page messages
 * enter through the static BRIDEREL_postMessage_process, which hops to the UI thread and hands
 * them to m_MessageProcess; other work reports back through mHandler by message code. Page file
 * inputs go from onShowFileChooser to the chooser helper and back through onActivityResult and the
 * Activity_WebView__WI methods. The ACTION_EBOOK_READER receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.briderel.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.briderel.app.Application_helper;
import com.briderel.app.Application_hnszjc;
import com.briderel.app.BRIDEREL_MessageProcess;
import com.briderel.external.ExternalAndroidReader;
import com.briderel.external.ExternalAndroidReader_BSD;
import com.briderel.external.ExternalAndroidReader_WYS;
import com.briderel.web.webinterface.Activity_WebView__WI;
import com.uzuz.FileDownloadDialog.ProgressDialog_Interface;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.uzuz.FileDownload.FileDownloadTaskManager;
import com.uzuz.util.ErrorReturn;
import com.uzuz.util.Log2;

import java.util.List;

/**
 * The main screen: a web shell showing the home page from the settings. The page talks to Java
 * through the JS object "briderel" (Activity_WebView_CallJava_briderel); Java answers through
 * BRIDEREL_MessageProcess.PostMessageToH5.
 */
public class Activity_WebView extends Activity implements Activity_WebView__WI {
	/**
	 * Latest created instance, cleared in onDestroy only if it still points to that activity; the
	 * static entry point does nothing while it is null.
	 */
	public static Activity_WebView sInstance = null;
	public static final String strJSObjectName = "briderel";
	//第三方阅读器发来的广播，extra "data" 是编码后的消息
	public static final String ACTION_EBOOK_READER = "com.hnszjc.ACTION_EBOOK_READER";

	public WebView mWebView;
	public FileDownloadTaskManager m_FileDownloadTaskManager = new FileDownloadTaskManager();
	public BRIDEREL_MessageProcess m_MessageProcess;
	public Activity_WebView_ext activity_WebView_ext = new Activity_WebView_ext();
	public WXPayEntryMethod m_WXPayEntryMethod = new WXPayEntryMethod();
	public HandleMessage m_handleMessage = new HandleMessage();
	Activity_WebView_WebChromeClientMethod m_WebChromeClientMethod;
	/**
	 * Pending callback of the page's file input, stored by onShowFileChooser and answered and
	 * cleared through the Activity_WebView__WI methods.
	 */
	ValueCallback<Uri[]> mUploadMessageForAndroid5;
	//阅读器安装包下载完成后安装
	ProgressDialog_Interface m_ReaderInstall = new ProgressDialog_Interface() {
		@Override
		public void ProgressDialog_OnFinish(Object tag, int nResult, String strFile, String strError) {
			// On success the downloaded file is installed through the test paper update helper;
			// otherwise the error is shown as a long toast.
			if (nResult == ProgressDialog_Interface.RESULT_OK) m_MessageProcess.m_TestpaperUpdate_Helper.installApk(Activity_WebView.this, new java.io.File(strFile));
			else Toast("阅读器下载失败：" + strError, true);
		}
	};
	BroadcastReceiver m_ReaderReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The raw "data" extra is handed on unchanged; a receiver registered without a handler
			// runs this on the main thread.
			m_MessageProcess.m_MessageProcess_ext.BRIDEREL_ebook_BroadcastReceiver(intent.getStringExtra("data"));
		}
	};

	/**
	 * Bound to the main looper, so any thread can send it messages whose handling then touches the
	 * WebView and shows toasts on the UI thread.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 555: //在页面里执行js
					if (mWebView != null) mWebView.evaluateJavascript((String) msg.obj, null);
					break;
				case 576: //升级地址已设置，通知页面
					String url = Application_hnszjc.getHelper().getString_config_ef("UpgradeURL");
					// JSONObject.quote escapes quotes and backslashes so the message stays valid
					// JSON; a missing or empty address sends nothing.
					if (url != null && url.length() > 0)
						BRIDEREL_MessageProcess.PostMessageToH5("{\"scene\":\"update\",\"args\":{\"event\":\"upgrade\",\"url\":" + org.json.JSONObject.quote(url) + "}}");
					break;
				case 2001: //第三方阅读器未安装：下载安装
					String bookid = String.valueOf(msg.obj);
					// Book ids starting with "15" use ExternalAndroidReader_WYS and the
					// reader_apk_wys setting; all others use the BSD reader and reader_apk_bsd.
					boolean wys = bookid.startsWith("15");
					ExternalAndroidReader reader = wys ? new ExternalAndroidReader_WYS() : new ExternalAndroidReader_BSD();
					String apk = Application_hnszjc.getHelper().getString_config_ef(wys ? "reader_apk_wys" : "reader_apk_bsd");
					// checkReader receives m_ReaderInstall as the download listener and the book
					// id as its tag; a false return shows a toast asking for the reader to be
					// installed.
					if (!reader.checkReader(Activity_WebView.this, Application_hnszjc.getHelper().config_ef.GetServer_Data(), bookid, apk, m_ReaderInstall, bookid))
						Toast("请先安装阅读器：" + bookid, true);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		// Created before the bridge is registered and the page loads, so page messages handled
		// later find it set.
		m_MessageProcess = new BRIDEREL_MessageProcess(this, m_FileDownloadTaskManager);
		m_WebChromeClientMethod = new Activity_WebView_WebChromeClientMethod(this, this);

		mWebView = new WebView(this);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		// The page reaches this object as the global JavaScript name "briderel".
		mWebView.addJavascriptInterface(new Activity_WebView_CallJava_briderel(this), strJSObjectName);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
				// Returning true obliges the callback to be answered later, with null if nothing
				// is chosen, or the page's file input stays stuck.
				mUploadMessageForAndroid5 = filePathCallback;
				m_WebChromeClientMethod.openFileChooserImplForAndroid5(params.isCaptureEnabled(), params.getAcceptTypes(),
						params.getMode(), params.getTitle() == null ? null : params.getTitle().toString());
				return true;
			}
		});
		setContentView(mWebView);
		if (android.os.Build.VERSION.SDK_INT >= 26)
			registerReceiver(m_ReaderReceiver, new IntentFilter(ACTION_EBOOK_READER), Context.RECEIVER_EXPORTED);
		else
			registerReceiver(m_ReaderReceiver, new IntentFilter(ACTION_EBOOK_READER));
		String home = Application_hnszjc.getHelper().getString_config_ef("home_page");
		Log2.v(Application_helper.m_taguzuz, "load:" + home);
		mWebView.loadUrl(home);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the receiver, and with it this
		// activity, would leak.
		unregisterReceiver(m_ReaderReceiver);
		if (sInstance == this) sInstance = null;
		super.onDestroy();
	}

	// 页面发来的消息
	public static void BRIDEREL_postMessage_process(final String val) {
		// sInstance is read once so a concurrent onDestroy cannot null it between the check and
		// the use; callers may be on any thread, hence runOnUiThread.
		final Activity_WebView activity = sInstance;
		if (activity == null) return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.m_MessageProcess.process(val);
			}
		});
	}

	public void Toast(String info, boolean bLongShowORShortShow) {
		Toast.makeText(this, info, bLongShowORShortShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes 581 and 582 are forwarded, with the result data, result code and
		// request code.
		if (requestCode == 581 || requestCode == 582)
			m_WebChromeClientMethod.mUploadMessageForAndroid5(data, resultCode, requestCode);
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history first and leaves the activity only when none is left.
		if (mWebView != null && mWebView.canGoBack()) mWebView.goBack();
		else super.onBackPressed();
	}

	/////////////////////////////////////////
	// Activity_WebView__WI
	@Override
	public void startFileChooserForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	public boolean mUploadMessageForAndroid5_isNull() {
		return mUploadMessageForAndroid5 == null;
	}

	@Override
	public void mUploadMessageForAndroid5_onReceiveValue(Uri[] uris) {
		mUploadMessageForAndroid5.onReceiveValue(uris);
	}

	@Override
	public void mUploadMessageForAndroid5_setNull() {
		mUploadMessageForAndroid5 = null;
	}

	/////////////////////////////////////////
	//打开已安装的书
	public class Activity_WebView_ext {
		public void book_launch(String bookid) {
			ErrorReturn errorReturn = new ErrorReturn();
			// A non-zero return from the helper's book_launch is an error, whose text comes from
			// the filled ErrorReturn.
			if (Application_hnszjc.getHelper().application_helper_ext.book_launch(Activity_WebView.this, bookid, errorReturn) != 0)
				Toast(errorReturn.toString(), true);
		}
	}

	//存储权限
	public class HandleMessage {
		public void getPermissions() {
			// Requests the storage permission group; only denial has an effect, a long toast with
			// the shared storage error text.
			XXPermissions.with(Activity_WebView.this).permission(Permission.Group.STORAGE).request(new OnPermissionCallback() {
				@Override
				public void onGranted(List<String> permissions, boolean all) {
				}

				@Override
				public void onDenied(List<String> permissions, boolean never) {
					Toast(BRIDEREL_MessageProcess.strExternalStorageError, true);
				}
			});
		}
	}
}
