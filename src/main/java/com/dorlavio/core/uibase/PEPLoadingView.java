/*
 * Overlay with a centred spinner and a centred retry text, one shown per state. setLoadingType
 * picks loading, error or done, and done hides the whole view. The view starts in the done state,
 * and a tap on the error text calls errorCallback if one is set.
 */
package com.dorlavio.core.uibase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载状态：1 加载中，2 加载失败（点击重试），3 加载完成（隐藏）
 */
public class PEPLoadingView extends FrameLayout {
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_DONE = 3;

    public interface ErrorCallback {
        void onClick();
    }

    public final ProgressBar progressBar;
    public final TextView errorView;
    public ErrorCallback errorCallback;

    public PEPLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setText("加载失败，点击重试");
        errorView.setOnClickListener(v -> {
            if (errorCallback != null) {
                errorCallback.onClick();
            }
        });
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden until a caller reports loading or an error.
        setLoadingType(TYPE_DONE);
    }

    public void setOnErrorListener(ErrorCallback callback) {
        errorCallback = callback;
    }

    public void setLoadingType(int type) {
        // A value other than the three constants leaves the view visible but shows neither child.
        setVisibility(type == TYPE_DONE ? GONE : VISIBLE);
        progressBar.setVisibility(type == TYPE_LOADING ? VISIBLE : GONE);
        errorView.setVisibility(type == TYPE_ERROR ? VISIBLE : GONE);
    }
}
