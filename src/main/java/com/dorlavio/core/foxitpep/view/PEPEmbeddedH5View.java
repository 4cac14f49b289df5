/*
 * Hosts a WebView with JavaScript enabled that fills a FrameLayout, for web content placed in a
 * page annotation's area. addH5 records the content id, model and book id, turns the path into a
 * URL and loads it. reload loads that stored URL again and does nothing before addH5 has run.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zaltero.sdk.pdf.annots.Annot;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;

/**
 * 嵌在页面注解区域里的 H5 资源
 */
public class PEPEmbeddedH5View extends FrameLayout {

    public Annot annot;
    public WebView webView;
    public String url;
    public String uniqueId;
    public AnnotContentModel contentModel;
    public String bookId;

    public PEPEmbeddedH5View(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Annot getAnnot() {
        return annot;
    }

    public void setAnnot(Annot annot) {
        this.annot = annot;
    }

    /**
     * Reads the params set when the WebView was added (MATCH_PARENT both ways) and replaces them
     * with these pixel sizes.
     */
    public void setWebViewSize(int width, int height) {
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.width = width;
        params.height = height;
        webView.setLayoutParams(params);
    }

    /**
     * path 是本地页面文件或网址
     */
    public void addH5(String path, String uniqueId, AnnotContentModel contentModel, String bookId) {
        this.uniqueId = uniqueId;
        this.contentModel = contentModel;
        this.bookId = bookId;
        this.url = path.startsWith("http") || path.startsWith("file:") ? path : "file://" + path;
        webView.loadUrl(url);
    }

    public void reload() {
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
