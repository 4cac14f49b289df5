/*
 * Inflates a dialog layout, or takes a supplied view, and finds its child views by id. Each found
 * view is cached through a weak reference, so later lookups skip findViewById. setText and
 * setOnClickListener both go through getView and do nothing when the id is not found.
 */
package com.syririx.xbase.mvp.utils.common_dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class DialogViewHelper {
    private static final String TAG = "DialogViewHelper";

    private View mContentView;

    private SparseArray<WeakReference<View>> mViewArray;

    /**
     * Inflates with a null parent, so the root's layout params are not resolved against any
     * container.
     */
    public DialogViewHelper(Context context, int layoutId) {
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
        if (mViewArray == null) {
            mViewArray = new SparseArray<>();
        }
    }

    /**
     * Leaves the content view null, so setContentView must be called before any view lookup.
     */
    public DialogViewHelper() {
        if (mViewArray == null) {
            mViewArray = new SparseArray<>();
        }
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
    }


    /**
     * Returns the cached view while its weak reference still holds one; otherwise it searches the
     * content view and caches a hit. The cast is unchecked, so asking for the wrong type fails
     * where the caller assigns the result.
     */
    public <T extends View> T getView(int viewId) {
        final WeakReference<View> viewReference = mViewArray.get(viewId);
        View view = null;
        if (viewReference != null) {
            view = viewReference.get();
        }
        if (view == null) {
            view = mContentView.findViewById(viewId);
            if (view != null) {
                mViewArray.put(viewId, new WeakReference<>(view));
            }
        }

        return (T)view;

    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
    }
}
