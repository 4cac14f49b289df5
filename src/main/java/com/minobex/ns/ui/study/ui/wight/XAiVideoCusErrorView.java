/*
 * Error overlay that inflates its own layout and routes the retry and back taps to one listener as
 * an int code. setNetMsg and updateTips set both the tip text and mType, so a later retry tap
 * reports the kind of error last shown. Back always reports 2.
 */
package com.minobex.ns.ui.study.ui.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minobex.sdkns.R;

/**
 * 视频出错时盖在画面上的提示：图标、提示文字、重新加载和返回。
 * 重新加载按出错类型回调（0 网络错误，1 播放错误），返回回调 2
 */
public class XAiVideoCusErrorView extends RelativeLayout {

    private TextView mTvTips;
    /**
     * Defaults to 1, so a retry before either setter is called is reported as a play error.
     */
    private int mType = 1;
    private OnRetryClickListener mOnRetryClickListener;

    public XAiVideoCusErrorView(Context context) {
        this(context, null);
    }

    public XAiVideoCusErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_xai_video_cus_error, this);
        mTvTips = (TextView) findViewById(R.id.tv_tip_xai_video);
        // The lambda reads mType at tap time, not at construction, so it follows later setter
        // calls.
        findViewById(R.id.tv_retry_content_xai_video).setOnClickListener(v -> onRetryClick(mType));
        findViewById(R.id.rl_back_xai_video).setOnClickListener(v -> onRetryClick(2));
    }

    private void onRetryClick(int type) {
        // Taps made before a listener is set are dropped.
        if (mOnRetryClickListener != null) {
            mOnRetryClickListener.onRetryClick(type);
        }
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.mOnRetryClickListener = listener;
    }

    /**
     * 网络错误的提示
     */
    public void setNetMsg() {
        mType = 0;
        mTvTips.setText(R.string.xai_video_net_error);
    }

    /**
     * 播放错误的提示
     */
    public void updateTips(String msg) {
        mType = 1;
        mTvTips.setText(msg);
    }

    public interface OnRetryClickListener {
        void onRetryClick(int type);
    }
}
