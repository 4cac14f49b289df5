/*
 * Flattens a tree of TreeItem objects into the rows of a RecyclerView. ItemManager keeps the root
 * items, and on each change it rebuilds the shown list from the roots and the children of expanded
 * groups. The adapter callbacks, the grid span lookup and the item decoration all read that same
 * shown list by position. Each row's layout resource id doubles as its view type, and clicks and
 * offsets are handed to the row's TreeItem.
 */
package com.dorlavio.evaluation.tree.adpater;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.evaluation.tree.base.ViewHolder;
import com.dorlavio.evaluation.tree.item.TreeItem;
import com.dorlavio.evaluation.tree.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree of items as a flat list: each item, then the children of each expanded group. Each
 * item's layout is its view type; in a grid each item takes getSpanSize columns.
 */
public class TreeRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final TreeRecyclerType type;
    private final ItemManager itemManager = new ItemManager();
    /**
     * Top-level items as last passed to replaceAllItem; shown is derived from them.
     */
    private final List<TreeItem> roots = new ArrayList<>();
    /**
     * Visible rows in display order. notifyDataChanged rebuilds this list from scratch rather than
     * editing it in place.
     */
    private final List<TreeItem> shown = new ArrayList<>();
    private final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed, so the
            // range check keeps get from throwing.
            if (position >= 0 && position < shown.size()) {
                shown.get(position).getItemOffsets(outRect, (RecyclerView.LayoutParams) view.getLayoutParams(), position);
            }
        }
    };

    public TreeRecyclerAdapter(TreeRecyclerType type) {
        this.type = type;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public int getItemViewType(int position) {
        return shown.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType, so it can be inflated directly.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final TreeItem item = shown.get(position);
        item.onBindViewHolder(holder);
        // The listener captures the item bound now, and a later rebind replaces it.
        holder.itemView.setOnClickListener(v -> item.onClick(holder));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets the lookup. With a span count of 4, a TreeItem that does
        // not override getSpanSize returns 4 and fills the whole row.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return shown.get(position).getSpanSize(grid.getSpanCount());
                }
            });
        }
        // The decoration is added on attach and removed on detach, so it is added once per
        // attachment.
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeItemDecoration(itemDecoration);
    }

    /**
     * Walks the tree in pre-order. Example: roots A (expanded, with children a1 and a2) and B give
     * the order A, a1, a2, B. getChild is reached only for expanded groups, so collapsed groups do
     * not build their children here. Each item receives the ItemManager, so a click on a group can
     * trigger a rebuild.
     */
    private void addShown(List<TreeItem> items) {
        for (TreeItem item : items) {
            item.setItemManager(itemManager);
            shown.add(item);
            if (item instanceof TreeItemGroup && ((TreeItemGroup) item).isExpand()) {
                addShown(((TreeItemGroup) item).getChild());
            }
        }
    }

    /**
     * Holds the adapter's items; every change lays the flat list out again.
     */
    public class ItemManager {
        /**
         * Copies the given items into roots, so later edits to the caller's list have no effect
         * until the next call.
         */
        public void replaceAllItem(List<TreeItem> items) {
            roots.clear();
            roots.addAll(items);
            notifyDataChanged();
        }

        /**
         * A group calls this after its expand state flips. The full rebuild plus
         * notifyDataSetChanged redraws every row.
         */
        public void notifyDataChanged() {
            shown.clear();
            addShown(roots);
            notifyDataSetChanged();
        }

        /** The adapter shows no header rows, so a data position is the item position. */
        public int dataToItemPosition(int position) {
            return position;
        }
    }
}
