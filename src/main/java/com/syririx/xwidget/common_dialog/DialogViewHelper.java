/*
 * Wraps a dialog's content view and finds its children by id, holding found views in a cache of
 * weak references. setText and setOnClickListener both go through getView and skip ids that find
 * no view.
 */
package com.syririx.xwidget.common_dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class DialogViewHelper {
    private static final String TAG = DialogViewHelper.class.getSimpleName().toString();
    private View mContentView;
    private SparseArray<WeakReference<View>> mViewArray;

    public DialogViewHelper(Context context, int layoutRes) {
        // Inflated without a parent, so the root's layout params are not applied against a
        // container.
        mContentView = LayoutInflater.from(context).inflate(layoutRes, null);
        if (null == mViewArray) {
            mViewArray = new SparseArray<>();
        }
    }

    /**
     * Leaves mContentView null, so setContentView must be called before getView looks up an id not
     * yet cached.
     */
    public DialogViewHelper() {
        if (null == mViewArray) {
            mViewArray = new SparseArray<>();
        }
    }

    public void setText(int viewId, CharSequence text) {
        // The view under viewId must be a TextView, or this cast fails.
        TextView view = getView(viewId);
        if (null != view) {
            view.setText(text);
        }
    }

    public <T extends View> T getView(int viewId) {
        // Uses a cached view while it is still reachable; otherwise it searches the content view
        // again and caches any view it finds.
        WeakReference<View> viewReference = mViewArray.get(viewId);
        View view = null;
        if (null != viewReference) {
            view = viewReference.get();
        }
        if (view == null) {
            view = mContentView.findViewById(viewId);
            if (null != view) {
                mViewArray.put(viewId, new WeakReference<>(view));
            }
        }
        return (T) view;
    }


    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (null != view) {
            view.setOnClickListener(listener);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public void setContentView(View contentView) {
        this.mContentView = contentView;
    }


}
