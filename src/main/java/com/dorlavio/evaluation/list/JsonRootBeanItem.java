/*
 * Root group of the evaluation tree, built from a JsonRootBean. It has one child per chapter,
 * draws nothing of its own and ignores clicks. isExpand is fixed at true, so the chapter rows
 * under it are always shown.
 */
package com.dorlavio.evaluation.list;

import androidx.annotation.NonNull;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.list.bean.JsonRootBean;
import com.dorlavio.evaluation.tree.base.ViewHolder;
import com.dorlavio.evaluation.tree.factory.ItemHelperFactory;
import com.dorlavio.evaluation.tree.item.TreeItem;
import com.dorlavio.evaluation.tree.item.TreeItemGroup;

import java.util.List;

public class JsonRootBeanItem extends TreeItemGroup<JsonRootBean> {
    @Override
    public boolean isCanExpand() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_eva_root_bean;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {

    }

    /**
     * Always reports expanded, whatever setExpand was given.
     */
    @Override
    public boolean isExpand() {
        return true;
    }

    /**
     * The empty handler skips the base click handling, so the root never collapses.
     */
    @Override
    public void onClick(ViewHolder holder) {

    }

    @NonNull
    @Override
    public List<TreeItem> initChild(JsonRootBean data) {


        return ItemHelperFactory.createItems(data.getChapterList(), this);
    }

}
