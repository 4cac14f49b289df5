/*
 * Shows page click-read entries as one kind of row that holds only the entry's audio text. Every
 * view type gets the same title cell. In a grid every row claims 4 spans, so the span setting
 * alone decides row width.
 */
package com.minobex.ns.ui.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.sdkns.R;

public class PbAdapter extends BaseRecyclerAdapter<NewPageClickRead> {

    public PbAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is not consulted; all rows share this layout, which is why the
        // bind step can cast without checking.
        return new ItemTitleViewHolder(mInflater.inflate(R.layout.us_dialog_sun_title_new, parent, false));

    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, NewPageClickRead item, final int position) {
        buildItemModule((PbAdapter.ItemTitleViewHolder) holder, item, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Spans are set only when the RecyclerView uses a GridLayoutManager; other managers keep
        // their own sizing.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    getItemViewType(position);
                    return 4;
                }
            });
        }
    }

    /**
     * The position is passed through but not read; only the audio text is shown.
     */
    private void buildItemModule(PbAdapter.ItemTitleViewHolder holder, NewPageClickRead item, final int position) {
        holder.textView.setText(item.getAudioText());
    }

    class ItemTitleViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ItemTitleViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
