/*
 * Converts the page's JSON messages to briderel_message objects and back. Parsing flattens every
 * args value to a string, so nested objects arrive as JSON text. Building a reply merges the
 * string args with optional JSON arrays, and adds status and error only when asked. Any JSON
 * failure gives null when parsing and "{}" when building.
 */
package com.briderel.app;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The messages between the page and Java: {"scene":"...","args":{...},"context":"..."}. A reply
 * carries the request's scene and context back, with "status" ("OK" or "ERR") and "error".
 */
public class BRIDEREL_Message {

	public static class briderel_message {
		public String scene = "";
		public String context = "";
		public Map<String, String> args = new HashMap<String, String>();
		/**
		 * This is set only when a reply must carry real arrays rather than strings; otherwise it
		 * stays null.
		 */
		public Map<String, JSONArray> args_jsonarray_map = null;
		public String strStatus = "OK";
		public String strError = "";

		@Override
		public String toString() {
			return JSONStringFromMessage(this, true);
		}
	}

	//格式不对时返回null
	public static briderel_message MessageFromJSONString(String str) {
		try {
			JSONObject json = new JSONObject(str);
			briderel_message msg = new briderel_message();
			msg.scene = json.getString("scene");
			msg.context = json.optString("context");
			JSONObject args = json.optJSONObject("args");
			if (args != null) {
				for (Iterator<String> keys = args.keys(); keys.hasNext(); ) {
					String key = keys.next();
					// toString on a nested value yields its JSON text, so {"a":1} arrives as the
					// string {"a":1}.
					msg.args.put(key, args.get(key).toString());
				}
			}
			return msg;
		} catch (Exception e) {
			return null;
		}
	}

	//参数不存在时返回null
	public static String argValueFromMessage(briderel_message msg, String key) {
		return msg.args.get(key);
	}

	public static String JSONStringFromMessage(briderel_message msg, boolean bWithStatus) {
		return JSONString(msg.scene, msg.args, msg.args_jsonarray_map, msg.context,
				bWithStatus ? msg.strStatus : null, msg.strError);
	}

	public static String JSONStringFromValue(String scene, String event, Map<String, String> args, String context, boolean bWithStatus) {
		Map<String, String> all = new HashMap<String, String>(args);
		all.put("event", event);
		// An event named error sets the status to ERR and any other event sets OK. The error text
		// is the message arg, or "" when that arg is absent.
		return JSONString(scene, all, null, context, bWithStatus ? ("error".equals(event) ? "ERR" : "OK") : null, all.get("message"));
	}

	static String JSONString(String scene, Map<String, String> args, Map<String, JSONArray> arrays, String context, String status, String error) {
		try {
			JSONObject json = new JSONObject();
			json.put("scene", scene);
			JSONObject jsonArgs = new JSONObject();
			for (Map.Entry<String, String> e : args.entrySet()) jsonArgs.put(e.getKey(), e.getValue());
			if (arrays != null)
				for (Map.Entry<String, JSONArray> e : arrays.entrySet()) jsonArgs.put(e.getKey(), e.getValue());
			json.put("args", jsonArgs);
			json.put("context", context);
			if (status != null) {
				json.put("status", status);
				json.put("error", error == null ? "" : error);
			}
			return json.toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
