/*
 * Reads a response body as text and looks for marker strings; failures are ignored. A body
 * containing "100003" sends a login broadcast through UIHelper using the stored context and sets
 * quit. A body containing "iowrong" is logged and also sets quit. Once set, quit stays true.
 */
package com.minobex.ns.service;

import android.content.Context;
import android.content.Intent;

import com.minobex.ns.ui.UIHelper;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.utils.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class BinaryHandler extends AsyncHttpResponseHandler {

	Context context;

	 public BinaryHandler(Context context) {
		 this.context=context;
	}
	 
	@Override
	public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
	}
	private boolean quit;
	public boolean isQuit() {
		return quit;
	}
	@Override
	public void onSuccess(int code, Header[] headers, byte[] data) {
		// Decodes with the platform default charset.
		String result = new String(data);
		if (StringUtils.contains(result, "100003")) {
			TLog.log("TextHandler--->token失效，重新登录");
			UIHelper.sendBroadcast(context, new Intent("com.minobex.ns.sdk.login"));
			quit = true;
		}
		if (StringUtils.contains(result, "iowrong")) {
			TLog.log("BinaryHandler--->" + result);
			quit = true;
		}
	}

}
