/*
 * Lists voice recordings with a title and an optional score badge. The record's view mode picks
 * the row: VIEW_MODE_ITEM gets the title-and-score cell filled by buildItem, and any other mode
 * gets an empty cell. The score sets the badge's visibility, colour, background and text. In a
 * grid every row claims 3 spans.
 */
package com.minobex.ns.ui.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.ui.study.ui.fm.model.VoiceRecord;
import com.minobex.sdkns.R;

public class VoiceRecordAdapter extends BaseRecyclerAdapter<VoiceRecord> {
    public VoiceRecordAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewMode();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Default and case 0 share the blank cell; Java rejects duplicate case labels, so
            // VIEW_MODE_ITEM cannot be 0 and always reaches the item branch.
            default:
            case 0:
                return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
            case VoiceRecord.VIEW_MODE_ITEM:
                return new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_voice_record, parent, false));
        }
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, VoiceRecord item, int position) {
        // Binding switches on the holder's own type, so only holders created as ItemViewHolder are
        // cast.
        switch (holder.getItemViewType()) {
            case VoiceRecord.VIEW_MODE_ITEM:
                buildItem((ItemViewHolder) holder, item);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The 3-span lookup is installed only for a GridLayoutManager and ignores the view type.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    getItemViewType(position);
                    return 3;
                }
            });
        }
    }

    class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(View view) {
            super(view);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView score;

        public ItemViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            score = (TextView) view.findViewById(R.id.tv_score);
        }
    }

    private void buildItem(ItemViewHolder holder, VoiceRecord item) {
        holder.title.setText(item.getTitle());
        // The null test runs first, so the score is unboxed only when it is present; a missing
        // score or -1 hides the badge.
        if(item.getScore()==null||item.getScore()==-1){
            holder.score.setVisibility(View.GONE);
        }else {
            // Visibility is restored here because a recycled holder may have been hidden by an
            // earlier record.
            holder.score.setVisibility(View.VISIBLE);
        // Bands are checked from high to low: 80 gets the score2 colour and background, 60 the
        // score1 style, 30 the score0 style, and exactly 75 or 50 falls into the higher band.
        if(item.getScore()>=75){
            holder.score.setTextColor(mContext.getResources().getColor(R.color.score2));
            holder.score.setBackground(mContext.getResources().getDrawable(R.drawable.score_2_item_bg));
        }else if(item.getScore()>=50){
            holder.score.setTextColor(mContext.getResources().getColor(R.color.score1));
            holder.score.setBackground(mContext.getResources().getDrawable(R.drawable.score_1_item_bg));
        }else{
            holder.score.setTextColor(mContext.getResources().getColor(R.color.score0));
            holder.score.setBackground(mContext.getResources().getDrawable(R.drawable.score_0_item_bg));
        }
        // The number is followed by a fixed unit suffix.
        holder.score.setText(item.getScore()+"分");
        }

    }
}
