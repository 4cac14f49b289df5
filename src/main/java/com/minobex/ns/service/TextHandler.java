/*
 * Checks every successful text response for a session marker and an error marker before subclass
 * code runs. The session marker also asks the app, through a local broadcast, to log in again. The
 * quit flag is never reset, so once set it stays true for the life of the handler instance.
 */
package com.minobex.ns.service;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.utils.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 文本响应：正文含 "100003"（登录失效）时发出重新登录的本地广播并置 quit，含 "iowrong" 时也置 quit；
 * 子类先调 super.onSuccess，再看 isQuit()
 */
public class TextHandler extends TextHttpResponseHandler {

    /**
     * 与 UIHelper.INTENT_ACTION_SDK_LOGIN 相同
     */
    public static final String ACTION_SDK_LOGIN = "com.minobex.ns.sdk.login";

    /**
     * This context is needed to reach LocalBroadcastManager, whose broadcasts only reach receivers
     * registered in this process.
     */
    Context context;

    private boolean quit;

    public TextHandler(Context context) {
        this.context = context;
    }

    public boolean isQuit() {
        return quit;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // This is a plain substring test, so the code matches anywhere in the body, including
        // inside longer numbers or other text.
        if (StringUtils.contains(responseString, "100003")) {
            TLog.log("TextHandler--->token失效，重新登录");
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SDK_LOGIN));
            quit = true;
        }
        // This check runs even after the first one has matched, so a body with both markers logs
        // and sets quit twice; only the flag matters.
        if (StringUtils.contains(responseString, "iowrong")) {
            TLog.log("TextHandler--->" + responseString);
            quit = true;
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}
