/*
 * Lists cached BookInfo entries with their name and formatted file size, and lets the user pick
 * entries while in edit mode. Picks are kept in a set of book ids held by the adapter, so they
 * survive scrolling and edit-mode toggles. Each toggle is reported to the owning CacheFragment
 * with the new state. showEdit and hideEdit flip the mode and rebind every row to show or hide the
 * check views.
 */
package com.minobex.ns.ui.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.ui.study.ui.CacheFragment;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.FileUtils;

public class CacheAdapter extends BaseRecyclerAdapter<BookInfo> {
    /**
     * Read only at bind time, so it is changed through showEdit and hideEdit, which rebind all
     * rows.
     */
    private boolean edit = false;
    /**
     * Book ids the user has picked. Entries with the same book id share one pick state, and this
     * class never clears the set, so leaving edit mode keeps the picks.
     */
    private final Set<String> selectedItems = new HashSet<>();
    private CacheFragment cacheFragment;
    public CacheAdapter(Context context, int layoutId, CacheFragment cacheFragment) {
        super(context, layoutId);
        this.cacheFragment = cacheFragment;
    }

    public void showEdit() {
        edit = true;
        notifyDataSetChanged();
    }

    public void hideEdit() {
        edit = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        BookInfo item = getItem(position);
        // View mode 4 is a cache row; 2 and any unknown mode give a blank spacer.
        return item.getViewMode();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4:
                return new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_cache, parent, false));
            case 2:
                return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
        }
        return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(final RecyclerView.ViewHolder holder, final BookInfo model, final int position) {
        if (holder.getItemViewType() == 4) {
            buildItem((ItemViewHolder) holder, model);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager glm = ((GridLayoutManager) lm);
            // Every row reports a span of 3 columns.
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    getItemViewType(position);
                    return 3;
                }
            });
        }
    }

    class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }


    private void buildItem(final ItemViewHolder holder, final BookInfo item) {
        holder.title.setText(item.getBookName());
        holder.tvSize.setText(FileUtils.formatFileSize(item.getFileSize()));
        // Visibility follows edit mode on each bind. The selected state of tvCheck follows the
        // book's state as recorded by clicks.
        holder.tvCheck.setSelected(selectedItems.contains(item.getBookId()));
        if (edit) {
            holder.tvCheck.setVisibility(View.VISIBLE);
        } else {
            holder.tvCheck.setVisibility(View.GONE);
        }
        holder.tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's own selected state decides the toggle, and the set is updated to
                // match before the fragment is told; adding an id already present leaves a single
                // entry.
                if (holder.tvCheck.isSelected()) {
                    holder.tvCheck.setSelected(false);
                    selectedItems.remove(item.getBookId());
                } else {
                    holder.tvCheck.setSelected(true);
                    selectedItems.add(item.getBookId());
                }
                // The fragment receives the item and its state after the toggle.
                cacheFragment.selectItem(item,holder.tvCheck.isSelected());
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView tvSize;
        TextView tvCheck;
        public ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
            tvCheck = (TextView) itemView.findViewById(R.id.tv_check);
        }
    }

}
