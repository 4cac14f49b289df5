/*
 * The builder collects a content view, and create wraps it in a PopupWindow that is sized to its
 * content, focusable and touchable outside. showAtLocation returns the wrapper so calls can be
 * chained.
 */
package com.syririx.xwidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow 封装，由 PopupWindowBuilder 创建
 */
public class CustomPopWindow {

    private final PopupWindow mPopupWindow;

    /**
     * Private so that instances come only from PopupWindowBuilder.create.
     */
    private CustomPopWindow(View contentView) {
        // The last argument makes the window focusable.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public static class PopupWindowBuilder {
        private View mContentView;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View contentView) {
            mContentView = contentView;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(mContentView);
        }
    }
}
