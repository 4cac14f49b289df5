package com.briderel.app;

import java.util.ArrayList;

/**
 * What an AppInterface call leaves to be done after it returns: arrayAsyncData.get(i) belongs to
 * arrayAsyncAction.get(i).
 */
public class AppInterface_Return {
	public ArrayList<String> arrayAsyncAction = new ArrayList<String>();
	public ArrayList<String> arrayAsyncData = new ArrayList<String>();

	public void add(String action, String data) {
		arrayAsyncAction.add(action);
		arrayAsyncData.add(data);
	}

	public static String ok() {
		return "{\"Return\":\"0\"}";
	}

	public static String error(int code, String message) {
		return "{\"Return\":\"" + code + "\",\"Message\":" + org.json.JSONObject.quote(message) + "}";
	}
}
