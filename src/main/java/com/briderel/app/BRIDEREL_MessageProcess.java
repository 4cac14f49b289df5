/*
 * Receives each message string from the page, parses it, and dispatches it by scene and action to
 * the system, update or textbook helper. All three helpers are built in the constructor around one
 * shared download task manager. A false result, whether from a helper, an unknown scene or action,
 * or a thrown exception, is sent back to the page with the error filled in. Outgoing messages are
 * wrapped as a JavaScript call and handed to the web view's handler.
 */
package com.briderel.app;

import android.os.Message;
import android.widget.Toast;

import com.briderel.app.BRIDEREL_Message.briderel_message;
import com.briderel.update.TestpaperUpdate_Helper;
import com.briderel.web.Activity_WebView;
import com.uzuz.FileDownload.FileDownloadTaskManager;
import com.uzuz.util.Log2;

import org.json.JSONObject;

/**
 * Takes the page's messages by scene to their helpers, and posts Java's messages to the page,
 * whose function BRIDEREL_onMessage(json) receives them.
 */
public class BRIDEREL_MessageProcess {
	public static final String strExternalStorageError = "没有存储权限，请在设置中允许访问存储";
	public static final String strJSReceiver = "BRIDEREL_onMessage";

	Activity_WebView context;
	BRIDEREL_System_Helper m_System_Helper;
	public TestpaperUpdate_Helper m_TestpaperUpdate_Helper;
	public BRIDEREL_MessageProcess_ext m_MessageProcess_ext;

	public BRIDEREL_MessageProcess(Activity_WebView context, FileDownloadTaskManager fileDownloadTaskManager) {
		this.context = context;
		m_System_Helper = new BRIDEREL_System_Helper(context, fileDownloadTaskManager);
		m_TestpaperUpdate_Helper = new TestpaperUpdate_Helper(context, fileDownloadTaskManager);
		m_MessageProcess_ext = new BRIDEREL_MessageProcess_ext(fileDownloadTaskManager, context);
	}

	//返回false时，msg带着出错信息回复给页面
	public boolean process(String str) {
		Log2.v(Application_helper.m_taguzuz, "H5-postMessage:" + str);
		briderel_message msg = BRIDEREL_Message.MessageFromJSONString(str);
		if (msg == null) {
			// Unparseable input only shows a toast, because there is no scene or context to reply
			// with.
			Toast.makeText(context, "消息格式有误", Toast.LENGTH_LONG).show();
			return false;
		}
		boolean ret;
		try {
			ret = dispatch(msg);
		} catch (Exception e) {
			Log2.e(Application_helper.m_taguzuz, "消息处理出错:" + e);
			// An exception from a helper becomes an ERR reply instead of reaching the caller.
			msg.strStatus = "ERR";
			msg.strError = "参数错误";
			ret = false;
		}
		if (!ret) PostMessageToH5(msg);
		return ret;
	}

	boolean dispatch(briderel_message msg) {
		String action = BRIDEREL_Message.argValueFromMessage(msg, "action");
		if (msg.scene.equals("system")) {
			if ("download".equals(action)) return m_System_Helper.download(msg);
			if ("dirlist".equals(action)) return m_System_Helper.dirlist(msg);
		} else if (msg.scene.equals("update")) {
			if ("download".equals(action)) return m_TestpaperUpdate_Helper.download(msg);
			if ("install".equals(action)) return m_TestpaperUpdate_Helper.install(msg);
		} else if (msg.scene.equals("textbook")) {
			// The textbook scene is passed on whatever its action.
			return m_MessageProcess_ext.BRIDEREL_ebook(msg);
		} else {
			msg.strStatus = "ERR";
			msg.strError = "未实现的场景";
			return false;
		}
		// A known scene with an unknown action ends here.
		msg.strStatus = "ERR";
		msg.strError = "未实现的方法";
		return false;
	}

	public static void PostMessageToH5(briderel_message msg) {
		PostMessageToH5(BRIDEREL_Message.JSONStringFromMessage(msg, true));
	}

	//在页面里执行 BRIDEREL_onMessage(json)
	public static void PostMessageToH5(String json) {
		Log2.v(Application_helper.m_taguzuz, "postMessageToH5:" + json);
		// Messages are dropped while no web view instance exists.
		if (Activity_WebView.sInstance == null) return;
		Message m = new Message();
		m.what = 555;
		// The JSON is quoted as a string literal, so the page function receives it as one string
		// argument, not as an object.
		m.obj = strJSReceiver + "(" + JSONObject.quote(json) + ")";
		// The script is sent through the handler rather than run here, so it executes on the
		// thread that owns that handler.
		Activity_WebView.sInstance.mHandler.sendMessage(m);
	}
}
