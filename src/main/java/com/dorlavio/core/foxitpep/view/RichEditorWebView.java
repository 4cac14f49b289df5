/*
 * Shows HTML in a contenteditable div and copies each edit back into the html field through a
 * JavaScript bridge registered as "editor". setHtml rebuilds the whole page. The page's oninput
 * handler then calls onInput with the div's innerHTML, so getHtml returns the latest typed
 * content.
 */
package com.dorlavio.core.foxitpep.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 富文本输入：一个可编辑的网页，内容随输入经 JS 接口回到 html
 */
public class RichEditorWebView extends WebView {

    /**
     * Volatile because onInput runs on the WebView's JavaScript bridge thread, while getHtml is
     * read from the calling thread.
     */
    public volatile String html = "";

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "editor");
    }

    public void setHtml(String html) {
        // The field is set before the page loads, so getHtml returns the new content even before
        // any input event arrives.
        this.html = html;
        String page = "<html><body><div id='e' contenteditable='true' style='min-height:100%;outline:none'"
                + " oninput='editor.onInput(this.innerHTML)'>" + html + "</div></body></html>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    public String getHtml() {
        return html;
    }

    @JavascriptInterface
    public void onInput(String html) {
        this.html = html;
    }
}
