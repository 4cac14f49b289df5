/*
 * Base for code-built dialogs with chained size setters. onCreate asks the subclass for its
 * content view and installs it; onAttachedToWindow then lets the subclass fill that view and sizes
 * the window from screen fractions. The self type T lets widthScale and heightScale return the
 * subclass, so a chain of calls keeps access to its own setters.
 */
package com.norvivel.core.widget.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 对话框基类：子类在 onCreateView 中给出内容，在 setUiBeforShow 中于显示前设置界面；宽高按屏幕比例
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    /** 宽度占屏幕宽度的比例 */
    protected float mWidthScale = 1;
    /** 高度占屏幕高度的比例，0 为自适应 */
    protected float mHeightScale;
    protected View mOnCreateView;

    public BaseDialog(Context context) {
        super(context);
        // This feature has to be requested before any content is set, which is why it happens in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        mOnCreateView = onCreateView();
        setContentView(mOnCreateView);
        // A transparent window background lets the content view's own shape, such as rounded
        // corners, define the visible edge.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUiBeforShow();
        // Example: 1080 px wide at scale 0.88 gives 950.4, truncated to 950. A height scale of 0
        // means WRAP_CONTENT.
        int width = (int) (mDisplayMetrics.widthPixels * mWidthScale);
        int height = mHeightScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (mDisplayMetrics.heightPixels * mHeightScale);
        getWindow().setLayout(width, height);
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T heightScale(float heightScale) {
        this.mHeightScale = heightScale;
        return (T) this;
    }

    protected int dp2px(float dp) {
        // Rounds to the nearest pixel for positive values.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
