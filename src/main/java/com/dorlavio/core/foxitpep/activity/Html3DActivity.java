/*
 * Subclass of BookHtmlPlayerActivity for 3D HTML content. launch starts it with the page under
 * "htmlUrl" and the resource id under "resId". initData runs the base setup first, then makes the
 * inherited WebView fully transparent and turns off its overscroll effect.
 */
package com.dorlavio.core.foxitpep.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;

public class Html3DActivity extends BookHtmlPlayerActivity {

    public static void launch(Context context, String htmlUrl, String resourceId) {
        Intent intent = new Intent(context, Html3DActivity.class);
        intent.putExtra("htmlUrl", htmlUrl);
        intent.putExtra("resId", resourceId);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The background drawable can be null, so alpha is only cleared when one exists.
        if (webView.getBackground() != null) {
            webView.getBackground().setAlpha(0);
        }
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
