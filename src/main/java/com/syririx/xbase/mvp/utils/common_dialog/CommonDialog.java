/*
 * Dialog whose whole content is a layout inflated by a DialogViewHelper, with no title bar. The
 * Builder collects the layout id, window size and cancelable flag, and create() applies them in
 * one pass. Callers get the inflated views back through getViewHelper().
 */
package com.syririx.xbase.mvp.utils.common_dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 以布局为内容的通用对话框，由 Builder 创建
 */
public class CommonDialog extends Dialog {

    private final DialogViewHelper mViewHelper;

    private CommonDialog(Context context, DialogViewHelper viewHelper) {
        super(context);
        mViewHelper = viewHelper;
        // Window features must be requested before any content is added, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(viewHelper.getContentView());
    }

    public DialogViewHelper getViewHelper() {
        return mViewHelper;
    }

    public static class Builder {
        private final Context mContext;
        private int mLayoutId;
        /**
         * Width and height both default to wrap content, so the dialog fits its layout unless
         * setWidthAndHeight is called.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContentView(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public CommonDialog create() {
            // The helper is built here from the stored context and layout id, so any layout id
            // must be set before create() is called.
            CommonDialog dialog = new CommonDialog(mContext, new DialogViewHelper(mContext, mLayoutId));
            dialog.setCancelable(mCancelable);
            // The size is applied to the dialog's window at creation, ahead of any show() call.
            dialog.getWindow().setLayout(mWidth, mHeight);
            return dialog;
        }
    }
}
