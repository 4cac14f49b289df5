/*
 * Tree group for one voice resource of a chapter, showing its title with an open or closed icon.
 * Its children are built from the resource's item list. A click collapses the sibling voice items
 * before the base handling runs, so that at most one stays open.
 */
package com.dorlavio.evaluation.list;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.list.bean.ChapterList;
import com.dorlavio.evaluation.tree.base.ViewHolder;
import com.dorlavio.evaluation.tree.factory.ItemHelperFactory;
import com.dorlavio.evaluation.tree.item.TreeItem;
import com.dorlavio.evaluation.tree.item.TreeItemGroup;

import java.util.List;

public class VoiceItem extends TreeItemGroup<ChapterList.Voice_res_list> {

    @Override
    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams params, int position) {
        super.getItemOffsets(outRect, params, position);
        // Adds a one-pixel gap above each voice row, after the base offsets are applied.
        outRect.top=1;
    }

    @Override
    public boolean isCanExpand() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_voice_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.setText(R.id.tv_content, data.getTitle());

        if (isExpand()) {
            holder.setImageResource(R.id.iv_state, R.drawable.eva_ic_eva_open);
        } else {
            holder.setImageResource(R.id.iv_state, R.drawable.eva_ic_eva_close);
        }
    }

    @Override
    public void onClick(ViewHolder holder) {

        // collapse the sibling voice items
        List child = getParentItem().getChild();
        // Every child of the parent must be a VoiceItem, or the cast throws ClassCastException.
        for (int i = 0; i < child.size(); i++) {
            VoiceItem child1 = (VoiceItem) child.get(i);
            if (!this.equals(child1)) {
                child1.setExpand(false);
            }

        }

        super.onClick(holder);

    }

    @NonNull
    @Override
    public List<TreeItem> initChild(ChapterList.Voice_res_list data) {
        return ItemHelperFactory.createItems(data.getItem(), this);
    }

    /**
     * Maps a data position to this group's item position through its item manager.
     */
    public int checkPosition(int position) {
        return getItemManager().dataToItemPosition(position);
    }
}
