/*
 * Binds list rows through a BaseQuickAdapter base and routes clicks and long clicks on a row, or
 * on child views inside it, to listeners the caller registers. On each bind, convert passes to
 * bindData, which sets fresh wrappers on the row's helper. These wrappers read the listener fields
 * only when an event fires, so a listener set or cleared after binding takes effect without
 * rebinding. The setters return the adapter so registration calls can be chained.
 */
package com.syririx.xwidget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syririx.xwidget.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class XListViewAdapter<T> extends BaseQuickAdapter<T, BaseAdapterHelper> {

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemChildLongClickListener onItemChildLongClickListener;
    private OnRetryClickListener onRetryClickListener;

    public XListViewAdapter(Context ctx, int layoutId) {
        super(ctx, layoutId);
    }

    public XListViewAdapter(Context ctx, int layoutId, List<T> data) {
        super(ctx, layoutId, data);
    }

    public XListViewAdapter(Context context, ArrayList<T> data, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, data, multiItemTypeSupport);
    }

    @Override
    protected BaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
        // Creates a new helper on each call from the stored context and layout id, tagged with the
        // row position; convertView is not passed on.
        return new BaseAdapterHelper(context, parent, layoutResId, position);
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final T item, final int position) {
        bindData(helper, item, position);
    }

    /**
     * Overridable hook for subclasses. The row listeners capture position at bind time, so a click
     * reports the position the row had when it was last bound.
     */
    protected void bindData(final BaseAdapterHelper holder, final T item, final int position) {
        holder.getView().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getView(), position);
                }
            }
        });

        holder.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener registered the long click returns false, so the event is not
                // consumed.
                boolean result = false;
                if (onItemLongClickListener != null) {
                    result = onItemLongClickListener.onItemLongClick(holder.getView(), position);
                }
                return result;
            }
        });

        // Child events arrive with the helper, view and position supplied by the helper itself,
        // not the ones captured here. A null listener drops them.
        holder.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapterHelper helper, View view, int position) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(helper, view, position);
                }
            }
        });

        holder.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public void onItemChildLongClick(BaseAdapterHelper helper, View view, int position) {
                if (onItemChildLongClickListener != null) {
                    onItemChildLongClickListener.onItemChildLongClick(helper, view, position);
                }
            }
        });

    }

    /**
     * Only stores the listener. Rows already bound pick it up on their next event, since their
     * wrappers read this field at that moment.
     */
    public XListViewAdapter<T> setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
        return this;
    }

    public XListViewAdapter<T> setOnItemChildLongClickListener(OnItemChildLongClickListener onItemChildLongClickListener) {
        this.onItemChildLongClickListener = onItemChildLongClickListener;
        return this;
    }

    public XListViewAdapter<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public XListViewAdapter<T> setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
        return this;
    }

    /**
     * The view passed is the row's root view taken from the helper, not the view that was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The returned value becomes the long-click result, so returning true consumes the event.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseAdapterHelper helper, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        void onItemChildLongClick(BaseAdapterHelper helper, View view, int position);
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();

        void onRetry();
    }

}
