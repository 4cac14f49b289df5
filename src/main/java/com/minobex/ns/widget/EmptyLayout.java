/*
 * A vertical, centred placeholder for a list that shows one of four states chosen through
 * setErrorType: a spinner while loading, a message for a network error or no data, or nothing at
 * all. The state kept in errorType decides visibility, the spinner, the message text and whether
 * taps reach the outside listener. setDataContent changes the no-data text and refreshes it at
 * once only if that state is already showing.
 */
package com.minobex.ns.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表的空白状态：网络错误（点击重试）、加载中、没有数据，或隐藏
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    /**
     * State codes for setErrorType. Any other value behaves like NODATA: the layout is visible,
     * the spinner is hidden and noDataContent is shown.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar progressBar;
    private final TextView message;
    private int errorType = NETWORK_LOADING;
    private String noDataContent = "暂无数据";
    private OnClickListener listener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(progressBar);
        addView(message);
        setOnClickListener(this);
        // 初始为加载中；是否显示由布局决定
        message.setText("加载中…");
    }

    public void setErrorType(int type) {
        errorType = type;
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        progressBar.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        message.setText(type == NETWORK_ERROR ? "网络错误，点击重新加载" : type == NETWORK_LOADING ? "加载中…" : noDataContent);
    }

    public boolean isLoading() {
        return errorType == NETWORK_LOADING;
    }

    /**
     * 没有数据时显示的文字
     */
    public void setDataContent(String content) {
        noDataContent = content;
        if (errorType == NODATA) {
            message.setText(content);
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while loading, so a retry cannot start during a load. In every other
        // state, including NODATA, the listener fires.
        if (errorType != NETWORK_LOADING && listener != null) {
            listener.onClick(v);
        }
    }
}
