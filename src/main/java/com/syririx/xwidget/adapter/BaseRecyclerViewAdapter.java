/*
 * Keeps a list of items for a RecyclerView adapter and pairs each change to that list with the
 * matching notify call, so the view hears of every insert, removal, replacement, swap or reset.
 * Subclasses supply the view holders and read rows through getItem. The bulk setter edits the held
 * list object in place.
 */
package com.syririx.xwidget.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Des: 业务无关性
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Backing list shared with callers. The constructor stores the given reference and
     * getDataLists hands it out, so edits made outside go unseen by the view until some notify
     * call.
     */
    protected List<T> dataLists;

    public BaseRecyclerViewAdapter() {
        this(new ArrayList<T>());
    }

    public BaseRecyclerViewAdapter(List<T> dataLists) {
        this.dataLists = dataLists;
    }

    public T getItem(int position) {
        return dataLists.get(position);
    }

    public List<T> getDataLists() {
        return dataLists;
    }

    /**
     * When handed the list already held, it only notifies, since clearing first would empty the
     * source before copying. Otherwise the held list is cleared and refilled. A null or empty
     * argument leaves it empty.
     */
    public void setDataLists(List<T> dataLists) {
        if (dataLists == this.dataLists) {
            notifyDataSetChanged();
            return;
        }
        this.dataLists.clear();
        if (dataLists != null && !dataLists.isEmpty()) {
            this.dataLists.addAll(dataLists);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        add(dataLists.size(), item);
    }

    public void add(int insertPosition, T item) {
        dataLists.add(insertPosition, item);
        notifyItemInserted(insertPosition);
    }

    public void addAll(List<T> items) {
        dataLists.addAll(items);
        notifyDataSetChanged();
    }

    public void addAll(int insertPosition, List<T> items) {
        dataLists.addAll(insertPosition, items);
        notifyDataSetChanged();
    }

    public void remove(int removePosition) {
        dataLists.remove(removePosition);
        notifyItemRemoved(removePosition);
    }

    /**
     * indexOf gives -1 when the item is absent, and that value is passed on unchanged; replace by
     * item does the same.
     */
    public void remove(T removeItem) {
        remove(dataLists.indexOf(removeItem));
    }

    public void replace(int replacePosition, T replaceItem) {
        dataLists.set(replacePosition, replaceItem);
        notifyItemChanged(replacePosition);
    }

    public void replace(T oldItem, T newItem) {
        replace(dataLists.indexOf(oldItem), newItem);
    }

    /**
     * Swaps two items and reports the swap as two moves. From 1 to 4: the first move puts old item
     * 1 at 4 and shifts 2..4 up to 1..3, so old 4 sits at 3. The second moves 3 to 1, giving the
     * swap's order 4, 2, 3, 1.
     */
    public void move(int fromPosition, int toPosition) {
        Collections.swap(dataLists, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if (Math.abs(fromPosition - toPosition) > 1) {
            notifyItemMoved(toPosition > fromPosition ? toPosition - 1 : toPosition + 1, fromPosition);
        }
    }

    public void clear() {
        dataLists.clear();
        notifyDataSetChanged();
    }

}
