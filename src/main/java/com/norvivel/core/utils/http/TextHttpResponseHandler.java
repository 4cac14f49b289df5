/*
 * Turns the library's raw byte callbacks into string callbacks. Both byte overloads decode the
 * body with the configured charset and forward it to the abstract String methods that subclasses
 * implement.
 */
package com.norvivel.core.utils.http;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

/**
 * 文本响应：按 charset（默认 UTF-8）把响应体转为字符串
 */
public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

    public TextHttpResponseHandler() {
        this(DEFAULT_CHARSET);
    }

    /**
     * The charset is set here, before any response arrives; the no-argument constructor passes the
     * library's DEFAULT_CHARSET.
     */
    public TextHttpResponseHandler(String encoding) {
        super();
        setCharset(encoding);
    }

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        onSuccess(statusCode, headers, getResponseString(responseBytes, getCharset()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
        onFailure(statusCode, headers, getResponseString(responseBytes, getCharset()), throwable);
    }

    /**
     * 响应体转字符串，去掉 UTF-8 BOM；为 null 时为 null
     */
    public static String getResponseString(byte[] stringBytes, String charset) {
        try {
            // An unknown charset name lands in the catch below and yields null, the same result as
            // a missing body.
            String toReturn = (stringBytes == null) ? null : new String(stringBytes, charset);
            if (toReturn != null && toReturn.startsWith(UTF8_BOM)) {
                // Only one leading BOM character is dropped.
                return toReturn.substring(1);
            }
            return toReturn;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
