/*
 * Holds a menu's content view and the listeners that close() notifies, so whoever shows the view
 * can react when it is dismissed.
 */
package com.zaltero.uiextensions.controls.menu.action;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UIMenuViewBuilder {

    public View mContentView;
    /**
     * Callbacks run in the order they were added; a callback added twice runs twice.
     */
    public List<ICloseViewCallback> mCloseCallback;

    public UIMenuViewBuilder(View contentView) {
        mContentView = contentView;
        mCloseCallback = new ArrayList<>();
    }

    public void addCloseViewCallback(ICloseViewCallback callback) {
        mCloseCallback.add(callback);
    }

    /**
     * Callbacks stay registered, so each later call notifies them all again.
     */
    public void close() {
        for (ICloseViewCallback callback : mCloseCallback) {
            callback.onClosed();
        }
    }

    public interface ICloseViewCallback {

        void onClosed();
    }

    public View getContentView() {
        return mContentView;
    }
}
