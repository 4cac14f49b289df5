/*
 * Two-button dialog built entirely in code. Chained setters store text, colour, size, style and
 * listeners in fields; BaseDialog's onCreate calls onCreateView to build empty views, and
 * onAttachedToWindow calls setUiBeforShow to copy the fields onto them. Settings therefore take
 * effect when the dialog is attached, so values changed while it is already showing stay hidden
 * until it is shown again. A button without a listener dismisses the dialog; with a listener,
 * closing is left to that listener.
 */
package com.norvivel.core.widget.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivel.core.widget.flyco.dialog.listener.OnBtnClickL;
import com.norvivel.core.widget.flyco.dialog.widget.base.BaseDialog;

/**
 * 普通对话框：标题、内容和左右两个按钮（style 1 时标题居中）
 */
public class NormalDialog extends BaseDialog<NormalDialog> {

    /**
     * Any style value other than STYLE_TWO lays out like STYLE_ONE.
     */
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvBtnLeft;
    private TextView mTvBtnRight;

    /**
     * These defaults apply until a setter replaces them; text sizes are in sp and the corner
     * radius is in dp.
     */
    private String mTitle = "温馨提示";
    private int mTitleTextColor = Color.parseColor("#61AEDC");
    private float mTitleTextSize = 22f;
    private boolean mIsTitleShow = true;
    private String mContent;
    private int mContentTextColor = Color.parseColor("#383838");
    private float mContentTextSize = 17f;
    private String mBtnLeftText = "取消";
    private String mBtnRightText = "确定";
    private int mBtnLeftTextColor = Color.parseColor("#8a000000");
    private int mBtnRightTextColor = Color.parseColor("#8a000000");
    private float mBtnLeftTextSize = 15f;
    private float mBtnRightTextSize = 15f;
    private float mCornerRadius = 3;
    private int mStyle = STYLE_ONE;
    private OnBtnClickL mOnBtnLeftClickL;
    private OnBtnClickL mOnBtnRightClickL;

    public NormalDialog(Context context) {
        super(context);
        // 0.88 of the screen width, for example 950 px on a screen 1080 px wide.
        widthScale(0.88f);
    }

    @Override
    public View onCreateView() {
        // Only the structure is built here; text, colours and padding are applied later in
        // setUiBeforShow, which runs after onCreate.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mTvTitle = new TextView(mContext);
        mTvContent = new TextView(mContext);
        mTvBtnLeft = new TextView(mContext);
        mTvBtnRight = new TextView(mContext);
        root.addView(mTvTitle);
        root.addView(mTvContent);
        LinearLayout buttons = new LinearLayout(mContext);
        // Zero width with an equal weight of 1 splits the row into two halves, each 45 dp tall.
        buttons.addView(mTvBtnLeft, new LinearLayout.LayoutParams(0, dp2px(45), 1));
        buttons.addView(mTvBtnRight, new LinearLayout.LayoutParams(0, dp2px(45), 1));
        root.addView(buttons);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        // GONE rather than INVISIBLE, so a hidden title takes no space.
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mTitle);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        // STYLE_TWO centres title and content both ways; otherwise text is only centred vertically
        // and stays at the start edge.
        mTvTitle.setGravity(mStyle == STYLE_TWO ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        mTvTitle.setPadding(dp2px(15), dp2px(10), dp2px(15), 0);
        mTvContent.setText(mContent);
        mTvContent.setTextColor(mContentTextColor);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
        mTvContent.setGravity(mStyle == STYLE_TWO ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        mTvContent.setPadding(dp2px(15), dp2px(10), dp2px(15), dp2px(10));
        setButton(mTvBtnLeft, mBtnLeftText, mBtnLeftTextColor, mBtnLeftTextSize, mOnBtnLeftClickL);
        setButton(mTvBtnRight, mBtnRightText, mBtnRightTextColor, mBtnRightTextSize, mOnBtnRightClickL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp2px(mCornerRadius));
        // The rounded white drawable sits on the root view. BaseDialog made the window background
        // transparent, so the area outside the corners shows through.
        mOnCreateView.setBackground(bg);
    }

    /**
     * The listener is captured when setUiBeforShow runs, so setOnBtnClickL must be called before
     * the dialog is shown.
     */
    private void setButton(TextView button, String text, int color, float size, final OnBtnClickL listener) {
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No branch both notifies and dismisses; a listener that wants the dialog closed
                // must call dismiss itself.
                if (listener != null) {
                    listener.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    public NormalDialog title(String title) {
        mTitle = title;
        return this;
    }

    public NormalDialog titleTextColor(int titleTextColor) {
        mTitleTextColor = titleTextColor;
        return this;
    }

    public NormalDialog titleTextSize(float titleTextSize) {
        mTitleTextSize = titleTextSize;
        return this;
    }

    public NormalDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    public NormalDialog contentTextColor(int contentTextColor) {
        mContentTextColor = contentTextColor;
        return this;
    }

    public NormalDialog contentTextSize(float contentTextSize) {
        mContentTextSize = contentTextSize;
        return this;
    }

    /**
     * Both texts are replaced together, so pass the current text to keep one side unchanged.
     */
    public NormalDialog btnText(String left, String right) {
        mBtnLeftText = left;
        mBtnRightText = right;
        return this;
    }

    public NormalDialog btnTextColor(int left, int right) {
        mBtnLeftTextColor = left;
        mBtnRightTextColor = right;
        return this;
    }

    public NormalDialog btnTextSize(float left, float right) {
        mBtnLeftTextSize = left;
        mBtnRightTextSize = right;
        return this;
    }

    public NormalDialog cornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        return this;
    }

    public NormalDialog style(int style) {
        mStyle = style;
        return this;
    }

    /**
     * The first listener drives the left button and the second drives the right. Extra listeners
     * are ignored, and an empty call leaves both as they were.
     */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        if (onBtnClickLs.length > 0) {
            mOnBtnLeftClickL = onBtnClickLs[0];
        }
        if (onBtnClickLs.length > 1) {
            mOnBtnRightClickL = onBtnClickLs[1];
        }
    }
}
