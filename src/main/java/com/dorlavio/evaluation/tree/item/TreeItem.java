package com.dorlavio.evaluation.tree.item;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.evaluation.tree.adpater.TreeRecyclerAdapter;
import com.dorlavio.evaluation.tree.base.ViewHolder;

/**
 * One row of the tree: shows its data in the layout getLayoutId names.
 */
public abstract class TreeItem<D> {
    protected D data;
    protected TreeItemGroup parentItem;
    protected TreeRecyclerAdapter.ItemManager itemManager;

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(ViewHolder holder);

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public TreeItemGroup getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        this.parentItem = parentItem;
    }

    public TreeRecyclerAdapter.ItemManager getItemManager() {
        return itemManager;
    }

    public void setItemManager(TreeRecyclerAdapter.ItemManager itemManager) {
        this.itemManager = itemManager;
    }

    /**
     * Columns the row takes in a grid of maxSpan columns: the whole row unless an item says less.
     */
    public int getSpanSize(int maxSpan) {
        return maxSpan;
    }

    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams params, int position) {
    }

    public void onClick(ViewHolder holder) {
    }
}
