/*
 * Turns a request string from the page into fields and maps a book operation word or number to the
 * integer code the caller switches on. Missing optional fields become empty values, so only a
 * missing Function makes the whole request fail.
 */
package com.briderel.app;

import org.json.JSONObject;

/**
 * One request of the page's AppInterface call:
 * {"Function":"...","Callback":"","UID":"...","SessionID":"...","ID":"","Para":{...}}
 */
public class AppInterface_Package {
	public String Function;
	public String Callback;
	public String UID;
	public String SessionID;
	public String ID;
	public JSONObject Para;

	//格式不对时返回null
	public static AppInterface_Package parse(String str) {
		try {
			JSONObject json = new JSONObject(str);
			AppInterface_Package pkg = new AppInterface_Package();
			// getString throws when Function is absent, so parse returns null; optString gives ""
			// for the other missing keys, and a missing Para becomes an empty object.
			pkg.Function = json.getString("Function");
			pkg.Callback = json.optString("Callback");
			pkg.UID = json.optString("UID");
			pkg.SessionID = json.optString("SessionID");
			pkg.ID = json.optString("ID");
			pkg.Para = json.optJSONObject("Para");
			if (pkg.Para == null) pkg.Para = new JSONObject();
			return pkg;
		} catch (Exception e) {
			return null;
		}
	}

	// 书的操作：2 下载，3 更新，4 删除，5 停止下载，6 用第三方阅读器打开；其它（如 click）按书的状态处理
	public static int get_bookOperate_inttype(String operate) {
		if (operate == null) return 0;
		switch (operate) {
			case "download": return 2;
			case "update": return 3;
			case "delete": return 4;
			case "stop": return 5;
			case "external": return 6;
		}
		// A numeric string passes through as is, so "7" gives 7; any other word, such as "click",
		// gives 1.
		try {
			return Integer.parseInt(operate);
		} catch (NumberFormatException e) {
			return 1;
		}
	}
}
