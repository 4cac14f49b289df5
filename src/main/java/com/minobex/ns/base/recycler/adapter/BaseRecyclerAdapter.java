/*
 * Base list adapter that keeps its own copy of the items. Subclasses create and bind the row views
 * through onCreateDefaultViewHolder and onBindDefaultViewHolder. The list methods change the items
 * and then ask RecyclerView to redraw. Each bound row forwards clicks to an OnItemClickListener.
 * setState records a load state and can also trigger a redraw.
 */
package com.minobex.ns.base.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：持有条目，子类创建与绑定条目的 ViewHolder；点击条目时回调 OnItemClickListener。
 * state 为列表的加载状态（刷新、加载更多、没有更多…）
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    private final List<T> mItems = new ArrayList<T>();
    private int mState;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    /**
     * mode 为页头页尾的方式；各列表都用 0（没有页头页尾）
     */
    public BaseRecyclerAdapter(Context context, int mode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * viewType comes straight from getItemViewType, which this class does not override, so it is 0
     * unless a subclass overrides it.
     */
    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefaultViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        onBindDefaultViewHolder(holder, getItem(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the bound one, so a row shifted by
                // later inserts or removals reports where it is now. A row being removed gives
                // NO_POSITION and the click is ignored.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    // getItemId gives RecyclerView.NO_ID unless a subclass overrides it and
                    // enables stable ids.
                    onItemClickListener.onItemClick(v, pos, getItemId(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        // An out-of-range position gives null rather than throwing.
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public List<T> getItems() {
        // Returns the live list, so direct edits are not shown until a notify call.
        return mItems;
    }

    /**
     * Copies the given items; null just empties the list.
     */
    public void setItems(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        // A null list is ignored and no redraw is requested.
        if (items != null) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 只重绘这一行
     */
    public void updateItem(int position) {
        // Only redraws the row; the item at that position stays the same.
        notifyItemChanged(position);
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void setState(int state, boolean isUpdate) {
        // The state is kept even when isUpdate is false; only the redraw is skipped.
        mState = state;
        if (isUpdate) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
