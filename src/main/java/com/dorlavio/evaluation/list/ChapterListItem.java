/*
 * Tree group for one chapter, showing its name with an open or closed icon. Its children are built
 * from the chapter's voice resource list. A click first collapses every other chapter and their
 * children, so that only one chapter stays open.
 */
package com.dorlavio.evaluation.list;

import androidx.annotation.NonNull;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.list.bean.ChapterList;
import com.dorlavio.evaluation.tree.base.ViewHolder;
import com.dorlavio.evaluation.tree.factory.ItemHelperFactory;
import com.dorlavio.evaluation.tree.item.TreeItem;
import com.dorlavio.evaluation.tree.item.TreeItemGroup;

import java.util.List;

public class ChapterListItem extends TreeItemGroup<ChapterList> {
    @Override
    public boolean isCanExpand() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.itme_chapter_list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        String name = data.getName();
        // The icon follows the current expand state, so it must be re-bound after that state
        // changes.
        if (isExpand()) {
            holder.setImageResource(R.id.iv_state, R.drawable.eva_ic_eva_open);
        } else {
            holder.setImageResource(R.id.iv_state, R.drawable.eva_ic_eva_close);
        }
        holder.setText(R.id.tv_content, name);

    }
    @Override
    public void onClick(ViewHolder holder) {
        // collapse every other chapter together with its children
        List child = getParentItem().getChild();
        // Every sibling under the parent must be a ChapterListItem, and every child of those must
        // be a TreeItemGroup, or the casts throw.
        for (int i = 0; i < child.size(); i++) {
            ChapterListItem child1 = (ChapterListItem) child.get(i);
            if (!this.equals(child1)) {

                List child2 = child1.getChild();
                for (int i1 = 0; i1 < child2.size(); i1++) {
                    ((TreeItemGroup) child2.get(i1)).setExpand(false);
                }
                child1.setExpand(false);
            }
        }


        // If this chapter is open, its voice items are collapsed before the base click handling
        // runs, so they are all closed when it is opened again.
        if (isExpand()) {
            List<TreeItem> child2 = getChild();
            for (int i1 = 0; i1 < child2.size(); i1++) {
                TreeItemGroup child3 = (TreeItemGroup) child2.get(i1);
                child3.setExpand(false);
            }
        }
        super.onClick(holder);
    }

    @NonNull
    @Override
    public List<TreeItem> initChild(ChapterList data) {


        return ItemHelperFactory.createItems(data.getVoice_res_list(), this);
    }

}
