/*
 * WebView client for the Hanzi player. It answers every request whose URL contains "/20/" with a
 * response built by HanziPlayer.buildJsResponse, and it blocks navigation to pepdata.html. Each
 * rule is written twice, once for the older String-URL callbacks and once for the newer
 * WebResourceRequest callbacks, so both API levels behave the same. The error callbacks only pass
 * through to the default behaviour.
 */
package app.ui.listener;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlavio.core.foxitpep.activity.HanziPlayer;

public class HanziWebViewClient extends WebViewClient {

    private final HanziPlayer player;

    public HanziWebViewClient(HanziPlayer player) {
        this.player = player;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if(url.contains("/20/") || url.contains("../20/")) {
            // The returned response takes the place of a network fetch for that resource.
            return HanziPlayer.buildJsResponse(player, url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(url.contains("pepdata.html")) {
            // Returning true tells the WebView the host handled the URL, so the page is not
            // loaded; nothing else is done with it.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if(request.getUrl().toString().contains("pepdata.html")) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // This overload matches on the full request URL string, the same way the String overload
        // does.
        String url = request.getUrl().toString();
        if(url.contains("/20/") || url.contains("../20/")) {
            return HanziPlayer.buildJsResponse(player, url);
        }
        return super.shouldInterceptRequest(view, request);
    }
}
